package com.quarevex;

/* 按销量排序：与 price1 相同的列表，只是排序键不同 */
public class sales1 extends price1 {

	@Override
	String order() {
		return "xiaoliang";
	}
}
