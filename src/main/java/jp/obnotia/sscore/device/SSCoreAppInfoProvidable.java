/*
 * Base class for app info sources. Subclasses implement the callback form; the no-argument form
 * turns it into a Future that completes with whatever Result the callback delivers.
 */
package jp.obnotia.sscore.device;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import jp.obnotia.sscore.type.Result;

public abstract class SSCoreAppInfoProvidable {

    public static final class AppInfoException extends Exception {

        public AppInfoException(String message) {
            super(message);
        }

    }

    public interface OnAppInfoProvidedListener {
        void onAppInfoProvided(Result<AppInfo, AppInfoException> result);
    }

    public abstract void provideAppInfo(OnAppInfoProvidedListener listener);

    /**
     * get() on the returned future blocks until the subclass calls the listener; if it never does,
     * get() waits forever.
     */
    public Future<Result<AppInfo, AppInfoException>> provideAppInfo() {
        final CompletableFuture<Result<AppInfo, AppInfoException>> future
                = new CompletableFuture<>();

        provideAppInfo(result -> future.complete(result));

        return future;
    }

}
