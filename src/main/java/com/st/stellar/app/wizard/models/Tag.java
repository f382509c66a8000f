package com.st.stellar.app.wizard.models;

/**
 * A tag of a metadata category, such as a board id.
 */
public class Tag
{
	private String name;

	public Tag(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
