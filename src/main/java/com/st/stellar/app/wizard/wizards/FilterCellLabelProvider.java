package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Shows the tag of its category for the row, with [x] before a checked tag and [ ] before the
 * others; the cell stays empty past the category's last tag.
 */
public class FilterCellLabelProvider extends CellLabelProvider
{
	private FilterTagCategory category;

	public FilterCellLabelProvider(FilterTagCategory category) {
		this.category = category;
	}

	public void setCategory(FilterTagCategory category) {
		this.category = category;
	}

	@Override
	public void update(ViewerCell cell) {
		int row = (Integer) cell.getElement();
		if (row < category.getTags().size()) {
			FilterTagType tag = category.getTags().get(row);
			cell.setText((tag.isSelected() ? "[x] " : "[ ] ") + tag.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		} else
			cell.setText(""); //$NON-NLS-1$
	}
}
