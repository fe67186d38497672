/*
 * Stand-in for the consent SDK's request parameters; it carries nothing here.
 */
package com.google.android.ump;

public final class ConsentRequestParameters {
    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
