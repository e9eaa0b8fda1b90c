package com.fenvevo.util.db;

import com.fenvevo.configwizzard.util.ConfigUtil;
import com.fenvevo.db.Database;

import java.util.HashMap;

/**
 * Looks up the instances that admin/system.conf lists.
 */
public class OscarDbUtil {

	/**
	 * Returns the instance and the conf file path that system.conf gives it, or null when it lists
	 * no instance of that name.
	 */
	public static Database getDbByName(String installPath, String name) {
		HashMap<String, String> instances = new HashMap<String, String>();
		ConfigUtil.reflushInstanceList(installPath, instances);
		String confFilePath = instances.get(name);
		if (confFilePath == null) {
			return null;
		}
		return new Database(name, confFilePath);
	}
}
