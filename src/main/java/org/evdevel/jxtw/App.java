/*
 * Loads the native library "megjb" once, when the application process starts.
 */
package org.evdevel.jxtw;

import android.app.Application;

/**
 * 应用程序
 */
public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		System.loadLibrary("megjb");
	}
}
