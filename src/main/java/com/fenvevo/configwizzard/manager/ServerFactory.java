/*
 * Lazily creates one shared Server; synchronized, so concurrent callers never build two.
 */
package com.fenvevo.configwizzard.manager;

public class ServerFactory {
	private static Server server;

	public synchronized static Server createJMXServer() throws Exception {
		if (server == null) {
			server = new Server();
		}
		return server;
	}
}
