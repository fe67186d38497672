package jp.co.ixranix.aframework.activity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native side, for tests: records what the Java side sends back, and calls its callbacks by name. */
@Implements(className = "jp.co.ixranix.aframework.activity.JniInterface", isInAndroidSdk = false)
public class ShadowJniInterface {
    /**
     * Static and shared by every test in the JVM, so tests must clear it first.
     */
    static final List<String> SENT = new ArrayList<>();

    @Implementation
    protected void response(int sceneIndex, int requestId, int mode, int nextMode, int result) {
        // Tests compare these strings exactly, so the spacing and order of fields must stay as
        // they are.
        SENT.add("response " + sceneIndex + " " + requestId + " " + mode + " " + nextMode + " " + result);
    }

    @Implementation
    protected void responseDialog(int sceneIndex, int requestId, int result) {
        SENT.add("responseDialog " + sceneIndex + " " + requestId + " " + result);
    }

    @Implementation
    protected static void exitProcessed(boolean isOk) {
        SENT.add("exitProcessed " + isOk);
    }

    @Implementation
    protected void completeInitialize() {
        SENT.add("completeInitialize");
    }

    /** Calls one of JniInterface's private static callbacks, as the native side does. */
    static void call(String name, Object... args) throws Exception {
        // The first method with the name is taken, so overloads cannot be told apart; the
        // arguments must fit its parameters.
        for (Method method : JniInterface.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                // Null receiver, as the callbacks are static; anything the callback throws comes
                // wrapped in InvocationTargetException.
                method.invoke(null, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
