/*
 * Holds an id and a suppliers_name as two strings, each read and written through its own getter
 * and setter.
 */
package com.bean.mendian;

public class Msg { 
	private String id;
	private String suppliers_name;
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return this.id;
	}
	public void setSuppliers_name(String suppliers_name){
		this.suppliers_name=suppliers_name;
	}
	public String getSuppliers_name(){
		return this.suppliers_name;
	}

}
