/*
 * Holds a single image URL string, null until setImgurl is called.
 */
package com.bean.details_da;

public class Msg {

	private String imgurl;
public void setImgurl(String imgurl)
{
this.imgurl =imgurl;
}
public String getImgurl()
{
return imgurl;
}

}
