package com.bean.collect;

public class Msg { 
	private String rec_id;
	private String id;
	private String goods_name;
	private String shop_price;
	private String img;
	public void setRec_id(String rec_id){
		this.rec_id=rec_id;
	}
	public String getRec_id(){
		return rec_id;
	}
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return id;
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
	public void setImg(String img){
		this.img=img;
	}
	public String getImg(){
		return img;
	}
}
