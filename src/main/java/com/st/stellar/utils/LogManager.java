package com.st.stellar.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the errors of the Stellar plug-ins to the log.
 */
public class LogManager
{
	private static final LogManager INSTANCE = new LogManager();

	private final Logger logger = Logger.getLogger("com.st.stellar");

	public static LogManager getLogger() {
		return INSTANCE;
	}

	public void logError(Throwable e) {
		logger.log(Level.SEVERE, e.getMessage(), e);
	}
}
