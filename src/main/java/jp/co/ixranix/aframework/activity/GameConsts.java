/*
 * Shared constants: strings prefixed GA_ and the -1 scene index returned by default from
 * AppConfig.getFirstSceneIndex.
 */
package jp.co.ixranix.aframework.activity;

public final class GameConsts {
    private static final String TAG = "GameConsts";
    
    public static final String GA_C_APP_C = "appC";
    public static final String GA_C_APPLIPROMOTION = "AppliPromotion";
    public static final String GA_A_MENU = "Menu";
    public static final String GA_A_SCENE_TITLE = "SceneTitle";
    public static final String GA_A_SCENE_MAIN = "SceneMain";
    public static final String GA_L_CLICK = "Click";

    public static final int AKR_INVALID_SCENE_INDEX = -1;

}
