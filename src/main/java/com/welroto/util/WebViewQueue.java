/*
 * Shows web-view dialogs one after another from a first-in, first-out queue held by a lazily
 * created singleton. enqueue adds an item and either shows it at once through showNext, or
 * subscribes to the current dialog's dismiss stream so that showNext runs on the main thread after
 * a dismissal. showNextIfIdle lets a caller resume the queue when no dialog is visible. clear
 * drops pending items, subscriptions and the dialog reference.
 */
package com.welroto.util;

import android.text.TextUtils;

import com.welroto.model.entity.WebViewItemEntity;
import com.welroto.ui.dialog.WebViewInfoDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;

/**
 * Queue for the web views
 */
public class WebViewQueue {

    private static WebViewQueue instance;
    /**
     * The dialog last handed to a FragmentManager; null before the first show, after a failed
     * transaction and after clear.
     */
    private WebViewInfoDialog dialog;
    /**
     * One dismiss subscription is added for each item that had to wait; clear disposes all of them
     * together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private ArrayDeque<WebViewItemEntity> pending = new ArrayDeque<>();


    private WebViewQueue() {
    }

    public static WebViewQueue getInstance() {
        if (instance == null) {
            instance = new WebViewQueue();
        }
        return instance;
    }

    /**
     * @param url to enqueue or show
     */
    public void enqueue(androidx.fragment.app.FragmentManager fragmentManager,
                        String url, int screenSize) {
        // Null or empty URLs are ignored entirely.
        if (!TextUtils.isEmpty(url)) {
            // Each item keeps its own FragmentManager, so it is shown through the manager given
            // when it was queued.
            pending.add(new WebViewItemEntity(fragmentManager, url, screenSize));
            // Show at once when no dialog exists yet or this is the only queued item and no dialog
            // is visible; otherwise wait for the current dialog to be dismissed.
            if (dialog == null || (pending.size() == 1 && !dialog.isVisible())) {
                showNext();
            } else {
                // Only true dismissal events trigger the next show; the subscription is made on
                // the io scheduler and results arrive on the main thread, where fragment
                // transactions run.
                disposables.add(dialog.getDismissObservable()
                        .filter(isDismissed -> isDismissed)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onDialogDismissed));
            }
        }
    }

    private void onDialogDismissed(Boolean ignoredValue) {
        showNext();
    }

    private void showNext() {
        // pop takes the oldest item and throws if the queue is empty.
        WebViewItemEntity item = pending.pop();
        dialog = WebViewInfoDialog.newInstance(item.getUrl(), item.getScreenSize());
        try {
            androidx.fragment.app.FragmentTransaction transaction = item.getFragmentManager().beginTransaction();
            transaction.add(dialog, WebViewInfoDialog.class.getName());
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state, but then the dialog is not restored with it.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // After a failed transaction the dialog reference is cleared, so the next enqueue or
            // showNextIfIdle shows at once; the popped item is not put back.
            dialog = null;
            e.printStackTrace();
        }
    }

    public void clear() {
        disposables.clear();
        pending.clear();
        dialog = null;
    }

    public void showNextIfIdle() {
        // Runs only when something is queued and no dialog is on screen.
        if (!pending.isEmpty() && (dialog == null || !dialog.isVisible())) {
            showNext();
        }
    }
}
