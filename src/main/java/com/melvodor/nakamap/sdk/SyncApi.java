package com.melvodor.nakamap.sdk;

import com.melvodor.nakamap.server.CommunityServer;

import java.util.Map;

/**
 * The community server's calls that answer on the calling thread; not for the main thread.
 */
public final class SyncApi {

    private SyncApi() {
    }

    public static final class ApiException extends Exception {
        public ApiException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * params: token and uid.
     */
    public static ApiResponse.GroupResponse getGroup(Map<String, String> params) throws ApiException {
        try {
            return new ApiResponse.GroupResponse(CommunityServer.getGroup(params.get("token"), params.get("uid")));
        } catch (CommunityServer.Refusal e) {
            // The refusal's code leads the message so callers can tell refusals apart, and the
            // refusal is kept as the cause.
            throw new ApiException(e.code + " " + e.getMessage(), e);
        }
    }
}
