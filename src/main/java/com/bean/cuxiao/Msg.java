package com.bean.cuxiao;

public class Msg { 
	private String id;
	private String name;
	private String img;
	private String content;
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return id;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return name;
	}
	public void setImg(String img){
		this.img=img;
	}
	public String getImg(){
		return img;
	}
	public void setContent(String content){
		this.content=content;
	}
	public String getContent(){
		return content;
	}
}
