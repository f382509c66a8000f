/*
 * Holds the wizard's user-visible strings. When the class first loads, its static initializer has
 * Eclipse NLS fill each public static String field with the value stored under the key of the same
 * name in the messages properties bundle for the current locale. The pages then read the fields
 * directly; for example, page 3 takes its form title from StellarNewWizardPage3_2.
 */
package com.st.stellar.app.wizard;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	/**
	 * Base name of the properties bundle; NLS looks up the locale-specific variants of this name
	 * beside it.
	 */
	private static final String BUNDLE_NAME = "com.st.stellar.app.wizard.messages"; //$NON-NLS-1$
	/**
	 * Each field name must match its key in the bundle exactly, or NLS leaves a missing-message
	 * text in the field instead.
	 */
	public static String StellarNewWizard_0;
	public static String StellarNewWizardPage1_3;
	public static String StellarNewWizardPage1_4;
	public static String StellarNewWizardPage1_5;
	public static String StellarNewWizardPage1_6;
	public static String StellarNewWizardPage1_7;
	public static String StellarNewWizardPage1_8;
	public static String StellarNewWizardPage1_9;
	public static String StellarNewWizardPage1_10;
	public static String StellarNewWizardPage1_11;
	public static String StellarNewWizardPage2_0;
	public static String StellarNewWizardPage2_1;
	public static String StellarNewWizardPage2_2;
	public static String StellarNewWizardPage2_3;
	public static String StellarNewWizardPage2_4;
	public static String StellarNewWizardPage2_5;
	public static String StellarNewWizardPage2_6;
	public static String StellarNewWizardPage2_7;
	public static String StellarNewWizardPage2_8;
	public static String StellarNewWizardPage2_9;
	public static String StellarNewWizardPage2_10;
	public static String StellarNewWizardPage2_11;
	public static String StellarNewWizardPage2_12;
	public static String StellarNewWizardPage2_13;
	public static String StellarNewWizardPage2_14;
	public static String StellarNewWizardPage2_15;
	public static String StellarNewWizardPage2_16;
	public static String StellarNewWizardPage3_0;
	public static String StellarNewWizardPage3_1;
	public static String StellarNewWizardPage3_2;
	public static String StellarNewWizardPage3_3;
	public static String StellarNewWizardPage3_4;
	public static String StellarNewWizardPage3_5;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, since the class only carries static strings and is never instantiated.
	 */
	private Messages() {
	}
}
