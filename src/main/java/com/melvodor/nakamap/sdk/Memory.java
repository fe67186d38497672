package com.melvodor.nakamap.sdk;

/**
 * The community's memory, one for the app.
 */
public final class Memory {
    /**
     * Created when the class loads, so all callers share this one instance.
     */
    private static final Memory INSTANCE = new Memory();

    private Memory() {
    }

    public static Memory getInstance() {
        return INSTANCE;
    }
}
