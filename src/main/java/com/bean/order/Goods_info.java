package com.bean.order;

public class Goods_info { 
	private String goods_name;
	private String goods_price;
	private String goods_number;
	private String img;
	public void setGoods_name(String goods_name){
		this.goods_name=goods_name;
	}
	public String getGoods_name(){
		return goods_name;
	}
	public void setGoods_price(String goods_price){
		this.goods_price=goods_price;
	}
	public String getGoods_price(){
		return goods_price;
	}
	public void setGoods_number(String goods_number){
		this.goods_number=goods_number;
	}
	public String getGoods_number(){
		return goods_number;
	}
	public void setImg(String img){
		this.img=img;
	}
	public String getImg(){
		return img;
	}
}
