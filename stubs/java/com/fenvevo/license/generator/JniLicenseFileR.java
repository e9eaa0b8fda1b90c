/*
 * Stand-in for the native licence decoder, which can't be had here. It always refuses: no licence
 * file is decoded, so the wizard keeps its own default connection count.
 */
package com.fenvevo.license.generator;

public class JniLicenseFileR {

	public static byte[] load(String path) {
		return null;
	}
}
