/*
 * Reflective request dispatcher over an in-memory pair of sessions. The constructor reads an XML
 * config: a log switch, service classes handed to ServiceRefect, and database settings for a
 * ConnectionPool. That pool is injected into the @Init fields of each service, and methods that
 * carry session annotations are registered as lifecycle handlers. connect builds two IoSession
 * objects from the same two lists in opposite order, keeps one and returns the other, and starts a
 * thread that reads from the kept side. Each message is JSON with a do name, a param and an
 * optional id; the named handler is invoked with arguments built from its parameter annotations.
 */
package com.evdevel.mina;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.evdevel.net.IoSession;

public class Server implements Runnable {

	private boolean showlog = true;// 是否在控制台显示log 
	private Element root;
	/**
	 * The one thread allowed to loop in run; replacing or clearing it makes any older thread's
	 * loop exit.
	 */
	private volatile Thread currentThread;
	/**
	 * session is the server side that run reads from; clientSession is the other end that connect
	 * returns.
	 */
	private IoSession session,clientSession;

	private ConnectionPool connectionPool;
	/**
	 * Lifecycle handlers keyed 0 close, 1 open, 2 create, 3 idle and 4 exception, filled in by
	 * initSessionHandler.
	 */
	private  Map<Integer, MethodInstance> sessionHandlers;
	
	private ServiceRefect controller;
	/**
	 * When not null, used instead of the url attribute of the database element.
	 */
	private String usedburl;
	/**
	 * run sets this to true on entry, so a later start brings the loop back after stop.
	 */
	private volatile boolean activity = false;
	
	public Server(InputStream propertiesInputStream,String usedburl) { 
		sessionHandlers = new HashMap<Integer, MethodInstance>();
		this.usedburl = usedburl;
		// init reads sessionHandlers and usedburl, so both are assigned first.
		init(propertiesInputStream);
	}

	
	public  Server(InputStream propertiesInputStream){
		this(propertiesInputStream, null);
	}
	private void init(InputStream xmlInputStream) {
		try {
			System.out.println("start com.evdevel.mina.Server...");
			SAXReader reader = new SAXReader();
			try { 
				// 不解析外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document doc = reader.read(xmlInputStream); 
				root = doc.getRootElement();
				xmlInputStream.close();
			} catch (Exception e1) {
				e1.printStackTrace();
				System.out.println("start com.evdevel.mina.Server fail!");
				try {
					xmlInputStream.close();
				} catch (Exception e) {
				}
				// After a read failure root stays null and init returns early, so controller and
				// connectionPool stay null.
				return;
			}

			// 读取是否在控制台显示log
			Element logElement = (Element) root.selectSingleNode("log");
			if (logElement != null) {
				try {
					// A missing showLog attribute parses as false, which turns logging off.
					showlog = Boolean.parseBoolean(logElement
							.attributeValue("showLog"));
				} catch (Exception e) {
				}
			}

			// 读取需注册的Class
			List<Class<?>> cls = new ArrayList<Class<?>>();
			Node servicesNode = root.selectSingleNode("services");
			// A missing services element gives an empty class list; classes that fail to load are
			// printed and skipped.
			List<Element> servicesElements = servicesNode == null ? null
					: servicesNode.selectNodes("service");
			if (servicesElements != null) {
				for (Element element : servicesElements) {
					String clsName = element.attributeValue("class");
					if (clsName != null) {
						try {
							Class<?> cl = Class.forName(clsName);
							cls.add(cl);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			controller = new ServiceRefect(cls);
			
			// Order matters: the pool must exist before initFeild injects it into the services.
			initJDBC();
			initFeild();
			initSessionHandler();
		} catch (Exception e) {
			e.printStackTrace();
			fail(null);
		}

	}
	private void start(){
		// Any earlier reader thread is detached and interrupted; its loop ends because
		// currentThread no longer refers to it.
		if (currentThread != null) {
			Thread t = currentThread;
			currentThread = null;
			t.interrupt();
		}
		currentThread =  new Thread(this);
		currentThread.start();
	}
	
	public void run(){
		activity = true ;
		// 重连或stop后换了线程,旧线程就此结束
		while (activity && currentThread == Thread.currentThread()) {
			
			String str;
			try {
				// An exception from reading or handling a message is ignored, and the loop goes on
				// to the next message.
				str = session.nextMessage();
				messageReceived(session, str);
			} catch (Exception e) {
				
			}
			
		}
	}
	public void stop(){
		// Clearing both the flag and the thread makes run exit at its next check.
		activity = false;
		if (currentThread != null) {
			Thread t = currentThread;
			currentThread = null;
			t.interrupt();
		}
	}
	private final Object lock = new Object();
	
	public IoSession connect(){
		// Serialized so that two connect calls cannot interleave the closing and rebuilding of the
		// session pair.
		synchronized (lock) {
			if(clientSession!=null){
				clientSession.close();
				clientSession  =null;
			}
			IoSession session = null;
			if(this.session!=null){
				this.session.close();
				// The close handler gets the old server-side session; any exception it throws is
				// ignored.
				try {sessionClosed(this.session);} catch (Exception e) {}
				this.session = null;
			}
			try {
				List<String> send = new ArrayList<String>();
				List<String> recv = new ArrayList<String>();
				// Both sessions are built from the same two lists, passed in opposite order.
				clientSession = new IoSession(send, recv);
				this.session = new IoSession(recv, send);
				start();
				// The local is only set after start, so a failure above returns null.
				session = clientSession;
			} catch (Exception e) {
			}
			return session;
		}
	}

	/**
	 * 初始化待注册的field变量
	 */
	private void initFeild() {
		try {
			List<Object> services = controller.getServices();
			for (Object s : services) {
				Field[] fields = s.getClass().getDeclaredFields();
				for (Field f : fields) {
					Init init = f.getAnnotation(Init.class);
					// Only declared fields marked @Init whose type is exactly ConnectionPool get
					// the pool; their accessibility is restored afterwards.
					if (init != null && f.getType().equals(ConnectionPool.class)) {
						boolean access = f.isAccessible();
						f.setAccessible(true);
						f.set(s, connectionPool);
						f.setAccessible(access);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 初始化待注册的SessionHandler
	 */
	private void initSessionHandler() {
		// Rebuilt from scratch on each call.
		sessionHandlers.clear();
		try {
			List<Object> services = controller.getServices();
			for (Object s : services) {
				Class<?> clazz = s.getClass();
				  for (Method method : clazz.getDeclaredMethods()){
					  Annotation[] ans = method.getAnnotations();
					  for (Annotation a : ans) {
						  // -1 marks an annotation that is not a session annotation.
						  Integer id = -1;
						  
							  if(a instanceof SessionClose)id =0;
							  else if(a instanceof SessionOpen)id=1;
							  else if(a instanceof SessionCreate)id=2;
							  else if(a instanceof SessionIdle)id=3;
							  else if(a instanceof SessionExcption)id=4;
							   
							if(id!=-1){
								MethodInstance  instance = sessionHandlers.get(id);
								// A second method with the same session annotation throws; the
								// outer catch prints it, and no further handlers are registered.
								if(instance!=null){
									throw new Exception("'"+a.getClass().getName()+"' @"+clazz.getName()+" has exisit @"+instance.getTarget().getClass());
								}else{
									 instance  = new MethodInstance(method, s);
									 sessionHandlers.put(id, instance);
								}
							}
					}
				}
				 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void initJDBC() {
		// Needs a database element; without one dbNode is null, and the resulting exception
		// reaches init's catch, which reports that the start failed.
		Element dbNode = (Element) root.selectSingleNode("database");
		String driver = dbNode.attributeValue("driver");
		String url;
		if(usedburl!=null){
			url = usedburl;
		}else{
			url = dbNode.attributeValue("url");
		}
		String name = dbNode.attributeValue("username");
		String psw = dbNode.attributeValue("psw");
		String isSqlite = dbNode.attributeValue("sqlite");
		String initialConnections = dbNode.attributeValue("initialConnections");
		String incrementalConnections = dbNode.attributeValue("incrementalConnections");
		String maxConnections = dbNode.attributeValue("maxConnections");
		
		boolean sl;
		// A missing sqlite attribute means false.
		if(isSqlite!=null)sl = Boolean.parseBoolean(isSqlite);
		else sl = false;
		connectionPool = new ConnectionPool(driver,url,  name,  psw);
		connectionPool.setSqlite(sl);
		
		try {
			// Pool size settings are only applied when given; a value that is not a number throws
			// before createPool runs.
			if(initialConnections!=null)connectionPool.setInitialConnections(Integer.parseInt(initialConnections));
			if(incrementalConnections!=null)connectionPool.setIncrementalConnections(Integer.parseInt(incrementalConnections));
			if(maxConnections!=null)connectionPool.setMaxConnections(Integer.parseInt(maxConnections));
			connectionPool.createPool();
		} catch (Exception e) {
			System.err.println("can not init djbc,please check your connection info. [driver:"+driver+",url:"+url+",name:"+name+",psw:******]");
			e.printStackTrace();
		}  
	}

	private void fail(String msg) {
		if (msg != null)
			System.err.println(msg);

		System.err.println("can not start com.evdevel.mina.Server!");
	}


	public void exceptionCaught(IoSession ioSession, Throwable throwable) throws Exception {
		throwable.printStackTrace();
		 
		// Key 4 is the exception handler; it gets the session's request attribute and the
		// throwable.
		MethodInstance instance = sessionHandlers.get(4);
		if(instance!=null){
			instance.invoke(ioSession.getAttribute("request"),throwable);
		}
	}


	public void messageReceived(IoSession ioSession, Object message) throws Exception {
		try {
			if(showlog)
				System.out.println("server rec:" + message.toString());
			JSONObject data = new JSONObject(message.toString());
			String name = data.getString("do");
			Object param = data.get("param");
			if(data.has("id")){
				try {
					// id -1 is a keep-alive: the same object is sent back with do set to idle and
					// an empty param.
					if(data.getLong("id")==-1){
						data.put("do", "idle");
						data.put("param", "");
						data.put("id", -1);
						ioSession.write(data.toString());
					}else{
						HRequset requset = new HRequset(ioSession);
						// Any other id is stored on the request as a string.
						requset.setId(data.getString("id"));
						
						MethodInstance instance = controller.getHandler(name);
						System.out.println(instance+" www "+name);
						// A do name with no handler is ignored.
						if(instance!=null)
							instance.invoke(getParams(requset, param,instance.getMethod()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
			}else{
				// Without an id, the request carries no id but the handler still runs.
				HRequset requset = new HRequset(ioSession);
				MethodInstance instance = controller.getHandler(name);
				System.out.println(instance+" "+name);
				if(instance!=null)
					instance.invoke(getParams(requset, param,instance.getMethod()));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private Object[] getParams(HRequset requset,Object params,Method method){ 
		Annotation[][] mAnnotations =	method.getParameterAnnotations();
		// Parameters with no annotation, or whose first annotation is not Param, HReq or SrcParam,
		// stay null.
		Object[] args = new Object[method.getParameterTypes().length];
		Class[] cl = method.getParameterTypes();
		try {
			for(int j=0;j<cl.length;j++){
				Annotation[] a =  mAnnotations[j];
				if(a.length>0){
					// Only the first annotation on each parameter is checked.
					if(a[0] instanceof Param){
						Param param = (Param) a[0];
						String  name =param.value();
						Type type = cl[j];
						// Example: an int parameter marked @Param("hp"), with param {"hp":3}, gets
						// JsonCovert.covert(int.class, param, "hp"), which is 3.
						args[j] =JsonCovert.covert(type, params, name);
					}else if(a[0] instanceof HReq){
						args[j] = requset;
					}else if(a[0] instanceof SrcParam){
						args[j] = params;
					}
				}
 
			}
			return args;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On failure the partly filled array is still returned.
		return args;
 
	} 


	public void messageSent(IoSession ioSession, Object message) throws Exception {
		if(showlog)
			System.out.println( "server send:" + message.toString());
	}


	public void sessionClosed(IoSession ioSession) throws Exception {
		if (showlog)
			System.out.println("关闭一个连接" + ioSession);
		// Key 0 is the close handler, called with a new request that wraps the session.
		MethodInstance instance = sessionHandlers.get(0);
		if(instance!=null){
			instance.invoke(new HRequset(ioSession));
		}
	}


	public void sessionCreated(IoSession ioSession) throws Exception {
		HRequset requset = new HRequset(ioSession);
		// Key 2 is the create handler.
		MethodInstance instance = sessionHandlers.get(2);
		if(instance!=null){
			instance.invoke(requset);
		}
	}


	public void sessionOpened(IoSession ioSession) throws Exception {
		if (showlog)
			System.out.println("打开一个新的连接" + ioSession);
		// Key 1 is the open handler.
		MethodInstance instance = sessionHandlers.get(1);
		if(instance!=null){
			instance.invoke(new HRequset(ioSession));
		}
	}


	public static void main(String[] args) {
		// Builds the server from config.xml on the context class path; no connect call is made, so
		// no reader thread starts here.
		new Server(Thread.currentThread().getContextClassLoader().getResourceAsStream("config.xml")); 
	} 
}
