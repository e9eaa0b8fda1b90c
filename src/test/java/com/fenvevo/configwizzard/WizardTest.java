package com.fenvevo.configwizzard;

import static com.fenvevo.configwizzard.Fixture.all;
import static com.fenvevo.configwizzard.Fixture.button;
import static com.fenvevo.configwizzard.Fixture.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.sysviewer.ConfigPanel;
import com.fenvevo.sysviewer.JSysViewerTable;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

@ExtendWith(Fixture.class)
class WizardTest {
	private static final String NEXT = "CONFIGWIZZARD_MAINFIRAME_241";

	@TempDir
	Path dir;

	@Test
	void startsOnOneInstanceAtTheConfigurationType() throws Exception {
		Fixture.install(dir, 1);
		// With a single instance the wizard skips selection and loads db1, whose PORT reads 2003.
		MainFrame frame = new MainFrame(new String[] { dir.toString() });
		assertEquals(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_258"), frame.getTitle());
		assertEquals("db1", frame.dbname);
		assertEquals("2003", MainFrame.confFile.getValueInTableIfNullUseDefault("PORT", "NETWORK_CONFIG"));
		frame.dispose();
	}

	@Test
	void warnsAndEndsWhenNoInstallationIsFound() throws Exception {
		Fixture.install(dir, 1);
		// user.dir now points at a folder that does not exist, so no installation is found;
		// construction must throw after one message pane.
		System.setProperty("user.dir", dir.resolve("none/bin").toString());
		assertThrows(Exception.class, () -> new MainFrame(new String[] { dir.resolve("none").toString() }));
		assertEquals(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_304"), Fixture.messages.get(0));
		// Started by main from the file system's root, whose parent is no installation.
		assertEquals(1, Fixture.end(Fixture.java(dir, null, WizardRun.class, "close").directory(new File("/"))));
	}

	@Test
	void selectionListsEveryInstanceAndLoadsTheChosenOne() throws Exception {
		// Two instances make the wizard open on the selection page with a combo box of names.
		Fixture.install(dir, 2);
		MainFrame frame = new MainFrame(new String[0]);
		assertEquals(UniverLanguage.getString("CONFIGWIZZARD_MAINFRAME_SELECTDB_TITLE"), frame.getTitle());
		JComboBox<?> names = all(frame.defDbSetPane, JComboBox.class).get(0);
		assertEquals(2, names.getItemCount());
		names.setSelectedItem("db2");
		button(frame, NEXT).doClick();
		assertEquals(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_258"), frame.getTitle());
		assertEquals("db2", frame.dbname);
		button(frame, "CONFIGWIZZARD_MAINFIRAME_240").doClick();
		assertEquals(UniverLanguage.getString("CONFIGWIZZARD_MAINFRAME_SELECTDB_TITLE"), frame.getTitle());
		frame.dispose();
	}

	@Test
	void defaultModeRefusesWrongValuesAndWritesTheRest() throws Exception {
		Fixture.install(dir, 1);
		MainFrame frame = new MainFrame(new String[0]);
		button(frame, NEXT).doClick();
		assertEquals(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_259"), frame.getTitle());
		JSysViewerTable table = ((ConfigPanel) frame.defaultTabPane.getSelectedComponent()).getTable();
		int port = row(table, "PORT");
		// An edit through the cell editor, as typing would make it, is accepted.
		table.editCellAt(port, 1);
		((JTextField) table.getEditorComponent()).setText("2004");
		table.getCellEditor().stopCellEditing();
		assertEquals("2004", table.getValueAt(port, 1));
		String[][] wrong = { { "PORT", "70000" }, { "ENABLE_SPC", "yes" }, { "CLIENT_MIN_MESSAGES", "loud" },
				{ "SEARCH_PATH", "a,b,c" } };
		// setValueAt refuses each wrong value, keeps the old one and adds one message pane.
		for (String[] edit : wrong) {
			Object old = table.getValueAt(row(table, edit[0]), 1);
			table.setValueAt(edit[1], row(table, edit[0]), 1);
			assertEquals(old, table.getValueAt(row(table, edit[0]), 1), edit[0]);
		}
		table.editCellAt(port, 1);
		((JTextField) table.getEditorComponent()).setText("70000");
		// stopEditing returns false on a refused value and adds one more message, hence
		// wrong.length + 1.
		assertFalse(table.stopEditing());
		assertEquals(wrong.length + 1, Fixture.messages.size());
		MainFrame.confFile.write();
		String written = Files.readString(dir.resolve("data/db1.conf"));
		// Functions are written as tab-indented header comments, and the untouched SEARCH_PATH is
		// written quoted.
		assertTrue(written.contains("#\tNETWORK_CONFIG\n"), written);
		assertTrue(written.contains("\nSEARCH_PATH='$user,public'\n"), written);
		frame.dispose();
		// A new frame rereads data/db1.conf, which proves that 2004 reached the file.
		new MainFrame(new String[0]).dispose();
		assertEquals("2004", MainFrame.confFile.getPort());
	}

	@Test
	void okWritesTheConfFileAndEndsTheWizard() throws Exception {
		Fixture.install(dir, 1);
		// Exit code 0 means the wizard ended by itself; WizardRun exits with 2 otherwise.
		assertEquals(0, Fixture.runWizard(dir, null, "ok", "PORT=2004"));
		assertTrue(Files.readString(dir.resolve("data/db1.conf")).contains("\nPORT=2004\n"));
	}

	@Test
	void escapeAndClosingTheWindowEndTheWizard() throws Exception {
		Fixture.install(dir, 1);
		assertEquals(0, Fixture.runWizard(dir, null, "escape"));
		assertEquals(0, Fixture.runWizard(dir, null, "close"));
	}

	@Test
	void intelligentModeChecksThePagesAndSetsTheChoices() throws Exception {
		Fixture.install(dir, 1);
		MainFrame frame = new MainFrame(new String[0]);
		button(frame, "CONFIGWIZZARD_MAINFIRAME_254").doClick();
		button(frame, NEXT).doClick();
		assertEquals(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_260"), frame.getTitle());
		JTabbedPane tabs = frame.intelligentTabPane;
		JTextField pages = all(tabs.getComponentAt(0), JTextField.class).get(0);
		// 100 pages are refused, so the tab stays and one message appears; 16384 passes.
		pages.setText("100");
		button(frame, NEXT).doClick();
		assertEquals(0, tabs.getSelectedIndex());
		assertEquals(1, Fixture.messages.size());
		pages.setText("16384");
		button(frame, NEXT).doClick();
		assertEquals(1, tabs.getSelectedIndex());
		JTextField connections = all(tabs.getComponentAt(1), JTextField.class).get(0);
		// A connection count one above the licence's is cleared from the field at once.
		connections.setText(String.valueOf(Integer.parseInt(MainFrame.LICENSE_NUMBER) + 1));
		assertEquals("", connections.getText());
		connections.setText("50");
		button(frame, NEXT).doClick();
		assertEquals(2, tabs.getSelectedIndex());
		// Presses the third tab's CONFIGWIZZARD_MAINFIRAME_278 option, after which COMPATABLE_DBMS
		// is expected to read 1.
		button(frame, "CONFIGWIZZARD_MAINFIRAME_278").doClick();
		tabs.setSelectedIndex(3);
		// Each row holds a profile button on the fourth tab and the SORT_MEM and
		// LOG_WRITE_BUFFER_PAGES values it must give, read on the fifth; for example, button 292
		// gives 256 and 512.
		String[][] profiles = { { "290", "8192", "4096" }, { "292", "256", "512" }, { "294", "4096", "20480" },
				{ "296", "8192", "8192" } };
		for (String[] profile : profiles) {
			button(frame, "CONFIGWIZZARD_MAINFIRAME_" + profile[0]).doClick();
			tabs.setSelectedIndex(4);
			assertEquals(profile[1], value("SORT_MEM", "EXECUTE_CONFIG"), profile[0]);
			assertEquals(profile[2], value("LOG_WRITE_BUFFER_PAGES", "STORAGE_ACCESS_CONFIG"), profile[0]);
			tabs.setSelectedIndex(3);
		}
		// The page and connection counts reach their parameters, and BUF_SCAN_THRESHOLD is
		// expected at 2048 with 16384 pages.
		assertEquals("16384", value("BUF_DATA_BUFFER_PAGES", "STORAGE_ACCESS_CONFIG"));
		assertEquals("2048", value("BUF_SCAN_THRESHOLD", "STORAGE_ACCESS_CONFIG"));
		assertEquals("50", value("MAX_CONNECTIONS", "NETWORK_CONFIG"));
		assertEquals("1", value("COMPATABLE_DBMS", "NETWORK_CONFIG"));
		frame.dispose();
	}

	@Test
	void advancedModeShowsEachFunctionAndAllOverOneFile() throws Exception {
		Fixture.install(dir, 1);
		MainFrame frame = new MainFrame(new String[0]);
		button(frame, "CONFIGWIZZARD_MAINFIRAME_256").doClick();
		button(frame, NEXT).doClick();
		JTabbedPane tabs = frame.advancedTabPane;
		// One tab for each function plus a last tab that holds every parameter over the same file.
		assertEquals(MainFrame.confFile.getAllFunc().size() + 1, tabs.getTabCount());
		int network = tabs.indexOfTab(MainFrame.confFile.getFunctionDesc("NETWORK_CONFIG"));
		tabs.setSelectedIndex(network);
		JSysViewerTable table = ((ConfigPanel) tabs.getSelectedComponent()).getTable();
		table.setValueAt("2004", row(table, "PORT"), 1);
		button(frame, NEXT).doClick();
		assertEquals(network + 1, tabs.getSelectedIndex());
		tabs.setSelectedIndex(tabs.getTabCount() - 1);
		table = ((ConfigPanel) tabs.getSelectedComponent()).getTable();
		// The edit made on the function's tab shows on the last tab because both edit the same
		// conf file.
		assertEquals("2004", table.getValueAt(row(table, "PORT"), 1));
		MainFrame.confFile.write();
		assertTrue(Files.readString(dir.resolve("data/db1.conf")).contains("\nPORT=2004\n"));
		frame.dispose();
	}

	@Test
	void tableToolsSearchShowOutputOptimizeRestoreAndDetail() throws Exception {
		Fixture.install(dir, 1);
		MainFrame frame = new MainFrame(new String[0]);
		button(frame, NEXT).doClick();
		ConfigPanel panel = (ConfigPanel) frame.defaultTabPane.getSelectedComponent();
		JSysViewerTable table = panel.getTable();
		JTextField search = all(panel, JTextField.class).get(0);
		AbstractButton find = button(panel, "CONFIGWIZZARD_CONFIGPANEL_13");
		search.setText("lock_t");
		// Search ignores case, matches part of a name and wraps, so the third click returns to the
		// first match.
		for (String expected : new String[] { "LOCK_TABLE_MIN_TUPLES", "LOCK_TOTAL_LOCKS", "LOCK_TABLE_MIN_TUPLES" }) {
			find.doClick();
			assertEquals(row(table, expected), table.getSelectedRow());
		}
		// With the combo box's second entry the search no longer goes by name, and wallet finds
		// KEYSTORE_PASS.
		all(panel, JComboBox.class).get(0).setSelectedIndex(1);
		search.setText("wallet");
		find.doClick();
		assertEquals(row(table, "KEYSTORE_PASS"), table.getSelectedRow());
		search.setText("zzz");
		find.doClick();
		// A failed search ends its message with the quoted search text.
		assertTrue(Fixture.messages.get(0).endsWith("\"zzz\""), Fixture.messages.get(0));

		assertFalse(table.getModel().isCellEditable(row(table, "CLIENT_ENCODING"), 1));
		assertTrue(table.getModel().isCellEditable(row(table, "SORT_MEM"), 1));

		int shown = table.getRowCount();
		// CONFIGWIZZARD_CONFIGPANEL_2 shows two more rows; CONFIGWIZZARD_CONFIGPANEL_3 enables
		// BUFMENT_CACHE_SIZE in confFile, and LOG_MIN_ERROR_STATEMENT is expected enabled in
		// confFileBAK.
		button(panel, "CONFIGWIZZARD_CONFIGPANEL_2").doClick();
		assertEquals(shown + 2, table.getRowCount());
		button(panel, "CONFIGWIZZARD_CONFIGPANEL_3").doClick();
		assertTrue(MainFrame.confFile.getParameterStateByName("STORAGE_ACCESS_CONFIG", "BUFMENT_CACHE_SIZE").isEnable());
		assertTrue(MainFrame.confFileBAK.getParameterStateByName("MESSAGE_CONFIG", "LOG_MIN_ERROR_STATEMENT").isEnable());

		// Optimizing sets BUF_DATA_BUFFER_PAGES to MEMORY_SIZE / 16 with a floor of 8192,
		// BINLOG_CACHE_SIZE to a rounded tenth of FREE_MEMORY_SIZE, and MAX_CONNECTIONS to
		// FREE_MEMORY_SIZE / 1024 / 10 capped by the template's maximum; a MEMORY_SIZE of 65536
		// gives 4096, so the floor makes it 8192.
		button(panel, "CONFIGWIZZARD_CONFIGPANEL_CHECKANDOPTIMIZE").doClick();
		assertEquals(String.valueOf(Math.max(MainFrame.MEMORY_SIZE / 16, 8192)), value("BUF_DATA_BUFFER_PAGES", "STORAGE_ACCESS_CONFIG"));
		assertEquals(String.valueOf(Math.round(MainFrame.FREE_MEMORY_SIZE * 0.1)), value("BINLOG_CACHE_SIZE", "BINLOG_CONFIG"));
		int connections = Integer.parseInt(MainFrame.confFile.getmaxValueByParamname("MAX_CONNECTIONS", "NETWORK_CONFIG"));
		assertEquals(String.valueOf(Math.min(MainFrame.FREE_MEMORY_SIZE / 1024 / 10, connections)), value("MAX_CONNECTIONS", "NETWORK_CONFIG"));
		// CONFIGWIZZARD_CONFIGPANEL_11 restores the pages to 8192.
		button(panel, "CONFIGWIZZARD_CONFIGPANEL_11").doClick();
		assertEquals("8192", value("BUF_DATA_BUFFER_PAGES", "STORAGE_ACCESS_CONFIG"));

		// The detail dialog gets 2005 in its editable field and is confirmed with
		// CONFIGWIZZARD_CONFIGPANEL_30.
		Fixture.onDialog = dialog -> {
			for (JTextField field : all(dialog, JTextField.class)) {
				if (field.isEditable()) {
					field.setText("2005");
				}
			}
			button(dialog, "CONFIGWIZZARD_CONFIGPANEL_30").doClick();
		};
		Rectangle cell = table.getCellRect(row(table, "PORT"), 0, true);
		// The double click opens the detail dialog inside dispatchEvent, so PORT reads 2005 once
		// it returns.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 2, false));
		assertEquals("2005", value("PORT", "NETWORK_CONFIG"));
		frame.dispose();
	}

	@Test
	void f1AsksTheHelpForTheWizardsTopic() throws Exception {
		Fixture.install(dir, 1);
		MainFrame frame = new MainFrame(new String[0]);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The help's output goes to System.out, captured here and restored in finally even when
		// the action throws.
		System.setOut(new PrintStream(printed));
		try {
			frame.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0)).actionPerformed(null);
		} finally {
			System.setOut(out);
		}
		// The printed text must name a doc folder and the dbc topic.
		assertTrue(printed.toString().contains(File.separator + "doc" + File.separator), printed.toString());
		assertTrue(printed.toString().contains(" topic dbc"), printed.toString());
		frame.dispose();
	}

	private static String value(String name, String function) {
		return MainFrame.confFile.getValueInTableIfNullUseDefault(name, function);
	}
}
