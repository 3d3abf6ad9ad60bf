/*
 * Holds one entry with id, price, name, thumbnail and a colour list; that list uses the Colors
 * class of this same package, not com.bean.diy.Colors.
 */
package com.bean.diyjingtui;

import java.util.List;

public class Ceshi {

	private String diy_goods_id;
public void setDiy_goods_id(String diy_goods_id)
{
this.diy_goods_id =diy_goods_id;
}
public String getDiy_goods_id()
{
return diy_goods_id;
}

	private String price;
public void setPrice(String price)
{
this.price =price;
}
public String getPrice()
{
return price;
}

	private String goods_name;
public void setGoods_name(String goods_name)
{
this.goods_name =goods_name;
}
public String getGoods_name()
{
return goods_name;
}

	private String goods_thumb;
public void setGoods_thumb(String goods_thumb)
{
this.goods_thumb =goods_thumb;
}
public String getGoods_thumb()
{
return goods_thumb;
}

	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getColors.
	 */
	private List<Colors> colors;
public void setColors(List<Colors> colors)
{
this.colors =colors;
}
public List<Colors> getColors()
{
return colors;
}

	/**
	 * Set separately from colors; nothing here keeps the two in step.
	 */
	private String colors_json;
public void setColors_json(String colors_json)
{
this.colors_json =colors_json;
}
public String getColors_json()
{
return colors_json;
}


}
