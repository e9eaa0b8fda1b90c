package com.fenvevo.db;

/**
 * One database instance of the installation and the parameter file it runs with.
 */
public class Database {
	private final String name;

	private final String confFilePath;

	public Database(String name, String confFilePath) {
		this.name = name;
		this.confFilePath = confFilePath;
	}

	public String getName() {
		return name;
	}

	public String getConfFilePath() {
		return confFilePath;
	}
}
