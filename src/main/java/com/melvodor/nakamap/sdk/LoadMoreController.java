package com.melvodor.nakamap.sdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the next page of a category, one page at a time. next is the cursor of the page to ask
 * for; each page's answer moves it on, and "" or null means there is no page left.
 */
public final class LoadMoreController {
    /**
     * Guards next and loading, which the caller and the main-thread answers both touch.
     */
    public final Object lock = new Object();
    public String next;

    private final Api.DefaultCallback callback;
    private boolean loading = false;

    public LoadMoreController(Api.DefaultCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns whether a page was asked for: not while one is on its way, nor with no cursor left.
     */
    public boolean loadMore(String categoryId) {
        final Map<String, String> params = new HashMap<String, String>();
        synchronized (lock) {
            if (loading || TextUtils.isEmpty(next)) {
                return false;
            }
            // Set under the same lock as the check, so two calls cannot both ask for the same
            // page.
            loading = true;
            params.put("next", next);
        }
        // A current user must exist. These params are filled outside the lock because no shared
        // state is read.
        params.put("token", UserStore.getCurrentUser().getToken());
        params.put("category", categoryId);

        Api.getPublicCategory(params, new Api.DefaultCallback(null) {
            @Override
            public void onResponse(Object res) {
                synchronized (lock) {
                    // The answer's cursor replaces next; "" on the last page stops further loads.
                    next = ((ApiResponse.PublicCategoryResponse) res).category.getNext();
                    loading = false;
                }
                // The lock is released before the caller's callback runs.
                callback.onResponse(res);
            }

            @Override
            public void onError(int code, String message) {
                synchronized (lock) {
                    // On error next is kept, so the same page can be asked for again.
                    loading = false;
                }
                callback.onError(code, message);
            }
        });
        return true;
    }
}
