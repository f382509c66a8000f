package com.st.stellar.app.wizard.types;

/**
 * A filter tag. The tag objects are kept by the Activator's application registry, so the checked
 * state stays with the tag while the filter categories are built again around it.
 */
public class FilterTagType
{
	private String name;

	private boolean selected;

	public FilterTagType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
