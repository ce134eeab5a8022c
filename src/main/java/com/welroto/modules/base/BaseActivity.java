/*
 * Base for the app's activities that wires shared behavior into the Android lifecycle.
 * attachBaseContext applies a saved locale first. onCreate then makes the window fullscreen, turns
 * autofill off, restores or creates a FeatureIndentifier, inflates and binds the optional layout,
 * creates the optional presenter, and registers a receiver that recreates the activity on a
 * locale-change broadcast. onDestroy undoes this by clearing disposables, detaching the presenter
 * and unregistering the receiver.
 */
package com.welroto.modules.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.welroto.feature.FeatureIndentifier;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.push.bundle.BundleTransformer;
import com.welroto.util.LocaleUtils;
import com.welroto.util.ViewUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;
import java.util.UUID;

/**
 * Base class for activities, contains basic logic.
 *
 */

public abstract class BaseActivity extends AppCompatActivity implements LifecycleView {

    private static final String FEATURE_IDENTIFIER_KEY = "FEATURE_IDENTIFIER_KEY";
    protected BroadcastReceiver localeReceiver;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Presenter presenter;

    @LayoutRes
    protected int getLayoutResId() {
        // Returning 0 makes onCreate skip setContentView and view binding, leaving the content to
        // the subclass.
        return 0;
    }

    protected Presenter createPresenter() {
        return null;
    }

    protected PreferencesManager getPreferencesManager() {
        return PreferencesManager.getInstance();
    }

    private FeatureIndentifier featureIdentifier;

    private BundleTransformer stateSaver;

    @Override
    protected void attachBaseContext(Context newBase) {
        Locale savedLocale = LocaleUtils.getSavedLocale();
        // With no saved locale the context passes through unchanged, so the system locale applies.
        if(savedLocale != null) {
            newBase = LocaleUtils.updateLocale(newBase, savedLocale);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops the topmost back-stack fragment first and only lets the default back behavior run
        // when the stack is empty; the keyboard is hidden in either case.
        if(fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
        ViewUtils.hideKeyboard(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         LocaleUtils.setFullscreen(this);

        // On API 27 and above, autofill is turned off for the whole window, including all
        // descendant views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            getWindow().getDecorView().setImportantForAutofill(
                    View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // A random UUID is made only on first creation; after recreation the identifier saved in
        // onSaveInstanceState is restored, so it stays the same across recreate().
        featureIdentifier = savedInstanceState == null
                        ? new FeatureIndentifier(UUID.randomUUID().toString())
                        : savedInstanceState.getParcelable(FEATURE_IDENTIFIER_KEY);

        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
            ButterKnife.bind(this);
        }
        presenter = createPresenter();
        localeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                recreate();
            }
        };
        ContextCompat.registerReceiver(this, localeReceiver, new IntentFilter("butterknife.ACTION_LOCALE_INTERNAL_CHANGED"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ViewUtils.applyScreenOrientation(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The identifier is stored before stateSaver runs so the transformer sees it, and whatever
        // Bundle the transformer returns is the one that gets saved.
        outState.putParcelable(FEATURE_IDENTIFIER_KEY, featureIdentifier);
        if(stateSaver != null) {
            outState = stateSaver.transform(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        if (presenter != null) {
            presenter.detachView();
        }
        if(localeReceiver != null) {
            unregisterReceiver(localeReceiver);
        }
        super.onDestroy();
    }
}
