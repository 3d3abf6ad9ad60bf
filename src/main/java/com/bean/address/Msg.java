package com.bean.address;

public class Msg { 
	private String address_id;
	private String consignee;
	private String province;
	private String city;
	private String district;
	private String province_name;
	private String city_name;
	private String district_name;
	private String address;
	private String tel;
	private String is_default;
	public void setAddress_id(String address_id){
		this.address_id=address_id;
	}
	public String getAddress_id(){
		return address_id;
	}
	public void setConsignee(String consignee){
		this.consignee=consignee;
	}
	public String getConsignee(){
		return consignee;
	}
	public void setProvince(String province){
		this.province=province;
	}
	public String getProvince(){
		return province;
	}
	public void setCity(String city){
		this.city=city;
	}
	public String getCity(){
		return city;
	}
	public void setDistrict(String district){
		this.district=district;
	}
	public String getDistrict(){
		return district;
	}
	public void setProvince_name(String province_name){
		this.province_name=province_name;
	}
	public String getProvince_name(){
		return province_name;
	}
	public void setCity_name(String city_name){
		this.city_name=city_name;
	}
	public String getCity_name(){
		return city_name;
	}
	public void setDistrict_name(String district_name){
		this.district_name=district_name;
	}
	public String getDistrict_name(){
		return district_name;
	}
	public void setAddress(String address){
		this.address=address;
	}
	public String getAddress(){
		return address;
	}
	public void setTel(String tel){
		this.tel=tel;
	}
	public String getTel(){
		return tel;
	}
	public void setIs_default(String is_default){
		this.is_default=is_default;
	}
	public String getIs_default(){
		return is_default;
	}
}
