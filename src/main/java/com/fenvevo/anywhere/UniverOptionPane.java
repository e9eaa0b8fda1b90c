/*
 * Thin static wrappers the windows use for console lines, stack traces and modal message dialogs;
 * both dialogs share the look and feel's standard message-dialog title and differ only in their
 * message type.
 */
package com.fenvevo.anywhere;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Console lines and message dialogs shared by the program's windows.
 */
public class UniverOptionPane {

	public static void println(String line) {
		System.out.println(line);
	}

	public static void showMsgDialog(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, UIManager.getString("OptionPane.messageDialogTitle"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showErrDialog(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, UIManager.getString("OptionPane.messageDialogTitle"),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Prints to standard error and rethrows nothing, so the caller goes on after a failure.
	 */
	public static void printDebugMessage(Exception e) {
		e.printStackTrace();
	}
}
