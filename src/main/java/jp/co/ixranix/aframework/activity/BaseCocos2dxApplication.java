/*
 * Application base that builds the app config when the process starts, before any activity runs,
 * then initializes Play Games; subclasses override createAppConfig to supply their settings.
 */
package jp.co.ixranix.aframework.activity;

import android.app.Application;

import com.google.android.gms.games.PlayGamesSdk;

import jp.co.ixranix.aframework.log.L;

public abstract class BaseCocos2dxApplication extends Application {
    private static final String TAG = "BaseCocos2dxApplication";
    
    @Override
    public void onCreate() {
        // An exception from a subclass's createAppConfig is logged rather than aborting startup;
        // the config then stays unset and getConfig returns null.
        try {
            L.d(TAG, "");
            AppConfig config = createAppConfig();
            if (config != null) {
                AppConfigManager.setConfig(config);
            }
        } catch (Exception e) {
            L.e(TAG, "", e);
        }
        super.onCreate();

        // Initialize the PlayGamesSdk
        PlayGamesSdk.initialize(this);
    }
    /**
     * アプリ毎の設定を生成
     * 
     * @return 設定
     */
    protected AppConfig createAppConfig(){
        return new AppConfig();
    }
    /**
     * 例外を送信する
     * 
     * @param e 例外
     */
    public void sendException(Exception e){}
    /**
     * 例外を送信する
     * 
     * @param e 例外
     * @param resumeExecution 実行を継続するか
     */
    public void sendException(Exception e, Boolean resumeExecution){}
}
