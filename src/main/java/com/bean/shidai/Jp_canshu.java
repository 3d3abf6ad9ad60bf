/*
 * Stores one set of values keyed by diy_canshu_id and goods_id, and is used as the element type of
 * the list in the shidai Msg. All six fields are strings with getters and setters that only store
 * and return them.
 */
package com.bean.shidai;

public class Jp_canshu { 
	private String diy_canshu_id;
	private String goods_id;
	/**
	 * The width and height fields are Strings, so nothing checks that they hold numbers; callers
	 * must parse them before any arithmetic.
	 */
	private String jingpian_width;
	private String jingjia_width;
	private String bituo_width;
	private String jingpian_height;
	public void setDiy_canshu_id(String diy_canshu_id){
		this.diy_canshu_id=diy_canshu_id;
	}
	public String getDiy_canshu_id(){
		return this.diy_canshu_id;
	}
	public void setGoods_id(String goods_id){
		this.goods_id=goods_id;
	}
	public String getGoods_id(){
		return this.goods_id;
	}
	public void setJingpian_width(String jingpian_width){
		this.jingpian_width=jingpian_width;
	}
	public String getJingpian_width(){
		return this.jingpian_width;
	}
	public void setJingjia_width(String jingjia_width){
		this.jingjia_width=jingjia_width;
	}
	public String getJingjia_width(){
		return this.jingjia_width;
	}
	public void setBituo_width(String bituo_width){
		this.bituo_width=bituo_width;
	}
	public String getBituo_width(){
		return this.bituo_width;
	}
	public void setJingpian_height(String jingpian_height){
		this.jingpian_height=jingpian_height;
	}
	public String getJingpian_height(){
		return this.jingpian_height;
	}

}
