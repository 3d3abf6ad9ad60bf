package com.bean.xiadan;

public class Root {
	private String result;
	private String data;
	private Msg msg;
	public void setResult(String result){
		this.result=result;
	}
	public String getResult(){
		return this.result;
	}
	public void setData(String data){
		this.data=data;
	}
	public String getData(){
		return this.data;
	}
	public void setMsg(Msg msg){
		this.msg=msg;
	}
	public Msg getMsg(){
		return this.msg;
	}

}
