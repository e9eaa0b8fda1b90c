/*
 * Resolves the tool's file locations under an install directory and reads the instance list from
 * admin/system.conf into a map from name to path. Paths are built by plain concatenation with the
 * platform separator. Errors while reading the instance list are printed rather than thrown.
 */
package com.fenvevo.configwizzard.util;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverFileManager;
import com.fenvevo.anywhere.UniverLanguage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class ConfigUtil {
	public static void reflushInstanceList(String installPath,
			HashMap<String, String> instances) {
		if (instances == null) {
			return;
		}
		// Cleared first, so a missing or unreadable file leaves the map empty rather than stale.
		instances.clear();
		String instanceFilePath = getInstancePath(installPath);
		BufferedReader reader = null;

		try {
			FileReader filereader = new FileReader(instanceFilePath);
			reader = new BufferedReader(filereader);
			String line = reader.readLine();
			// system.conf is read as blocks: a [name] line, an optional DATABASE_ENC line, then
			// the instance path. The first line not starting with '[', or a block that the file ends
			// before its path, ends reading.
			while (line != null && line.startsWith("[")) {
				String instanceName = line.trim();
				line = reader.readLine();
				if(line != null && line.startsWith("DATABASE_ENC")){
					line=reader.readLine();
				}
				if(line == null)
					break;
				String instancePath = line.trim();
				// The brackets are cut off as the first and last characters of the trimmed line:
				// [db1], an optional DATABASE_ENC line, then /data/db1 yields db1 mapped to
				// /data/db1.
				instances.put(instanceName.substring(1,
						instanceName.length() - 1), instancePath);
				line = reader.readLine();

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static String getConfTempPath(String installPath) {
		StringBuilder b = new StringBuilder();
		b.append(installPath).append(File.separator).append("admin").append(
				File.separator);
		Locale local = UniverLanguage.getLocale();
		// Only the exact zh_CN locale gets confTemp.xml; any other locale, plain zh included, gets
		// confTemp-en.xml.
		if (Locale.SIMPLIFIED_CHINESE.equals(local)) {
			b.append("confTemp.xml");
		} else {
			b.append("confTemp-en.xml");
		}
		return b.toString();
	}

	public static String getInstancePath(String installPath) {
		StringBuilder b = new StringBuilder();
		b.append(installPath).append(File.separator).append("admin").append(
				File.separator).append("system.conf");
		return b.toString();
	}

	public static String getInstallPath(String[] args) {
		String installPath = null;
		if (args != null && args.length >= 1) {
			installPath = args[0];
		}
		if (installPath != null && UniverFileManager.osType == 4) {
			// For this OS type, double quotes become spaces and are trimmed off the ends, so a
			// quoted argument works; quotes inside the path turn into spaces.
			installPath = installPath.replace('"', ' ').trim();
		}
		if (installPath == null
				|| !UniverFileManager.isDirectory(installPath
						)) {
			// Used when no argument is given or the argument is not an existing directory.
			installPath = LoginConnection.getInstallHomePath();
		}
		return installPath;
	}
}
