package jp.co.ixranix.cafe;

import android.os.Bundle;

import jp.co.ixranix.aframework.activity.BaseCocos2dxActivity;
import jp.co.ixranix.aframework.activity.ExitAdMob;

/**
 * The launcher activity: the game runs in the engine, and this sets the exit dialog and the
 * app-open ad.
 */
public class MainActivity extends BaseCocos2dxActivity {

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // The exit ad is set before the app-open ad is asked to show.
        setExitAd(new ExitAdMob(this, getAppConfig(), getAppConfig().getAdUnitId()));
        new AppOpenAdManager(this).showAd(this);
    }

    @Override
    protected void onInitializedGameLayer() {
    }

    @Override
    protected void onExecuteEvent(int sceneIndex, int requestId, int mode, int nextMode, ExecuteEventResponse response) {
        // Every engine event is answered OK at once, whatever its scene or mode.
        response.ResponseOK();
    }

    @Override
    protected boolean onLoadData() {
        // Reports the data as loaded without loading anything.
        return true;
    }
}
