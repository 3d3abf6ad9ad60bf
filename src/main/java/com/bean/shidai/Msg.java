/*
 * Pairs a goods_img string with a list of Jp_canshu entries; the list is held by reference and
 * stays null until setJp_canshu runs.
 */
package com.bean.shidai;

import java.util.List;

public class Msg { 
	private String goods_img;
	private List<Jp_canshu> jp_canshu;
	public void setGoods_img(String goods_img){
		this.goods_img=goods_img;
	}
	public String getGoods_img(){
		return this.goods_img;
	}
	public void setJp_canshu(List<Jp_canshu> jp_canshu){
		this.jp_canshu=jp_canshu;
	}
	public List<Jp_canshu> getJp_canshu(){
		return this.jp_canshu;
	}

}
