package com.welroto.modules.base;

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

import com.welroto.feature.FeatureIdentifier;
import com.welroto.push.bundle.BundleTransformer;
import com.netfi.delivery.courier.R;

import i.a.p.a;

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
    private FeatureIdentifier featureIdentifier;
    private Unbinder unbinder;

    /**
     * The two containers are handled at separate points, X1 and o2, so they have different scopes.
     */
    private final a viewDisposables = new a();
    private final a lifecycleDisposables = new a();
    /**
     * Per instance only; a recreated fragment sizes its window again.
     */
    private boolean windowSized;
    private BundleTransformer stateSaver;

    @LayoutRes
    protected abstract int getLayoutResId();

    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void Q1(@Nullable Bundle savedInstanceState) {
        super.Q1(savedInstanceState);
        // Same rule as the activity: a new identifier first time, the saved one after recreation.
        this.featureIdentifier = savedInstanceState == null
                        ? new FeatureIdentifier(UUID.randomUUID().toString())
                        : savedInstanceState.getParcelable(FEATURE_IDENTIFIER_KEY);

    }

    @NonNull
    @Override
    public View U1(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the container only supplies layout params.
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);

        //no title bar
        if(w3().getWindow() != null) {
            w3().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return view;
    }

    @Override
    public void m2(@NonNull Bundle outState) {
        // Put before the transform, so the transformer sees the identifier.
        outState.putParcelable(FEATURE_IDENTIFIER_KEY, featureIdentifier);
        if(stateSaver != null) {
            outState = stateSaver.transform(outState);
        }
        super.m2(outState);
    }

    @Override
    public void n2() {
        super.n2();
        //setting explicit dialog size once
        if(!windowSized) {
            Window window = w3().getWindow();
            if (window != null) {
                window.setLayout(getWindowWidth(), getWindowHeight());
            }
            // Set even when there is no window, so sizing is never retried.
            windowSized = true;
        }
    }

    @Override
    public void X1() {
        // unbinder is set in U1, which must have run first.
        unbinder.unbind();
        viewDisposables.d();
        if (createPresenter() != null) {
            createPresenter().detachView();
        }
        super.X1();
    }

    @Override
    public void o2() {
        lifecycleDisposables.d();
        super.o2();
    }

    protected int getWindowHeight() {
        // Wraps content by default; subclasses override it for a fixed height.
        return FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowWidth() {
        Resources resources = h1();
        //80% of screen width, capped by dialogs_width_max
        int maxWidth = resources.getDimensionPixelSize(R.dimen.dialogs_width_max);

        // For a 1080 px wide screen this gives 864; a smaller dialogs_width_max wins. The cast
        // drops the fraction.
        int defaultWidth = (int) (resources.getDisplayMetrics().widthPixels * 0.8f);
        return defaultWidth > maxWidth ? maxWidth : defaultWidth;
    }
}
