package com.bean;

public class Root { 
	private String result;
	private String data;
	private String msg;
	public void setResult(String result){
		this.result=result;
	}
	public String getResult(){
		return result;
	}
	public void setData(String data){
		this.data=data;
	}
	public String getData(){
		return data;
	}
	public void setMsg(String msg){
		this.msg=msg;
	}
	public String getMsg(){
		return msg;
	}
}
