/*
 * Parses trimmed numeric text and throws a localized Exception on null input.
 */
package com.fenvevo.configwizzard.util;

import com.fenvevo.anywhere.UniverLanguage;

/**
 * 数字解析类
 */
public class StringParser {
	/**
	 * 将字符串解析为long 
	 * @param source
	 * @return
	 * @throws Exception 
	 */
	public static long parserToLong(String source) throws Exception{
		long result=0;
		
		if(source==null){
			throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_STRINGPARSER_0"));
		}
		source=source.trim();
		// 0x1F gives 31, o17 gives 15 and 42 gives 42; a sign before a prefix falls to the decimal
		// branch and fails with NumberFormatException.
		if(source.startsWith("0x")||source.startsWith("0X")){
			result=Long.parseLong(source.substring(2), 16);
		}else if(source.startsWith("o")||source.startsWith("O")){
			result=Long.parseLong(source.substring(1),8);
		}else{
			result=Long.parseLong(source,10);
		}
		return result;
	}
	
	public static float parserToFloat(String source) throws Exception{
		float result=0;
		if(source==null){
			throw new Exception(UniverLanguage.getString("CONFIGWIZZARD_STRINGPARSER_5"));
		}
		source=source.trim();
		// Accepts anything Float.parseFloat does, such as 1.5e3; bad text throws
		// NumberFormatException.
		result=Float.parseFloat(source);
		return result;
	}
}
