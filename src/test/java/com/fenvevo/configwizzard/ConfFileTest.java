/*
 * Tests ConfFile against the English template in stubs/install/admin, with db.conf in a fresh
 * temporary folder for each test. They pin how loading clamps and keeps values, how writing
 * quotes, escapes and comments values and leaves some out, and how setParamValue checks a value by
 * its type and name.
 */
package com.fenvevo.configwizzard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.UniverLanguage;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfFileTest {
	@TempDir
	Path dir;

	@Test
	void loadingClampsIntegersEnablesTheFilesKeysAndKeepsUnknownOnes() throws Exception {
		// The test expects 99999999 to be cut to 10000000, the hex text to stay as written, and
		// MY_OWN to land under the function named by CONFIGWIZZARD_CONFFILE_7 with its value kept.
		Files.writeString(dir.resolve("db.conf"), "LOCK_TOTAL_LOCKS=99999999\nLOG_FLUSH_INTERVAL=0x10\nMY_OWN=x\n");
		ConfFile conf = load();
		assertEquals("10000000", conf.getValueInTableIfNullUseDefault("LOCK_TOTAL_LOCKS", "STORAGE_ACCESS_CONFIG"));
		assertEquals("0x10", conf.getValueInTableIfNullUseDefault("LOG_FLUSH_INTERVAL", "STORAGE_ACCESS_CONFIG"));
		// Keys present in the file come out enabled; PORT, absent from it, does not.
		assertTrue(conf.getParameterStateByName("STORAGE_ACCESS_CONFIG", "LOCK_TOTAL_LOCKS").isEnable());
		assertFalse(conf.getParameterStateByName("NETWORK_CONFIG", "PORT").isEnable());
		assertEquals("x", conf.getParameterStateByName(UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_7"), "MY_OWN").getValue());

		// With LOCK_TOTAL_LOCKS switched to long and given a larger maximum, the clamp follows the
		// map passed in: 20000000000, beyond int range, becomes 10000000000.
		HashMap<String, ParameterProperty> map = new ParameterTempletReader().parasPropertiesread("stubs/install/admin/confTemp-en.xml");
		map.get("LOCK_TOTAL_LOCKS").setType("long");
		map.get("LOCK_TOTAL_LOCKS").setMaxValue("10000000000");
		Files.writeString(dir.resolve("db.conf"), "LOCK_TOTAL_LOCKS=20000000000\n");
		conf = new ConfFile(dir.resolve("db.conf").toString(), map);
		assertEquals("10000000000", conf.getValueInTableIfNullUseDefault("LOCK_TOTAL_LOCKS", "STORAGE_ACCESS_CONFIG"));
	}

	@Test
	void writesEnabledValuesQuotedAndEscapedUnderTheirCommentsAndReadsThemBack() throws Exception {
		ConfFile conf = load();
		// A backslash and non-ASCII text, to check the escaping and the GBK round trip asserted
		// below.
		conf.setParamValue("OTHER_CONFIG", "DATESTYLE", "C:\\data");
		conf.setParamValue("OTHER_CONFIG", "LC_TIME", "\u4e2d\u6587");
		conf.getParameterStateByName("NETWORK_CONFIG", "PORT").setEnable(false);
		// A null comment is expected to be written as a bare # line above SORT_MEM.
		conf.getParameterStateByName("EXECUTE_CONFIG", "SORT_MEM").getParaProperty().setComment(null);
		conf.write();
		String written = Files.readString(dir.resolve("db.conf"), Charset.forName("GBK"));
		assertTrue(written.contains("\nDATESTYLE='C:\\\\data'\n"), written);
		assertTrue(written.contains("stored encrypted.\n#Set it through the wallet password dialog.\nKEYSTORE_PASS=''\n"), written);
		assertFalse(written.contains("PORT="), written);
		// BUFMENT_CACHE_SIZE is expected to be left out of a file written with no earlier db.conf.
		assertFalse(written.contains("BUFMENT_CACHE_SIZE="), written);
		assertTrue(written.contains("\n#\nSORT_MEM="), written);
		assertEquals("C:\\data", load().getValueInTableIfNullUseDefault("DATESTYLE", "OTHER_CONFIG"));
		assertEquals("\u4e2d\u6587", load().getValueInTableIfNullUseDefault("LC_TIME", "OTHER_CONFIG"));

		// The none folder does not exist, and write is expected to throw there.
		ConfFile unwritable = new ConfFile(dir.resolve("none/db.conf").toString(),
				new ParameterTempletReader().parasPropertiesread("stubs/install/admin/confTemp-en.xml"));
		assertThrows(Exception.class, unwritable::write);
	}

	@Test
	void valuesAreCheckedByTheirTypeAndName() throws Exception {
		ConfFile conf = load();
		// PORT accepts the 0x and o prefixed forms, while 0x10000 is refused.
		conf.setParamValue("NETWORK_CONFIG", "PORT", "0x7D4");
		conf.setParamValue("NETWORK_CONFIG", "PORT", "o3724");
		assertThrows(Exception.class, () -> conf.setParamValue("NETWORK_CONFIG", "PORT", "0x10000"));
		conf.setParamValue("EXECUTE_CONFIG", "READ_WRITE_MODE", "read only");
		// Keyword values are normalized: READ_WRITE_MODE to upper case,
		// DEFAULT_TRANSACTION_ISOLATION unquoted and in lower case.
		assertEquals("READ ONLY", conf.getValueInTableIfNullUseDefault("READ_WRITE_MODE", "EXECUTE_CONFIG"));
		conf.setParamValue("EXECUTE_CONFIG", "DEFAULT_TRANSACTION_ISOLATION", "'Serializable'");
		assertEquals("serializable", conf.getValueInTableIfNullUseDefault("DEFAULT_TRANSACTION_ISOLATION", "EXECUTE_CONFIG"));
		conf.setParamValue("MESSAGE_CONFIG", "SERVER_MIN_MESSAGES", "fatal");
		// fatal passes for SERVER_MIN_MESSAGES but log fails for LOG_MIN_ERROR_STATEMENT, so the
		// allowed levels depend on the name; SEARCH_PATH refuses public alone.
		assertThrows(Exception.class, () -> conf.setParamValue("MESSAGE_CONFIG", "LOG_MIN_ERROR_STATEMENT", "log"));
		assertThrows(Exception.class, () -> conf.setParamValue("EXECUTE_CONFIG", "SEARCH_PATH", "public"));
		// The error for an unknown parameter names it.
		Exception unknown = assertThrows(Exception.class, () -> conf.setParamValue("NETWORK_CONFIG", "NO_SUCH", "1"));
		assertTrue(unknown.getMessage().contains("NO_SUCH"));
	}

	private ConfFile load() throws Exception {
		return new ConfFile(dir.resolve("db.conf").toString(),
				new ParameterTempletReader().parasPropertiesread("stubs/install/admin/confTemp-en.xml"));
	}
}
