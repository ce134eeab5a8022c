/*
 * Runs a periodic tick on one background thread and passes each tick's request type to a single
 * ScheduleListener. startPolling creates a single-thread scheduled executor and schedules a
 * TickTask at a fixed rate. Each tick reads the shared listener field. An Activity or Fragment
 * listener is called on that Activity's UI thread; any other listener is called directly on the
 * executor thread. stopPolling ends the ticks and clearListener drops the listener, and reset does
 * both.
 */
package com.welroto.netcore.http;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.welroto.model.enums.RequestType;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PeriodicScheduler {
    
    /**
     * Null until the first startPolling call. A shut-down executor is replaced on the next start,
     * because a stopped pool cannot accept new tasks.
     */
    private ScheduledThreadPoolExecutor executor;
    /**
     * Shared with every TickTask and UI-thread runnable through PeriodicScheduler.this, so
     * clearing it here silences ticks that are already queued.
     */
    private ScheduleListener listener;
    
    public void startPolling(long initialDelay, long delay, RequestType requestType) {
        // Polling starts only when no live executor exists, so repeated calls never stack a second
        // timer. Passing a different request type while polling is running has no effect.
        if (executor == null || executor.isShutdown()) {
            executor = new ScheduledThreadPoolExecutor(1);
            // With scheduleAtFixedRate, an exception thrown by the task stops all later runs. A
            // plain listener that throws from onUpdate therefore ends polling.
            executor.scheduleAtFixedRate(new TickTask(requestType), initialDelay, delay, TimeUnit.MILLISECONDS);
        }
    }
    
    public void startDefaultPolling(RequestType requestType) {
        // The first tick comes after 1000 ms, then one every 5000 ms, so ticks land at about 1 s,
        // 6 s, 11 s and so on.
        startPolling(1000, 5000, requestType);
    }
    
    public void reset() {
        // Stopping comes first so no new tick starts while the listener is being cleared.
        // Runnables already posted to the UI thread re-check the field and then skip the call.
        stopPolling();
        clearListener();
    }
    
    public PeriodicScheduler(ScheduleListener listener) {
        this.listener = listener;
    }
    
    public void stopPolling() {
        if (executor != null) {
            // shutdownNow interrupts a tick that is running and discards queued ones. The executor
            // stays non-null, and startPolling recognises it through isShutdown.
            executor.shutdownNow();
}
}
    
    class TickTask implements Runnable {
        
        RequestType requestType;
    
        TickTask(RequestType requestType) {
            this.requestType = requestType;
        }
    
        private void notifyListener() {
            if (PeriodicScheduler.this.listener == null) {
    return;
            }
            
            // A Fragment is checked through getActivity on each tick because it can be detached
            // between ticks.
            if (PeriodicScheduler.this.listener instanceof Activity) {
                Activity activity = (Activity) PeriodicScheduler.this.listener;
                notifyOnUiThread(activity);
            } else if (PeriodicScheduler.this.listener instanceof Fragment) {
                // When getActivity() yields null this tick is dropped, not retried.
                if (((Fragment) PeriodicScheduler.this.listener).getActivity() != null) {
                    notifyOnUiThread(((Fragment) PeriodicScheduler.this.listener).getActivity());
    }
            } else {
                PeriodicScheduler.this.listener.onUpdate(requestType);
            }
        }
    
        void notifyOnUiThread(Activity activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time because clearListener or reset may run after this
                    // runnable was posted but before the UI thread executes it.
                    if (PeriodicScheduler.this.listener != null) {
                        PeriodicScheduler.this.listener.onUpdate(requestType);
    }
    }
            });
        }
        
        @Override
        public void run() {
            notifyListener();
        }
        
    }
    
    public void clearListener() {
        this.listener = null;
    }
    
    public interface ScheduleListener {
        void onUpdate(RequestType requestType);
    }
    
}
