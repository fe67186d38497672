/*
 * Per-app settings with fixed defaults; an app subclasses it and overrides getters, and
 * BaseCocos2dxApplication installs the instance into AppConfigManager. Ad layout size comes from
 * one shared AdSize.
 */
package jp.co.ixranix.aframework.activity;

import android.content.res.Resources;
import android.view.Gravity;

import com.google.android.gms.ads.AdSize;

public class AppConfig {
    /**
     * Full width with the standard banner's height, so the pixel size depends on the device
     * screen.
     */
    final private AdSize mAdSize = new AdSize(AdSize.FULL_WIDTH, AdSize.BANNER.getHeight());
    
    protected AppConfig(){
        
    }
    
    public String getAdUnitId() {
        return "YOUR_AD_UNIT_ID";
    }
    public boolean useGoogleAnalytics(){
        return true;
    }
    public AdSize getAdSize() {
        return mAdSize;
    }
    public String[] getAdTestDeviceIds(){
        return new String[]{
                "B3EEABB8EE11C2BE770B684D95219ECB",
                };
    }
    public boolean useScoreCenter(){
        return false;
    }
    /**
     * Converts the shared AdSize to pixels using the activity held by ActivityManager, so that
     * activity must be set first; the same holds for getAdLayoutHeight.
     */
    public int getAdLayoutWidth(){
        return mAdSize.getWidthInPixels(ActivityManager.getActivity());
    }
    public int getAdLayoutHeight(){
        return mAdSize.getHeightInPixels(ActivityManager.getActivity());
    }
    public String getAdAdLantisPublisherId(){
        return null;
    }
    public int getAdLayoutGravity(){
        return Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    }
    public String getAdNendApiKey(){
        return null;
    }
    public int getAdNendSpotId(){
        return -1;
    }
    /**
     * Defaults to -1, the invalid scene index from GameConsts.
     */
    public int getFirstSceneIndex(){
        return GameConsts.AKR_INVALID_SCENE_INDEX;
    }
    public boolean isKeepScreen(){
        return true;
    }
    public String getGoogleAnalyticsTrackingId(){
        return null;
    }
    public boolean useMenuButtonOnMainActivity(){
        return true;
    }
    public String getScoreCenterBaseName(Resources res){
        return null;
    }
    public String getScoreCenterClientId(){
        return null;
    }
}
