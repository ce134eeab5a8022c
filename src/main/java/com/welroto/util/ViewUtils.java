/*
 * Null-tolerant helpers for views, text input, the soft keyboard and screen orientation. The
 * visibility helpers return false only when given a null view. hideKeyboard picks the focused
 * view, or else the window's decor view, and hands it to hideSoftInput. applyScreenOrientation
 * first checks isActivityUsable, then reads the landscape preference from LocaleUtils. It locks
 * the orientation only when the current one does not match that preference.
 */
package com.welroto.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Common View-related utility methods:
 * - {@linkplain View} enabling/disabling.
 */
public class ViewUtils {

    public static void setImageResource(ImageView view, @DrawableRes int drawableResId) {
        // Loads through ContextCompat with the view's own context, so the drawable follows that
        // context's theme.
        view.setImageDrawable(ContextCompat.getDrawable(view.getContext(), drawableResId));
    }

    public static void disable(View view) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
    }

    public static void setTextIfNotNull(TextView view, String content) {
        if (view == null || content == null) {
            return;
        }
        view.setText(content);
    }

    public static String getTrimmedText(TextView view) {
        return view.getText().toString().trim();
    }

    public static boolean isValidEmail(TextView view) {
        String text = getTrimmedText(view);
        // Blank input counts as valid, so an optional email field passes when left empty; only
        // non-empty text is matched against the platform EMAIL_ADDRESS pattern.
        if (text.isEmpty()) {
            return true;
        }
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isInvalidEmail(TextView view) {
        // Also false for blank input, since blank counts as valid.
        return !isValidEmail(view);
    }

    public static boolean isTextEmpty(TextView view) {
        return view.getText().toString().trim().isEmpty();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            // Uses the focused view's window token; without focus, the decor view is used instead,
            // so the keyboard can still be closed.
            hideSoftInput(activity, view);
        } else if (activity.getWindow() != null) {
            hideSoftInput(activity, activity.getWindow().getDecorView());
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }

    public static boolean hideView(final View viewObject) {
        // Hides with GONE, which also frees the view's layout space.
        return ViewUtils.setViewHidden(viewObject, true);
    }

    public static boolean setViewHidden(final View viewObject,
                                        boolean hide) {
        if (viewObject == null) {
            return false;
        } else if (viewObject.getVisibility() == View.VISIBLE) {
            viewObject.setVisibility(hide ? View.GONE : View.INVISIBLE);
        }
        return true;
    }

    public static boolean isActivityUsable(Activity activity) {
        // Null or finishing activities are unusable, and from API 17 a destroyed one is too.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed();
        }
        return true;
    }

    public static void applyScreenOrientation(Activity activity) {
        if (ViewUtils.isActivityUsable(activity)) {
            boolean isWideScreen = LocaleUtils.isLandscapePreferred();
            int orientation = activity.getResources().getConfiguration().orientation;
            // A change is needed when landscape is preferred and the screen is portrait, undefined
            // or square, or when portrait is preferred and it is landscape, undefined or square;
            // e.g. landscape preferred on a portrait screen requests SCREEN_ORIENTATION_LANDSCAPE.
            boolean isOrientationChangedAllowed =
                    isWideScreen && (orientation == Configuration.ORIENTATION_PORTRAIT
                            || orientation == Configuration.ORIENTATION_UNDEFINED
                            || orientation == Configuration.ORIENTATION_SQUARE) ||
                            !isWideScreen && (orientation == Configuration.ORIENTATION_LANDSCAPE
                                    || orientation == Configuration.ORIENTATION_UNDEFINED
                                    || orientation == Configuration.ORIENTATION_SQUARE);
            if (isOrientationChangedAllowed) {
                // Fixes the activity to one orientation, so it no longer follows the device's
                // rotation.
                activity.setRequestedOrientation(isWideScreen
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public static void showSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_IMPLICIT marks the request as one the user did not ask for directly.
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public static boolean showView(final View viewObject) {
        if (viewObject == null) {
            return false;
        } else if (viewObject.getVisibility() == View.GONE || viewObject.getVisibility() == View.INVISIBLE) {
            viewObject.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
