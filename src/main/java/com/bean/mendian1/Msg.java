/*
 * Carries a region_id and region_name pair as plain strings; nothing is checked, so either stays
 * null until its setter runs.
 */
package com.bean.mendian1;

public class Msg { 
	private String region_id;
	private String region_name;
	public void setRegion_id(String region_id){
		this.region_id=region_id;
	}
	public String getRegion_id(){
		return this.region_id;
	}
	public void setRegion_name(String region_name){
		this.region_name=region_name;
	}
	public String getRegion_name(){
		return this.region_name;
	}

}
