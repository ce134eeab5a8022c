/*
 * Hand-written ButterKnife binder for LogInActivity. It binds no fields, only clicks: the
 * user-terms view goes to onClickUserTerms and the login button to onClickLogin, both through
 * debouncing listeners. unbind removes both listeners.
 */
package com.welroto.ui.activity

import android.view.View
import butterknife.Unbinder
import butterknife.internal.Finder
import butterknife.internal.ViewBinder
import com.netfi.delivery.courier.R

// ButterKnife finds this binder by the name "<target class>$$ViewBinder"
class `LogInActivity$$ViewBinder` : ViewBinder<LogInActivity> {
    override fun bind(finder: Finder, target: LogInActivity, source: Any): Unbinder {

        return Binding(target, finder, source)
    }

    /**
     * Holds the two clicked views so unbind can detach their listeners. Setting target to null
     * marks the binding as cleared, and a second unbind throws.
     */
    private class Binding(activity: LogInActivity, finder: Finder, source: Any) : Unbinder {
        private var target: LogInActivity? = null

        private var userTermsView: View? = null

        private var loginView: View? = null

        override fun unbind() {
            if (this.target == null) {
                throw IllegalStateException("Bindings already cleared.")
            }

            userTermsView!!.setOnClickListener(null)
            userTermsView = null
            loginView!!.setOnClickListener(null)
            loginView = null
            this.target = null
        }

        init {
            this.target = activity
            // Both views are required lookups, so a layout missing either id fails when binding
            // rather than on a later click.
            val view: View =
                finder.findRequiredView(source, R.id.user_terms_read, "method 'onClickUserTerms'")
            userTermsView = view
            view.setOnClickListener(object : butterknife.internal.DebouncingOnClickListener() {
                override fun doClick(clicked: View) {
                    activity.onClickUserTerms()
                }
            })
            val view1: View =
                finder.findRequiredView(source, R.id.login_butt_login, "method 'onClickLogin'")
            loginView = view1
            view1.setOnClickListener(object : butterknife.internal.DebouncingOnClickListener() {
                override fun doClick(clicked: View) {
                    activity.onClickLogin()
                }
            })
        }
    }
}
