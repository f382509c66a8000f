/*
 * Drives the second wizard page, which lists the applications of the chosen boards beside a table
 * of filter tags, a search field and a toolbar. goToPage2 picks boards on page one and presses
 * Next. The tests then check the listed applications, filtering by tag and by text, checking
 * applications into the wizard's applications prop, and sorting by column header.
 */
package com.st.stellar.app.wizard.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.stellar.app.wizard.Messages;
import com.st.stellar.app.wizard.types.ApplicationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.Test;

class StellarNewWizardPage2Test extends WizardFixture
{
	private StellarNewWizardPage2 page;

	private Table filterTable, appsTable;

	/** Clicks the MINI-SR5L2A tile once (that board) or twice (every board), then Next. */
	private void goToPage2(int clicks) {
		// Tile index 1 is the MINI-SR5L2A tile of the device the first page opens on.
		Canvas mini = find(dialog.getCurrentPage().getControl(), Canvas.class).get(1);
		for (int i = 0; i < clicks; i++)
			mouseDown(mini, 10, 10);
		press(IDialogConstants.NEXT_LABEL);
		page = (StellarNewWizardPage2) dialog.getCurrentPage();
		// The filter table comes before the applications table in the widget tree.
		List<Table> tables = find(page.getControl(), Table.class);
		filterTable = tables.get(0);
		appsTable = tables.get(1);
	}

	private List<String> column(int index) {
		List<String> texts = new ArrayList<String>();
		for (TableItem item : appsTable.getItems())
			texts.add(item.getText(index));
		return texts;
	}

	private void clickTag(String name) {
		for (TableItem item : filterTable.getItems()) {
			for (int column = 0; column < filterTable.getColumnCount(); column++) {
				// A tag cell's text ends with a closing bracket, a space and the tag name, so
				// matching that suffix finds the tag in any column.
				if (item.getText(column).endsWith("] " + name)) {
					Rectangle bounds = item.getBounds(column);
					// a click selects the row, then the editor of the cell takes it
					filterTable.setSelection(item);
					// The click lands in the middle of the cell's bounds so that the editor of
					// that column receives it.
					mouseDown(filterTable, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
					return;
				}
			}
		}
		// Reaching this line means no cell named the tag, so the test fails with that name.
		throw new AssertionError("no tag " + name);
	}

	private List<String> chosenApps() {
		List<String> names = new ArrayList<String>();
		for (ApplicationType app : (ArrayList<ApplicationType>) wizard.getProps().get("applications"))
			names.add(app.getName());
		return names;
	}

	@Test
	void listsFiltersAndChecksTheApplicationsOfTheBoard() throws Exception {
		open();
		goToPage2(1);
		// can_loopback names the board as its second board tag
		assertEquals(List.of("can_loopback", "uart_echo"), column(0));
		// Nothing is checked when the page opens, so it is incomplete and shows the
		// StellarNewWizardPage2_12 error.
		assertFalse(page.isPageComplete());
		assertEquals(Messages.StellarNewWizardPage2_12, page.getErrorMessage());

		// Clicking UART checks it and leaves only uart_echo; clicking it again unchecks it and
		// restores the full list.
		clickTag("UART");
		assertEquals(List.of("uart_echo"), column(0));
		clickTag("UART");
		assertEquals(List.of("can_loopback", "uart_echo"), column(0));

		Text search = find(page.getControl(), Text.class).get(0);
		// The search ignores case, so SERIAL PORT finds uart_echo through its name or description.
		search.setText("SERIAL PORT");
		assertEquals(List.of("uart_echo"), column(0));
		search.setText("");

		TableItem item = appsTable.getItem(0);
		// setChecked alone fires no event, so a Selection event with detail CHECK and the item is
		// sent for the page to record the check.
		item.setChecked(true);
		Event check = new Event();
		check.detail = SWT.CHECK;
		check.item = item;
		send(appsTable, SWT.Selection, check);
		assertEquals(List.of("can_loopback"), chosenApps());
		assertTrue(page.isPageComplete());
		assertNull(page.getErrorMessage());

		ToolBar bar = find(page.getControl(), ToolBar.class).get(0);
		// Toolbar item 0 checks every listed application and item 1 unchecks them all, which makes
		// the page incomplete again.
		send(bar.getItem(0), SWT.Selection);
		assertEquals(List.of("can_loopback", "uart_echo"), chosenApps());
		send(bar.getItem(1), SWT.Selection);
		assertTrue(chosenApps().isEmpty());
		assertFalse(page.isPageComplete());
	}

	@Test
	void aHeaderClickSortsByWhatTheColumnShows() throws Exception {
		open();
		// Two clicks choose every board of the device, giving five applications to sort.
		goToPage2(2);
		assertEquals(5, appsTable.getItemCount());
		for (int index = 1; index < appsTable.getColumnCount(); index++) {
			// For each column from index 1, the first header click must sort case-insensitively
			// ascending with the UP indicator and the second must reverse it to DOWN; the column's
			// header text is the failure message.
			send(appsTable.getColumn(index), SWT.Selection);
			List<String> sorted = new ArrayList<String>(column(index));
			sorted.sort(String.CASE_INSENSITIVE_ORDER);
			assertEquals(sorted, column(index), appsTable.getColumn(index).getText());
			assertEquals(SWT.UP, appsTable.getSortDirection());

			send(appsTable.getColumn(index), SWT.Selection);
			Collections.reverse(sorted);
			assertEquals(sorted, column(index));
			assertEquals(SWT.DOWN, appsTable.getSortDirection());
		}
	}
}
