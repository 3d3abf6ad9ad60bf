package com.bean.login;

public class Msg {
	private String token;
	private String user_name;
	private String nickname;
	private String birthday;
	private String photo;
	public void setToken(String token){
		this.token=token;
	}
	public String getToken(){
		return this.token;
	}
	public void setUser_name(String user_name){
		this.user_name=user_name;
	}
	public String getUser_name(){
		return this.user_name;
	}
	public void setNickname(String nickname){
		this.nickname=nickname;
	}
	public String getNickname(){
		return this.nickname;
	}
	public void setBirthday(String birthday){
		this.birthday=birthday;
	}
	public String getBirthday(){
		return this.birthday;
	}
	public void setPhoto(String photo){
		this.photo=photo;
	}
	public String getPhoto(){
		return this.photo;
	}

}
