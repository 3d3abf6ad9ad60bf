package com.bean.xiadan;

public class Shopping_info { 
	private String shopping_id;
	private String goods_id;
	private String goods_name;
	private String shop_price;
	private String num;
	private String img;
	public void setShopping_id(String shopping_id){
		this.shopping_id=shopping_id;
	}
	public String getShopping_id(){
		return shopping_id;
	}
	public void setGoods_id(String goods_id){
		this.goods_id=goods_id;
	}
	public String getGoods_id(){
		return goods_id;
	}
	public void setGoods_name(String goods_name){
		this.goods_name=goods_name;
	}
	public String getGoods_name(){
		return goods_name;
	}
	public void setShop_price(String shop_price){
		this.shop_price=shop_price;
	}
	public String getShop_price(){
		return shop_price;
	}
	public void setNum(String num){
		this.num=num;
	}
	public String getNum(){
		return num;
	}
	public void setImg(String img){
		this.img=img;
	}
	public String getImg(){
		return img;
	}
}
