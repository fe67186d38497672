/*
 * Base class for HTTP clients. Subclasses implement the callback request and cancel. The final
 * request(request) wraps the callback in a Future that completes with a response or an
 * SSCoreHttpException Result.
 */
package jp.obnotia.sscore.http;

import java.io.Serializable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import jp.obnotia.sscore.type.Result;

public abstract class SSCoreHttpClient implements Serializable {

    public interface OnRequestCompleteListener {
        void onRequestCompleted(Result<SSCoreHttpResponse, SSCoreHttpException> result);
    }

    public abstract void request(SSCoreHttpRequest request,
                                 OnRequestCompleteListener listener);

    /**
     * Final, so every client uses the same adapter. Cancelling the returned CompletableFuture does
     * not call cancel() on the client.
     */
    public final Future<Result<SSCoreHttpResponse, SSCoreHttpException>> request(SSCoreHttpRequest request) {
        final CompletableFuture<Result<SSCoreHttpResponse, SSCoreHttpException>> future
                = new CompletableFuture<>();

        request(request, result -> future.complete(result));

        return future;
    }

    public abstract void cancel();

}
