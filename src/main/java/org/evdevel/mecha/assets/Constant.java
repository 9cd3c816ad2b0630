/*
 * Shared constants: the server endpoint and TCP port, a request name, success and failure codes,
 * an invalid-index marker, and the negative codes for a bad parameter or a user who is not logged
 * in.
 */
package org.evdevel.mecha.assets;

import com.evdevel.gdx.core.base.BaseConstant;

public class Constant extends BaseConstant{
	/**
	 * 服务器地址
	 */
	public final static String SERVER_HOST = "203.0.113.11";
	public final static int TCP_PORT = 7005;
	public final static String ADDRESS = "http://game.10086.cn/a";
	public final static String SEND_UPDATE_USERINFO = "updatehome";
	public final static int SUCCESS = 0;
	public final static int FAIL = 1;
	//exception
	public static final Object EXCEPTION = 3;
	
	
	public static final int INVALID_INDEX = -1;
	
	public static final int BACK_MSG_PAR_EXEP = -1;		//参数异常
	public static final int BACK_MSG_NOLOGIN = -2;		//用户未登录

}
