/*
 * Hosts the JMX MBean server for the configuration tool. The constructor registers a Config for
 * the resolved install path and a ServerManager, then starts a timer that refreshes Config's
 * instance list. registerRMIService then creates an RMI registry on the configured port. It also
 * starts a password-checked connector bound to the JNDI URL that convertToURL builds. Callers get
 * the shared instance through ServerFactory.
 */
package com.fenvevo.configwizzard.manager;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.configwizzard.util.ConfigUtil;

import java.io.IOException;
import java.rmi.registry.LocateRegistry;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

/**
 * JMX Server
 * 
 * 
 */
public class Server {
	private MBeanServer server;

	public Server() throws Exception {
		// A new MBeanServer, separate from the platform one; the connector started later exposes
		// this server.
		server = MBeanServerFactory.createMBeanServer();
		ObjectName name;
		name = new ObjectName("ShenTong:name=configwizzard");
		// Passing null makes getInstallPath fall back to its default install home.
		String installPath = ConfigUtil.getInstallPath(null);
		final Config config = new Config(installPath);
		server.registerMBean(config, name);
		name = new ObjectName("ShenTong:name=servermanager");

		ServerManager manager = new ServerManager();
		server.registerMBean(manager, name);

		// 定时器刷新数据，一分种刷新一次
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				config.reflush();
			}
		}, 1000, 60000);

	}

	/**
	 * 注册服务
	 * 
	 */
	public void registerRMIService(Properties serverProps) throws IOException {
		String servername = serverProps.getProperty(ServerConfig.JMX_SERVERNAME);
		String rmihost = serverProps.getProperty(ServerConfig.JMX_RMIHOST);
		String rmiport = serverProps.getProperty(ServerConfig.JMX_RMIPORT);
		String username = serverProps.getProperty(ServerConfig.JMX_USERNAME);
		String password = serverProps.getProperty(ServerConfig.JMX_PASSWORD);
		registerRMIService(rmihost, rmiport, servername
				, username, password);
	}
	/**
	 * 注册服务
	 * 
	 * @param rmihost
	 * @param rmiport
	 * @param serverName
	 * @throws IOException
	 */
	public void registerRMIService(String rmihost, String rmiport,
			String serverName, final String userName, final String password)
			throws IOException {

		// 创建jmx服务
		LocateRegistry.createRegistry(Integer.parseInt(rmiport));

		String localhostUrl = convertToURL(rmihost, rmiport, serverName);
		JMXServiceURL url = new JMXServiceURL(localhostUrl);
		Map environment = new HashMap();
		// Limits the classes the RMI connector will deserialize as credentials to String[] and
		// String.
		environment.put("jmx.remote.rmi.server.credential.types",
				new String[] { String[].class.getName(),
						String.class.getName() });
		environment.put(JMXConnectorServer.AUTHENTICATOR,
				new JMXAuthenticator() {
					public Subject authenticate(Object credentials) {
						// Credentials must be a two-element String array, username then password;
						// anything else is rejected.
						if (!(credentials instanceof String[])
								|| ((String[]) credentials).length != 2) {
							throw new SecurityException(UniverLanguage.getString("JMX_SERVICE_AUTHENTICATION_DESC"));
						}
						String[] namepwd = (String[]) credentials;
						String name=namepwd[0];
						String pwd=namepwd[1];
						// The username is compared ignoring case and the password exactly; null
						// entries fail.
						if(name != null && pwd != null && name.equalsIgnoreCase(userName) && pwd.equals(password)){
							Set principals = new HashSet();
							principals.add(new JMXPrincipal(userName));
							// The read-only Subject holds one JMXPrincipal with the configured
							// username, not the spelling the client sent.
							return new Subject(true, principals,
									Collections.EMPTY_SET, Collections.EMPTY_SET);
						}else{
							throw new SecurityException(UniverLanguage.getString("JMX_SERVICE_AUTHENTICATION_DESC"));
						}
					}
				});
		JMXConnectorServer connectorServer = JMXConnectorServerFactory
				.newJMXConnectorServer(url, environment, server);
		connectorServer.start();
	}

	public String convertToURL(String rmihost, String port, String serverName) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("service:jmx:rmi:///jndi/rmi://").append(rmihost)
				.append(":").append(port).append("/").append(serverName);
		return buffer.toString();
	}

	/**
	 * Reads the same three keys as registerRMIService, so the result matches the URL that method
	 * binds.
	 */
	public String convertToURL(Properties config) {
		String servername = config.getProperty(ServerConfig.JMX_SERVERNAME);
		String rmihost = config.getProperty(ServerConfig.JMX_RMIHOST);
		String rmiport = config.getProperty(ServerConfig.JMX_RMIPORT);

		return convertToURL(rmihost, rmiport, servername);
	}
}
