/*
 * Adds the DEBUG_INFO logging level at 750, so a logger set to CONFIG (700) logs it and one set to
 * INFO (800) drops it.
 */
package ch.abacus.java;

import java.util.logging.Level;

public class LogLevel extends Level {

	/**
	 * Between FINE and INFO.
	 */
	public static final Level DEBUG_INFO = new LogLevel("DEBUG_INFO", 750);

	protected LogLevel(final String name, final int value) {
		super(name, value);
	}

}
