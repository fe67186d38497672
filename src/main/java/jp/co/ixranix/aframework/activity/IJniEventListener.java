package jp.co.ixranix.aframework.activity;

/**
 * Callbacks from native code into Java; integer response codes are sent back the other way.
 */
interface IJniEventListener {

    public static final int RESPONSE_OK = 1;
    public static final int RESPONSE_NG = 0;
    /**
     * The dialog codes reuse the same numbers as the general ones: cancel equals NG (0) and OK
     * equals OK (1), so the two sets cannot be told apart by value.
     */
    public static final int RESPONSE_DIALOG_CANCEL = 0;
    public static final int RESPONSE_DIALOG_OK = 1;
    /**
     * An extra dialog outcome that has no general counterpart.
     */
    public static final int RESPONSE_DIALOG_INVISIBLE = 2;

    public void onShowAdBottom();

    public void onShowAdTop();

    public void onHideAdBottom();

    public void onHideAdTop();

    public void onRequestExit();

    public void onPostScoreInt(String leaderId, int score);

    public void onPostScoreFloat(String leaderId, float score, int order);

    public void onShowLeaderboard(String leaderId);

    public void onOpenGooglePlay(String conceptId);

    public void onOpenUrl(String url);

    public void onInitializedOnGameLayer(JniInterface iface);

    /**
     * The interface is passed in so the receiver can reply later with a response code.
     */
    public void onRequestEvent(JniInterface iface, int categoryId, int eventId, int longitude, int latitude);

    public void onPostAnyActivity(String subject, String message, String imageFileName, String body);

    public void onPostTweet(String subject, String message, String imageFileName, String body);

    public void onPostFacebook(String subject, String message, String imageFileName, String body);

    public void onPostLine(String subject, String message, String imageFileName, String body);
    
    public void onSendGAEvent(String category, String action, String label, int value);

    public void onSendGAScreenName(String name);
    
    public void onShowAlertDialog(JniInterface iface, int dialogId, int type, String title, String message, String yesLabel, String noLabel);
    
    public void onShowReviewDialog(JniInterface iface, int dialogId, int dialogOrder, String title, String message, String yesLabel, String noLabel, String laterLabel);
}
