/*
 * Gathers one goods record as strings, including name, prices, image, description and fields such
 * as is_tuan and or_is, plus a list of Pic_ce entries. Each field has a getter and setter that
 * only store and return, so every value keeps whatever text it was given and nothing is derived or
 * validated.
 */
package com.eltefen;

import java.util.List;

/**
 * 详情信息 实体类
 */
public class Msg { 
	private String goods_name;
	/**
	 * shop_price and market_price are Strings, unlike the int prices in the order and tdetails
	 * records, so comparing or adding them needs parsing, which fails on text that is not a
	 * number.
	 */
	private String shop_price;
	private String market_price;
	private String goods_img;
	private String goods_desc;
	private String xiao;
	private String comment;
	private String good_lv;
	/**
	 * is_tuan and tuan_id are set separately; nothing ties a tuan_id to the value of is_tuan.
	 */
	private String is_tuan;
	private String tuan_id;
	private String collect_goods;
	private List<Pic_ce> pic_ce;
	private String or_is;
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
	public void setMarket_price(String market_price){
		this.market_price=market_price;
	}
	public String getMarket_price(){
		return market_price;
	}
	public void setGoods_img(String goods_img){
		this.goods_img=goods_img;
	}
	public String getGoods_img(){
		return goods_img;
	}
	public void setGoods_desc(String goods_desc){
		this.goods_desc=goods_desc;
	}
	public String getGoods_desc(){
		return goods_desc;
	}
	public void setXiao(String xiao){
		this.xiao=xiao;
	}
	public String getXiao(){
		return xiao;
	}
	public void setComment(String comment){
		this.comment=comment;
	}
	public String getComment(){
		return comment;
	}
	public void setGood_lv(String good_lv){
		this.good_lv=good_lv;
	}
	public String getGood_lv(){
		return good_lv;
	}
	public void setIs_tuan(String is_tuan){
		this.is_tuan=is_tuan;
	}
	public String getIs_tuan(){
		return is_tuan;
	}
	public void setTuan_id(String tuan_id){
		this.tuan_id=tuan_id;
	}
	public String getTuan_id(){
		return tuan_id;
	}
	public void setCollect_goods(String collect_goods){
		this.collect_goods=collect_goods;
	}
	public String getCollect_goods(){
		return collect_goods;
	}
	/**
	 * The Pic_ce list is kept by reference and is null until set.
	 */
	public void setPic_ce(List<Pic_ce> pic_ce){
		this.pic_ce=pic_ce;
	}
	public List<Pic_ce> getPic_ce(){
		return pic_ce;
	}
	public void setOr_is(String or_is){
		this.or_is=or_is;
	}
	public String getOr_is(){
		return or_is;
	}

}
