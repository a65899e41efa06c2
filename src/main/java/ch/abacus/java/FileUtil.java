package ch.abacus.java;

import java.io.File;

public final class FileUtil {

	private static final String INVALID_FILE_NAME_CHARS = "\\/:*?\"<>|";

	private FileUtil() {
	}

	/**
	 * Replaces each character that a Windows or Unix file name can't hold, so "C:\" gives "C__".
	 */
	public static String replaceInvalidFileNameChars(final String name, final char replacement) {
		final StringBuilder result = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			final char c = name.charAt(i);
			// Control characters below a space are replaced as well. One char goes out per char
			// in, so the length never changes.
			result.append(c < ' ' || INVALID_FILE_NAME_CHARS.indexOf(c) >= 0 ? replacement : c);
		}
		return result.toString();
	}

	/**
	 * The text after the last dot of the file name, or "" when it has none.
	 */
	public static String getExtensionFromFile(final File file) {
		final String name = file.getName();
		final int dot = name.lastIndexOf('.');
		// "a.tar.gz" gives "gz", ".profile" gives "profile", and a name ending in a dot gives "".
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/**
	 * The per-user local folder for the product's files.
	 */
	public static File getUserLocalAbacus() {
		return new File(System.getProperty("user.home"), ".abacus");
	}

}
