/*
 * Gathers one record's values: order_sn, times, contact and status text as strings, two totals as
 * ints, and a list of Goods_info entries. Every field has a getter and setter that only store and
 * return, with no checks or derived values, so the object holds exactly what callers put in.
 */
package com.bean.order;

import java.util.List;

/**
 * 详情信息 实体类
 */
public class Msg { 
	private String order_sn;
	/**
	 * allprice and goods_allprice are ints and read 0 when never set, while peisong_price is a
	 * String; nothing here converts between them or sums them, so keeping the totals consistent is
	 * left to the caller.
	 */
	private int allprice;
	private String add_time;
	private List<Goods_info> goods_info;
	private String consignee;
	private String tel;
	private String address;
	private int goods_allprice;
	private String peisong_price;
	private String state;
	private String pay;
	private String pei;
	public void setState(String state){
		this.state=state;
	}
	public String getState(){
		return state;
	}
	public void setOrder_sn(String order_sn){
		this.order_sn=order_sn;
	}
	public String getOrder_sn(){
		return order_sn;
	}
	public void setAllprice(int allprice){
		this.allprice=allprice;
	}
	public int getAllprice(){
		return allprice;
	}
	public void setAdd_time(String add_time){
		this.add_time=add_time;
	}
	public String getAdd_time(){
		return add_time;
	}
	/**
	 * The list reference is stored as given, not copied, so later changes to the caller's list
	 * show through getGoods_info, and a null argument makes it return null.
	 */
	public void setGoods_info(List<Goods_info> goods_info){
		this.goods_info=goods_info;
	}
	public List<Goods_info> getGoods_info(){
		return goods_info;
	}
	public void setConsignee(String consignee){
		this.consignee=consignee;
	}
	public String getConsignee(){
		return consignee;
	}
	public void setTel(String tel){
		this.tel=tel;
	}
	public String getTel(){
		return tel;
	}
	public void setAddress(String address){
		this.address=address;
	}
	public String getAddress(){
		return address;
	}
	public void setGoods_allprice(int goods_allprice){
		this.goods_allprice=goods_allprice;
	}
	public int getGoods_allprice(){
		return goods_allprice;
	}
	public void setPeisong_price(String peisong_price){
		this.peisong_price=peisong_price;
	}
	public String getPeisong_price(){
		return peisong_price;
	}
	public void setPay(String pay){
		this.pay=pay;
	}
	public String getPay(){
		return pay;
	}
	public void setPei(String pei){
		this.pei=pei;
	}
	public String getPei(){
		return pei;
	}
}
