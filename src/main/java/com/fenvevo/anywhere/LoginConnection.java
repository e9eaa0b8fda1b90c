package com.fenvevo.anywhere;

import com.fenvevo.configwizzard.util.ConfigUtil;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * What the wizard knows about the installation it runs in.
 */
public class LoginConnection {

	/**
	 * The programs start in the installation's bin folder, so the home is its parent.
	 */
	public static String getInstallHomePath() {
		return new File(System.getProperty("user.dir", "")).getAbsoluteFile().getParent();
	}

	/**
	 * True when the home's admin/system.conf lists more than one instance.
	 */
	public static boolean isMultipleInstance() {
		HashMap<String, String> instances = new HashMap<String, String>();
		ConfigUtil.reflushInstanceList(getInstallHomePath(), instances);
		return instances.size() > 1;
	}

	/**
	 * MILITARY_USE in mailConfig.properties on the classpath turns on the change report. A
	 * missing file or setting means false.
	 */
	public static boolean isMilitaryUse() {
		Properties props = new Properties();
		try (InputStream in = LoginConnection.class.getResourceAsStream("/mailConfig.properties")) {
			props.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Boolean.parseBoolean(props.getProperty("MILITARY_USE", "false").trim());
	}
}
