/*
 * Holds four string fields, content, comment_rank, user_name and add_time, with plain accessors.
 * comment_rank and add_time are kept as text, so any sorting or numeric use needs the caller to
 * parse them first.
 */
package com.bean.pingl;

public class Msg {
	private String content;
	private String comment_rank;
	private String user_name;
	private String add_time;
	public void setContent(String content){
		this.content=content;
	}
	public String getContent(){
		return content;
	}
	public void setComment_rank(String comment_rank){
		this.comment_rank=comment_rank;
	}
	public String getComment_rank(){
		return comment_rank;
	}
	public void setUser_name(String user_name){
		this.user_name=user_name;
	}
	public String getUser_name(){
		return user_name;
	}
	public void setAdd_time(String add_time){
		this.add_time=add_time;
	}
	public String getAdd_time(){
		return add_time;
	}
}
