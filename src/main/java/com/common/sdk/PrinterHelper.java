/*
 * Holds one application-wide Context, taken from the Application's base context in init and read
 * statically.
 */
package com.common.sdk;

import android.app.Application;
import android.content.Context;

public class PrinterHelper {
	private static Context mContext;

	public static Context getmContext() {
		return mContext;
	}

	public static void init(Application application) {
		mContext = application.getBaseContext();
	}

}
