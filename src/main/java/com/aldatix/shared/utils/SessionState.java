package com.aldatix.shared.utils;

/** Values kept for the app's lifetime: the basket screen keeps its order counter here. */
public final class SessionState {
    private static SessionState instance;

    public int counter;

    private SessionState() {
    }

    public static synchronized SessionState getInstance() {
        if (instance == null) instance = new SessionState();
        return instance;
    }
}
