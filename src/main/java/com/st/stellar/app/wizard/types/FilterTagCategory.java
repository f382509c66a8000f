package com.st.stellar.app.wizard.types;

import java.util.ArrayList;

/**
 * A category of filter tags: a column of the filter table, and a category of an application.
 */
public class FilterTagCategory
{
	private String name;

	private String description;

	private ArrayList<FilterTagType> tags = new ArrayList<FilterTagType>();

	public FilterTagCategory(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<FilterTagType> getTags() {
		return tags;
	}
}
