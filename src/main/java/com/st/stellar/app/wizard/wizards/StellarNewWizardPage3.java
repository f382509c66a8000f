/*
 * Shows the choice before finishing, in two lists. One holds the boards stored under "board" in
 * the wizard's shared properties, and the other holds the names of the applications stored under
 * "applications". createControl builds the form and both lists, then calls refresh. refresh fills
 * the lists once they exist and always ends in checkDialog, which marks the page complete only
 * when at least one application is chosen.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.Messages;
import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.types.ApplicationType;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

/**
 * Last wizard page: shows the board(s) and the applications chosen on the pages before.
 */
public class StellarNewWizardPage3 extends AbstractWizardPage
{
	public static final String TITLE = Messages.StellarNewWizardPage3_2;
	public static final String DESCRIPTION = Messages.StellarNewWizardPage3_3;
	private List boardsList;
	private List applicationsList;

	public StellarNewWizardPage3(ISelection selection) {
		// Step 3. The form header shows TITLE and DESCRIPTION, while the dialog's own title area
		// shows the title and description set next.
		super(selection, TITLE, DESCRIPTION, 3);
		setTitle(Messages.StellarNewWizardPage3_0);
		setDescription(Messages.StellarNewWizardPage3_1);
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		container.setLayout(new GridLayout(1, false));
		toolkit.createLabel(container, Messages.StellarNewWizardPage3_4);
		boardsList = new List(container, SWT.BORDER | SWT.V_SCROLL);
		boardsList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		toolkit.createLabel(container, Messages.StellarNewWizardPage3_5);
		applicationsList = new List(container, SWT.BORDER | SWT.V_SCROLL);
		applicationsList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The wizard is handed the composite wrapping the form, which the base createControl made.
		setControl(form.getParent());
		refresh();
	}

	/**
	 * Page 2 calls this whenever the choice changes, also before this page's controls exist.
	 */
	@Override
	public void refresh() {
		// Both lists are null until createControl runs, yet page completion is still updated
		// below.
		if (boardsList != null) {
			boardsList.removeAll();
			ArrayList<BoardType> boards = (ArrayList<BoardType>) getProps().get("board");
			// With no board stored the list stays empty; each board otherwise shows as its CPN
			// followed by its id in parentheses.
			if (boards != null) {
				for (BoardType board : boards)
					boardsList.add(board.getCpn() + " (" + board.getId() + ")");
			}
			applicationsList.removeAll();
			for (ApplicationType app : getApplications())
				applicationsList.add(app.getName());
		}
		checkDialog();
	}

	private ArrayList<ApplicationType> getApplications() {
		ArrayList<ApplicationType> apps = (ArrayList<ApplicationType>) getProps().get("applications");
		// An absent entry counts as no applications, so the page stays incomplete instead of
		// failing.
		return apps != null ? apps : new ArrayList<ApplicationType>();
	}

	@Override
	public void checkDialog() {
		setPageComplete(!getApplications().isEmpty());
	}
}
