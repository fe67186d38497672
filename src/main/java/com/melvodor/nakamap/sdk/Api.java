/*
 * Runs each server call as a Callable on a shared cached thread pool, then posts the outcome to
 * the main looper, where DefaultCallback.deliver picks onResponse or onError. getPublicCategory
 * and getPublicGroup wrap their answers in ApiResponse holders; ApiClient and LoadMoreController
 * reuse send and DefaultCallback. Requests can run at the same time, so their callbacks may arrive
 * in any order.
 */
package com.melvodor.nakamap.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvodor.nakamap.server.CommunityServer;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The community server's calls. Each request runs off the main thread, and its callback is called
 * on the main thread, after the callback's progress dialog is closed.
 */
public final class Api {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Api() {
    }

    public static class DefaultCallback {
        /**
         * Set before the request with setProgress; deliver dismisses it, so a null leaves nothing
         * to close.
         */
        private Dialog progress;

        /**
         * The context may be null.
         */
        public DefaultCallback(Context context) {
        }

        public void setProgress(Dialog progress) {
            this.progress = progress;
        }

        public void onResponse(Object res) {
        }

        public void onError(int code, String message) {
        }

        /**
         * Failures other than a Refusal end up here; unless overridden, it passes code -1 and the
         * exception's string to the two-argument onError.
         */
        public void onError(Throwable e) {
            onError(-1, String.valueOf(e));
        }

        public void runOnUiThread(Runnable runnable) {
            Api.runOnUiThread(runnable);
        }

        /**
         * Runs on the main thread from send's post; the dialog closes first, then exactly one of
         * the three handlers runs.
         */
        final void deliver(Object res, Throwable error) {
            if (progress != null) {
                progress.dismiss();
            }
            // A Refusal carries the server's own code, which goes straight to onError(int,
            // String).
            if (error instanceof CommunityServer.Refusal) {
                onError(((CommunityServer.Refusal) error).code, error.getMessage());
            } else if (error != null) {
                onError(error);
            } else {
                onResponse(res);
            }
        }
    }

    static void runOnUiThread(Runnable runnable) {
        // Runs inline when already on the main thread, so no extra post delays it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    static void send(final Callable<?> request, final DefaultCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object res = null;
                Throwable error = null;
                try {
                    res = request.call();
                } catch (Throwable e) {
                    error = e;
                }
                final Object response = res;
                final Throwable failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.deliver(response, failure);
                    }
                });
            }
        });
    }

    /**
     * params: token, and category (the root when left out) and next (the page's cursor).
     */
    public static void getPublicCategory(final Map<String, String> params, DefaultCallback callback) {
        send(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return new ApiResponse.PublicCategoryResponse(CommunityServer.getCategory(params.get("token"),
                        params.get("category"), params.get("next")));
            }
        }, callback);
    }

    /**
     * params: token and uid.
     */
    public static void getPublicGroup(final Map<String, String> params, DefaultCallback callback) {
        send(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return new ApiResponse.PublicGroupResponse(CommunityServer.getGroup(params.get("token"),
                        params.get("uid")));
            }
        }, callback);
    }
}
