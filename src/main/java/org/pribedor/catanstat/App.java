/*
 * Keeps the running Application in a static field set in onCreate, so get() returns null before
 * that.
 */
package org.pribedor.catanstat;

import android.app.Application;

/**
 * The application; Prefs and the screens reach the running instance through get().
 */
public class App extends Application {

	private static App instance;

	public static App get() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
