/*
 * Walks the whole wizard once: it picks the MINI-SR5L2A board tile, checks the second listed
 * application, reaches the summary page and finishes with the dialog returning OK.
 */
package com.st.stellar.app.wizard.wizards;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

class StellarNewWizardTest extends WizardFixture
{
	@Test
	void fromABoardToAnApplicationToFinish() throws Exception {
		open();
		mouseDown(find(dialog.getCurrentPage().getControl(), Canvas.class).get(1), 10, 10);
		press(IDialogConstants.NEXT_LABEL);

		Table apps = find(dialog.getCurrentPage().getControl(), Table.class).get(1);
		// Item 1 is uart_echo, listed after can_loopback, and the Selection event with detail
		// CHECK is what makes the page record the check.
		apps.getItem(1).setChecked(true);
		Event check = new Event();
		check.detail = SWT.CHECK;
		check.item = apps.getItem(1);
		send(apps, SWT.Selection, check);
		press(IDialogConstants.NEXT_LABEL);

		StellarNewWizardPage3 page3 = (StellarNewWizardPage3) dialog.getCurrentPage();
		List<org.eclipse.swt.widgets.List> lists = find(page3.getControl(), org.eclipse.swt.widgets.List.class);
		// The summary lists each board as its CPN followed by its id in brackets, and each
		// application by its name.
		assertArrayEquals(new String[] { "MINI-SR5L2A (SR5L2A-MINI)" }, lists.get(0).getItems());
		assertArrayEquals(new String[] { "uart_echo" }, lists.get(1).getItems());
		assertTrue(wizard.canFinish());

		// Finish closes the dialog, so its shell is gone and the fixture's close skips it.
		press(IDialogConstants.FINISH_LABEL);
		assertEquals(Window.OK, dialog.getReturnCode());
	}
}
