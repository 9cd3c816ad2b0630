/*
 * Per-session attribute map plus two caller-supplied string lists used as message queues, each
 * guarded by its own monitor. write appends to the outgoing list and wakes one waiter, while
 * nextMessage blocks until the incoming list has an element and takes it from the front. close
 * empties both lists, sets closed and wakes waiters so a blocked reader returns null.
 */
package org.evdevel.net;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IoSession{
	private Map<Object, Object>datas = new HashMap<Object, Object>();
	private List<String> msgsToSend, msgsToRecv;
	private boolean closed = false;
	public IoSession(List<String> send,List<String> recv) {
		msgsToRecv = recv;
		msgsToSend = send;
	}
	public Object getAttribute(Object key) {
		return datas.get(key);
	}

	public void setAttribute(Object key, Object data) {
		datas.put(key, data);
	}

	public long getId() {
		return 0;
	}

	public synchronized void write(String msg) {
		synchronized (msgsToSend) {
			msgsToSend.add(msg);
			msgsToSend.notify();
		}
	}

	/**
	 * Returns null once closed or when interrupted while waiting, restoring the interrupt flag;
	 * after each wake-up it loops to recheck closed and emptiness.
	 */
	public String nextMessage(){
		while(!closed){
			synchronized (msgsToRecv) {
				if(msgsToRecv.isEmpty()){
					try {
						msgsToRecv.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return null;
					}
					continue;
				}
				return msgsToRecv.remove(0);
			}
		}
		
		return null;
	}
	
	public void close(){
		synchronized (msgsToSend) {
			msgsToSend.clear();
			msgsToSend.notify();
		}
		synchronized (msgsToRecv) {
			// Set under the receive lock before notifying, so a reader woken by this notify exits
			// its loop and returns null.
			closed = true;
			msgsToRecv.clear();
			msgsToRecv.notify();
		}
	}
	
	/**
	 * Besides attributes, empties both queues and wakes one waiter on each, but leaves closed
	 * unchanged.
	 */
	public void removeAllAttribute() {
		datas.clear();
		synchronized (msgsToSend) {
			msgsToSend.clear();
			msgsToSend.notify();
		}
		synchronized (msgsToRecv) {
			msgsToRecv.clear();
			msgsToRecv.notify();
		}
	}

	public boolean isClosing() {
		return false;
	}

	public Object removeAttribute(Object key) {
		return datas.remove(key);
	}
}
