/*
 * Holds a result string and a list of Msg records; getMsg returns the stored list itself, so
 * changes to it show through.
 */
package com.example.tmglasses.beanchan;

import java.util.List;

public class Root { 
	private String result;
	private List<Msg> msg;
	public void setResult(String result){
		this.result=result;
	}
	public String getResult(){
		return result;
	}
	public void setMsg(List<Msg> msg){
		this.msg=msg;
	}
	public List<Msg> getMsg(){
		return msg;
	}
}
