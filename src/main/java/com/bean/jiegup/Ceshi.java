/*
 * Holds one goods record as a flat set of text properties covering ids, stock, prices, promotion
 * dates, images, flags and bookkeeping values. Every field is a String, so nothing is parsed,
 * range-checked or defaulted: a missing value reads as null, and a malformed number or date is
 * kept exactly as received. Each setter only stores its argument and each getter returns it, so
 * the properties are independent and may be set in any order.
 */
package com.bean.jiegup;

/**
 * Root in this package holds these records in its ceshi list; the same simple name in
 * com.bean.diyjingtui is a different, smaller class.
 */
public class Ceshi {

	/**
	 * A text id, so comparisons must use equals, and any numeric ordering needs an explicit parse
	 * by the caller.
	 */
	private String goods_id;
public void setGoods_id(String goods_id)
{
this.goods_id =goods_id;
}
public String getGoods_id()
{
return goods_id;
}

	/**
	 * Like the other id fields, a reference kept as text with no check that the referenced record
	 * exists.
	 */
	private String cat_id;
public void setCat_id(String cat_id)
{
this.cat_id =cat_id;
}
public String getCat_id()
{
return cat_id;
}

	private String goods_sn;
public void setGoods_sn(String goods_sn)
{
this.goods_sn =goods_sn;
}
public String getGoods_sn()
{
return goods_sn;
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

	private String goods_name_style;
public void setGoods_name_style(String goods_name_style)
{
this.goods_name_style =goods_name_style;
}
public String getGoods_name_style()
{
return goods_name_style;
}

	private String click_count;
public void setClick_count(String click_count)
{
this.click_count =click_count;
}
public String getClick_count()
{
return click_count;
}

	private String brand_id;
public void setBrand_id(String brand_id)
{
this.brand_id =brand_id;
}
public String getBrand_id()
{
return brand_id;
}

	private String provider_name;
public void setProvider_name(String provider_name)
{
this.provider_name =provider_name;
}
public String getProvider_name()
{
return provider_name;
}

	/**
	 * Stock count as text; comparing it with warn_number needs both parsed first, since string
	 * order puts "9" after "10".
	 */
	private String goods_number;
public void setGoods_number(String goods_number)
{
this.goods_number =goods_number;
}
public String getGoods_number()
{
return goods_number;
}

	private String goods_weight;
public void setGoods_weight(String goods_weight)
{
this.goods_weight =goods_weight;
}
public String getGoods_weight()
{
return goods_weight;
}

	/**
	 * Prices are text as well, so adding or comparing them requires parsing first; a value such as
	 * "12.50" comes back exactly as stored, trailing zero included.
	 */
	private String market_price;
public void setMarket_price(String market_price)
{
this.market_price =market_price;
}
public String getMarket_price()
{
return market_price;
}

	private String shop_price;
public void setShop_price(String shop_price)
{
this.shop_price =shop_price;
}
public String getShop_price()
{
return shop_price;
}

	/**
	 * Nothing links promote_price to is_promote or to the two promotion dates, nor checks that the
	 * start date comes before the end date.
	 */
	private String promote_price;
public void setPromote_price(String promote_price)
{
this.promote_price =promote_price;
}
public String getPromote_price()
{
return promote_price;
}

	/**
	 * Kept in whatever text form it was set with; no date format is parsed or enforced.
	 */
	private String promote_start_date;
public void setPromote_start_date(String promote_start_date)
{
this.promote_start_date =promote_start_date;
}
public String getPromote_start_date()
{
return promote_start_date;
}

	private String promote_end_date;
public void setPromote_end_date(String promote_end_date)
{
this.promote_end_date =promote_end_date;
}
public String getPromote_end_date()
{
return promote_end_date;
}

	private String warn_number;
public void setWarn_number(String warn_number)
{
this.warn_number =warn_number;
}
public String getWarn_number()
{
return warn_number;
}

	private String keywords;
public void setKeywords(String keywords)
{
this.keywords =keywords;
}
public String getKeywords()
{
return keywords;
}

	private String goods_brief;
public void setGoods_brief(String goods_brief)
{
this.goods_brief =goods_brief;
}
public String getGoods_brief()
{
return goods_brief;
}

	/**
	 * Held whole, with no trimming, length limit or escaping applied.
	 */
	private String goods_desc;
public void setGoods_desc(String goods_desc)
{
this.goods_desc =goods_desc;
}
public String getGoods_desc()
{
return goods_desc;
}

	/**
	 * The four image properties here are independent strings; setting one never fills in the
	 * others.
	 */
	private String goods_thumb;
public void setGoods_thumb(String goods_thumb)
{
this.goods_thumb =goods_thumb;
}
public String getGoods_thumb()
{
return goods_thumb;
}

	private String goods_pic;
public void setGoods_pic(String goods_pic)
{
this.goods_pic =goods_pic;
}
public String getGoods_pic()
{
return goods_pic;
}

	private String goods_img;
public void setGoods_img(String goods_img)
{
this.goods_img =goods_img;
}
public String getGoods_img()
{
return goods_img;
}

	private String original_img;
public void setOriginal_img(String original_img)
{
this.original_img =original_img;
}
public String getOriginal_img()
{
return original_img;
}

	/**
	 * is_real and the other is_ fields store the exact text given, so callers must agree on its
	 * encoding; there is no boolean conversion, and a null flag differs from any set value.
	 */
	private String is_real;
public void setIs_real(String is_real)
{
this.is_real =is_real;
}
public String getIs_real()
{
return is_real;
}

	private String extension_code;
public void setExtension_code(String extension_code)
{
this.extension_code =extension_code;
}
public String getExtension_code()
{
return extension_code;
}

	private String is_on_sale;
public void setIs_on_sale(String is_on_sale)
{
this.is_on_sale =is_on_sale;
}
public String getIs_on_sale()
{
return is_on_sale;
}

	private String is_alone_sale;
public void setIs_alone_saLe(String is_alone_sale)
{
this.is_alone_sale =is_alone_sale;
}
public String getIs_alone_saLe()
{
return is_alone_sale;
}

	private String is_shipping;
public void setIs_shipping(String is_shipping)
{
this.is_shipping =is_shipping;
}
public String getIs_shipping()
{
return is_shipping;
}

	/**
	 * integral, give_integral and rank_integral are separate text values; none is derived from
	 * another or from a price.
	 */
	private String integral;
public void setIntegral(String integral)
{
this.integral =integral;
}
public String getIntegral()
{
return integral;
}

	/**
	 * add_time and last_update are plain text; neither is updated automatically when other
	 * properties change.
	 */
	private String add_time;
public void setAdd_time(String add_time)
{
this.add_time =add_time;
}
public String getAdd_time()
{
return add_time;
}

	/**
	 * Sorting records by this value as a String gives lexical order, so "10" comes before "2";
	 * parse it for numeric order.
	 */
	private String sort_order;
public void setSort_order(String sort_order)
{
this.sort_order =sort_order;
}
public String getSort_order()
{
return sort_order;
}

	private String is_delete;
public void setIs_delete(String is_delete)
{
this.is_delete =is_delete;
}
public String getIs_delete()
{
return is_delete;
}

	private String is_best;
public void setIs_best(String is_best)
{
this.is_best =is_best;
}
public String getIs_best()
{
return is_best;
}

	private String is_new;
public void setIs_new(String is_new)
{
this.is_new =is_new;
}
public String getIs_new()
{
return is_new;
}

	private String is_hot;
public void setIs_hot(String is_hot)
{
this.is_hot =is_hot;
}
public String getIs_hot()
{
return is_hot;
}

	private String is_promote;
public void setIs_promote(String is_promote)
{
this.is_promote =is_promote;
}
public String getIs_promote()
{
return is_promote;
}

	private String bonus_type_id;
public void setBonus_type_id(String bonus_type_id)
{
this.bonus_type_id =bonus_type_id;
}
public String getBonus_type_id()
{
return bonus_type_id;
}

	private String last_update;
public void setLast_update(String last_update)
{
this.last_update =last_update;
}
public String getLast_update()
{
return last_update;
}

	private String goods_type;
public void setGoods_type(String goods_type)
{
this.goods_type =goods_type;
}
public String getGoods_type()
{
return goods_type;
}

	private String seller_note;
public void setSeller_note(String seller_note)
{
this.seller_note =seller_note;
}
public String getSeller_note()
{
return seller_note;
}

	private String give_integral;
public void setGive_integral(String give_integral)
{
this.give_integral =give_integral;
}
public String getGive_integral()
{
return give_integral;
}

	private String rank_integral;
public void setRank_integral(String rank_integral)
{
this.rank_integral =rank_integral;
}
public String getRank_integral()
{
return rank_integral;
}

	private String suppliers_id;
public void setSuppliers_id(String suppliers_id)
{
this.suppliers_id =suppliers_id;
}
public String getSuppliers_id()
{
return suppliers_id;
}

	private String is_check;
public void setIs_check(String is_check)
{
this.is_check =is_check;
}
public String getIs_check()
{
return is_check;
}


}
