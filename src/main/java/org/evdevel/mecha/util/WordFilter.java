/*
 * Masks words listed one per line in a UTF-8 file by building a regex for each word and replacing
 * each matched character with an asterisk. filter reopens and reads the file on every call, and
 * replace does the splicing.
 */
package org.evdevel.mecha.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//敏感词过滤
public class WordFilter {


	
	
	public static String filter(String msg){
		
		
		File file =new File("\\敏感词.txt");
		FileInputStream in=null;
		BufferedReader br=null;
		
		try {
			in = new FileInputStream(file);
			
			br = new BufferedReader(new InputStreamReader(in, "utf-8"));
			
			String l ="";
			while((l=br.readLine())!=null){
				
				String rs="";
				for(int i=0;i<l.length();i++){
					// Each character becomes its own group followed by any run of spaces, digits,
					// ASCII letters or listed punctuation, so a word ab also matches a_b or a1b;
					// only the grouped characters are masked.
					rs+="("+l.charAt(i)+")[\\s_\\\\0-9a-zA-Z?+*=,.!#@%^&\\-，。？、：；（）]*";
				}
				
				Pattern pattern = Pattern.compile(rs);
				Matcher matcher = pattern.matcher(msg);
				while (matcher.find()) {
					// Each group covers one character and is replaced by one asterisk, so the
					// length and the offsets of later groups stay unchanged.
					for(int i=1;i<=matcher.groupCount();i++)
						msg = replace(msg, matcher.start(i),matcher.end(i),"*");
				}
				
			}

		} catch (Exception e) {
			// A missing file or bad pattern ends filtering, and msg is returned with only the
			// words processed so far masked.
			e.printStackTrace();
		}finally{
			try{
				if(br!=null)
					br.close();
				if(in!=null)
					in.close();
				
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		
		return msg;
	}
	
	
	/**
	 * Keeps src before start and from end onward, with str between: replace("abcd", 1, 2, "*")
	 * gives "a*cd".
	 */
	public static String replace(String src,int start,int end,String str){
		String ls =src.substring(0,start);
		String rs =src.substring(end);
		return ls+str+rs;
	}
}
