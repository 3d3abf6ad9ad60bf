package com.bean.diy;

import java.util.List;

public class Msg { 
	private String diy_goods_id;
	private String goods_name;
	private String goods_thumb;
	private String price;
	private List<Colors> colors;
	public void setDiy_goods_id(String diy_goods_id){
		this.diy_goods_id=diy_goods_id;
	}
	public String getDiy_goods_id(){
		return diy_goods_id;
	}
	public void setGoods_name(String goods_name){
		this.goods_name=goods_name;
	}
	public String getGoods_name(){
		return goods_name;
	}
	public void setGoods_thumb(String goods_thumb){
		this.goods_thumb=goods_thumb;
	}
	public String getGoods_thumb(){
		return goods_thumb;
	}
	public void setPrice(String price){
		this.price=price;
	}
	public String getPrice(){
		return price;
	}
	public void setColors(List<Colors> colors){
		this.colors=colors;
	}
	public List<Colors> getColors(){
		return colors;
	}
}
