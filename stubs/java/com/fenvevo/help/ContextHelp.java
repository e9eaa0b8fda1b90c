/*
 * Stand-in for the CHM help viewer, a host program that can't be had here. It opens nothing: F1
 * or the help button reports on the console the help file and the topic it would open.
 */
package com.fenvevo.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ContextHelp {
	private String helpFile = null;

	public void initAppHelp(String helpFile, String appName) {
		this.helpFile = helpFile;
	}

	public void closeAppHelp() {
	}

	public void enableHelpKey(JComponent component, String topic) {
		component.registerKeyboardAction(showTopic(topic), KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public void enableHelpOnButton(AbstractButton button, String topic) {
		button.addActionListener(showTopic(topic));
	}

	private ActionListener showTopic(final String topic) {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("help: " + new File(String.valueOf(helpFile)).getAbsolutePath() + " topic " + topic);
			}
		};
	}
}
