/*
 * Holds seven text properties for one colour entry, including goods_id and goods_attr_id
 * references; nothing is checked or converted, and each value starts null.
 */
package com.bean.diy;

/**
 * Shares its simple name with com.bean.diyjingtui.Colors, which lacks goods_id, big_img and
 * goods_attr_id, so the import decides which class a caller gets.
 */
public class Colors {

	private String col_id;
public void setCol_id(String col_id)
{
this.col_id =col_id;
}
public String getCol_id()
{
return col_id;
}

	private String goods_id;
public void setGoods_id(String goods_id)
{
this.goods_id =goods_id;
}
public String getGoods_id()
{
return goods_id;
}

	private String color;
public void setColor(String color)
{
this.color =color;
}
public String getColor()
{
return color;
}

	private String color_name;
public void setColor_name(String color_name)
{
this.color_name =color_name;
}
public String getColor_name()
{
return color_name;
}

	private String img;
public void setImg(String img)
{
this.img =img;
}
public String getImg()
{
return img;
}

	private String big_img;
public void setBig_img(String big_img)
{
this.big_img =big_img;
}
public String getBig_img()
{
return big_img;
}

	private String goods_attr_id;
public void setGoods_attr_id(String goods_attr_id)
{
this.goods_attr_id =goods_attr_id;
}
public String getGoods_attr_id()
{
return goods_attr_id;
}


}
