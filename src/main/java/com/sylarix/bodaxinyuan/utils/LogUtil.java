/*
 * Forwards a tag and message to android.util.Log at info, debug, verbose, error or warning level
 * only while allowedPrint is true, and catches and prints any Exception instead of passing it on.
 */
package com.sylarix.bodaxinyuan.utils;

import android.util.Log;

public class LogUtil {
	/**
	 * 是否允许打印日志
	 */
	private static boolean allowedPrint;

	public static void i(final String tag, final String msg) {
		try {
			if (allowedPrint) {
				Log.i(tag, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void iLong(final String tag, final String msg) {
		try {
			if (allowedPrint) {
				// Chunk size is 3000 minus the tag length. With tag "Net" each chunk is 2997
				// characters, so a 7000-character message logs as 2997, 2997 and 1006.
				int MAX_LOG_LENGTH = 3000 - tag.length();
				String rMsg = msg;
				while (rMsg.length() > MAX_LOG_LENGTH) {
					Log.i(tag, rMsg.substring(0, MAX_LOG_LENGTH));
					rMsg = rMsg.substring(MAX_LOG_LENGTH);
				}
				Log.i(tag, rMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void d(final String tag, final String msg) {
		try {
			if (allowedPrint) {
				Log.d(tag, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void v(final String tag, final String msg) {
		try {
			if (allowedPrint) {
				Log.v(tag, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void e(final String tag, final String msg) {
		try {
			if (allowedPrint) {
				Log.e(tag, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void w(final String tag, final String msg) {
		try {
			if (allowedPrint) {
				Log.w(tag, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
