/*
 * A mutable holder for an application's categories; the getter returns the live list, so callers
 * change it in place.
 */
package com.st.stellar.app.wizard.models;

import java.util.ArrayList;

/**
 * The metadata of an application: its categories.
 */
public class Metadata
{
	private ArrayList<Category> categories = new ArrayList<Category>();

	public ArrayList<Category> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<Category> categories) {
		this.categories = categories;
	}
}
