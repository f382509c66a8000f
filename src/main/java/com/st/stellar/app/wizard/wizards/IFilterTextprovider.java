package com.st.stellar.app.wizard.wizards;

/**
 * Gives the search text that the applications are filtered by.
 */
public interface IFilterTextprovider
{
	String getFilterText();
}
