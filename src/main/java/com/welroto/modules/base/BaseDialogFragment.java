/*
 * Base for the app's dialog fragments that ties views, the presenter and Rx subscriptions to the
 * fragment lifecycle. onCreate restores or creates the FeatureIndentifier. onCreateView inflates
 * the subclass layout, binds views and creates the presenter, and onStart sizes the window once.
 * viewDisposables end with the view in onDestroyView, together with unbinding and presenter
 * detach, while lifecycleDisposables are cleared on every onStop.
 */
package com.welroto.modules.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welroto.feature.FeatureIndentifier;
import com.welroto.push.bundle.BundleTransformer;
import com.netfi.delivery.courier.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.UUID;

/**
 * Base dialog fragment class.
 * Contains some basic logic:
 *  # detaches fragment's presenter
 *  # disposes subscriptions
 *  # sets initial window height / width
 *  # Save / restore FeatureIdentifier
 */
public abstract class BaseDialogFragment extends DialogFragment implements LifecycleView {

    private static final String FEATURE_IDENTIFIER_KEY = "FEATURE_IDENTIFIER_KEY";
    private FeatureIndentifier featureIdentifier;
    private Unbinder unbinder;

    /**
     * The two containers are handled at separate points, onDestroyView and onStop, so they have different scopes.
     */
    private final CompositeDisposable viewDisposables = new CompositeDisposable();
    private final CompositeDisposable lifecycleDisposables = new CompositeDisposable();
    private boolean windowSized;
    private BundleTransformer stateSaver;
    private Presenter presenter;

    @LayoutRes
    protected abstract int getLayoutResId();

    protected Presenter createPresenter() {
        return null;
    }

    protected void dismissDialog() {
        // Allows state loss, so dismissing after onSaveInstanceState does not throw.
        dismissAllowingStateLoss();
    }

    protected Context getHostContext() {
        return getContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new random identifier is made only on first creation; a recreated fragment gets back
        // the one saved in onSaveInstanceState.
        this.featureIdentifier = savedInstanceState == null
                        ? new FeatureIndentifier(UUID.randomUUID().toString())
                        : savedInstanceState.getParcelable(FEATURE_IDENTIFIER_KEY);

    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        presenter = createPresenter();

        //no title bar
        if(getDialog().getWindow() != null) {
            // This has to run before the view becomes the dialog's content, because a window
            // feature cannot be requested once content is set.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable(FEATURE_IDENTIFIER_KEY, featureIdentifier);
        if(stateSaver != null) {
            outState = stateSaver.transform(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        //setting explicit dialog size once
        if(!windowSized) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(getWindowWidth(), getWindowHeight());
            }
            windowSized = true;
        }
    }

    @Override
    public void onDestroyView() {
        // unbinder is set in onCreateView, which must have run first.
        unbinder.unbind();
        viewDisposables.clear();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        lifecycleDisposables.clear();
        super.onStop();
    }

    protected int getWindowHeight() {
        // Height wraps the content by default; subclasses may override either dimension.
        return FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowWidth() {
        // For example, a 1080 px wide screen gives 864 px. That width is returned unless
        // dialogs_width_max resolves to less, say 600 px, in which case 600 is returned.
        Resources resources = getResources();
        //80% of screen width, capped by dialogs_width_max
        int maxWidth = resources.getDimensionPixelSize(R.dimen.dialogs_width_max);

        int defaultWidth = (int) (resources.getDisplayMetrics().widthPixels * 0.8f);
        return defaultWidth > maxWidth ? maxWidth : defaultWidth;
    }
}
