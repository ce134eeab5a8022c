/*
 * Slides a floating action button below its resting place while a vertical nested scroll consumes
 * downward movement, and slides it back when the scroll consumes upward movement. Only purely
 * vertical scrolls are accepted. Both moves are 150 ms linear translations, and show can be called
 * from elsewhere to bring the button back.
 */
package com.welroto.modules.coreui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabHideBehaviorOnScroll extends FloatingActionButton.Behavior {

    /**
     * This two-argument form lets CoordinatorLayout create the behavior from a layout attribute;
     * the arguments are not used.
     */
    public FabHideBehaviorOnScroll(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes, int type) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    public static void show(FloatingActionButton fab) {
        fab.animate().translationY(0).setInterpolator(new LinearInterpolator()).setDuration(150);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Positive dy means scrolling toward the end of the content; zero changes nothing.
        if (dyConsumed > 0) { //Hide
            int fabBottomMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
            // Moving by height plus bottom margin, for example 56 + 16 = 72 px, pushes the button
            // past its margin.
            child.animate().translationY(child.getHeight() + fabBottomMargin).setInterpolator(new LinearInterpolator()).setDuration(150);
        } else if (dyConsumed < 0) {
            show(child);
        }
    }
}
