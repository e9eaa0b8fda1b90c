/*
 * Management interface exposing the single stopServer operation to JMX clients.
 */
package com.fenvevo.configwizzard.manager;

public interface ServerManagerMBean {
	public void stopServer();
}
