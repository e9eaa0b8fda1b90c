package com.fenvevo.anywhere;

import java.awt.Font;

/**
 * Settings of the user interface shared by all windows.
 */
public class UniverSystemInfo {
	private static UniverSystemInfo instance = null;

	private final Font font = new Font("Dialog", Font.PLAIN, 12);

	public static synchronized UniverSystemInfo getInstance() {
		if (instance == null) {
			instance = new UniverSystemInfo();
		}
		return instance;
	}

	public Font getFont() {
		return font;
	}
}
