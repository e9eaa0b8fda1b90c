package com.fenvevo.anywhere;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the program's language bundle, com/fenvevo/anywhere/language*.properties, for the
 * default locale. English is the base bundle, so every locale without its own file reads it.
 */
public class UniverLanguage {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.fenvevo.anywhere.language");

	public static String getString(String key) {
		return bundle.getString(key);
	}

	public static Locale getLocale() {
		return Locale.getDefault();
	}
}
