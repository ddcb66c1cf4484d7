/*
 * Forwards tagged messages to android.util.Log at error, debug, warning or info level, but only
 * while the static log switch is on.
 */
package allavel.photo.frame.pro.util;

import android.util.Log;

public class Logger {

	/**
	 * Every method checks this switch; it starts true and nothing in this class changes it.
	 */
	private static boolean log = true;

	public static void e(String tag, String message) {
		if (log)
			Log.e(tag, message);
	}

	public static void d(String tag, String message) {
		if (log)
			Log.d(tag, message);
	}

	public static void w(String tag, String message) {
		if (log)
			Log.w(tag, message);
	}

	public static void i(String tag, String message) {
		if (log)
			Log.i(tag, message);
	}

	/**
	 * The class-tagged overloads use clazz.toString() as the tag, so it reads as "class" followed
	 * by the full class name.
	 */
	public static void d(Class<?> clazz, String message) {
		if (log)
			Log.d(clazz.toString(), message);
	}

	public static void i(Class<?> clazz, String message) {
		if (log)
			Log.i(clazz.toString(), message);
	}

	public static void w(Class<?> clazz, String message) {
		if (log)
			Log.w(clazz.toString(), message);
	}

	public static void e(Class<?> clazz, String message) {
		if (log)
			Log.e(clazz.toString(), message);
	}
}
