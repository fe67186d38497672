package com.melvodor.nakamap.sdk;

/**
 * ResourceUtil under the name that CommunityActivity uses.
 */
public final class ResourceHelper extends ResourceUtil {
}
