package com.fenvevo.anywhere;

import java.util.Properties;

/**
 * The properties of a decoded licence, such as its "connection" count.
 */
public class UniverLicenseProperty extends Properties {
	private static final long serialVersionUID = -5818306216376525164L;
}
