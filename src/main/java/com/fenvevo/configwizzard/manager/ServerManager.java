/*
 * MBean operation that ends the whole JVM hosting the JMX server.
 */
package com.fenvevo.configwizzard.manager;

public class ServerManager implements ServerManagerMBean {

	@Override
	public void stopServer() {
		System.exit(0);
	}

}
