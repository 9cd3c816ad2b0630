/*
 * Reads an XML configuration, builds the service dispatcher and database pool from it, and relays
 * JSON messages to services over an in-process session pair. The constructor runs init, which
 * reads the log, services and database elements, creates the ServiceRefect controller and the
 * ConnectionPool, injects the pool into @Init fields and indexes the session lifecycle hooks.
 * connect then creates a client and server IoSession and starts a worker thread. In that thread,
 * run reads from the server side and messageReceived posts each message to the controller by its
 * "type" key.
 */
package org.evdevel.mecha.handler;

import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Init;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.SessionClose;
import com.evdevel.anotation.SessionCreate;
import com.evdevel.anotation.SessionExcption;
import com.evdevel.anotation.SessionIdle;
import com.evdevel.anotation.SessionOpen;
import com.evdevel.anotation.SrcParam;
import com.evdevel.dao.ConnectionPool;
import com.evdevel.json.JsonCovert;
import com.evdevel.mina.handler.HRequset;
import com.evdevel.refect.MethodInstance;
import com.evdevel.refect.ServiceRefect;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.evdevel.mecha.entity.ChatContainer;
import org.evdevel.mecha.entity.ChatRoom;
import org.evdevel.net.IoSession;

/**
 * 标准处理器 该处理器启动一个线程处理收到的消息
 * 
 */
public class DataHandler implements Runnable {
	/**
	 * Set by the constructor after init returns; getInstance returns null until one handler has
	 * been constructed.
	 */
	private static DataHandler instance;
	/**
	 * Each constructor call replaces this with a new empty map; nothing in this class adds
	 * entries.
	 */
	public static Map<Integer, IoSession> idSessionMapping;
	public ConnectionPool connectionPool;
	private Element root;
	private boolean showlog;
	private ServiceRefect controller;
	/**
	 * Marked volatile because stop writes it from another thread while run reads it in its loop
	 * condition.
	 */
	private volatile boolean activity = false;

	/**
	 * Guards connect, so that two callers cannot interleave closing and replacing the session
	 * pair.
	 */
	private final Object lock = new Object();
	private IoSession clientSession;
	/**
	 * This is the server end of the pair made by connect; run reads from it, and messageReceived
	 * dispatches with it.
	 */
	private IoSession session;
	public ChatContainer<ChatRoom> chatinfos = new ChatContainer<ChatRoom>();
	/**
	 * This is the worker thread running the loop in run; start and stop end an older loop by
	 * replacing or clearing this reference.
	 */
	private volatile Thread currentThread;

	public DataHandler(InputStream propertiesInputStream, String androidurl,
			String androiddriver) {
		showlog = true;
		// init runs before idSessionMapping is assigned. sessionHandlers is already set by this
		// point, because field initializers run before the constructor body.
		init(propertiesInputStream, androidurl, androiddriver);
		instance = this;
		idSessionMapping = new HashMap<Integer, IoSession>();
	}

	@SuppressWarnings("unchecked")
	private void init(InputStream xmlInputStream, String androidurl,
			String androiddriver) {
		try {
			System.out.println("start com.evdevel.mina.Server...");
			SAXReader reader = new SAXReader();
			// 禁止解析外部实体
			try {
				// A failure to set either feature is ignored, and parsing goes on with the
				// reader's default entity handling.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			Document doc;
			try {
				doc = reader.read(xmlInputStream);
				root = doc.getRootElement();
				xmlInputStream.close();
			} catch (Exception e1) {
				e1.printStackTrace();
				System.out.println("start com.evdevel.mina.Server fail!");
				try {
					xmlInputStream.close();
				} catch (Exception e) {
				}
				// Returning here leaves controller and connectionPool null, so messageReceived
				// later prints its error instead of dispatching.
				return;
			}
			Element elLog = (Element) root.selectSingleNode("log");
			if (elLog != null) {
				try {
					// Boolean.parseBoolean yields false for a missing attribute, so a log element
					// without showLog turns logging off; with no log element, logging stays on.
					showlog = Boolean.parseBoolean(elLog
							.attributeValue("showLog"));
				} catch (Exception e) {
				}
			}

			List<Class<?>> cls = new ArrayList<Class<?>>();
			Node servicesNode = root.selectSingleNode("services");
			List<Element> servicesElements = servicesNode == null ? null
					: servicesNode.selectNodes("service");
			if (servicesElements != null) {
				for (Element element : servicesElements) {
					String clsName = element.attributeValue("class");
					if (clsName != null) {
						try {
							// A class that fails to load is printed and skipped, and the others
							// are still registered; with no services element, the controller gets
							// an empty list.
							Class<?> cl = Class.forName(clsName);
							cls.add(cl);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			controller = new ServiceRefect(cls);

			// 连接数据库
			initJDBC(androiddriver, androidurl);

			// Field injection needs both the pool from initJDBC and the service instances from the
			// controller, so it runs after both have been created.
			initFeild();
			initSessionHandler();

		} catch (Exception e) {
			e.printStackTrace();
			// An error here, such as initJDBC throwing when there is no database element, skips
			// the remaining steps and only prints a failure notice.
			this.fail(null);
		}
	}

	private void start() {
		// currentThread is cleared before the old thread is interrupted, so that thread's loop
		// condition fails; then a new worker running this handler is started.
		if (currentThread != null) {
			Thread t = currentThread;
			currentThread = null;
			t.interrupt();
		}
		currentThread = new Thread(this);
		currentThread.start();
	}

	@Override
	public void run() {
		// Each pass checks both the flag and that this thread is still the current worker; stop
		// clears both.
		activity = true;
		// 重连或stop后换了线程,旧线程就此结束
		while (activity && currentThread == Thread.currentThread()) {
			try {
				// Any exception from reading or handling is swallowed and the loop tries again, so
				// an interrupt alone does not end the loop; only the loop condition does.
				String str = session.nextMessage();
				messageReceived(session, str);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Clears the flag and the worker reference, then interrupts the thread; a later connect starts
	 * a new worker through start.
	 */
	public void stop() {
		activity = false;
		if (currentThread != null) {
			Thread t = currentThread;
			currentThread = null;
			t.interrupt();
		}

	}

	/**
	 * Closes any previous pair and fires the close hook for the old server session, then creates a
	 * new pair and returns its client end; if creating or starting fails, it returns null.
	 */
	public IoSession connect() {
		IoSession session = null;
		synchronized (lock) {

			if (clientSession != null) {
				clientSession.close();
				clientSession = null;
			}
			if (this.session != null) {
				this.session.close();
				try {
					this.sessionClosed(this.session);
				} catch (Exception e) {

				}
				this.session = null;
			}

			try {

				// Both sessions are built from the same two lists in swapped order, so each side's
				// first list is the other side's second.
				List<String> send = new ArrayList<String>();
				List<String> recv = new ArrayList<String>();
				clientSession = new IoSession(send, recv);
				this.session = new IoSession(recv, send);
				start();
			} catch (Exception e) {

				return session;
			}

			session = clientSession;
		}

		return session;
	}

	private void initFeild() {
		try {
			List<Object> services = controller.getServices();
			for (Object s : services) {
				Field[] fields = s.getClass().getDeclaredFields();
				for (Field f : fields) {
					Init init = f.getAnnotation(Init.class);
					if (init != null&&f.getType().equals(ConnectionPool.class)) {
						boolean access = f.isAccessible();
						f.setAccessible(true);
						f.set(s, this.connectionPool);
						f.setAccessible(access);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps hook ids to their service method: 0 close, 1 open, 2 create, 3 idle, 4 exception.
	 */
	private Map<Integer, MethodInstance> sessionHandlers = new HashMap<Integer, MethodInstance>();

	private void initSessionHandler() {
		// Each id may have one handler, and a second one throws. Because the catch is outside the
		// loops, the scan stops there and later methods are not registered.
		sessionHandlers.clear();
		try {
			List<Object> services = controller.getServices();
			for (Object s : services) {
				Class<?> clazz = s.getClass();
				for (Method method : clazz.getDeclaredMethods()) {
					Annotation[] ans = method.getAnnotations();

					for (Annotation a : ans) {
						Integer id = -1;
						if (a instanceof SessionClose)
							id = 0;
						else if (a instanceof SessionOpen)
							id = 1;
						else if (a instanceof SessionCreate)
							id = 2;
						else if (a instanceof SessionIdle)
							id = 3;
						else if (a instanceof SessionExcption)
							id = 4;
						if (id != -1) {
							MethodInstance existing = sessionHandlers.get(id);
							if (existing != null)
								throw new Exception("'" + a.getClass().getName()
										+ "' @" + clazz.getName()
										+ " has exisit @"
										+ existing.getTarget().getClass());
							MethodInstance instance = new MethodInstance(
									method, s);
							sessionHandlers.put(id, instance);
						}
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private void initJDBC(String androiddriver, String androidurl) {
		// Driver and URL come from the arguments, while the credentials and pool sizes come from
		// the database element; a missing size attribute keeps the pool's own setting.
		Element dbNode = (Element) root.selectSingleNode("database");
		String driver = androiddriver;
		String url = androidurl;
		System.out.println(driver);
		System.out.println(url);
		String name = dbNode.attributeValue("username");
		String psw = dbNode.attributeValue("psw");
		String isSqlite = dbNode.attributeValue("sqlite");

		String initialConnections = dbNode.attributeValue("initialConnections");
		String incrementalConnections = dbNode
				.attributeValue("incrementalConnections");
		String maxConnections = dbNode.attributeValue("maxConnections");

		connectionPool = new ConnectionPool(driver, url, name, psw);
		try {
			if (isSqlite != null) {
				connectionPool.setSqlite(Boolean.parseBoolean(isSqlite));
			}
			if (initialConnections != null) {
				connectionPool.setInitialConnections(Integer
						.parseInt(initialConnections));
			}
			if (incrementalConnections != null) {
				connectionPool.setIncrementalConnections(Integer
						.parseInt(incrementalConnections));
			}
			if (maxConnections != null) {
				connectionPool.setMaxConnections(Integer
						.parseInt(maxConnections));
			}
			// A non-numeric size attribute or a failed pool creation goes to the catch, which
			// prints the driver, URL and user name with the password masked.
			connectionPool.createPool();
		} catch (Exception e) {
			System.err.println("can not init djbc,please check your connection info. [driver:"
					+ driver
					+ ",url:"
					+ url
					+ ",name:"
					+ name
					+ ",psw:***]");
			e.printStackTrace();
		}
	}

	private void fail(String msg) {
		if (msg != null) {
			System.err.println(msg);
		}
		System.err.println("can not start com.evdevel.mina.Server!");
	}

	public void exceptionCaught(IoSession ioSession, Throwable cause)
			throws Exception {
		cause.printStackTrace();
		// Id 4 is the exception hook, which receives the session's "request" attribute and the
		// cause.
		MethodInstance instance = sessionHandlers.get(4);
		if (instance != null) {
			instance.invoke(ioSession.getAttribute("request"), cause);
		}

	}

	public void messageReceived(IoSession ioSession, Object message)
			throws Exception {
		try {
			if (showlog) {
				System.out.println("server rec:" + message.toString());
			}
			// The message must parse as a JSON object. A message without a "type" key is ignored,
			// and a parse error is printed and swallowed. The dispatch passes the session field,
			// not the ioSession argument.
			JSONObject parameters = new JSONObject(message.toString());
			if (parameters.has("type")) {
				if (controller != null)
					controller.post(parameters.getString("type"), parameters,
							session);
				else
					System.err.println("nulllllllllllllllllllllllll");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object[] getParams(HRequset requset, Object params, Method method) {

		// Builds the argument array from the parameter annotations, reading only the first
		// annotation of each parameter. @Param converts the named value in params to the
		// parameter's type, @HReq gets the request and @SrcParam gets params itself. Unannotated
		// parameters stay null, and an exception leaves every later argument null.
		Annotation[][] mAnnotations = method.getParameterAnnotations();
		Object[] args = new Object[method.getParameterTypes().length];
		Class[] cl = method.getParameterTypes();
		try {
			for (int j = 0; j < cl.length; j++) {

				Annotation[] a = mAnnotations[j];
				if (a.length > 0) {
					if (a[0] instanceof Param) {
						Param param = (Param) a[0];
						String name = param.value();
						Type type = cl[j];

						args[j] = JsonCovert.covert(type, params, name);
					} else if (a[0] instanceof HReq) {
						args[j] = requset;
					} else if (a[0] instanceof SrcParam) {
						args[j] = params;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return args;
	}

	public void messageSent(IoSession ioSession, Object message)
			throws Exception {
		if (showlog) {
			System.out.println("server send:" + message.toString());
		}
	}

	public void sessionClosed(IoSession ioSession) throws Exception {
		if (showlog) {
			System.out.println("关闭一个连接" + ioSession);
		}
		// Id 0 is the close hook; connect calls this method for the old server session before
		// replacing it.
		MethodInstance instance = sessionHandlers.get(0);
		if (instance != null) {
			instance.invoke(new HRequset(ioSession));
		}

	}

	public void sessionCreated(IoSession ioSession) throws Exception {

		HRequset requset = new HRequset(ioSession);

		// Id 2 is the create hook; unlike the open and close handlers, this one logs nothing.
		MethodInstance instance = sessionHandlers.get(2);
		if (instance != null) {
			instance.invoke(requset);
		}
	}

	public void sessionOpened(IoSession ioSession) throws Exception {
		if (showlog) {
			System.out.println("打开一个新的连接" + ioSession);
		}
		// Id 1 is the open hook.
		MethodInstance instance = sessionHandlers.get(1);
		if (instance != null) {
			instance.invoke(new HRequset(ioSession));
		}
	}

	public void send(IoSession session, JSONObject message) {
		session.write(message.toString());
	}

	public Map<Long, IoSession> getManagedSessions(IoSession session) {
		// Ignores its argument and returns a one-entry map of the current server session, keyed by
		// its id; connect must have set session first.
		return Collections.singletonMap(this.session.getId(), this.session);
	}

	public static DataHandler getInstance() {
		return instance;
	}

}
