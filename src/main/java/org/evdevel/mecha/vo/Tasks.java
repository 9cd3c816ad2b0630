/*
 * Stores TaskInfo objects keyed by getId(); add ignores null or non-TaskInfo values, a repeated id
 * replaces the earlier task, and the live map is returned.
 */
package org.evdevel.mecha.vo;

import java.util.HashMap;
import java.util.Map;

public class Tasks<T> {

	private Map<Integer, TaskInfo> tasksMap = new HashMap<Integer, TaskInfo>();
	
	@SuppressWarnings("unchecked")
	public void add(T t){
		if(t == null || !(t instanceof TaskInfo))
			return  ;
		
		TaskInfo taskInfo = (TaskInfo)t;
		tasksMap.put(taskInfo.getId(), taskInfo);
	}

	public Map<Integer, TaskInfo> getTasksMap() {
		return tasksMap;
	}
}
