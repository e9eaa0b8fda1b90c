/*
 * Command-line entry point that starts or stops the JMX configuration service, using connection
 * settings from serverConfig.properties on the classpath. "start" builds the shared Server and
 * binds its RMI connector. "stop" connects to that connector with the configured credentials and
 * invokes stopServer on the server manager MBean, which ends the remote JVM. Any other argument,
 * or any count other than one, prints the JMX_SERVICE_OTHER_DESC message.
 */
package com.fenvevo.configwizzard.manager;

import com.fenvevo.anywhere.UniverLanguage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class ConfigServer {
	static Properties ServerProps = new Properties();
	static {
		// Any loading error, including a missing resource, is only printed and leaves the
		// properties empty.
		InputStream in = ConfigServer.class
				.getResourceAsStream("/serverConfig.properties");
		try {
			ServerProps.load(in);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {

		if (args != null && args.length == 1) {
			// Every double quote is removed, so an argument that arrives as "start" with literal
			// quotes still matches.
			args[0] = args[0].replace("\"", "");
			if (args[0].equalsIgnoreCase("start")) {
				ServerFactory.createJMXServer().registerRMIService(ServerProps);
				
				System.out.println(UniverLanguage.getString("JMX_SERVICE_START_DESC"));
			} else if (args[0].equalsIgnoreCase("stop")) {
				try {
					String serverName = ServerProps
							.getProperty(ServerConfig.JMX_SERVERNAME);
					String rmiHost = ServerProps
							.getProperty(ServerConfig.JMX_RMIHOST);
					String rmiPort = ServerProps
							.getProperty(ServerConfig.JMX_RMIPORT);
					String userName = ServerProps
							.getProperty(ServerConfig.JMX_USERNAME);
					String passWord = ServerProps
							.getProperty(ServerConfig.JMX_PASSWORD);
					// Must match the URL the server binds in Server.convertToURL, which is built
					// from the same properties.
					JMXServiceURL url = new JMXServiceURL(
							"service:jmx:rmi:///jndi/rmi://" + rmiHost + ":"
									+ rmiPort + "/" + serverName);
					Map environment = new HashMap();
					environment.put("jmx.remote.credentials", new String[] {
							userName, passWord });
					MBeanServerConnection mbsc = JMXConnectorFactory.connect(
							url, environment).getMBeanServerConnection();

					// Must match the ObjectName under which the Server constructor registers
					// ServerManager.
					mbsc.invoke(new ObjectName("ShenTong:name=servermanager"),
							"stopServer", null, null);
				} catch (Exception ex) {
					// Any failure to connect or invoke ends here, with the stop message printed.
					System.out.println(UniverLanguage.getString("JMX_SERVICE_STOP_DESC"));
					return;
				}
				
			}else{
				System.out.println(UniverLanguage.getString("JMX_SERVICE_OTHER_DESC"));
			}
		}else{
			System.out.println(UniverLanguage.getString("JMX_SERVICE_OTHER_DESC"));
		}

	}

}
