package jp.co.ixranix.cafe;

import jp.co.ixranix.aframework.activity.BaseCocos2dxApplication;

/**
 * The app's Application: the framework's default config and Play Games start-up.
 */
public class MainApplication extends BaseCocos2dxApplication {
}
