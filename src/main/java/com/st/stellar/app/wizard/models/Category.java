package com.st.stellar.app.wizard.models;

import java.util.ArrayList;

/**
 * A category of an application's metadata, such as its boards or its drivers, and its tags.
 */
public class Category
{
	public static final String BOARD = "Board";

	public static final String DEVICE = "Device";

	public static final String DRIVERS = "Drivers";

	public static final String SHIELD = "Shield";

	private String name;

	private String description;

	private ArrayList<Tag> tags = new ArrayList<Tag>();

	public Category(String name) {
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

	public ArrayList<Tag> getTags() {
		return tags;
	}

	public void setTags(ArrayList<Tag> tags) {
		this.tags = tags;
	}
}
