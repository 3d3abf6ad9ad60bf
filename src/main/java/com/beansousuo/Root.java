package com.beansousuo;

public class Root { 
	private String result;
	private String msg;
	public void setResult(String result){
		this.result=result;
	}
	public String getResult(){
		return result;
	}
	public void setMsg(String msg){
		this.msg=msg;
	}
	public String getMsg(){
		return msg;
	}
}
