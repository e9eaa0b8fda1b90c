/*
 * Exposes installed instances and their configuration files over JMX. The constructor reads the
 * parameter template for the install path and fills the map from instance name to path. reflush
 * rebuilds that map, and the lookups read it. Each public method is synchronized on the instance,
 * so the timed refresh cannot interleave with a lookup.
 */
package com.fenvevo.configwizzard.manager;

import com.fenvevo.configwizzard.ConfFile;
import com.fenvevo.configwizzard.ParameterProperty;
import com.fenvevo.configwizzard.ParameterTempletReader;
import com.fenvevo.configwizzard.exception.OperationException;
import com.fenvevo.configwizzard.util.ConfigUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.DocumentException;

/**
 * Mbean的实现
 * 
 * 
 */
public class Config implements ConfigMBean {

	ParameterTempletReader parameterTempletReader = new ParameterTempletReader();

	/**
	 * Stays null if the template cannot be parsed, and is passed unchanged to each ConfFile built.
	 */
	HashMap<String, ParameterProperty> paramProperties = null;

	// 实例名到实例配置路径的映射
	private HashMap<String, String> instances = new HashMap<String, String>();

	private String[] instanceList;

	private String installPath;

	public Config() {
	}

	/**
	 * 带安装路径过来
	 * 
	 * @param path
	 * 
	 */
	public Config(String path) {
		try {
			this.installPath = path;
			// If this read throws, reflush is skipped too, so the instance map stays empty until
			// the next refresh.
			paramProperties = parameterTempletReader
					.parasPropertiesread(ConfigUtil.getConfTempPath(installPath));
			reflush();
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 刷新
	 */
	public synchronized void reflush() {
		ConfigUtil.reflushInstanceList(installPath, instances);
	}

	/**
	 * 实例列表
	 */
	public synchronized String[] getInstanceList() {
		// A new array is built on each call, in HashMap iteration order, so callers should not
		// rely on any order.
		instanceList = new String[instances.size()];
		int i = 0;
		Set<String> set = instances.keySet();
		for (Iterator<String> it = set.iterator(); it.hasNext();) {
			instanceList[i++] = it.next();
		}
		return instanceList;
	}

	/**
	 * 通过实例名获取配置文件相关信息
	 * 
	 * @param instanceName
	 * @return
	 */
	public synchronized ConfFile getConfigFile(String instanceName) {
		ConfFile conf = null;
		String instancePath = instances.get(instanceName);
		try {
			// 创建一个新的ConfFile对象
			conf = new ConfFile(instancePath, paramProperties);
			return conf;
		} catch (Exception e) {
			// Only the message is kept; the original cause and its stack trace are dropped.
			throw new OperationException(e.getMessage());
		}
	}

	/**
	 * 保存配置文件
	 * 
	 * @param conf
	 * @throws Exception
	 */
	public synchronized void saveConfig(ConfFile conf) throws Exception {
		conf.write();
	}
}
