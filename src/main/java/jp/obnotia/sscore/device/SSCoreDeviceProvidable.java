/*
 * Base class for device sources. Subclasses implement the callback form; the no-argument form
 * turns it into a Future that completes with whatever Result the callback delivers.
 */
package jp.obnotia.sscore.device;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import jp.obnotia.sscore.type.Result;

public abstract class SSCoreDeviceProvidable {

    public static final class DeviceException extends Exception {

        public DeviceException(String message) {
            super(message);
        }

    }

    public interface OnDeviceProvidedListener {
        void onDeviceProvided(Result<Device, DeviceException> result);
    }

    public abstract void provideDevice(OnDeviceProvidedListener listener);

    /**
     * get() on the returned future blocks until the subclass calls the listener; if it never does,
     * get() waits forever.
     */
    public Future<Result<Device, DeviceException>> provideDevice() {
        final CompletableFuture<Result<Device, DeviceException>> future
                = new CompletableFuture<>();

        provideDevice(result -> future.complete(result));

        return future;
    }

}
