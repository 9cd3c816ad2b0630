/*
 * Checked exception for a response timeout, with either a fixed default message or the caller's
 * message.
 */
package com.evdevel.Exception;

/**
 * 超时异常
 */
public class TimeroutException extends Exception {
	private static final long serialVersionUID = 1L;

	public TimeroutException() {
		super("响应超时");
	}

	public TimeroutException(String msg) {
		super(msg);
	}
}
