package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterType;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The rows of the filter table: row i shows the i-th tag of every category, so there are as many
 * rows as the longest category has tags. A row is its index.
 */
public class FilterContentProvider implements IStructuredContentProvider
{
	@Override
	public Object[] getElements(Object inputElement) {
		int rows = 0;
		for (FilterTagCategory category : ((FilterType) inputElement).getCategories())
			rows = Math.max(rows, category.getTags().size());
		Integer[] elements = new Integer[rows];
		for (int row = 0; row < rows; row++)
			elements[row] = row;
		return elements;
	}
}
