/*
 * Holds one entry's shipping_id and shipping_name as strings; the xiadan Msg keeps a list of these
 * next to its Zffangshi list.
 */
package com.bean.xiadan;

public class Peisong { 
	private String shipping_id;
	private String shipping_name;
	public void setShipping_id(String shipping_id){
		this.shipping_id=shipping_id;
	}
	public String getShipping_id(){
		return this.shipping_id;
	}
	public void setShipping_name(String shipping_name){
		this.shipping_name=shipping_name;
	}
	public String getShipping_name(){
		return this.shipping_name;
	}

}
