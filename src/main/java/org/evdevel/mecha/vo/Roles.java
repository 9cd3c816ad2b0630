/*
 * Stores Role objects keyed by getCode(); add ignores null or non-Role values, a repeated code
 * replaces the earlier role, and the live map is returned.
 */
package org.evdevel.mecha.vo;

import java.util.HashMap;
import java.util.Map;

public class Roles<T> {

	private Map<String, Role> rolesMap = new HashMap<String, Role>();
	
	@SuppressWarnings("unchecked")
	public void add(T t){
		if(t == null || !(t instanceof Role))
			return  ;
		
		Role role = (Role)t;
		rolesMap.put(role.getCode(), role);
	}

	public Map<String, Role> getRolesMap() {
		return rolesMap;
	}
}
