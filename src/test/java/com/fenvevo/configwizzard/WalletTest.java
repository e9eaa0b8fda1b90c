package com.fenvevo.configwizzard;

import static com.fenvevo.configwizzard.Fixture.all;
import static com.fenvevo.configwizzard.Fixture.button;
import static com.fenvevo.configwizzard.Fixture.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.sysviewer.ConfigPanel;
import com.fenvevo.sysviewer.JSysViewerTable;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

@ExtendWith(Fixture.class)
class WalletTest {
	@TempDir
	Path dir;

	@Test
	void passCryptoRoundTrip() throws Exception {
		Fixture.install(dir, 1);
		PassCrypto crypto = PassCrypto.getInstance();
		String cipher = crypto.passEncrypto("sample1234");
		assertNotEquals("sample1234", cipher);
		assertEquals("sample1234", crypto.passDecrypto(cipher));
		// Empty input is refused with the bundle's CONFIGWIZZARD_PASSCRYPTO_10 text.
		Exception empty = assertThrows(Exception.class, () -> crypto.passEncrypto(""));
		assertEquals(UniverLanguage.getString("CONFIGWIZZARD_PASSCRYPTO_10"), empty.getMessage());
	}

	@Test
	void walletPasswordIsEncryptedOnlyWhenBothEntriesAgree() throws Exception {
		Fixture.install(dir, 1);
		WalletPWD wallet = new WalletPWD(null);
		enter(wallet, "secret", "secret");
		assertTrue(wallet.addSuccess);
		// cryptoText holds the cipher wrapped in single quotes, which decrypt gets stripped.
		assertTrue(wallet.cryptoText.matches("'.+'"), wallet.cryptoText);
		assertEquals("secret", decrypt(wallet.cryptoText.replace("'", "")));
		// A mismatched pair and an empty pair both leave addSuccess false and cryptoText null.
		for (String[] refused : new String[][] { { "secret", "Secret" }, { "", "" } }) {
			wallet = new WalletPWD(null);
			enter(wallet, refused[0], refused[1]);
			assertFalse(wallet.addSuccess);
			assertNull(wallet.cryptoText);
		}
		// Each of the three attempts shows exactly one message pane, which Fixture records in
		// order.
		assertEquals(List.of(UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_10"), UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_16"),
				UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_13")), Fixture.messages);
	}

	@Test
	void keystoreCellTakesTheCipherAfterOkAndKeepsItsValueAfterCancel() throws Exception {
		JSysViewerTable table = defaultTable();
		int keystore = row(table, "KEYSTORE_PASS");
		// The wallet dialog opens inside press in a nested loop, where onDialog fills it, so the
		// cell holds the cipher once press returns.
		Fixture.onDialog = dialog -> enter((WalletPWD) dialog, "secret", "secret");
		press(table, keystore);
		String cipher = (String) table.getValueAt(keystore, 1);
		assertEquals("secret", decrypt(cipher));
		// Pressing CONFIGWIZZARD_WALLETPWD_4 must leave the earlier cipher in the cell.
		Fixture.onDialog = dialog -> button(dialog, "CONFIGWIZZARD_WALLETPWD_4").doClick();
		press(table, keystore);
		assertEquals(cipher, table.getValueAt(keystore, 1));
	}

	@Test
	void keystorePassFromTheDetailDialogIsWrittenQuoted() throws Exception {
		JSysViewerTable table = defaultTable();
		JDialog[] detail = new JDialog[1];
		// Two dialogs nest here: the double click opens the detail dialog, and the test relies on
		// focus in its editable field to bring up the wallet dialog; CONFIGWIZZARD_CONFIGPANEL_30
		// is clicked later, after the wallet dialog has returned.
		Fixture.onDialog = dialog -> {
			if (dialog instanceof WalletPWD) {
				enter((WalletPWD) dialog, "secret", "secret");
				// the value field takes the cipher text once the wallet dialog has returned
				SwingUtilities.invokeLater(() -> button(detail[0], "CONFIGWIZZARD_CONFIGPANEL_30").doClick());
			} else {
				detail[0] = dialog;
				for (JTextField field : all(dialog, JTextField.class)) {
					if (field.isEditable()) {
						field.requestFocusInWindow();
					}
				}
			}
		};
		Rectangle cell = table.getCellRect(row(table, "KEYSTORE_PASS"), 0, true);
		// A click with a count of 2 on the name column opens the detail dialog.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 2, false));
		MainFrame.confFile.write();
		String cipher = MainFrame.confFile.getValueInTableIfNullUseDefault("KEYSTORE_PASS", "ENCRYPT_CONFIG");
		assertTrue(Files.readString(dir.resolve("data/db1.conf")).contains("\nKEYSTORE_PASS='" + cipher + "'\n"));
		// A new MainFrame reloads the written file into MainFrame.confFile, so the value is read
		// back from disk.
		new MainFrame(new String[0]).dispose();
		assertEquals("secret", decrypt(MainFrame.confFile.getValueInTableIfNullUseDefault("KEYSTORE_PASS", "ENCRYPT_CONFIG")));
	}

	/** The default mode's table, as a user reaches it. */
	private JSysViewerTable defaultTable() throws Exception {
		Fixture.install(dir, 1);
		MainFrame frame = new MainFrame(new String[0]);
		// With one instance the wizard opens at the configuration type page, so one press reaches
		// the default mode's table.
		button(frame, "CONFIGWIZZARD_MAINFIRAME_241").doClick();
		return ((ConfigPanel) frame.defaultTabPane.getSelectedComponent()).getTable();
	}

	private static void enter(WalletPWD wallet, String password, String again) {
		// The first two password fields in component order are the entry and its repeat.
		List<JPasswordField> fields = all(wallet, JPasswordField.class);
		fields.get(0).setText(password);
		fields.get(1).setText(again);
		button(wallet, "CONFIGWIZZARD_WALLETPWD_2").doClick();
	}

	private static void press(JSysViewerTable table, int row) {
		// A left-button press inside the value column, one pixel in from the cell's corner, opens
		// the wallet dialog for the keystore row.
		Rectangle cell = table.getCellRect(row, 1, true);
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, cell.x + 1, cell.y + 1, 1,
				false, MouseEvent.BUTTON1));
	}

	private static String decrypt(String cipher) throws Exception {
		return PassCrypto.getInstance().passDecrypto(cipher);
	}
}
