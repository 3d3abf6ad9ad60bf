/*
 * Groups one goods record: an id, name and several text fields, three int values (nowprice,
 * deposit, amount) and a list of Img objects. The accessors only store and return, so no relation
 * between the int values, such as deposit against nowprice, is enforced.
 */
package com.bean.tdetails;

import java.util.List;

public class Msg { 
	private String goods_id;
	private List<Img> img;
	private String name;
	/**
	 * The int fields default to 0, so a record whose setter never ran cannot be told apart from
	 * one set to 0.
	 */
	private int nowprice;
	private String xiao;
	private int deposit;
	private String end_time;
	private String now_buy;
	private int amount;
	private String content;
	public void setGoods_id(String goods_id){
		this.goods_id=goods_id;
	}
	public String getGoods_id(){
		return this.goods_id;
	}
	/**
	 * Stores the caller's list itself rather than a copy; a null argument leaves getImg returning
	 * null.
	 */
	public void setImg(List<Img> img){
		this.img=img;
	}
	public List<Img> getImg(){
		return this.img;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return this.name;
	}
	public void setNowprice(int nowprice){
		this.nowprice=nowprice;
	}
	public int getNowprice(){
		return this.nowprice;
	}
	public void setXiao(String xiao){
		this.xiao=xiao;
	}
	public String getXiao(){
		return this.xiao;
	}
	public void setDeposit(int deposit){
		this.deposit=deposit;
	}
	public int getDeposit(){
		return this.deposit;
	}
	public void setEnd_time(String end_time){
		this.end_time=end_time;
	}
	public String getEnd_time(){
		return this.end_time;
	}
	public void setNow_buy(String now_buy){
		this.now_buy=now_buy;
	}
	public String getNow_buy(){
		return this.now_buy;
	}
	public void setAmount(int amount){
		this.amount=amount;
	}
	public int getAmount(){
		return this.amount;
	}
	public void setContent(String content){
		this.content=content;
	}
	public String getContent(){
		return this.content;
	}

}
