/*
 * Loads a key=value configuration file into parameter states grouped by function, lets callers
 * read and change them, and writes them back. The constructor first registers every known
 * parameter with its default, disabled. It then re-adds each key read from the file (or, with no
 * file, each non-hidden default) enabled, replacing the first entry. Every entry passes through
 * addProperty, which clamps numeric values to their maximum, computes some values from MainFrame's
 * memory sizes, and validates through ParameterState.setValue. write() emits only enabled entries,
 * so enabling a parameter, directly or by giving it a non-default value, is what puts it in the
 * file.
 */
package com.fenvevo.configwizzard;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.configwizzard.util.StringParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class ConfFile implements Serializable{

	private static final long serialVersionUID = 7355053539460647778L;

	public static final String  NETWORK_CONFIG_FUNCTION = "NETWORK_CONFIG";
	public static final String  EXECUTE_CONFIG_FUNCTION = "EXECUTE_CONFIG";
	public static final String  OPTIMISE_CONFIG_FUNCTION = "OPTIMISE_CONFIG";
	public static final String  MESSAGE_CONFIG_FUNCTION = "MESSAGE_CONFIG";
	public static final String  CURSOR_CONFIG_FUNCTION = "CURSOR_CONFIG";
	public static final String  AUDIT_CONFIG_FUNCTION = "AUDIT_CONFIG";
	public static final String  DEBUG_CONFIG_FUNCTION = "DEBUG_CONFIG";
	public static final String  STORAGE_ACCESS_CONFIG_FUNCTION = "STORAGE_ACCESS_CONFIG";
	public static final String  RADIUS_CONFIG_FUNCTION = "RADIUS_CONFIG";
	public static final String  SSL_CONFIG_FUNCTION = "SSL_CONFIG";
	public static final String  ENCRYPT_CONFIG_FUNCTION = "ENCRYPT_CONFIG";
	public static final String  OTHER_CONFIG_FUNCTION = "OTHER_CONFIG";
	public static final String  HIERARCHICAL_QUERIES_CONFIG_FUNCTION = "HIERARCHICAL_QUERIES_CONFIG";
	public static final String  INVALID_CONFIG_FUNCTION="INVALID_CONFIG";
	public static final String  BINLOG_CONFIG_FUNCTION="BINLOG_CONFIG";
	
	private String confPath;
	
	/**
	 * Function name to (parameter name to state); both levels are TreeMaps, so iteration is in
	 * sorted name order, which fixes the order of banners in write() and the positions used by the
	 * ByPos getters.
	 */
	private TreeMap<String,TreeMap<String,ParameterState>> confValues
		= new TreeMap<String, TreeMap<String,ParameterState>>();
	
	private HashMap<String,String> functionDescMap = new HashMap<String, String>();
	
	/**
	 * Raw PORT value from the loaded properties; stays empty when no PORT key is read.
	 */
	private String port="";
	
	public ConfFile(String confpath,HashMap<String,ParameterProperty> parameterMap) 
	throws FileNotFoundException, IOException,Exception {
		this.confPath = confpath;
		
		File file = new File(this.confPath);
		Properties props = new Properties();
		// A directory path is refused before anything is read.
		if(file.isDirectory()){
			throw new IOException(UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_0")+confPath+UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_1"));
		}
		if(file.exists()){
			FileInputStream in = new FileInputStream(file);
			try{
				// Properties.load reads the stream as ISO-8859-1, which the GBK re-decode further
				// down relies on.
				props.load(in);
			}finally{
				if(in != null)
					in.close();
			}
		}else{
			// With no file, non-hidden defaults stand in for the file's contents, so those
			// parameters end up enabled and hidden ones stay disabled.
			for(String paraName:parameterMap.keySet()){
				ParameterProperty property = parameterMap.get(paraName);
				if(!property.isHide()){
					props.put(paraName, property.getDefVal());		
				}
			}
		}
		
		// First pass: every known parameter enters its function's map with its default, disabled,
		// so parameters absent from the file still appear.
		for(String paraName:parameterMap.keySet()){
			ParameterProperty property = parameterMap.get(paraName);
			addProperty(paraName, property.getDefVal(), property, false);
		}
		
		// Second pass: each loaded key is added enabled and, for a known name, replaces the
		// first-pass state because addProperty stores it under the same name in the same function
		// map.
		for(Iterator it = props.keySet().iterator(); it.hasNext();){
			String key = (String)it.next();
			// The port keeps the raw loaded text, without the trim and re-decode applied below.
			if ("PORT".equals(key)){
				this.setPort(props.getProperty(key));
			}
			ParameterProperty property = parameterMap.get(key);
			// Keys with no known property get a string placeholder with an empty default, grouped
			// under the function name UniverLanguage gives for CONFIGWIZZARD_CONFFILE_7.
			if(property == null){
				property = new ParameterProperty();
				property.setName(key);
				property.setDefVal("");
				property.setHide(false);
				property.setType("string");
				property.setComment("");
				property.setFuctionName(UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_7"));
			}
			// Turning the ISO-8859-1 characters back into the file's bytes and decoding those as
			// GBK recovers GBK text; the result is trimmed before validation.
			addProperty(key, new String(props.getProperty(key).getBytes("ISO-8859-1"), "GBK").trim(), property, true);
		}
	}

	public void setParamValue(String function,String paramName,String value) throws Exception{
		// The value is validated by ParameterState.setValue, which may throw, and the parameter is
		// then enabled even when the value equals its default; an unknown function or name throws
		// instead.
		ParameterState state = getParameterStateByName(function,paramName);
		if(state != null){
			state.setValue(value);
			state.setEnable(true);
			return ;
		}
		throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_8")+function+UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_9")+paramName+UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_10"));
	}
	
	public TreeMap<String, ParameterState> getParameterStateByFuncName(
			String func) {
		TreeMap<String, ParameterState> parameterMap = null;

		// A null function merges every function's map into a new map; a name present in several
		// functions keeps the state from the last function in sorted order.
		if (func == null) {
			parameterMap = new TreeMap<String, ParameterState>();
			Vector<String> allFuncName = getAllFunc();
			for (int i = 0; i < allFuncName.size(); i++) {
				TreeMap<String, ParameterState> pm = confValues.get(allFuncName
						.get(i));
				parameterMap.putAll(pm);
			}
		} else {

			// Otherwise the stored map itself is returned, so changes to it change this object; an
			// unknown function gives null.
			parameterMap = confValues.get(func);
		}
		return parameterMap;
	}
	
	public TreeMap<String, ParameterState> getEnableParameterStateByFuncName(
			String functionName) {
		TreeMap<String, ParameterState> map = new TreeMap<String, ParameterState>();
		TreeMap<String, ParameterState> allmap = getParameterStateByFuncName(functionName);
		for(ParameterState parameterState:allmap.values()){
			if(parameterState.isEnable()){
				map.put(parameterState.getName(), parameterState);
			}
		}
		return map;
	}

	public Vector<String> getAllFunc() {
		Set<String> keyset = confValues.keySet();
		// A copy of the function names in sorted order; later changes to the map do not alter it.
		Vector<String> funcs = new Vector<String>(keyset);
		return funcs;

	}
	
	public ParameterState getParameterStateByPos(String function,int pos) throws Exception{
		// Positions follow sorted parameter names: pos 0 is the alphabetically first parameter of
		// the function, or of all functions when function is null.
		TreeMap<String, ParameterState> treeMap = getParameterStateByFuncName(function);
		Object values[] = 	treeMap.values().toArray();
		if(values != null && values.length > pos)
			return (ParameterState) values[pos];
		throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_11"));
	}

	/**
	 * 获得某个功能模块下可用配置文件的参数的状态
	 * @param function 模块名称
	 * @param pos 参数的位置
	 * @return 参数状态
	 * @throws Exception
	 */
	public ParameterState getEnableParameterStateByPos(String function,int pos) throws Exception{
		TreeMap<String, ParameterState> treeMap = getEnableParameterStateByFuncName(function);
		Object values[] = 	treeMap.values().toArray();
		if(values != null && values.length > pos)
			return (ParameterState) values[pos];
		throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_12"));
	}
	
	/**
	 * Returns null when either the function or the parameter is unknown, unlike the getters below.
	 */
	public ParameterState getParameterStateByName(String function,
			String paramName) {
		ParameterState parameterState =null;
		TreeMap<String,ParameterState> fMap =	confValues.get(function);
		if(fMap != null){
			parameterState = fMap.get(paramName);
		}
		return parameterState;
	}
	public String getDefvalByParamname(String paramname,String func){
		// These getters need both the function and the parameter to exist; otherwise the chained
		// lookups throw NullPointerException.
		return confValues.get(func)
		.get(paramname).getParaProperty().getDefVal();
	}
	public String getValueInTableIfNullUseDefault(String paramname,String func){
		ParameterState state = confValues.get(func).get(paramname);
		String result=state.getValue();
		// Only null falls back to the default; an empty value is returned as is.
		if(result==null){
			return state.getParaProperty().getDefVal();
		}
		return result;
	}
	public String getCommentByParamname(String paramname,String func){
		return confValues.get(func).get(paramname).getParaProperty().getComment();
	}
	public String getTypeByParamname(String paramname,String func){
		return confValues.get(func).get(paramname).getParaProperty().getType();
	}
	public String getmaxValueByParamname(String paramname,String func){
		return confValues.get(func).get(paramname).getParaProperty().getMaxValue();
	}
	public String getminValueByParamname(String paramname,String func){
		return confValues.get(func).get(paramname).getParaProperty().getMinValue();
	}
	/**
	 * Failures are printed and rethrown, so callers can report them. Only enabled parameters with
	 * a non-null value are written, under one banner per function, in GBK as the constructor
	 * reads them.
	 */
	public void write() throws Exception{
		RandomAccessFile out = null;
		try {
			File file = new File(this.confPath);
			if(file.isDirectory()){
				throw new IOException(UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_13")+confPath+UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_14"));
			}
			// The old file is deleted and the new one is built only from the in-memory states.
			if(file.exists() && file.isFile()){
				file.delete();
			}
			out = new RandomAccessFile(file, "rw");
			Vector<String> functions = getAllFunc();
			Collection<ParameterState> keys = null;
			// Banners appear in sorted function order, one per function, even when the function
			// has no enabled parameter.
			for(int i=0;i<functions.size();i++){
				String functionName = functions.get(i);
				out.write("#################################################\n".getBytes());
				out.write(("#\t"+functionName+"\n").getBytes());
				out.write("#################################################\n\n".getBytes());
				keys = getEnableParameterStateByFuncName(functionName).values();
				for(ParameterState parameterState:keys){
					String name = parameterState.getName();
					String value = parameterState.getValue();
					String comment = parameterState.getParaProperty().getComment();
					if(value != null){
						value = value.trim();
						//string 类型的值一律加上单引号
						if(parameterState.getParaProperty().getType().equalsIgnoreCase("string")){
								// setValue strips one surrounding pair of quotes on reading, so
								// 'abc' reads back as abc.
								value = new StringBuilder("'").append(value).append("'").toString();
						}
						if(null !=comment && comment.length()!=0){
							comment = comment.trim();
							// Trailing newlines, tabs and carriage returns are cut, then each
							// inner newline gets a following #, so a multi-line comment stays
							// commented: "a\nb" becomes the lines #a and #b.
							while(comment.endsWith("\n")||comment.endsWith("\t") || comment.endsWith("\r")){
								comment = comment.substring(0, comment.length()-1);
							}
							comment = comment.replaceAll("\n", "\n#");
						}
						out.writeBytes("#");
						if(comment != null)
							out.write(comment.getBytes("GBK"));
						out.writeBytes("\n");
						if(!parameterState.isEnable()){
							out.write("#".getBytes());
						}
						//反斜杠需写成双反斜杠，读取时才能还原为单个反斜杠
						if(value.contains("\\")) {
				    		value=value.replace("\\", "\\\\");
				    	}
						// For a string parameter NAME with value abc and comment x, the entry is
						// the lines #x and NAME='abc' followed by a blank line.
						out.write(new StringBuilder(name).append("=").append(value).toString().getBytes("GBK"));
						out.writeBytes("\n");
						out.writeBytes("\n");
					}
				}
			}
			System.out.println(UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_35"));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_36"));
			throw e;
		} finally {
			if(out != null)
				out.close();
		}
	}
	
	
	public void setDefaultValue(String function) throws Exception{
		// Resets only enabled parameters; their flags stay set, since setValue never clears them,
		// and a default that fails validation throws.
		Collection<ParameterState> keys = getEnableParameterStateByFuncName(function).values();
		for(ParameterState parameterState:keys){
			parameterState.setValue(parameterState.getParaProperty().getDefVal());
		}
	}
	
	/**
	 * Clamps int and long values to the maximum when one is set; a "0x" prefix means base 16. For
	 * example, value "0x20" with max "16" gives 32 > 16, so the value becomes "16". The max string
	 * is stored as written. Non-hex values outside long range fail to parse and are reported
	 * through the wrapped exception below.
	 */
	private void addProperty(String name,String value,
			ParameterProperty paraProperty,boolean enable) throws Exception{
		
		// The function map is looked up before the state is built, but created and filled only
		// after every step succeeds, so a failing parameter leaves no entry and no empty function
		// map.
		TreeMap<String, ParameterState> funcMap 
			= confValues.get(paraProperty.getFuctionName());
		
		ParameterState parameterState = new ParameterState();
		try {
			parameterState.setName(name);
			parameterState.setParaProperty(paraProperty);
			
			// Clamping applies only to int or long parameters that have a maximum.
			if((paraProperty.getType().equalsIgnoreCase("int") || paraProperty.getType().equalsIgnoreCase("long")) && paraProperty.getMaxValue() != null ){
				long curr = 0;
				long max = 0;
				// Hex text is parsed with Integer.parseInt, so hex values must fit an int; in the
				// mixed cases the side without 0x is parsed as decimal.
				if(value.startsWith("0x") || paraProperty.getMaxValue().startsWith("0x"))
				{
					if(value.startsWith("0x") && paraProperty.getMaxValue().startsWith("0x"))
					{
						curr = Integer.parseInt(value.substring(2),16);
						max = Integer.parseInt(paraProperty.getMaxValue().substring(2),16);
					}
					else if(value.startsWith("0x") && !paraProperty.getMaxValue().startsWith("0x"))
					{
						curr = Integer.parseInt(value.substring(2),16);
						max = Integer.parseInt(paraProperty.getMaxValue());
					}
					else
					{
						curr = Long.parseLong(value);
						max = Long.parseLong(paraProperty.getMaxValue().substring(2),16);
					}
						
				}
				else
				{
					curr = Long.parseLong(value);
					max = Long.parseLong(paraProperty.getMaxValue());
				}
				
				if(curr > max)
				{
					value = paraProperty.getMaxValue();
				}
			}
			
			parameterState.setValue(value);
			// These named parameters have their value replaced by one computed from MainFrame's
			// memory sizes, whatever the file held; this runs in both constructor passes.
			if("BINLOG_CACHE_SIZE".equals(name)){
				/**binlog_file_size*/
				setSuitableValue(Math.round(MainFrame.FREE_MEMORY_SIZE*0.1), parameterState);
			}else if("BUFMENT_CACHE_SIZE".equals(name)){
				/**bufment_cache_size*/
				setSuitableValue(Math.round(MainFrame.FREE_MEMORY_SIZE*0.1),parameterState);
			}else if("MAX_CONNECTIONS".equals(name)){
				/**max_connections = 10% * MemoryFreesize/1024*/
				int tenPercentMemorySize = MainFrame.MEMORY_SIZE/1024/10;
				// MAX_CONNECTIONS needs a numeric maximum. It changes the property's default to
				// MEMORY_SIZE/1024/10 and the value to FREE_MEMORY_SIZE/1024/10, each capped at
				// the maximum: MEMORY_SIZE 2,048,000 gives 200, or the maximum if smaller.
				int maxValue = Integer.parseInt(paraProperty.getMaxValue());
				//默认值按内存总值计算，不超过最大值
				paraProperty.setDefVal(String.valueOf(tenPercentMemorySize>maxValue?maxValue:tenPercentMemorySize));
				tenPercentMemorySize = MainFrame.FREE_MEMORY_SIZE/1024/10;
				//当前值按可用内存计算，不超过最大值
				parameterState.setValue(String.valueOf(tenPercentMemorySize>maxValue?maxValue:tenPercentMemorySize));
			}else if("BUF_DATA_BUFFER_PAGES".equals(name))
			{
				// Integer division runs first: MEMORY_SIZE 8,388,608 gives 2,097,152, then 256,
				// then 262,144 after multiplying by 1024.
				int bufferKiloPages = (MainFrame.MEMORY_SIZE/4) / 8192;  // 1/4 of All memory
				setSuitableValue(bufferKiloPages*1024, parameterState);
			}
			else if("SORT_MEM".equals(name))
			{
				// MEMORY_SIZE 8,388,608 gives 2,097,152 and then 20,971.
				setSuitableValue(MainFrame.MEMORY_SIZE/4/100, parameterState);
			}
			// Enable is set last because setValue enables any non-default value; the first
			// constructor pass thus stays disabled even for computed values.
			parameterState.setEnable(enable);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_37")+name+UniverLanguage.getString("CONFIGWIZZARD_CONFFILE_38")+e.getLocalizedMessage());
		}
		// The description is recorded once, from the property that creates the function's map;
		// later properties of that function do not change it.
		if(funcMap == null){
			funcMap = new TreeMap<String, ParameterState>();
			confValues.put(paraProperty.getFuctionName(), funcMap);
			functionDescMap.put(paraProperty.getFuctionName(), paraProperty.getFunctionDesc());
		}
		funcMap.put(name,parameterState);
	}

	/**
	 * @param size-传入内存的值
	 * @throws Exception 
	 *
	 * @function:设置属性的值
	 */
	private void setSuitableValue(long size,ParameterState parameterState) throws Exception {
		ParameterProperty paraProperty = parameterState.getParaProperty();
		// The minimum is checked first, so when min exceeds max the minimum wins; size 500 with
		// min 1000 gives "1000". The chosen value still goes through setValue and may throw.
		if(size<Double.valueOf(paraProperty.getMinValue()))
			parameterState.setValue(paraProperty.getMinValue());
		else if(greaterThan(size,paraProperty.getMaxValue(),paraProperty.getType()))
			parameterState.setValue(paraProperty.getMaxValue());
		else 
			parameterState.setValue(String.valueOf(size));
	}

	private boolean greaterThan(long value,String obj,String type) throws Exception {
		// For type int the maximum is parsed as a long. Otherwise the max's integer digits are
		// counted first: "4567.5" has four, more than the three of 123, so 123 is not greater;
		// with no more digits the two are compared as doubles.
		if("int".endsWith(type))
			return value > StringParser.parserToLong(obj);
		else{
			BigDecimal big = new BigDecimal(obj);
			String str = big.toPlainString();
			if(str.contains("."))
				str = str.substring(0, str.indexOf("."));
			if(str.length() > String.valueOf(value).length())
				return false;
			else
				return value > Double.parseDouble(big.toPlainString()); 
		}
	}
	
	public String getFunctionDesc(String name){
		return functionDescMap.get(name);
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}
}
