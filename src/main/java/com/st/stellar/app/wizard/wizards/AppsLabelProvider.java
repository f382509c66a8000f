package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;

import java.util.ArrayList;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.widgets.Table;

/**
 * The cells of the applications table: column 0 the name, 1 the description, 2 the device, and
 * each later column the application's tags in the category named by the column's header.
 */
public class AppsLabelProvider extends CellLabelProvider
{
	@Override
	public void update(ViewerCell cell) {
		Table table = (Table) cell.getControl();
		int columnIndex = cell.getColumnIndex();
		cell.setText(getText((ApplicationType) cell.getElement(), columnIndex, table.getColumn(columnIndex).getText()));
	}

	public static String getText(ApplicationType app, int columnIndex, String header) {
		String text;
		switch (columnIndex) {
		case 0:
			text = app.getName();
			break;
		case 1:
			text = app.getDescription();
			break;
		case 2:
			text = app.getDeviceApp();
			break;
		default:
			ArrayList<String> tags = new ArrayList<String>();
			for (FilterTagCategory category : app.getCategories()) {
				if (category.getName().equals(header)) {
					for (FilterTagType tag : category.getTags())
						tags.add(tag.getName());
				}
			}
			text = String.join(", ", tags); //$NON-NLS-1$
		}
		return text != null ? text : ""; //$NON-NLS-1$
	}
}
