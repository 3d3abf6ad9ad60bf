/*
 * Bundles four lists, of Shopping_info, Shouhuo_info, Peisong and Zffangshi entries, with an int
 * total and a pay_points string. Each list is stored by reference and stays null until its setter
 * runs.
 */
package com.bean.xiadan;

import java.util.List;

public class Msg { 
	private List<Shopping_info> shopping_info;
	private List<Shouhuo_info> shouhuo_info;
	private List<Peisong> peisong;
	private List<Zffangshi> zffangshi;
	/**
	 * total is set on its own; nothing here recomputes it from shopping_info, so the two agree
	 * only if the caller keeps them so.
	 */
	private int total;
	private String pay_points;
	public void setShopping_info(List<Shopping_info> shopping_info){
		this.shopping_info=shopping_info;
	}
	public List<Shopping_info> getShopping_info(){
		return this.shopping_info;
	}
	public void setShouhuo_info(List<Shouhuo_info> shouhuo_info){
		this.shouhuo_info=shouhuo_info;
	}
	public List<Shouhuo_info> getShouhuo_info(){
		return this.shouhuo_info;
	}
	public void setPeisong(List<Peisong> peisong){
		this.peisong=peisong;
	}
	public List<Peisong> getPeisong(){
		return this.peisong;
	}
	public void setZffangshi(List<Zffangshi> zffangshi){
		this.zffangshi=zffangshi;
	}
	public List<Zffangshi> getZffangshi(){
		return this.zffangshi;
	}
	public void setTotal(int total){
		this.total=total;
	}
	public int getTotal(){
		return this.total;
	}
	public void setPay_points(String pay_points){
		this.pay_points=pay_points;
	}
	
	public String getPay_points(){
		return this.pay_points;
	}

}
