/*
 * Network state callbacks: BaseClient prompts showConnect on onNetConnected when not connected and
 * closes a live session on onNetClosed.
 */
package com.evdevel.mina.client.inerfaces;

public interface ConnectionChangeListener {
	void onNetConnected();
	void onNetClosed();
}
