package com.bean.gouwu;

public class Msg { 
	private String shopping_id;
	private String id;
	private String img;
	private String goods_name;
	private String shop_price;
	private String goods_brief;
	private String num;
	public void setShopping_id(String shopping_id){
		this.shopping_id=shopping_id;
	}
	public String getShopping_id(){
		return shopping_id;
	}
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return id;
	}
	public void setImg(String img){
		this.img=img;
	}
	public String getImg(){
		return img;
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
	public void setGoods_brief(String goods_brief){
		this.goods_brief=goods_brief;
	}
	public String getGoods_brief(){
		return goods_brief;
	}
	public void setNum(String num){
		this.num=num;
	}
	public String getNum(){
		return num;
	}
}
