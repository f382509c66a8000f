package com.st.stellar.app.wizard.listeners;

import com.st.stellar.app.wizard.wizards.AppTableComparator;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A click on a column's header sorts the applications table by that column; a second click on the
 * same header reverses the order. The table's sort column and direction show it.
 */
public class AppViewerSortListener extends SelectionAdapter
{
	private final AppTableComparator comparator;

	private final int columnIndex;

	private final TableViewer viewer;

	private final TableViewerColumn column;

	public AppViewerSortListener(AppTableComparator comparator, int columnIndex, TableViewer viewer,
			TableViewerColumn column) {
		this.comparator = comparator;
		this.columnIndex = columnIndex;
		this.viewer = viewer;
		this.column = column;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		comparator.setColumn(columnIndex);
		viewer.getTable().setSortDirection(comparator.getDirection());
		viewer.getTable().setSortColumn(column.getColumn());
		viewer.refresh();
	}
}
