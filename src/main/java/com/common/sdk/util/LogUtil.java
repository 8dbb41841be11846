package com.common.sdk.util;

import android.content.Context;

import com.common.sdk.PrinterHelper;
import com.common.sdk.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs the data that the connections write and read, as the flags in Constants say.
 */
public class LogUtil {

	/**
	 * A tag that holds "read" marks a read, logged only when Constants.isReadLog is set.
	 */
	public static void writeLog(String tag, byte[] data) {
		if (!Constants.isLog && !Constants.isWriteLog) return;
		if (tag.contains("read") && !Constants.isReadLog) return;
		String line = tag + " " + (Constants.isHex ? Tools.byteToHex(data) : new String(data));
		if (Constants.isTime) {
			line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line;
		}
		if (Constants.isLog) {
			android.util.Log.i(Constants.TAG, line);
		}
		if (Constants.isWriteLog) {
			appendToFile(line);
		}
	}

	/**
	 * Appends the line to FOLDER/FOLDER_NAME under the app's external files directory.
	 */
	private static void appendToFile(String line) {
		Context context = PrinterHelper.getmContext();
		if (context == null || context.getExternalFilesDir(null) == null) return;
		File folder = new File(context.getExternalFilesDir(null), Constants.FOLDER);
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, Constants.FOLDER_NAME), true)) {
			out.write((line + "\n").getBytes());
		} catch (IOException e) {
			Log.e("write log error:" + e.getMessage());
		}
	}
}
