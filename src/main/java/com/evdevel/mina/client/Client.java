/*
 * Keeps handler registrations for BaseClient. regist scans a target's declared methods for
 * @Request, wraps each in a MethodInstance, appends it to the urlMap list for its name and records
 * the target's name map in mapMap so unregist can remove exactly those entries. findMethodInstance
 * returns the urlMap list for an incoming "do" name, and the three display callbacks forward to an
 * optional ClientListener.
 */
package com.evdevel.mina.client;

import com.evdevel.anotation.Request;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.refect.MethodInstance;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Client extends BaseClient {
	
	/**
	 * Per registered target, its request names and their MethodInstances; the key for unregist.
	 */
	private final Map<Object,Map<String,MethodInstance>> mapMap = new HashMap<Object, Map<String,MethodInstance>>();
	/**
	 * Request name to every handler registered under it, from all targets, in registration order.
	 */
	private final Map<String,List<MethodInstance>> urlMap = new HashMap<String, List<MethodInstance>>();
	private ClientListener listener;
	public Client(ClientListener listener,InputStream inputStream,String usedburl) {
		super(inputStream,usedburl);
		this.listener = listener;
	}
	@Override
	public void showConnect() {
		if(listener!=null)
			listener.showConnect();
	}

	@Override
	public void onConnectFail() {
		if(listener!=null)
			listener.onConnectFail();
	}

	@Override
	public void showClose() {
		if(listener!=null)
			listener.showClose();
	}
	
	@Override
	public List<MethodInstance> findMethodInstance(String url) {
		return urlMap.get(url);
	}
	/**
	 * Removes the target's handlers from each name's list but leaves empty lists in urlMap.
	 */
	public void unregist(Object obj){
		Map<String,MethodInstance> map = mapMap.remove(obj);
		if (map != null){
			for (Map.Entry<String, MethodInstance> en : map.entrySet()) {
				String name = en.getKey();
				MethodInstance v = en.getValue();
				List<MethodInstance> list = urlMap.get(name);
				if(list!=null){
					list.remove(v);
				}
			}
		}
	}
	/**
	 * A repeated name within one target prints an error and returns early: handlers already added
	 * stay in urlMap, but the target is not put in mapMap, so unregist won't find them.
	 */
	public void regist(final Object target){
		Class<?> srcClz = target.getClass();
		Map<String,MethodInstance> map = new HashMap<String, MethodInstance>();
		for (Method method : srcClz.getDeclaredMethods()) {
			Request r = method.getAnnotation(Request.class);
			if(r != null){
				String name = r.value();
				MethodInstance mim = map.get(name);
				if(mim!=null){
					System.err.println("request '"+name+"' define at "+mim.getTarget().getClass()+" has defined");
					return;
				}
				MethodInstance mi = new MethodInstance(method,target);
				map.put(name, mi);
				List<MethodInstance> list = urlMap.get(name);
				if(list == null){
					list = new ArrayList<MethodInstance>();
					urlMap.put(name, list);
				}
				list.add(mi);
			}
		}
		mapMap.put(target, map);
	}

}
