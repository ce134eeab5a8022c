package com.welroto.controller.service;

/**
 * Remembers whether OrderService runs its foreground work; while it does, WSService and
 * ChatService keep running after the task is swiped away.
 */
public class KeepAliveChecker {
    private static KeepAliveChecker instance;

    private volatile boolean started;

    public static synchronized KeepAliveChecker getInstance() {
        if (instance == null) {
            instance = new KeepAliveChecker();
        }
        return instance;
    }

    public void markStarted() {
        started = true;
    }

    public void markStopped() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isAlive() {
        return started;
    }
}
