/*
 * Holds four text properties for one colour entry, the smaller form that Ceshi in this package
 * lists; each stays null until its setter runs.
 */
package com.bean.diyjingtui;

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


}
