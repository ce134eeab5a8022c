package com.welroto.util;

import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Common View-related utility methods:
 * - {@linkplain View} enabling/disabling.
 */
public class ViewUtils {

    /**
     * Resolves the drawable through the view's own context, so themed drawables follow that
     * context.
     */
    public static void setImageResource(ImageView view, @DrawableRes int drawableResId) {
        view.setImageDrawable(ContextCompat.getDrawable(view.getContext(), drawableResId));
    }

    public static void disable(View view) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
    }

    /**
     * Either argument being null leaves the current text untouched.
     */
    public static void setTextIfNotNull(TextView view, String content) {
        if (view == null || content == null) {
            return;
        }
        view.setText(content);
    }

    /**
     * Throws on a null view; callers must pass an attached view.
     */
    public static String getTrimmedText(TextView view) {
        return view.getText().toString().trim();
    }

    public static boolean isValidEmail(TextView view) {
        String text = getTrimmedText(view);
        // Empty input counts as valid, so optional email fields pass. isInvalidEmail is therefore
        // false for blank fields.
        if (text.isEmpty()) {
            return true;
        }
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isInvalidEmail(TextView view) {
        return !isValidEmail(view);
    }

    public static boolean isTextEmpty(TextView view) {
        return view.getText().toString().trim().isEmpty();
    }
}
