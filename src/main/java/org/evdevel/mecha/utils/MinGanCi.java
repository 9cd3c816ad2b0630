/*
 * Detects and masks banned substrings by scanning three word lists in a fixed order: minganci,
 * then the minganci2 and minganci3 fields of one shared static Minganci2 instance. Every method
 * lowercases the text before matching, so entries match case-insensitively only if they are stored
 * in lowercase. The methods differ only in what they return: a yes/no answer, fully masked text or
 * null, text with only the first matching entry masked, or fully masked text with one star per
 * character.
 */
package org.evdevel.mecha.utils;

public class MinGanCi {

	// The first list, scanned before the other two. It is empty.
	static String[] minganci = {};
	static Minganci2 minganci2 = new Minganci2();

	/**
	 * 是否敏感
	 * 
	 * @param word 待检测的字符串
	 * @return 含敏感词或 "*" 时为 true
	 */
	public static boolean isMinGan(String word) {
		String cont = word.toLowerCase();
		boolean b = false;
		// A literal asterisk counts as a hit, so text already masked by the methods below, such as
		// "a***b", is reported as sensitive.
		if (cont.contains("*"))
			return true;

		for (String s : minganci) {
			if (cont.contains(s)) {
				return true;
			}
		}
		for (String s : minganci2.minganci2) {
			if (cont.contains(s)) {
				return true;
			}
		}
		for (String s : minganci2.minganci3) {
			if (cont.contains(s)) {
				return true;
			}
		}

		return b;
	}

	/**
	 * 过滤敏感字
	 * 
	 * @param msg 待过滤的字符串
	 * @return 过滤后的小写字符串，无敏感词时为 null
	 */
	public static String mingan(String msg) {
		boolean find = false;
		String cont = msg.toLowerCase();
		for (String s : minganci) {
			if (cont.contains(s)) {
				find = true;
				// Replacements accumulate in cont, so later entries and lists are matched against
				// already-masked text, and every occurrence becomes exactly "***" whatever the
				// entry's length.
				cont = cont.replace(s, "***");
			}
		}

		for (String s : minganci2.minganci2) {// 检测2次词库
			if (cont.contains(s)) {
				find = true;
				cont = cont.replace(s, "***");
			}
		}
		for (String s : minganci2.minganci3) {
			if (cont.contains(s)) {
				find = true;
				cont = cont.replace(s, "***");
			}
		}
		// Null tells callers that nothing matched, which is distinct from returning the lowercased
		// input unchanged.
		if (find == false)
			cont = null;
		return cont;

	}

	public static String isMinGan2(String msg) {
		msg = msg.toLowerCase();

		for (String s : minganci) {
			// Returns at the first matching entry, so only that entry's occurrences are masked and
			// no later entry or list is checked.
			if (msg.contains(s)) {
				msg = msg.replace(s, "***");
				return msg;
			}
		}

		for (String s : minganci2.minganci2) {// 检测2次词库
			if (msg.contains(s)) {
				return msg.replace(s, "***");
			}
		}
		for (String s : minganci2.minganci3) {
			if (msg.contains(s)) {
				return msg.replace(s, "***");
			}

		}

		// With no match the lowercased input comes back, never null.
		return msg;
	}
	
    /** 
     * 将词库中的敏感词全部过滤掉 
     * 
     * @param old 
     *            当前传进来的字符串 
     * @return new 过滤后新的字符串 
     */  
    public static String tihuanMinGan(String old) {  
        String newString = old;  
        for (String sensitiveString : minganci) {  
            if (newString.toLowerCase().contains(sensitiveString.trim())) {  
                String star = "";  
                // Builds one star per character, so a three-character entry is replaced by "***".
                for (int i = 0, len = sensitiveString.length(); i < len; i++) {  
                    star += "*";  
                }  
                newString = newString.toLowerCase().replace(sensitiveString, star);  
            }  
        }  
        
        for (String sensitiveString : minganci2.minganci2) {  
            if (newString.toLowerCase().contains(sensitiveString.trim())) {  
                String star = "";  
                for (int i = 0, len = sensitiveString.length(); i < len; i++) {  
                    star += "*";  
                }  
                newString = newString.toLowerCase().replace(sensitiveString, star);  
            }  
        } 
        for (String sensitiveString : minganci2.minganci3) {  
            if (newString.toLowerCase().contains(sensitiveString.trim())) {  
                String star = "";  
                for (int i = 0, len = sensitiveString.length(); i < len; i++) {  
                    star += "*";  
                }  
                newString = newString.toLowerCase().replace(sensitiveString, star);  
            }  
        } 
        // The text is lowercased only when some entry matched, so clean input keeps its original
        // case.
        return newString;  
    }
}
