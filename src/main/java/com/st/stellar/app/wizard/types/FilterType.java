package com.st.stellar.app.wizard.types;

import com.st.stellar.app.wizard.wizards.IFilterTextprovider;

import java.util.ArrayList;

/**
 * The filter state of the applications table: the tag categories shown in the filter table and
 * the provider of the search text.
 */
public class FilterType
{
	private ArrayList<FilterTagCategory> categories;

	private IFilterTextprovider textProvider;

	public FilterType(ArrayList<FilterTagCategory> categories, IFilterTextprovider textProvider) {
		this.categories = categories;
		this.textProvider = textProvider;
	}

	public ArrayList<FilterTagCategory> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<FilterTagCategory> categories) {
		this.categories = categories;
	}

	public String getFilterText() {
		return textProvider.getFilterText();
	}
}
