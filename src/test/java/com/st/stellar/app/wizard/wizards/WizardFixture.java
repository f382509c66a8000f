/*
 * Each helper sends an SWT event straight to a widget's listeners and then drains the display
 * queue, so the page's handlers and any work they post finish before the test asserts. Subclasses
 * call open before using wizard or dialog. close runs after each test and copes with a dialog that
 * was never opened or is already closed.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.host.EclipseHost;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterEach;

/**
 * Opens the wizard as the host stand-in does, in a dialog that does not block, and works its
 * widgets as a user would.
 */
public abstract class WizardFixture
{
	protected final Display display = Display.getDefault();

	protected StellarNewWizard wizard;

	protected WizardDialog dialog;

	protected void open() throws Exception {
		EclipseHost.start(EclipseHost.SAMPLE_BUNDLE);
		wizard = EclipseHost.newWizard();
		dialog = new WizardDialog(new Shell(display), wizard);
		// Without this, open would run its own event loop and not return until the dialog closed.
		dialog.setBlockOnOpen(false);
		dialog.open();
		flush();
	}

	@AfterEach
	void close() {
		// dialog is null when a test never called open, and the shell is null once Finish or
		// Cancel has closed it.
		if (dialog != null && dialog.getShell() != null)
			dialog.close();
	}

	protected void flush() {
		// readAndDispatch returns false once no event is waiting, which ends the loop.
		while (display.readAndDispatch()) {
		}
	}

	/** The controls of that exact class under root, in the order of the tree. */
	protected static <T extends Control> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (root.getClass() == type)
			found.add(type.cast(root));
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren())
				found.addAll(find(child, type));
		}
		return found;
	}

	protected void send(Widget widget, int type, Event event) {
		widget.notifyListeners(type, event);
		flush();
	}

	protected void send(Widget widget, int type) {
		send(widget, type, new Event());
	}

	protected void press(String label) {
		for (Button button : find(dialog.getShell(), Button.class)) {
			// Every button with that label gets the event, not only the first one found.
			if (button.getText().equals(label))
				send(button, SWT.Selection);
		}
	}

	protected void mouseDown(Widget widget, int x, int y) {
		Event event = new Event();
		// Button 1 with count 1 makes this a single press of the first mouse button at x and y
		// relative to the widget.
		event.button = 1;
		event.count = 1;
		event.x = x;
		event.y = y;
		send(widget, SWT.MouseDown, event);
	}
}
