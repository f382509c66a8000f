package com.st.stellar.app.wizard.wizards;

import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A page of the Stellar new application wizard: an Eclipse Forms form whose header shows the
 * page's title and description, and whose body, container, the page fills.
 */
public abstract class AbstractWizardPage extends WizardPage
{
	protected ISelection selection;

	protected int step;

	protected FormToolkit toolkit;

	protected Form form;

	protected Composite container;

	protected Color BACKGROUND;

	private String formTitle;

	private String formDescription;

	protected AbstractWizardPage(ISelection selection, String title, String description, int step) {
		super(title);
		this.selection = selection;
		this.formTitle = title;
		this.formDescription = description;
		this.step = step;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		toolkit = new FormToolkit(parent.getDisplay());
		form = toolkit.createForm(composite);
		form.setText(formTitle);
		form.setMessage(formDescription);
		toolkit.decorateFormHeading(form);
		container = form.getBody();
		BACKGROUND = toolkit.getColors().getBackground();
	}

	/**
	 * The properties that all pages of the wizard share, such as the chosen "board" and
	 * "applications".
	 */
	public Map<String, Object> getProps() {
		return ((StellarNewWizard) getWizard()).getProps();
	}

	/**
	 * Builds the page again from the shared properties.
	 */
	public abstract void refresh();

	/**
	 * Sets the page's message and whether it is complete.
	 */
	public abstract void checkDialog();

	@Override
	public void dispose() {
		if (toolkit != null)
			toolkit.dispose();
		super.dispose();
	}
}
