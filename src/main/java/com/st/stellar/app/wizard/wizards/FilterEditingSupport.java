/*
 * Makes the tag cells of the filter table checkable. getTag finds the FilterTagType for a row
 * index in this column's category of the viewer's FilterType input. canEdit allows editing only
 * where such a tag exists, and setValue stores the checked state on the tag, then has the page
 * refresh.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;
import com.st.stellar.app.wizard.types.FilterType;

import java.util.ArrayList;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;

/**
 * A click on a tag of the filter table checks or unchecks it, then the page applies the filters
 * again. The column index is the category's position in the FilterType's categories.
 */
public class FilterEditingSupport extends EditingSupport
{
	private final AbstractWizardPage page;

	private final int columnIndex;

	private final CheckboxCellEditor editor;

	public FilterEditingSupport(ColumnViewer viewer, AbstractWizardPage page, int columnIndex) {
		super(viewer);
		this.page = page;
		this.columnIndex = columnIndex;
		// One checkbox editor per column, shared by every row of that column.
		this.editor = new CheckboxCellEditor(((TableViewer) viewer).getTable());
	}

	private FilterTagType getTag(Object element) {
		ArrayList<FilterTagCategory> categories = ((FilterType) getViewer().getInput()).getCategories();
		int row = (Integer) element;
		// Rows run to the longest category's tag count, so a cell such as row 3 of a two-tag
		// category has no tag and yields null.
		if (columnIndex >= categories.size() || row >= categories.get(columnIndex).getTags().size())
			return null;
		return categories.get(columnIndex).getTags().get(row);
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		return getTag(element) != null;
	}

	@Override
	protected Object getValue(Object element) {
		// Reached only for cells that canEdit accepted, so getTag is not null here.
		return getTag(element).isSelected();
	}

	@Override
	protected void setValue(Object element, Object value) {
		getTag(element).setSelected((Boolean) value);
		// The tag object is the one the registry keeps, so the page's refresh filters the
		// applications with the new state.
		page.refresh();
	}
}
