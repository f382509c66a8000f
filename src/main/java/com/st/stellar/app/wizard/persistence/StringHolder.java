package com.st.stellar.app.wizard.persistence;

/**
 * Holds a string that a method may set for its caller.
 */
public class StringHolder
{
	public String value;
}
