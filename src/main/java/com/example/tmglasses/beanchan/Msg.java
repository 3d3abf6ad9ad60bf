/*
 * Plain mutable record of one item: five string fields and one int field, each with a setter and
 * getter that store or return the value unchecked, so null or unparsed text passes straight
 * through.
 */
package com.example.tmglasses.beanchan;

public class Msg { 
	private String id;
	private String img;
	private String goods_name;
	private String shop_price;
	private String like_num;
	/**
	 * The only numeric field; it reads 0 until set, while every string field reads null until set.
	 */
	private int buy_num;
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
	public void setLike_num(String like_num){
		this.like_num=like_num;
	}
	public String getLike_num(){
		return like_num;
	}
	public void setBuy_num(int buy_num){
		this.buy_num=buy_num;
	}
	public int getBuy_num(){
		return buy_num;
	}
}
