/*
 * Holds one entry with an id, img and name plus several values; nowprice and xiaoliang are ints
 * while oldprice, dazhe and click are kept as strings.
 */
package com.bean.tuan;

public class Msg { 
	private String id;
	private String img;
	private String name;
	/**
	 * Because nowprice is an int it holds no fraction, while oldprice keeps its text exactly as
	 * given; comparing the two first needs oldprice parsed.
	 */
	private int nowprice;
	private String oldprice;
	private String dazhe;
	private String click;
	private int xiaoliang;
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
	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return name;
	}
	public void setNowprice(int nowprice){
		this.nowprice=nowprice;
	}
	public int getNowprice(){
		return nowprice;
	}
	public void setOldprice(String oldprice){
		this.oldprice=oldprice;
	}
	public String getOldprice(){
		return oldprice;
	}
	public void setDazhe(String dazhe){
		this.dazhe=dazhe;
	}
	public String getDazhe(){
		return dazhe;
	}
	public void setClick(String click){
		this.click=click;
	}
	public String getClick(){
		return click;
	}
	public void setXiaoliang(int xiaoliang){
		this.xiaoliang=xiaoliang;
	}
	public int getXiaoliang(){
		return xiaoliang;
	}

}
