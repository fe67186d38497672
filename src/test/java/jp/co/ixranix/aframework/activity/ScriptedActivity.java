/*
 * Extends MainActivity so that static fields script its hook answers for NativeEventsTest. These
 * fields are shared by every instance and test, so a test that changes them must set them back.
 */
package jp.co.ixranix.aframework.activity;

import jp.co.ixranix.cafe.MainActivity;

/** MainActivity whose app hooks answer as a test sets them. */
public class ScriptedActivity extends MainActivity {
    /** onLoadData's answer; null makes it throw. */
    static Boolean loadData = true;
    static boolean eventOk = true;
    static Thread gameLayerThread;

    @Override
    protected void onInitializedGameLayer() {
        gameLayerThread = Thread.currentThread();
        // It throws after recording the thread, so the test can check that a failing hook still
        // lets initialization complete.
        throw new IllegalStateException("game layer");
    }

    @Override
    protected boolean onLoadData() {
        if (loadData == null) {
            throw new IllegalStateException("load");
        }
        return loadData;
    }

    @Override
    protected void onExecuteEvent(int sceneIndex, int requestId, int mode, int nextMode, ExecuteEventResponse response) {
        if (eventOk) {
            response.ResponseOK();
        } else {
            response.ResponseNG();
        }
    }
}
