package com.quarevex;

/* 按销量排序：与 price 相同的列表，只是排序键不同 */
public class sales extends price {

	@Override
	String order() {
		return "xiaoliang";
	}
}
