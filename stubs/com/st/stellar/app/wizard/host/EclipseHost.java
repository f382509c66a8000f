package com.st.stellar.app.wizard.host;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.wizards.StellarNewWizard;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Host stand-in, not Eclipse: does here what Eclipse does for this plug-in and no more. It fills
 * an extension registry with the plug-in's plugin.xml and those of the application bundles given
 * on the command line (by default the sample in stubs/appbundle), constructs the Activator, and
 * opens the new application wizard; after Finish it prints the board(s) and applications chosen.
 */
public class EclipseHost
{
	public static final String SAMPLE_BUNDLE = "stubs/appbundle/plugin.xml"; //$NON-NLS-1$

	// A JVM takes one default registry provider: it hands out the registry filled last.
	private static IExtensionRegistry registry;

	public static void main(String[] args) throws IOException, CoreException {
		Display display = new Display();
		start(args.length > 0 ? args : new String[] { SAMPLE_BUNDLE });
		StellarNewWizard wizard = newWizard();
		WizardDialog dialog = new WizardDialog(new Shell(display), wizard);
		if (dialog.open() == Window.OK) {
			for (BoardType board : (ArrayList<BoardType>) wizard.getProps().get("board"))
				System.out.println("Board: " + board.getCpn() + " (" + board.getId() + ")");
			for (ApplicationType app : (ArrayList<ApplicationType>) wizard.getProps().get("applications"))
				System.out.println("Application: " + app.getName());
		}
		display.dispose();
	}

	/**
	 * Loads the plug-in with these application bundles, as Eclipse does at its start.
	 */
	public static void start(String... bundles) throws IOException, CoreException {
		Object token = new Object();
		boolean first = registry == null;
		registry = RegistryFactory.createRegistry(null, token, token);
		if (first)
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
		try (InputStream is = Activator.class.getResourceAsStream("/plugin.xml")) { //$NON-NLS-1$
			addContribution(is, Activator.PLUGIN_ID, token);
		}
		for (String bundle : bundles) {
			try (InputStream is = new FileInputStream(bundle)) {
				addContribution(is, bundle, token);
			}
		}
		new Activator();
	}

	/**
	 * Creates the wizard as Eclipse does when the user picks it under File > New.
	 */
	public static StellarNewWizard newWizard() {
		StellarNewWizard wizard = new StellarNewWizard();
		wizard.init(null, StructuredSelection.EMPTY);
		return wizard;
	}

	private static void addContribution(InputStream is, String name, Object token) {
		registry.addContribution(is, ContributorFactorySimple.createContributor(name), false, name, null, token);
	}
}
