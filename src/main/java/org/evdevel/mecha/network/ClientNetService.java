/*
 * Keeps the client's network session: connect() gets an IoSession from a DataHandler and, on
 * success, starts two threads, this Runnable reading incoming messages and a SendThread draining a
 * queue of outgoing text. Each message received is parsed as JSON and passed to the registered
 * MessageListener under its "type" field; read or parse errors are also reported to the listener,
 * and so is a session that ends while still connected. The volatile connect flag is shared by both
 * threads and ends their loops, and close() clears it and wakes the sender. The most recently
 * built instance is kept statically for getIntance().
 */
package org.evdevel.mecha.network;

import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.interfaces.MessageListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.handler.DataHandler;
import org.evdevel.net.IoSession;

/**
 * <b>ClientNetService客户端网络层</b>
 * 
 */
public class ClientNetService implements Runnable{
	/**
	 * Volatile so both worker threads see close() clearing it and leave their loops.
	 */
	private volatile boolean connect;
	private IoSession session;
	private SendThread sendThread;
	private  Thread cuThread;
	private DataHandler server;
	private static ClientNetService intance;
	private MessageListener messageListener;
	public ClientNetService(InputStream inputStream) {
		// Each new instance replaces the one that getIntance() returns.
		intance=this;
		server = new DataHandler(inputStream,GameManager.getIntance().getSqliteUrl(),GameManager.getIntance().getSqliteDriver());
	}



	/**
	 * Does nothing when already connected; if DataHandler returns no session, no threads start and
	 * false is returned.
	 */
	public boolean connect() {
		if (!connect) {
			session = server.connect();
			if (session != null) {
				connect = true;
				 cuThread=new Thread(this);
				 cuThread.start();
				sendThread = new SendThread();
				sendThread.start();
			}
		}
		return connect;
	}

	public void run() {
		while(connect){
			Object obj;
			try {
				obj = session.nextMessage();
				if (obj == null)// 会话已关闭
					break;
				messageReceived(session, obj);
			} catch (Exception e) {
				try {
					exceptionCaught(session, e);
				} catch (Exception e1) {
				}
			}
		}
		if (connect)// 连接还在用时会话关了:告诉监听者
			try {
				sessionClosed(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
	
	}
	/**断开连接*/
	public boolean close() {
		// Cleared before closing, so the reader, on seeing the session end, skips the
		// sessionClosed report to the listener.
		connect = false;
		session.close();
		session=null;
		synchronized (sendThread.msgs) {// 叫醒等消息的发送线程,让它结束
			sendThread.msgs.notify();
		}
		return true;
	}

	class SendThread extends Thread {
		/**
		 * Guarded by its own monitor: send() appends and notifies, run() removes from the front,
		 * so messages leave in the order given.
		 */
		private List<String> msgs = new ArrayList<String>();

		public void send(String msg) {
			synchronized (msgs) {
				msgs.add(msg);
				msgs.notify();
			}
		}

		@Override
		public void run() {
			while (connect) {
				synchronized (msgs) {
					if (msgs.isEmpty()) {
						try {
							// Woken by send() or close(); the loop then re-checks connect.
							msgs.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						String msg = msgs.remove(0);
						try {
							// The write happens while the lock is held, so callers of send() wait
							// until it finishes.
							session.write(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	public IoSession getSession(){
		return session;
	}
	
	

	
public static ClientNetService getIntance(){
	return intance;
	
}


	public void messageReceived(IoSession session, Object message)throws Exception {
		// The message text must be a JSON object; a parse failure thrown here reaches
		// exceptionCaught through run().
		JSONObject data=new JSONObject(message.toString());
		
		System.out.println("data.toString()"+data.toString());
		if(messageListener!=null)
			messageListener.onReceived(data.getString("type"), data);

	}


	public void sessionCreated(IoSession ioSession) throws Exception {
		
	}


	public void sessionOpened(IoSession ioSession) throws Exception {
		
	}


	public void sessionClosed(IoSession ioSession) throws Exception {
		// The listener hears of the close only while connected and only if this session is the one
		// GameManager holds.
		if(messageListener!=null&&connect&&session==GameManager.getIntance().getSession())
			messageListener.onClosed(session);
		session.close();
	}


	public void messageSent(IoSession session, Object message)throws Exception {
		System.out.println("messageSent 客户端发送消息："+message+" "+session);
	}


	public void exceptionCaught(IoSession session, Throwable cause)throws Exception {
		cause.printStackTrace();
		if(messageListener!=null)
				messageListener.onFaild(cause.getMessage());
	}

	/**发送消息*/
	public void send(Object obj){
		// Writes straight to the session on the caller's thread rather than through SendThread's
		// queue.
		session.write(obj.toString());
	}



	public void setMessageListener(MessageListener messageListener) {
		this.messageListener = messageListener;
	}






	
}
