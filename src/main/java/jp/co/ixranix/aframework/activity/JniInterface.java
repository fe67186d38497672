/*
 * Bridges native game code and the Android layer: private static on... callbacks each pass their
 * arguments unchanged to the one registered IJniEventListener, and native methods let Java answer
 * back. All state sits in one instance built when the class loads, and its constructor runs the
 * native inittialize() right away. Every callback reads the listener field, and when it is null
 * the callback returns without effect, so events that arrive before setJniEventListener are
 * dropped rather than queued. Four callbacks hand the instance itself to the listener, which gives
 * it a reference for calling the native instance methods.
 */
package jp.co.ixranix.aframework.activity;

import jp.co.ixranix.aframework.log.L;

final class JniInterface {
	private static final String TAG = "JniInterface";
	/**
	 * Created during class initialization, so the first use of JniInterface already runs native
	 * code; the native library must be loaded before then, or the constructor's inittialize() call
	 * throws UnsatisfiedLinkError.
	 */
	private static final JniInterface gInstance = new JniInterface();

	/**
	 * Single receiver of all forwarded events; each setJniEventListener call replaces it rather
	 * than adding to it.
	 */
	private IJniEventListener mEventListener = null;

	/**
	 * Passing null stops forwarding, and a listener set later never sees events that arrived while
	 * none was set.
	 */
	static void setJniEventListener(IJniEventListener listener) {
		gInstance.mEventListener = listener;
	}

	private JniInterface() {
		inittialize();
	}

	private native void inittialize();

	static native void exitProcessed(boolean isOk);
	/**
	 * Instance methods, reached by a listener through the JniInterface object passed to
	 * onInitializedOnGameLayer, onRequestEvent and the two dialog callbacks.
	 */
	native void completeInitialize();
	public native void response(int sceneIndex, int requestId, int mode, int nextMode, int result);

	public native void responseDialog(int sceneIndex, int requestId, int result);
	
	/**
	 * The four ad callbacks carry no arguments and only signal the listener when one is set.
	 */
	private static void onShowAdTop() {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onShowAdTop();
		}
	}
	private static void onHideAdTop() {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onHideAdTop();
		}
	}
	private static void onShowAdBottom() {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onShowAdBottom();
		}
	}
	private static void onHideAdBottom() {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onHideAdBottom();
		}
	}
	private static void onPostTweet(String message, String image, String url, String googleAnalyticsAction) {
		// Logs the message, url and action. The image path is forwarded but not logged.
		L.d(TAG, "message:" + message + ", url:" + url + ", googleAnalyticsAction:" + googleAnalyticsAction);
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onPostTweet(message, image, url, googleAnalyticsAction);
		}
	}
	/**
	 * Same logging as onPostTweet, so image reaches the listener but stays out of the log line;
	 * this holds for the Line and any-activity variants too.
	 */
	private static void onPostFacebook(String message, String image, String url, String googleAnalyticsAction) {
		L.d(TAG, "message:" + message + ", url:" + url + ", googleAnalyticsAction:" + googleAnalyticsAction);
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onPostFacebook(message, image, url, googleAnalyticsAction);
		}
	}
	private static void onPostLine(String message, String image, String url, String googleAnalyticsAction) {
		L.d(TAG, "message:" + message + ", url:" + url + ", googleAnalyticsAction:" + googleAnalyticsAction);
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onPostLine(message, image, url, googleAnalyticsAction);
		}
	}
	private static void onPostAnyActivity(String message, String image, String url, String googleAnalyticsAction) {
		L.d(TAG, "message:" + message + ", url:" + url + ", googleAnalyticsAction:" + googleAnalyticsAction);
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onPostAnyActivity(message, image, url, googleAnalyticsAction);
		}
	}
	private static void onSendGAEvent(String category, String action, String label, int value) {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onSendGAEvent(category, action, label, value);
		}
	}
	private static void onSendGAScreenName(String screenName) {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onSendGAScreenName(screenName);
		}
	}
	private static void onOpenUrl(String url) {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onOpenUrl(url);
		}
	}
	private static void onPostScoreInt(String leaderboardID, int score) {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onPostScoreInt(leaderboardID, score);
		}
	}
	/**
	 * decimalPlaces travels beside the float unchanged and nothing is rounded here, so 12.345f
	 * with 2 places reaches the listener as 12.345f and 2.
	 */
	private static void onPostScoreFloat(String leaderboardID, float score, int decimalPlaces) {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onPostScoreFloat(leaderboardID, score, decimalPlaces);
		}
	}
	private static void onShowLeaderboard(String leaderboardID) {
		L.d(TAG, "leaderBoardId:" + leaderboardID);
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onShowLeaderboard(leaderboardID);
		}
	}
	private static void onOpenGooglePlay(String url) {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onOpenGooglePlay(url);
		}
	}
	/**
	 * Passes the instance rather than any data, giving the listener the object it needs for
	 * completeInitialize and the response methods.
	 */
	private static void onInitializedOnGameLayer() {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onInitializedOnGameLayer(gInstance);
		}
	}
	private static void onRequestExit() {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onRequestExit();
		}
	}
	private static void onRequestEvent(int sceneIndex, int requestId, int mode, int nextMode) {
		if (gInstance.mEventListener != null) {
			// The scene, request id and modes are forwarded unchanged, and the instance lets the
			// listener answer through response().
			gInstance.mEventListener.onRequestEvent(gInstance, sceneIndex, requestId, mode, nextMode);
		}
	}

	/**
	 * Both dialog callbacks carry sceneIndex and requestId through untouched, so a reply through
	 * responseDialog can carry the same two values back.
	 */
	private static void onShowAlertDialog(int sceneIndex, int requestId, String title, String message, String cancelButtonTitle, String okButtonTitle) {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onShowAlertDialog(gInstance, sceneIndex, requestId, title, message, cancelButtonTitle, okButtonTitle);
		}
	}
	private static void onShowReviewDialog(int sceneIndex, int requestId, String title, String message, String cancelButtonTitle, String okButtonTitle, String invisibleButtonTitle) {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onShowReviewDialog(gInstance, sceneIndex, requestId, title, message, cancelButtonTitle, okButtonTitle, invisibleButtonTitle);
		}
	}

	/**
	 * Requests a garbage collection; called from native code.
	 */
	private static void gc() {
		// Logged before System.gc(), which only asks the runtime for a collection and may return
		// without one having run.
		L.d(TAG, "Call GC.");

		System.gc();
	}
}
