package com.fenvevo.help;

import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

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
	 * The platform's look and feel; when it can't be set, Swing keeps its default. The windows
	 * give their buttons fixed widths as narrow as 60 pixels, so buttons keep narrow margins.
	 */
	public static void useOscarLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		UIManager.put("Button.margin", new InsetsUIResource(2, 4, 2, 4));
	}
}
