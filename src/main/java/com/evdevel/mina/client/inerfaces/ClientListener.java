/*
 * Receives the connection prompts that Client forwards: showClose, showConnect and onConnectFail.
 */
package com.evdevel.mina.client.inerfaces;

public interface ClientListener {
	void showClose();
	void showConnect();
	void onConnectFail();
}
