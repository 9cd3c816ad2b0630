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
		// lines are read to the end but not stored
		do{
			line= reader.readLine();
		}while(line!=null);
		
		
	}
}
