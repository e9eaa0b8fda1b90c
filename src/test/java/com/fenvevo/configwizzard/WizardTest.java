package com.fenvevo.configwizzard;

import static com.fenvevo.configwizzard.Fixture.all;
import static com.fenvevo.configwizzard.Fixture.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.UniverLanguage;

import java.nio.file.Path;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WizardTest {
	@TempDir
	Path dir;

	@Test
	void startsOnOneInstanceAtTheConfigurationType() throws Exception {
		Fixture.install(dir, 1);
		MainFrame frame = new MainFrame(new String[] { dir.toString() });
		assertEquals(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_258"), frame.getTitle());
		assertEquals("db1", frame.dbname);
		assertEquals("2003", MainFrame.confFile.getValueInTableIfNullUseDefault("PORT", "NETWORK_CONFIG"));
		frame.dispose();
	}

	@Test
	void warnsWhenNoInstallationIsFound() throws Exception {
		Fixture.install(dir, 1);
		System.setProperty("user.dir", dir.resolve("none/bin").toString());
		assertThrows(Exception.class, () -> new MainFrame(new String[] { dir.resolve("none").toString() }));
		assertEquals(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_304"), Fixture.messages.get(0));
	}

	@Test
	void selectionListsEveryInstanceAndLoadsTheChosenOne() throws Exception {
		Fixture.install(dir, 2);
		MainFrame frame = new MainFrame(new String[0]);
		assertEquals(UniverLanguage.getString("CONFIGWIZZARD_MAINFRAME_SELECTDB_TITLE"), frame.getTitle());
		JComboBox<?> names = all(frame.defDbSetPane, JComboBox.class).get(0);
		assertEquals(2, names.getItemCount());
		names.setSelectedItem("db2");
		button(frame, "CONFIGWIZZARD_MAINFIRAME_241").doClick();
		assertEquals(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_258"), frame.getTitle());
		assertEquals("db2", frame.dbname);
		button(frame, "CONFIGWIZZARD_MAINFIRAME_240").doClick();
		assertEquals(UniverLanguage.getString("CONFIGWIZZARD_MAINFRAME_SELECTDB_TITLE"), frame.getTitle());
		frame.dispose();
	}
}
