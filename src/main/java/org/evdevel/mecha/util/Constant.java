/*
 * Holds shared status codes and user-facing message strings as compile-time constants.
 */
package org.evdevel.mecha.util;

public class Constant {

	/**
	 * Codes 0, 1 and 2 are plain ints, so they compare with ==.
	 */
	public final static int SUCCESS = 0;// 成功
	
	public final static int FAIL = 1;// 失败
	
	public final static int NOLOGIN = 2;//未登陆
	
	/**
	 * Typed as Object, so 3 is boxed to an Integer and needs equals rather than == to compare.
	 */
	public final static Object EXCEPTION = 3;//异常
	
	/**
	 * Negative values form a code set separate from 0 to 3 above.
	 */
	public final static int BACK_MSG_NOLOGIN = -2;//没有登陆

	public static final int BACK_MSG_PAR_EXEP = -1;//参数有异常

	/********************* 消息返回前端提示 **************************************/
	public final static String BACK_MSG_CHECK = "用户名或者密码错误!";

	public final static String BACK_MSG_EXIST = "用户名已经存在!";
	
	public final static String BACK_MSG_HANDLE_FAIL = "操作失败!";
	
	public final static String BACK_MSG_NOTONESELF = "您搜索的是自己！";
	
	public final static String BACK_MSG_NICKNAME_EXIST="昵称已经存在!";
	
	public final static String SEND_UPDATE_USERINFO = "updatehome";

	public final static String QYDM = "710107";//区域代码
	
	public final static String JFDM = "YOUR_PAYMENT_UNIT_CODE";//缴费单位代码

}
