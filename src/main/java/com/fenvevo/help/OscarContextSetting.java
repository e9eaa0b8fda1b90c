package com.fenvevo.help;

import javax.swing.UIManager;

/**
 * The help viewer and the look and feel that the program's windows share.
 */
public class OscarContextSetting {
	private static ContextHelp contextHelp = null;

	public static synchronized ContextHelp getOscarContextHelp() {
		if (contextHelp == null) {
			contextHelp = new ContextHelp();
		}
		return contextHelp;
	}

	/**
	 * The platform's look and feel; when it can't be set, Swing keeps its default.
	 */
	public static void useOscarLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
