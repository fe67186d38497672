/*
 * Base for the exit dialogs: each subclass keeps the activity and config passed at construction
 * and shows its dialog from requestExit.
 */
package jp.co.ixranix.aframework.activity;

public abstract class AbstractExitAd {
    protected BaseCocos2dxActivity mActivity;
    protected AppConfig mAppConfig;
    
    public AbstractExitAd(BaseCocos2dxActivity activity, AppConfig appConfig){
        this.mActivity = activity;
        this.mAppConfig = appConfig;
    }
    abstract public void requestExit();
    abstract public void onResume();
    abstract public void onPuase();
}
