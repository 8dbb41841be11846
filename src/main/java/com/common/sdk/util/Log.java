package com.common.sdk.util;

import com.common.sdk.constant.Constants;

/**
 * The SDK's error log, silent unless Constants.isLog is set.
 */
public class Log {

	public static void e(String msg) {
		if (Constants.isLog) {
			android.util.Log.e(Constants.TAG, msg);
		}
	}
}
