package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.Messages;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The new Stellar application wizard: page 1 picks the board, page 2 the applications, page 3
 * shows the choice. The choice stays in getProps() for whoever opened the wizard.
 */
public class StellarNewWizard extends Wizard implements INewWizard
{
	private ISelection selection;

	private final Map<String, Object> props = new HashMap<String, Object>();

	public StellarNewWizard() {
		super();
		setWindowTitle(Messages.StellarNewWizard_0);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	@Override
	public void addPages() {
		addPage(new StellarNewWizardPage1(selection));
		addPage(new StellarNewWizardPage2(selection));
		addPage(new StellarNewWizardPage3(selection));
	}

	public Map<String, Object> getProps() {
		return props;
	}

	@Override
	public boolean performFinish() {
		return true;
	}
}
