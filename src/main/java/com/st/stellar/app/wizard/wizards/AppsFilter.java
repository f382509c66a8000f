package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;
import com.st.stellar.app.wizard.types.FilterType;

import java.util.ArrayList;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Keeps an application when the search text, if any, is in its name or its description, ignoring
 * case, and when, for every filter category with checked tags, it has a category of that name with
 * one of the checked tags. Names are compared ignoring case, as loadFilters merges them.
 */
public class AppsFilter extends ViewerFilter
{
	private final FilterType filter;

	public AppsFilter(FilterType filter) {
		this.filter = filter;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		ApplicationType app = (ApplicationType) element;
		String text = filter.getFilterText();
		if (text != null && !text.isEmpty()) {
			String search = text.toLowerCase();
			if (!contains(app.getName(), search) && !contains(app.getDescription(), search))
				return false;
		}
		for (FilterTagCategory category : filter.getCategories()) {
			ArrayList<String> checked = new ArrayList<String>();
			for (FilterTagType tag : category.getTags()) {
				if (tag.isSelected())
					checked.add(tag.getName());
			}
			if (!checked.isEmpty() && !hasTag(app, category.getName(), checked))
				return false;
		}
		return true;
	}

	private static boolean contains(String value, String search) {
		return value != null && value.toLowerCase().contains(search);
	}

	private static boolean hasTag(ApplicationType app, String categoryName, ArrayList<String> names) {
		for (FilterTagCategory category : app.getCategories()) {
			if (category.getName().equalsIgnoreCase(categoryName)) {
				for (FilterTagType tag : category.getTags()) {
					for (String name : names) {
						if (tag.getName().equalsIgnoreCase(name))
							return true;
					}
				}
			}
		}
		return false;
	}
}
