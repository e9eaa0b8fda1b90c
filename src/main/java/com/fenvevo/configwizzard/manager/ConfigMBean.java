/*
 * Management interface under which Config is exposed: listing instances, loading a ConfFile by
 * instance name, and saving it.
 */
package com.fenvevo.configwizzard.manager;

import com.fenvevo.configwizzard.ConfFile;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface ConfigMBean {
	public ConfFile getConfigFile(String instanceName)
			throws FileNotFoundException, IOException, Exception;

	public void saveConfig(ConfFile conf) throws Exception;
	
	public String[] getInstanceList();
}
