/*
 * Keeps the app's current work stage in one shared instance, created on the first getInstance
 * call, and notifies registered observers after each updateStage. Stages are the ints 0 offline, 1
 * online and 2 in order. The is-methods compare against these ints, and getStage turns them into
 * labels.
 */
package com.welroto.model.entity;

import android.database.Observable;

public class WorkingMode {

    public static final int STAGE_ONLINE = 1;
    public static final int STAGE_IN_ORDER = 2;
    public static final int STAGE_OFFLINE = 0;

    private static WorkingMode instance;

    private int stage;
    private ObservableStage mObservable = new ObservableStage();

    public static WorkingMode getInstance() {
        if (instance == null) {
            instance = new WorkingMode();
        }
        return instance;
    }

    /**
     * Any value other than 1 or 2 is reported as "OFFLINE", including numbers outside the three
     * constants.
     */
    public String getStage() {
        switch (stage) {
            case STAGE_OFFLINE:
                return "OFFLINE";
            case STAGE_ONLINE:
                return "STAGE_ONLINE";
            case STAGE_IN_ORDER:
                return "STAGE_IN_ORDER";
            default:
                return "OFFLINE";
        }
    }

    public boolean isInOrder() {
        return stage == STAGE_IN_ORDER;
    }

    public boolean isOffLine() {
        return stage == STAGE_OFFLINE;
    }

    public boolean isOnLine() {
        return stage == STAGE_ONLINE;
    }

    /**
     * android.database.Observable throws IllegalStateException for an observer that is already
     * registered. Catching it turns a repeated registration into a printed stack trace and nothing
     * else. A null observer raises IllegalArgumentException, which is not caught.
     */
    public void registerObserver(Observer o) {
        try {
            mObservable.registerObserver(o);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void unregisterObserver(Observer o) {
        try {
            mObservable.unregisterObserver(o);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stage is stored first so callbacks read the new value; observers are called even when
     * the stage is unchanged.
     */
    public void updateStage(int stage) {
        this.stage = stage;
        mObservable.onStageHasChanged();
    }

    private class ObservableStage extends Observable<Observer> {
        public void onStageHasChanged() {
            for (Observer observer : mObservers) {
                observer.onStageChanged();
            }
        }
    }

    public interface Observer {
        void onStageChanged();
    }
}
