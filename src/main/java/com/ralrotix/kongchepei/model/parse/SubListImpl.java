package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.common.SubList;

import java.util.List;

/**
 * A titled section of a larger list, e.g. the drivers of one team under the team name.
 */
class SubListImpl implements SubList {

	private String title;

	/**
	 * Null until setList is called. getList returns this same reference, not a copy, so changes
	 * made by a caller show through.
	 */
	private List list;

	@Override
	public List getList() {
		return list;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setList(List list) {
		this.list = list;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
