/*
 * Holds a pay_id and pay_name string pair; the xiadan Msg stores these in its zffangshi list.
 */
package com.bean.xiadan;

public class Zffangshi { 
	private String pay_id;
	private String pay_name;
	public void setPay_id(String pay_id){
		this.pay_id=pay_id;
	}
	public String getPay_id(){
		return this.pay_id;
	}
	public void setPay_name(String pay_name){
		this.pay_name=pay_name;
	}
	public String getPay_name(){
		return this.pay_name;
	}

}
