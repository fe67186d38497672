/*
 * Static holder for the single AppConfig. setConfig rejects null with false, so a stored config is
 * never cleared, and getConfig returns null until one is set.
 */
package jp.co.ixranix.aframework.activity;

public final class AppConfigManager {
    private static final AppConfigManager gInstance = new AppConfigManager();
    private AppConfig mConfig;
    
    private AppConfigManager(){
        
    }
    
    static boolean setConfig(AppConfig config){
        if (config == null){
            return false;
        }
        gInstance.mConfig = config;
        return true;
    }
    
    static boolean hasConfig(){
        return gInstance.mConfig != null;
    }
    
    public static AppConfig getConfig(){
        return gInstance.mConfig;
    }
}
