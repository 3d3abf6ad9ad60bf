/*
 * Carries one order record as six plain properties with no validation; each accessor pair just
 * reads or writes its own field, and every value is text except the total.
 */
package com.bean.dingdan;

public class Msg {

	private String order_id;
public void setOrder_id(String order_id)
{
this.order_id =order_id;
}
public String getOrder_id()
{
return order_id;
}

	private String order_sn;
public void setOrder_sn(String order_sn)
{
this.order_sn =order_sn;
}
public String getOrder_sn()
{
return order_sn;
}

	private String state;
public void setState(String state)
{
this.state =state;
}
public String getState()
{
return state;
}

	/**
	 * An int, so an unset total reads as 0 rather than null and cannot be told apart from a real
	 * zero.
	 */
	private int allprice;
public void setAllprice(int allprice)
{
this.allprice =allprice;
}
public int getAllprice()
{
return allprice;
}

	private String add_time;
public void setAdd_time(String add_time)
{
this.add_time =add_time;
}
public String getAdd_time()
{
return add_time;
}

	private String img_url;
public void setImg_url(String img_url)
{
this.img_url =img_url;
}
public String getImg_url()
{
return img_url;
}


}
