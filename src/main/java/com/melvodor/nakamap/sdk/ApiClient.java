/*
 * Each search builds a Callable that calls CommunityServer and wraps the list in an ApiResponses
 * holder, then hands it to Api.send behind an adapter DefaultCallback with no context and no
 * progress dialog. The adapter casts the result to the caller's type and forwards it to
 * Callback.onResponse on the main thread.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.util.Log;

import com.melvodor.nakamap.server.CommunityServer;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The community server's searches. A refused search is logged, and its callback is not called.
 */
public final class ApiClient {
    private static final String TAG = "ApiClient";

    private ApiClient() {
    }

    /**
     * The context passed in is not kept; only onResponse must be written.
     */
    public abstract static class Callback<T> {

        public Callback(Context context) {
        }

        public abstract void onResponse(T response);

        public void runOnUiThread(Runnable runnable) {
            Api.runOnUiThread(runnable);
        }
    }

    private static <T> void send(Callable<T> request, final Callback<T> callback) {
        Api.send(request, new Api.DefaultCallback(null) {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Object res) {
                callback.onResponse((T) res);
            }

            @Override
            public void onError(int code, String message) {
                Log.w(TAG, "Search failed: " + code + " " + message);
            }
        });
    }

    /**
     * params: token and q, a part of the name.
     */
    public static void searchUsers(final Map<String, String> params, Callback<ApiResponses.UsersSearchResponse> callback) {
        send(new Callable<ApiResponses.UsersSearchResponse>() {
            @Override
            public ApiResponses.UsersSearchResponse call() throws Exception {
                return new ApiResponses.UsersSearchResponse(CommunityServer.searchUsers(params.get("token"), params.get("q")));
            }
        }, callback);
    }

    /**
     * params: token, q (a part of the name) and category (all groups when left out).
     */
    public static void searchPublicGroups(final Map<String, String> params,
            Callback<ApiResponses.PublicGroupsSearchResponse> callback) {
        send(new Callable<ApiResponses.PublicGroupsSearchResponse>() {
            @Override
            public ApiResponses.PublicGroupsSearchResponse call() throws Exception {
                return new ApiResponses.PublicGroupsSearchResponse(CommunityServer.searchPublicGroups(params.get("token"),
                        params.get("category"), params.get("q")));
            }
        }, callback);
    }
}
