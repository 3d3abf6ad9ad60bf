/*
 * Holds one picture's img_id and thumb_url strings; the eltefen Msg stores a list of these in its
 * pic_ce field.
 */
package com.eltefen;

/**
 * 详情信息 实体类
 */
public class Pic_ce { 
	private String img_id;
	private String thumb_url;
	public void setImg_id(String img_id){
		this.img_id=img_id;
	}
	public String getImg_id(){
		return this.img_id;
	}
	public void setThumb_url(String thumb_url){
		this.thumb_url=thumb_url;
	}
	public String getThumb_url(){
		return this.thumb_url;
	}

}
