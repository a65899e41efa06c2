package ch.abacus.java.shell;

import java.io.File;
import java.io.FileNotFoundException;

import sun.awt.shell.ShellFolder;

public final class ShellUtil {

	private ShellUtil() {
	}

	/**
	 * The shell folder of the file, or null when it can't be had.
	 */
	@SuppressWarnings("restriction")
	public static ShellFolder getShellFolder(final File file) {
		try {
			return ShellFolder.getShellFolder(file);
		} catch (FileNotFoundException e) {
			// Only FileNotFoundException becomes null; any other exception still reaches the
			// caller.
			return null;
		}
	}

}
