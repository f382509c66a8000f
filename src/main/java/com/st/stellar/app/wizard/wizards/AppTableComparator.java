package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.types.ApplicationType;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

/**
 * Sorts the applications table by what the chosen column shows; choosing the same column again
 * reverses the order.
 */
public class AppTableComparator extends ViewerComparator
{
	// No column is chosen before the first click; the table is then sorted by name.
	private int column = -1;

	private int direction = SWT.UP;

	public void setColumn(int column) {
		if (column == this.column)
			direction = direction == SWT.UP ? SWT.DOWN : SWT.UP;
		else {
			this.column = column;
			direction = SWT.UP;
		}
	}

	public int getDirection() {
		return direction;
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		int sortColumn = Math.max(column, 0);
		String header = ((TableViewer) viewer).getTable().getColumn(sortColumn).getText();
		String text1 = AppsLabelProvider.getText((ApplicationType) e1, sortColumn, header);
		String text2 = AppsLabelProvider.getText((ApplicationType) e2, sortColumn, header);
		int result = getComparator().compare(text1, text2);
		return direction == SWT.UP ? result : -result;
	}
}
