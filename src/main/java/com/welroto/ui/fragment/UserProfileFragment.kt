/*
 * Shows the user profile as a drawer-style list, followed by the app version and an optional
 * toolbar with a back arrow. The toolbar is chosen by the flag passed to newInstance. The list
 * shows an unread count from the database and a message count taken from preferences. Tapping the
 * user code opens ShareUserDialog with this fragment as its listener. The dialog returns the text
 * through onShareTextReady, which hands it to PermissionSettings.shareText.
 */
package com.welroto.ui.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.netfi.delivery.courier.R.id as ViewIds
import com.welroto.persistence.database.DBHandler
import com.welroto.persistence.preferences.PreferencesManager
import com.welroto.ui.adapter.DrawerLayoutBaseAdapter
import com.welroto.ui.adapter.NavigationDrawerAdapter
import com.welroto.ui.dialog.ShareUserDialog
import com.welroto.ui.view.ButtonToolbar
import com.welroto.util.PermissionSettings

import com.netfi.delivery.courier.R

class UserProfileFragment : Fragment(), ShareUserDialog.ShareListener {

    companion object Factory {
        /**
         * Instances should come from here, because onViewCreated reads arguments with !! and
         * throws if no bundle was set.
         */
        fun newInstance(showToolbar: Boolean) =
            UserProfileFragment().apply {
                arguments = bundleOf(
                    "show_toolbar" to showToolbar,
                )
            }
    }

    /**
     * Called back by ShareUserDialog once the text is ready, then passed on to be shared with the
     * requireContext context.
     */
    override fun onShareTextReady(text: String?) {
        PermissionSettings.shareText(requireContext(), text)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs on every view creation, including one restored from saved state.
        run {
            val adapter = NavigationDrawerAdapter(activity)
            adapter.setUnreadCount(DBHandler.getInstance().countUnreadForUser(), true)
            // The count is expected orders minus accepted orders, for example 5 expected and 3
            // accepted gives 2; nothing clamps the result at zero.
            adapter.setMessageCount(
                PreferencesManager.getInstance().expectedOrder -
                    PreferencesManager.getInstance().expectedOrderAcceptedAmount,
            )
            adapter.notifyItemChanged(0)
            adapter.loadDrawerItems(activity)
            adapter.setUserCodeListener(
                object : DrawerLayoutBaseAdapter.OnUserCodeClickListener {
                    override fun onUserCodeClick(code: String) {
                        // Each tap builds a new dialog, tagged with its class name, and adds it
                        // through a fragment transaction.
                        val shareUserDialog = ShareUserDialog.newInstance()
                        shareUserDialog.setShareListener(this@UserProfileFragment)
                        // If the fragment is detached, activity is null, and the tap silently does
                        // nothing.
                        activity?.supportFragmentManager?.beginTransaction()?.apply {
                            add(shareUserDialog, ShareUserDialog::class.java.name)
                            commit()
                        }
                    }
                },
            )
            requireView().findViewById<RecyclerView>(ViewIds.rvProfileItems).apply {
                this.adapter = adapter
            }
            requireView().findViewById<RecyclerView>(ViewIds.rvProfileItems).apply {
                setHasFixedSize(true)
            }

            val packageName = requireContext().packageName
            try {
                // If activity is null, pInfo is null, and the version view keeps whatever text the
                // layout gives it.
                val pInfo = activity?.packageManager?.getPackageInfo(packageName, 0)
                if (pInfo != null) {
                    requireView().findViewById<TextView>(ViewIds.tvAppVersion).apply {
                        text = getString(R.string.label_app_version, pInfo.versionName)
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                timber.log.Timber.e(e)
                requireView().findViewById<TextView>(ViewIds.tvAppVersion).apply {
                    visibility = View.GONE
                }
            }
            // The default of false applies only when the bundle exists but has no key; a missing
            // bundle throws.
            val showToolbar = arguments!!.getBoolean("show_toolbar", false)
            if (showToolbar) {
                requireView().findViewById<ButtonToolbar>(ViewIds.btToolbar)
                    .setNavigationIcon(R.drawable.ic_arrow_left_white)
                requireView().findViewById<ButtonToolbar>(ViewIds.btToolbar)
                    .setTitle(R.string.menu_profile)
                requireView().findViewById<ButtonToolbar>(ViewIds.btToolbar).setNavigationOnClickListener { activity?.onBackPressed() }
            }
            // Visibility is set in both cases, so a false flag hides the toolbar even if the
            // layout shows it.
            requireView().findViewById<View>(ViewIds.btToolbar).visibility =
                if (showToolbar) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
