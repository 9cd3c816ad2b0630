/*
 * Keeps at most maxCount (50) non-null items in insertion order. Adding to a full container drops
 * the oldest item at index 0 first, and getAllItems hands out the live list.
 */
package org.evdevel.mecha.entity;

import java.util.ArrayList;
import java.util.List;

public class ChatContainer<E> {
	private int maxCount = 50;
	private List<E> list = new ArrayList<E>();
	
	public int getCount(){
		return list.size();
	}
	public void remove(E e){
		list.remove(e);
	}
	public void remove(int index){
		list.remove(index);
	}
	public void add(E e){
		if(e!=null){
			if(getCount()>=maxCount){
				remove(0);
			}
			list.add(e);
		}
	}
	public List<E> getAllItems(){
		return list;
	}
	
}
