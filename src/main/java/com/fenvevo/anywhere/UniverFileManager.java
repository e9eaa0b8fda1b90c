package com.fenvevo.anywhere;

import java.io.File;

/**
 * File helpers shared by the wizard and the JMX service.
 */
public class UniverFileManager {
	/**
	 * 4 on Windows, where a path given on the command line may still carry its quotes; 0
	 * elsewhere.
	 */
	public static int osType = System.getProperty("os.name", "").startsWith("Windows") ? 4 : 0;

	public static boolean isDirectory(String path) {
		return path != null && new File(path).isDirectory();
	}
}
