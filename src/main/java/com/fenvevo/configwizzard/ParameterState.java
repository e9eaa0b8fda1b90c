/*
 * Holds one configuration parameter's current value and enabled flag, tied to the
 * ParameterProperty that describes its type, range and default. setValue is the only gate for
 * values: it normalises and validates the text by type and, for a few parameter names, against
 * fixed word lists. It then marks the parameter enabled whenever the value differs from the
 * default. The enabled flag otherwise changes only through setEnable.
 */
package com.fenvevo.configwizzard;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.configwizzard.util.StringParser;

import java.io.Serializable;

public class ParameterState implements Serializable {

	private static final long serialVersionUID = -3695305450295450547L;

	private String name;
	
	/**
	 * Empty string for blank input; setValue never stores null.
	 */
	private String value;
	
	/**
	 * Set true by setValue on a non-default value; only setEnable clears it.
	 */
	private boolean enable;
	
	/**
	 * Must be set before a non-blank setValue, which reads its type, bounds and default.
	 */
	private ParameterProperty paraProperty ;
	

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return paraProperty
	 */
	public ParameterProperty getParaProperty() {
		return paraProperty;
	}

	/**
	 * @return value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @return enable
	 */
	public boolean isEnable() {
		return enable;
	}

	/**
	 * @param name-要设置的名字
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param parameterProperty-要设置的参数属性
	 */
	public void setParaProperty(ParameterProperty parameterProperty) {
		this.paraProperty = parameterProperty;
	}
	
	public String setValue(String value) throws Exception {
	    // Blank input stores "" without validation and leaves enable unchanged; the caller gets
	    // its own argument back, which may be null.
	    if(value ==null || value.trim().equals("")){
	    	this.value = "";		
	    	return value;
	    }
	    //去掉空格
	    value = value.trim();
        //如果和没设置前的值相同则不再检查取值范围
		if(value.equals(this.value))
			return value;
		// Missing bounds default to the full long range; for BUF_DATA_BUFFER_PAGES a non-zero
		// MainFrame.MAX_BUF_DATA_BUFFER_PAGES replaces the upper bound.
		if(paraProperty.getType().equalsIgnoreCase("int")){
			long longValue = StringParser.parserToLong(value);
			long min = Long.MIN_VALUE;
			long max = Long.MAX_VALUE;
			
			String value_max = paraProperty.getMaxValue();
			String value_min = paraProperty.getMinValue();
			if(value_max != null){
				max = StringParser.parserToLong(value_max);
			}
			if (value_min != null){
				min = StringParser.parserToLong(value_min);
			}
			if(MainFrame.MAX_BUF_DATA_BUFFER_PAGES != 0 && paraProperty.getName().equalsIgnoreCase("BUF_DATA_BUFFER_PAGES"))
			{
				max = MainFrame.MAX_BUF_DATA_BUFFER_PAGES;
			}
			if(!(min <=longValue && longValue <=max))
				throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_3")+min+UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_4")+max);
		}else if(paraProperty.getType().equalsIgnoreCase("float")){
			float floatValue = StringParser.parserToFloat(value);
			float min = -Float.MAX_VALUE;
			float max = Float.MAX_VALUE;
			if(paraProperty.getMinValue() != null){
				min = Float.parseFloat(paraProperty.getMinValue());
			}
			if(paraProperty.getMaxValue() != null){
				max = Float.parseFloat(paraProperty.getMaxValue());
			}
			if(!(min <= floatValue && floatValue<=max))
				throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_6")+min+UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_7")+max);
		}else if(paraProperty.getType().equalsIgnoreCase("bool")){
			// Accepted in any letter case and stored as typed.
			if(!(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")))
				throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_11")+UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_12"));
		}else if(paraProperty.getType().equalsIgnoreCase("string")){
			// One pair of surrounding quotes is removed, as written by ConfFile.write: 'abc'
			// becomes abc, while a lone ' is kept.
			if(value.length() > 1 && value.startsWith("'") && value.endsWith("'")){
				value = value.substring(1,value.length()-1);
			}

			// For the listed names the value is stored in the same normalised case that the word
			// list checks.
			if(paraProperty.getName().equalsIgnoreCase("CLIENT_MIN_MESSAGES")){
				value = value.toLowerCase();
				if(!(value.equals("debug") || value.equals("info") || value.equals("notice") 
						|| value.equals("warning") || value.equals("error") || value.equals("log") ))
					throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_23")+
							"\"debug, info, notice, warning, error, log\""+
							UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_25"));
			}else if(paraProperty.getName().equalsIgnoreCase("DEFAULT_TRANSACTION_ISOLATION")){
				value = value.toLowerCase();
				if(!(value.equals("read uncommitted") || value.equals("read committed")
						|| value.equals("repeatable read") || value.equals("serializable") 
						|| value.equals("default")))
					throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_32")+
							"\"read uncommitted, read committed, repeatable read, serializable, default\""+
							UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_34"));
			}else if(paraProperty.getName().equalsIgnoreCase("LOG_MIN_ERROR_STATEMENT")){
				value = value.toLowerCase();
				if(!(value.equals("debug") || value.equals("info") || value.equals("notice")
						|| value.equals("warning") || value.equals("error") || value.equals("panic")))
					throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_42")+
							"\"debug, info, notice, warning, error, panic\""+
							UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_44"));
			}else if(paraProperty.getName().equalsIgnoreCase("READ_WRITE_MODE")){
				value = value.toUpperCase();
				if(!(value.equals("READ ONLY TRANSACTIONAL") || value.equals("READ ONLY") 
						|| value.equals("READ ONLY ABORT") || value.equals("READ WRITE")))
					throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_50")+
							"\" READ ONLY TRANSACTIONAL, READ ONLY, READ ONLY ABORT, READ WRITE \""+
							UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_52"));
			}else if(paraProperty.getName().equalsIgnoreCase("SERVER_MIN_MESSAGES")){
				value = value.toLowerCase();
				if(!(value.equals("debug") || value.equals("info") || value.equals("notice")
						|| value.equals("warning") || value.equals("error") || value.equals("log")
						|| value.equals("fatal") || value.equals("panic")))
					throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_62")+
							"\"debug, info, notice, warning, error, log, fatal, panic\""+
							UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_64"));
			}else if(paraProperty.getName().equalsIgnoreCase("SEARCH_PATH")){
				// 必须恰好包含一个逗号
				int split = -1;
				// split ends as -1 with no comma, 1 with exactly one and 2 with more:
				// "user,schema" passes, while "user" and "a,b,c" throw.
				int commaIndex = value.indexOf(',');
				if(commaIndex != -1) {
					String rest = value.substring(commaIndex + 1);
					split = 1;
					if(rest.indexOf(',') != -1)
						split = split + 1;
				}
				if(split != 1)			
					throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_PARAMETERSTATE_66")+"\" 'USERNAME,SCHEMANAME' \"");
			}	
		}
		
		// Reached only after validation passes; a thrown exception leaves the previous value and
		// flag in place.
		this.value = value;
		// 若编辑框中的值等于默认值（不包括等于空）
		if(!(getParaProperty().getDefVal().equals(value))){
			this.enable = true;
		}
		return this.value;
	}

	
	/**
	 * @param enable-是否启用
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

}
