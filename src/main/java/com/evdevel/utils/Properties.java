/*
 * Loads key=value lines from a UTF-8 stream into vMap, replacing earlier contents; the stream is
 * not closed here.
 */
package com.evdevel.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class Properties {
	private Map<String, Object> vMap= new HashMap<String, Object>();

	public void load(InputStream inputStream) throws IOException {
		vMap.clear();
		BufferedReader reader= new BufferedReader(new InputStreamReader(inputStream,"utf-8"));
		String line = null;
		do{
			line= reader.readLine();
			// Splits at the first '=', so "a = b=c" gives key "a" and value "b=c"; lines with no
			// '=' or starting with '=' are skipped, and a later duplicate key overwrites the
			// earlier one.
			if(line!=null&&line.indexOf('=')>0)vMap.put(line.substring(0,line.indexOf('=')).trim(), line.substring(line.indexOf('=')+1).trim());
		}while(line!=null);
		
		
	}
}
