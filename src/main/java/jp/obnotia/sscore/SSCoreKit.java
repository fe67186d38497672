/*
 * Holds the kit version sent with ad reports and the logger's debug-build switch.
 */
package jp.obnotia.sscore;

public final class SSCoreKit {
    public static final String VERSION_STRING = "0.2.4";
    public static final boolean DEBUG_BUILD = false;
}
