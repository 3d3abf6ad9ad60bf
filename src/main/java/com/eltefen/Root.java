package com.eltefen;

import java.util.List;

public class Root { 
	private String result;
	private String data;
	private List<Msg> msg;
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
	public void setMsg(List<Msg> msg){
		this.msg=msg;
	}
	public List<Msg> getMsg(){
		return msg;
	}
}
