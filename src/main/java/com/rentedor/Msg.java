/*
 * Holds one category: its id, its cat_name and a list of Son children, each set and read through
 * plain getters and setters.
 */
package com.rentedor;

import java.util.List;

public class Msg {
	private String cat_name;
	private String id;
	private List<Son> son;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
	public String getCat_name() {
		return cat_name;
	}
	public void setSon(List<Son> son) {
		this.son = son;
	}
	public List<Son> getSon() {
		return son;
	}
}
