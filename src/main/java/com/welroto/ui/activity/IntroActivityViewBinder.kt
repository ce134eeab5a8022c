/*
 * Hand-written ButterKnife binder for IntroActivity. bind creates a Binding that looks up the
 * stepper, the pager and the close button, stores them in the activity's fields, and routes
 * close-button clicks to onCloseButtonClick. unbind nulls those fields and detaches the listener;
 * it may run only once.
 */
package com.welroto.ui.activity

import android.view.View
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import butterknife.Unbinder
import butterknife.internal.Finder
import butterknife.internal.ViewBinder
import com.welroto.ui.view.StepperProgressView
import com.netfi.delivery.courier.R

// ButterKnife finds this binder by the name "<target class>$$ViewBinder"
class `IntroActivity$$ViewBinder` : ViewBinder<IntroActivity> {
    override fun bind(finder: Finder, target: IntroActivity, source: Any): Unbinder {
        return Binding(target, finder, source)
    }

    /**
     * Keeps the activity and the close view so that unbind can clear them; a null target marks the
     * binding as already cleared.
     */
    private class Binding(activity: IntroActivity, finder: Finder, source: Any) : Unbinder {
        private var target: IntroActivity? = null

        private var closeView: View? = null

        override fun unbind() {
            val target: IntroActivity = this.target
                ?: throw IllegalStateException("Bindings already cleared.")

            target.progressView = null
            target.vButtonClose = null
            target.viewPager = null
            closeView!!.setOnClickListener(null)
            closeView = null
            this.target = null
        }

        init {
            this.target = activity
            // The stepper and pager use optional lookups and may be null if the layout lacks them.
            // The close button is a required lookup because it carries the click handler.
            activity.progressView = finder.findOptionalViewAsType(
                source,
                R.id.stepper_progress_intro,
                "field 'progressView'",
                StepperProgressView::class.java
            )
            val view: View = finder.findRequiredView(source, R.id.butt_intro_close, "method 'onCloseButtonClick'")
            activity.vButtonClose = finder.castView(view, R.id.butt_intro_close, "field 'vButtonClose'")
            closeView = view
            // A debouncing listener keeps rapid repeat taps from calling onCloseButtonClick
            // several times.
            view.setOnClickListener(object : butterknife.internal.DebouncingOnClickListener() {
                override fun doClick(clicked: View) {
                    activity.onCloseButtonClick()
                }
            })
            activity.viewPager = finder.findOptionalViewAsType(
                source,
                R.id.view_pager_intro_slides,
                "field 'viewPager'",
                ViewPager::class.java
            )
        }
    }
}
