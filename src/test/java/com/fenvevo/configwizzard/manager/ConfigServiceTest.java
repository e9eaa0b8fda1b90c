/*
 * Starts the configuration server, both in this JVM and as a separate Java process, and drives it
 * through JMX and its command line. Both tests share the static ConfigServer.ServerProps and set
 * the RMI port in it before the server starts, so client and server agree on it. The first test
 * connects with the configured credentials, makes a proxy for the MBean, and checks listing,
 * reading and saving of instance configs against files under the temporary directory. The second
 * test writes those properties into a settings directory for the child process, then stops that
 * process from this JVM. It then captures the usage text printed for an unknown argument.
 */
package com.fenvevo.configwizzard.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.configwizzard.ConfFile;
import com.fenvevo.configwizzard.Fixture;
import com.fenvevo.configwizzard.exception.OperationException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigServiceTest {
	@TempDir
	Path dir;

	@Test
	void remoteClientListsReadsAndSavesTheInstances() throws Exception {
		Fixture.install(dir, 2);
		String port = freePort();
		ConfigServer.ServerProps.setProperty(ServerConfig.JMX_RMIPORT, port);
		ConfigServer.main(new String[] { "start" });
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/"
				+ ConfigServer.ServerProps.getProperty(ServerConfig.JMX_SERVERNAME));
		String user = ConfigServer.ServerProps.getProperty(ServerConfig.JMX_USERNAME);
		// A wrong password must be refused with a SecurityException before the valid connection is
		// tried.
		assertThrows(SecurityException.class,
				() -> JMXConnectorFactory.connect(url, Map.of(JMXConnector.CREDENTIALS, new String[] { user, "wrong" })));
		JMXConnector connector = JMXConnectorFactory.connect(url, Map.of(JMXConnector.CREDENTIALS,
				new String[] { user, ConfigServer.ServerProps.getProperty(ServerConfig.JMX_PASSWORD) }));
		MBeanServerConnection connection = connector.getMBeanServerConnection();
		// The pattern matches the name key in any domain, and the first match found is used.
		ConfigMBean config = JMX.newMBeanProxy(connection, connection.queryNames(new ObjectName("*:name=configwizzard"), null).iterator().next(),
				ConfigMBean.class);
		// Comparing as sets ignores the order the MBean returns names in; Set.of would throw if a
		// name came back twice.
		assertEquals(Set.of("db1", "db2"), Set.of(config.getInstanceList()));
		ConfFile conf = config.getConfigFile("db2");
		conf.setParamValue("NETWORK_CONFIG", "PORT", "2010");
		config.saveConfig(conf);
		// The newlines on both sides require PORT=2010 as a whole line, so a line such as
		// PORT=20100 would not pass.
		assertTrue(Files.readString(dir.resolve("data/db2.conf")).contains("\nPORT=2010\n"));
		assertThrows(OperationException.class, () -> config.getConfigFile("db3"));
		connector.close();
	}

	@Test
	void stopEndsARunningServiceAndOtherArgumentsPrintTheUsage() throws Exception {
		Fixture.install(dir, 2);
		String port = freePort();
		Path settings = Files.createDirectories(dir.resolve("settings"));
		ConfigServer.ServerProps.setProperty(ServerConfig.JMX_RMIPORT, port);
		// The stored properties carry the chosen port to the child process launched with this
		// settings directory.
		ConfigServer.ServerProps.store(Files.newOutputStream(settings.resolve("serverConfig.properties")), null);
		Process service = Fixture.java(dir, settings, ConfigServer.class, "start").redirectErrorStream(true).start();
		BufferedReader printed = new BufferedReader(new InputStreamReader(service.getInputStream()));
		// readLine blocks until the service prints its start message, so stop is only sent once
		// the service is up.
		assertEquals(UniverLanguage.getString("JMX_SERVICE_START_DESC"), printed.readLine());
		ConfigServer.main(new String[] { "stop" });
		// waitFor returns false if the process is still alive after 30 seconds.
		assertTrue(service.waitFor(30, TimeUnit.SECONDS));

		PrintStream out = System.out;
		ByteArrayOutputStream usage = new ByteArrayOutputStream();
		System.setOut(new PrintStream(usage));
		try {
			ConfigServer.main(new String[] { "restart" });
		} finally {
			System.setOut(out);
		}
		// trim drops the line end that println adds.
		assertEquals(UniverLanguage.getString("JMX_SERVICE_OTHER_DESC"), usage.toString().trim());
	}

	private static String freePort() throws Exception {
		// Port 0 asks the system for any free port, and the socket is closed on return so the
		// server can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			return String.valueOf(socket.getLocalPort());
		}
	}
}
