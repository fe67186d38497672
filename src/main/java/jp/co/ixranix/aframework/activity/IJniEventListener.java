/*
 * Package-private callback set covering ads, exit, scores, leaderboards, links, sharing, analytics
 * and dialogs; several methods receive a JniInterface with scene index and request id.
 */
package jp.co.ixranix.aframework.activity;

interface IJniEventListener {

    /**
     * Result codes overlap in value: RESPONSE_NG and RESPONSE_DIALOG_CANCEL are both 0, and
     * RESPONSE_OK and RESPONSE_DIALOG_OK are both 1, so the value alone does not show which family
     * it came from.
     */
    public static final int RESPONSE_OK = 1;
    public static final int RESPONSE_NG = 0;
    public static final int RESPONSE_DIALOG_CANCEL = 0;
    public static final int RESPONSE_DIALOG_OK = 1;
    /**
     * Third dialog result; of the two dialog callbacks, only onShowReviewDialog takes a third
     * button title.
     */
    public static final int RESPONSE_DIALOG_INVISIBLE = 2;

    public void onShowAdBottom();

    public void onShowAdTop();

    public void onHideAdBottom();

    public void onHideAdTop();

    public void onRequestExit();

    public void onPostScoreInt(String leaderId, int score);

    public void onPostScoreFloat(String leaderId, float score, int decimal);

    public void onShowLeaderboard(String leaderId);

    public void onOpenGooglePlay(String url);

    public void onOpenUrl(String url);

    public void onInitializedOnGameLayer(JniInterface iface);

    public void onRequestEvent(JniInterface iface, int sceneIndex, int requestId, int mode, int nextMode);

    public void onPostAnyActivity(String message, String image, String url, String key);

    public void onPostTweet(String message, String image, String url, String key);

    public void onPostFacebook(String message, String image, String url, String key);

    public void onPostLine(String message, String image, String url, String key);
    
    public void onSendGAEvent(String category, String action, String label, int value);

    public void onSendGAScreenName(String name);
    
    public void onShowAlertDialog(JniInterface iface, int sceneIndex, int requestId, String title, String message, String cancelButtonTitle, String okButtonTitle);
    
    public void onShowReviewDialog(JniInterface iface, int sceneIndex, int requestId, String title, String message, String cancelButtonTitle, String okButtonTitle, String invisibleButtonTitle);
}
