package jp.co.ixranix.aframework.activity;

import jp.co.ixranix.aframework.log.L;

/**
 * Bridge between native code and Java. The private static callbacks forward native events to the
 * registered listener. The native methods are how the listener answers.
 */
final class JniInterface {
	private static final String TAG = "JniInterface";
	/**
	 * Created when the class initializes, and the constructor calls the native inittialize(). The
	 * native library therefore has to be loaded first, or class initialization fails with
	 * UnsatisfiedLinkError.
	 */
	private static final JniInterface gInstance = new JniInterface();

	/**
	 * While this is null, every callback below is dropped without notice. Events are not queued
	 * for a listener set later.
	 */
	private IJniEventListener mEventListener = null;

	static void setJniEventListener(IJniEventListener listener) {
		gInstance.mEventListener = listener;
	}

	private JniInterface() {
		inittialize();
	}

	private native void inittialize();

	static native void exitProcessed(boolean isOk);
	native void completeInitialize();
	public native void response(int requestResult, int request, int arg0, int arg1, int arg2);

	public native void responseDialog(int dialogType, int clickedId, int requestResult);
	
	/**
	 * These private static methods have no Java callers. Native code invokes them by name and
	 * signature, so renaming one or changing its parameters breaks that lookup.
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
	private static void onPostTweet(String message, String googleAnalyticsCategory, String url, String googleAnalyticsAction) {
		// Logs the message, url and action. The category is forwarded but not logged.
		L.d(TAG, "message:" + message + ", url:" + url + ", googleAnalyticsAction:" + googleAnalyticsAction);
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onPostTweet(message, googleAnalyticsCategory, url, googleAnalyticsAction);
		}
	}
	private static void onPostFacebook(String message, String googleAnalyticsCategory, String url, String googleAnalyticsAction) {
		L.d(TAG, "message:" + message + ", url:" + url + ", googleAnalyticsAction:" + googleAnalyticsAction);
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onPostFacebook(message, googleAnalyticsCategory, url, googleAnalyticsAction);
		}
	}
	private static void onPostLine(String message, String googleAnalyticsCategory, String url, String googleAnalyticsAction) {
		L.d(TAG, "message:" + message + ", url:" + url + ", googleAnalyticsAction:" + googleAnalyticsAction);
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onPostLine(message, googleAnalyticsCategory, url, googleAnalyticsAction);
		}
	}
	private static void onPostAnyActivity(String message, String googleAnalyticsCategory, String url, String googleAnalyticsAction) {
		L.d(TAG, "message:" + message + ", url:" + url + ", googleAnalyticsAction:" + googleAnalyticsAction);
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onPostAnyActivity(message, googleAnalyticsCategory, url, googleAnalyticsAction);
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
	private static void onOpenGooglePlay(String keyword) {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onOpenGooglePlay(keyword);
		}
	}
	private static void onInitializedOnGameLayer() {
		if (gInstance.mEventListener != null) {
			// The instance is handed over so the listener can reply through its native methods,
			// such as completeInitialize().
			gInstance.mEventListener.onInitializedOnGameLayer(gInstance);
		}
	}
	private static void onRequestExit() {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onRequestExit();
		}
	}
	private static void onRequestEvent(int request, int arg0, int arg1, int arg2) {
		if (gInstance.mEventListener != null) {
			// The request and its three arguments are forwarded unchanged, and the instance lets
			// the listener answer through response().
			gInstance.mEventListener.onRequestEvent(gInstance, request, arg0, arg1, arg2);
		}
	}

	private static void onShowAlertDialog(int dialogType, int buttonIds, String title, String message, String positive, String negative) {
		if (gInstance.mEventListener != null) {
			// The passed instance gives the listener access to responseDialog() for reporting the
			// clicked button.
			gInstance.mEventListener.onShowAlertDialog(gInstance, dialogType, buttonIds, title, message, positive, negative);
		}
	}
	private static void onShowReviewDialog(int dialogType, int buttonIds, String title, String message, String positive, String negative, String cancel) {
		if (gInstance.mEventListener != null) {
			gInstance.mEventListener.onShowReviewDialog(gInstance, dialogType, buttonIds, title, message, positive, negative, cancel);
		}
	}

	/**
	 * Requests a garbage collection; called from native code.
	 */
	private static void gc() {
		L.d(TAG, "Call GC.");

		// System.gc() is only a hint, and the runtime may skip the collection.
		System.gc();
	}
}
