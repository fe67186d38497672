package com.melvodor.nakamap.sdk;

import java.io.Serializable;

/**
 * One entry of a category: its type ("category" or "group") and its value.
 */
public final class TypedItem implements Serializable {

    /**
     * A value that a category can hold.
     */
    public interface Value extends Serializable {
        String getId();
    }

    public final String type;
    /**
     * Value extends Serializable, so a whole TypedItem can go into a Bundle or Intent extra.
     */
    public final Value value;

    public TypedItem(String type, Value value) {
        this.type = type;
        this.value = value;
    }
}
