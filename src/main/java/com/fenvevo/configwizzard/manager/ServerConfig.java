package com.fenvevo.configwizzard.manager;

/**
 * 服务器配置参数<br>
 * 
 * 
 */
public class ServerConfig {
	/**
	 * JMX连接名称
	 */
	public static String JMX_SERVERNAME = "SERVERNAME";

	/**
	 * RMI服务器主机名或ip地址
	 */
	public static String JMX_RMIHOST = "RMIHOST";

	/**
	 * RMI服务侦听端口
	 */
	public static String JMX_RMIPORT = "RMIPORT";

	/**
	 * 用户名
	 */
	public static String JMX_USERNAME = "USERNAME";

	/**
	 * 密码
	 */
	public static String JMX_PASSWORD = "PASSWORD";
}
