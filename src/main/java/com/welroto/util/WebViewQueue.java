package com.welroto.util;

import android.text.TextUtils;

import com.welroto.model.entity.WebViewItemEntity;
import com.welroto.ui.dialog.WebViewInfoDialog;

import i.a.p.a;

import java.util.ArrayDeque;

/**
 * Queue for the web views
 */
public class WebViewQueue {

    /**
     * Created lazily on first use and shared for the whole process.
     */
    private static WebViewQueue instance;
    private WebViewInfoDialog dialog;
    private a disposables = new a();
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
    public void enqueue(androidx.fragment.app.n_2 fragmentManager,
                        String url, int _icon) {
        // Empty or null URLs are dropped without being queued.
        if (!TextUtils.isEmpty(url)) {
            pending.add(new WebViewItemEntity(fragmentManager, url, _icon));
            // Show at once when no dialog exists yet or this is the only queued item; otherwise
            // wait for the current dialog to be dismissed.
            if (dialog == null || pending.size() == 1) {
                showNext();
            } else {
                // Only dismiss events carrying true trigger the next dialog; the callback is
                // delivered on the main-thread scheduler.
                disposables.b(dialog.getDismissObservable()
                        .z(isDismissed -> isDismissed)
                        .T(i.a.v.a.b())
                        .K(i.a.o.b.a.a())
                        .P(this::onDialogDismissed));
            }
        }
    }

    private void onDialogDismissed(Boolean ignoredValue) {
        showNext();
    }

    private void showNext() {
        // The head of the queue is removed before showing; pop throws if the queue is empty.
        WebViewItemEntity item = pending.pop();
        dialog = WebViewInfoDialog.newInstance(item.getUrl(), item.getScreenSize());
        try {
            androidx.fragment.app.y transaction = item.getFragmentManager().m();
            transaction.e(dialog, WebViewInfoDialog.class.getName());
            transaction.j();
        } catch (Exception e) {
            // A failed commit forgets the dialog, so the next enqueue shows immediately instead of
            // waiting for a dismissal that never comes.
            dialog = null;
            e.printStackTrace();
        }
    }

    /**
     * Drops queued items and the dialog reference, so the next enqueue starts fresh.
     */
    public void clear() {
        disposables.d();
        pending.clear();
        dialog = null;
    }

    public void showNextIfIdle() {
        // Shows the next item only when something is queued and no dialog is currently showing.
        if (!pending.isEmpty() && (dialog == null || !dialog.I1())) {
            showNext();
        }
    }
}
