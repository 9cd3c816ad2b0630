/*
 * Client side of a JSON message protocol over an IoSession, where each message names its target in
 * "do", carries data in "param" and, for request/reply calls, a numeric "id". connect opens a
 * session through Server and starts a reader thread (run) that passes every incoming message to
 * messageReceived, plus a SendThread that writes queued strings. post stores its id in the shared
 * static postMap, writes the request, then polls that map until messageReceived stores a non-null
 * reply under the same id or the timeout passes. Messages without an id go by reflection to the
 * handlers the subclass returns from findMethodInstance.
 */
package com.evdevel.mina.client;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.SrcParam;
import com.evdevel.json.JsonCovert;
import com.evdevel.mina.Server;
import com.evdevel.mina.client.inerfaces.ConnectionChangeListener;
import com.evdevel.refect.MethodInstance;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evdevel.net.IoSession;

public abstract class BaseClient implements ConnectionChangeListener,Runnable{
	private Thread cuThread;
	/**
	 * Request id counter shared by every instance; ids from post start at 1 and only grow.
	 */
	private static Long postid=0L;
	/**
	 * Maps a request id to its reply; a key mapped to null means post is still waiting for that
	 * id.
	 */
	private static Map<Long, Object> postMap=Collections.synchronizedMap(new HashMap<Long, Object>());
	private IoSession session;


	/**
	 * Volatile because both worker threads use it as their loop condition while other threads
	 * clear it.
	 */
	private volatile boolean connect=false;
	/**
	 * Reply timeout for post, in milliseconds (30000 = 30 seconds).
	 */
	private long timerout  = 30000;
	/**
	 * When true, sessionClosed skips showClose once and then resets it to false.
	 */
	private boolean close=false;
	private boolean showlog = true;
	private Server server;
	public BaseClient(InputStream inputStream,String usedburl){
		server  =new Server(inputStream,usedburl);
	}
	/**
	 * Opens a session only when not connected; if server.connect returns null, no threads start
	 * and false is returned.
	 */
	public boolean connect(Object requset){
		if(!connect){
			session = server.connect();
			if(session!=null){
				connect = true;
				cuThread = new Thread(this);
				cuThread.start();
				sendThread = new SendThread();
				sendThread.start();
			}
		}
		return connect;
	}
	/**
	 * Swallows any exception from reading or handling so one bad message doesn't end the loop; it
	 * stops once connect is false.
	 */
	public void run() {
		while (connect) {
			try {
				Object message = session.nextMessage();
				messageReceived(session, message);
			} catch (Exception e) {
			}
		}
	}
	
	public void setTimerout(long timerout){
		this.timerout = timerout;
	}
	/**
	 * Returns the reply's "param"; when not connected it calls showConnect and returns null
	 * instead of throwing.
	 */
	public Object post(String url,Object data) throws TimeroutException {
		Object result = null;
		if (connect) {
			boolean sended = false;
			long stime = System.currentTimeMillis();
			final long postidtmp;
			// The class is locked, not postid, because postid++ replaces the Long object, so a
			// lock on it would change between threads.
			synchronized (BaseClient.class) {// postid++换了对象,锁住类
				postid++;
				postidtmp = postid;
			}

			// Only the first pass writes the request; later passes just check the map. With
			// timerout 30000, polling stops once more than 30000 ms have passed since stime.
			do {
				if (!sended) {
					sended = true;
					JSONObject dataobj = new JSONObject();
					try {
						dataobj.put("do", url);
						dataobj.put("param", data);
						dataobj.put("id", postidtmp);
						// The null placeholder must be in place before the write so that
						// messageReceived's containsKey check accepts the reply.
						postMap.put(postidtmp, result);
						session.write(dataobj.toString());
					} catch (Exception e) {
						e.printStackTrace();
						// On a JSON or write failure it returns null without throwing, and the
						// placeholder stays in postMap.
						return result;
					}

				}
				if (postMap.get(postidtmp) != null) {
					result = postMap.remove(postidtmp);
					break;
				}

			} while (System.currentTimeMillis() - stime <= timerout);
			
			// On timeout the id's entry is left in postMap.
			if(result==null){
				throw new TimeroutException();//得采取异常了
			}
		} else 
			showConnect();
		return result;
	}

	/**
	 * One-way message with no "id", so the other side can't route a reply to a waiting post;
	 * returns false when not connected or when building the JSON fails.
	 */
	public boolean send(String url,Object data){
		if (!connect) {
			showConnect();
			return false;// 数据发送失败
		} else {
			JSONObject dataobj = new JSONObject();
			try {
				dataobj.put("do", url);

				dataobj.put("param", data);
				session.write(dataobj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	public void setIdletime(long idletime){
	}
	

	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		cause.printStackTrace();
	}

	/**
	 * Heartbeat using id -1; post never uses -1, so a reply with that id finds no key and is
	 * dropped.
	 */
	public void tick() {
		JSONObject dataobj = new JSONObject();
		try {
			dataobj.put("do", "idle");
			dataobj.put("param", "");
			dataobj.put("id", -1);
			session.write(dataobj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setShowlog(boolean showlog) {
		this.showlog = showlog;
	}

	/**
	 * 消息没多一条(一个完整的Json串对象)消息被调用一次
	 */
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		// A message with "id" is a reply: its param is stored only if that id is still a key in
		// postMap, which is what wakes the polling post.
		try {
			JSONObject dataobj = new JSONObject(message.toString());
			String url = dataobj.getString("do");
			Object param = dataobj.get("param");
			if (dataobj.has("id")) {
				Long postid = dataobj.getLong("id");
				if (postMap.containsKey(postid)) {
					postMap.put(postid, param);
				}

			} else {
				List<MethodInstance> list = findMethodInstance(url);
				if (list != null) {
					// Handlers run in reverse list order, so the most recently registered runs
					// first.
					for (int i = list.size() - 1; i > -1; i--) {
						MethodInstance m = list.get(i);
						m.invoke(getParams(param, m.getMethod()));
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public abstract List<MethodInstance> findMethodInstance(String url);

	private Object[] getParams(Object param, Method m) {
		final Annotation mAnnotations[][] = m.getParameterAnnotations();
		final Object[] args = new Object[m.getParameterTypes().length];
		try {
			Class<?> cl[] = m.getParameterTypes();
			for (int j = 0; j < cl.length; j++) {
				Annotation[] as = mAnnotations[j];
				if (as.length > 0) {
					if (as[0] instanceof Param) {
						Param p = (Param) as[0];
						String key = p.value();
						Type c = cl[j];
						args[j] = JsonCovert.covert(c, param, key);
					} else if (as[0] instanceof SrcParam) {
						args[j] = param;
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return args;
	}

	public void messageSent(IoSession session, Object message) throws Exception {
		if(showlog)
			System.out.println("client send:" + message.toString());
	}

	/**
	 * Clearing connect also ends both worker loops.
	 */
	public void sessionClosed(IoSession session) throws Exception {
		connect = false;
		if (!close) {
			showClose();
		}
		close = false;
	}

	public void sessionCreated(IoSession session) throws Exception {
	}

	public void sessionOpened(IoSession session) throws Exception {
	}

	/**
	 * Must follow a successful connect, which sets session and sendThread; the notify wakes a
	 * waiting SendThread so it sees connect is false and exits.
	 */
	public void close() {
		session.close();
		connect = false;
		session = null;
		synchronized (sendThread.msgs) {// 叫醒等消息的发送线程,让它结束
			sendThread.msgs.notify();
		}
	}

	public abstract void onConnectFail();

	public abstract void showConnect();

	public abstract void showClose();
	
	public void onNetConnected() {
		if(!connect)
			showConnect();
	}

	/**
	 * Only acts on a live connection, so a repeated network-down event doesn't call showClose
	 * twice.
	 */
	public void onNetClosed() {
		if(connect){
			close();
			connect = false;
			showClose();
		}
	}
	
	
	private SendThread sendThread;
	/**
	 * FIFO queue guarded by msgs: send appends and notifies, and run waits while the list is
	 * empty, otherwise removes the head and writes it while still holding the lock.
	 */
	class SendThread extends Thread{
		private List<String>msgs = new ArrayList<String>();
		public void send(String msg){
			synchronized (msgs) {
				msgs.add(msg);
				msgs.notify();
			}
		}
		public void run() {
			while(connect){
				synchronized (msgs) {
					if(msgs.isEmpty()){
						try {
							msgs.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						String msg = msgs.remove(0);
						try {
							session.write(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
