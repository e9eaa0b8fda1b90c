package com.fenvevo.configwizzard;

import static com.fenvevo.configwizzard.Fixture.button;

import com.fenvevo.sysviewer.ConfigPanel;
import com.fenvevo.sysviewer.JSysViewerTable;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The wizard as its main starts it, driven to its end: "ok NAME=value ..." edits the default
 * mode's table and presses OK, "escape" presses Escape, "close" closes the window. Exit code 2
 * tells that the wizard did not end.
 */
public class WizardRun {
	public static void main(String[] args) throws Exception {
		Fixture.messages.clear();
		MainFrame.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> drive(args));
		System.exit(2);
	}

	/** On the event thread, as a user's clicks run. */
	private static void drive(String[] args) {
		MainFrame frame = null;
		for (Frame shown : Frame.getFrames()) {
			if (shown instanceof MainFrame) {
				frame = (MainFrame) shown;
			}
		}
		if (args[0].equals("ok")) {
			button(frame, "CONFIGWIZZARD_MAINFIRAME_241").doClick();
			JSysViewerTable table = ((ConfigPanel) frame.defaultTabPane.getSelectedComponent()).getTable();
			for (int i = 1; i < args.length; i++) {
				String[] edit = args[i].split("=", 2);
				table.setValueAt(edit[1], Fixture.row(table, edit[0]), 1);
			}
			button(frame, "CONFIGWIZZARD_MAINFIRAME_242").doClick();
		} else if (args[0].equals("escape")) {
			button(frame, "CONFIGWIZZARD_MAINFIRAME_236").getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
					.actionPerformed(null);
		} else {
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		}
	}
}
