/*
 * Wraps android.util.Log at four levels (info, warn, debug and error) and prefixes each message
 * with the calling thread and the name of the method that called L. Each public method hands off
 * to a private four-argument worker. The worker takes the current stack trace, picks the caller's
 * frame at a fixed depth corrected by MISSING_RUNTIME_FRAMES, and builds the text. Log receives
 * the shared prefix from setPrefix plus the caller's tag, while the message body repeats only the
 * bare tag. The error worker also logs the caller's frame on a second line when no Throwable is
 * given.
 */
package jp.co.ixranix.aframework.log;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class L {
	/**
	 * Compile-time switches: with OUTPUT_LOG false every public method does nothing, and with
	 * OUTPUT_THREAD_INFO false getThreadInfo returns an empty string.
	 */
	private static final boolean OUTPUT_LOG = true;
	private static final boolean OUTPUT_THREAD_INFO = true;
	private static final String THREAD_ID_FORMAT = "%4d";
	private static final String THREAD_NAME_FORMAT = "%-10s";
	/**
	 * Read on every log call, so a setPrefix from any thread applies to later calls; it starts
	 * empty, which leaves tags unchanged.
	 */
	private static final AtomicReference<String> mPrefixTag = new AtomicReference<String>("");
	/**
	 * The caller indexes count two frames of the runtime's own above L's, as Android has
	 * (VMStack and Thread). A JVM has one (Thread), so its caller stands one frame higher.
	 */
	private static final int MISSING_RUNTIME_FRAMES = missingRuntimeFrames();

	/**
	 * Runs once, during static initialization, where this method's own frame is the first frame of
	 * class L. On Android that frame sits at index 2 (VMStack, Thread, then L), giving 0; on a JVM
	 * it sits at index 1, giving 1; if no L frame is found the result is 0, as on Android.
	 */
	private static int missingRuntimeFrames() {
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		for (int i = 0; i < stackTraceElements.length; i++) {
			if (L.class.getName().equals(stackTraceElements[i].getClassName())) {
				return 2 - i;
			}
		}
		return 0;
	}

	/**
	 * A null prefix is stored as-is, and string concatenation then yields tags that begin with
	 * "null".
	 */
	public static void setPrefix(String prefix) {
		mPrefixTag.set(prefix);
	}

	private static String getThreadInfo() {
		if (OUTPUT_THREAD_INFO) {
			StringBuilder sb = new StringBuilder("[");
			Thread thread = Thread.currentThread();
			if (thread != null) {
				long threadId = thread.getId();
				// The id is right-aligned in four columns and the name left-aligned and padded to
				// ten, so thread 1 named main gives "[   1]-main      ,"; longer names are not
				// cut.
				sb.append(String.format(THREAD_ID_FORMAT, threadId)).append("]-");
				String threadName = thread.getName();
				sb.append(String.format(THREAD_NAME_FORMAT, threadName)).append(",");
				return sb.toString();
			}
		}
		return "";
	}

	//------------------------------------------------------------------------------
	// INFO
	//------------------------------------------------------------------------------
	public static void i(final String tag, final String message) {
		if (OUTPUT_LOG) {
			// Index 4 skips the runtime's own getStackTrace frames (two on Android) and the two L
			// frames (this public overload and the private worker), so it lands on the caller.
			// Adding or removing a wrapper layer means this number must change.
			i(tag, message, null, 4);
		}
	}

	/**
	 * Uses the same depth as the two-argument form, since each public overload adds exactly one
	 * frame before the worker.
	 */
	public static void i(final String tag, final String message, final Throwable cause) {
		if (OUTPUT_LOG) {
			i(tag, message, cause, 4);
		}
	}
	/**
	 * stackTraceIndex counts frames as Android lays them out; subtracting MISSING_RUNTIME_FRAMES
	 * turns 4 into 3 on a JVM.
	 */
	private static void i(final String tag, final String message, final Throwable cause, int stackTraceIndex) {
		if (OUTPUT_LOG) {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

			// Only the Log tag carries the prefix: with prefix "App:" and tag "Main", Log gets tag
			// "App:Main" and a body that begins "Main.onCreate() ".
			String fullTag = mPrefixTag.get() + tag;
			String threadInfo = getThreadInfo();

			// When the trace holds fewer frames than stackTraceIndex, the message is still logged
			// with thread info but without a method name.
			if (stackTraceIndex <= stackTraceElements.length) {
				StringBuilder sb = new StringBuilder();
				StackTraceElement stackTraceElement = stackTraceElements[stackTraceIndex - MISSING_RUNTIME_FRAMES];
				sb.append(threadInfo);
				if (stackTraceElement != null) {
					// Adds only the caller's method name, not its class or line; the name before
					// the dot is whatever tag the caller passed.
					sb.append(tag).append(".").append(stackTraceElement.getMethodName()).append("() ");
				}
				sb.append(message);
				// With a cause, the three-argument Log overload appends the Throwable's stack
				// trace after the message.
				if (cause == null) {
					Log.i(fullTag, sb.toString());
				} else {
					Log.i(fullTag, sb.toString(), cause);
				}
			} else if (cause == null) {
				Log.i(fullTag, threadInfo + message);
			} else {
				Log.i(fullTag, threadInfo + message, cause);
			}
		}
	}

	//------------------------------------------------------------------------------
	// WARN
	//------------------------------------------------------------------------------
	public static void w(final String tag, final String message) {
		if (OUTPUT_LOG) {
			w(tag, message, null, 4);
		}
	}

	public static void w(final String tag, final String message, final Throwable cause) {
		if (OUTPUT_LOG) {
			w(tag, message, cause, 4);
		}
	}
	/**
	 * Same steps as the info worker; only the Log.w level differs.
	 */
	private static void w(final String tag, final String message, final Throwable cause, int stackTraceIndex) {
		if (OUTPUT_LOG) {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

			String fullTag = mPrefixTag.get() + tag;
			String threadInfo = getThreadInfo();

			if (stackTraceIndex <= stackTraceElements.length) {
				StringBuilder sb = new StringBuilder();
				StackTraceElement stackTraceElement = stackTraceElements[stackTraceIndex - MISSING_RUNTIME_FRAMES];
				sb.append(threadInfo);
				if (stackTraceElement != null) {
					sb.append(tag).append(".").append(stackTraceElement.getMethodName()).append("() ");
				}
				sb.append(message);

				if (cause == null) {
					Log.w(fullTag, sb.toString());
				} else {
					Log.w(fullTag, sb.toString(), cause);
				}
			} else if (cause == null) {
				Log.w(fullTag, threadInfo + message);
			} else {
				Log.w(fullTag, threadInfo + message, cause);
			}
		}
	}


	//------------------------------------------------------------------------------
	// DEBUG
	//------------------------------------------------------------------------------
	public static void d(final String tag, final String message) {
		if (OUTPUT_LOG) {
			d(tag, message, null, 4);
		}
	}

	public static void d(final String tag, final String message, final Throwable cause) {
		if (OUTPUT_LOG) {
			d(tag, message, cause, 4);
		}
	}
	/**
	 * Same steps as the info worker, at debug level.
	 */
	private static void d(final String tag, final String message, final Throwable cause, int stackTraceIndex) {
		if (OUTPUT_LOG) {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

			String fullTag = mPrefixTag.get() + tag;
			String threadInfo = getThreadInfo();
			if (stackTraceIndex <= stackTraceElements.length) {
				StringBuilder sb = new StringBuilder();
				StackTraceElement stackTraceElement = stackTraceElements[stackTraceIndex - MISSING_RUNTIME_FRAMES];
				sb.append(threadInfo);
				if (stackTraceElement != null) {
					sb.append(tag).append(".").append(stackTraceElement.getMethodName()).append("() ");
				}
				sb.append(message);

				if (cause == null) {
					Log.d(fullTag, sb.toString());
				} else {
					Log.d(fullTag, sb.toString(), cause);
				}
			} else if (cause == null) {
				Log.d(fullTag, threadInfo + message);
			} else {
				Log.d(fullTag, threadInfo + message, cause);
			}
		}
	}


	//------------------------------------------------------------------------------
	// ERROR
	//------------------------------------------------------------------------------
	public static void e(final String tag, final String message) {
		if (OUTPUT_LOG) {
			e(tag, message, null, 4);
		}
	}

	public static void e(final String tag, final String message, final Throwable cause) {
		if (OUTPUT_LOG) {
			e(tag, message, cause, 4);
		}
	}
	/**
	 * Same steps as the info worker at error level, plus an extra frame line.
	 */
	private static void e(final String tag, final String message, final Throwable cause, int stackTraceIndex) {
		if (OUTPUT_LOG) {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

			String fullTag = mPrefixTag.get() + tag;
			String threadInfo = getThreadInfo();
			if (stackTraceIndex <= stackTraceElements.length) {
				StringBuilder sb = new StringBuilder();
				StackTraceElement stackTraceElement = stackTraceElements[stackTraceIndex - MISSING_RUNTIME_FRAMES];
				sb.append(threadInfo);
				if (stackTraceElement != null) {
					sb.append(tag).append(".").append(stackTraceElement.getMethodName()).append("() ");
				}
				sb.append(message);

				if (cause == null) {
					Log.e(fullTag, sb.toString());
				} else {
					Log.e(fullTag, sb.toString(), cause);
				}

				// Without a cause the output has no stack trace, so the caller's frame goes out as
				// a second entry such as "\tat Main.onCreate(Main.java:42)", giving class, method,
				// file and line.
				if (stackTraceElement != null && cause == null) {
					Log.e(fullTag, "\tat " + stackTraceElement.toString());
				}
			} else if (cause == null) {
				Log.e(fullTag, threadInfo + message);
			} else {
				Log.e(fullTag, threadInfo + message, cause);
			}
		}
	}
}
