/*
 * Runs a three-page onboarding pager, then moves on to the instructions screen and marks the intro
 * as seen. onCreate builds the shared fragment list through addPages, gives it to a
 * FragmentPagerAdapter and sizes the stepper to the same count. The view fields are filled by
 * IntroActivity$$ViewBinder. A page-change listener, added in onStart and cleared in onStop, keeps
 * the stepper on the selected page. The static start entry opens either this intro or the
 * navigation screen, depending on whether the intro was already shown, and carries notification
 * extras along in both cases.
 */
package com.welroto.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.OnClick
import com.welroto.messaging.NotificationIntents
import com.welroto.persistence.preferences.PreferencesManager
import com.welroto.ui.fragment.IntroFragment
import com.welroto.ui.view.StepperProgressView
import com.netfi.delivery.courier.R
import java.util.LinkedList

class IntroActivity : BaseAutoAssignActivity() {

    @BindView(R.id.stepper_progress_intro)
    @JvmField
    var progressView: StepperProgressView? = null

    @BindView(R.id.butt_intro_close)
    @JvmField
    var vButtonClose: Button? = null

    @BindView(R.id.view_pager_intro_slides)
    @JvmField
    var viewPager: ViewPager? = null

    /**
     * Created lazily by addFragment and null until addPages runs. The adapter and the stepper
     * count in onCreate therefore depend on addPages being called first.
     */
    private var fragments: MutableList<Fragment>? = null

    /**
     * Every page shares the light background and main text colour; only the picture, title and
     * sub-text differ.
     */
    private fun addPage(pictureId: Int, titleId: Int, subText: Int) {
        val introFragment: IntroFragment = IntroFragment.newInstanceWithText(
            pictureId,
            R.color.color_background_light,
            titleId,
            R.color.color_main_text,
            subText
        )
        addFragment(introFragment)
    }

    private fun addFragment(fragment: IntroFragment) {
        if (fragments == null) {
            fragments = LinkedList()
        }
        fragments!!.add(fragment)
    }


    /**
     * Pages appear in call order. Adding or removing a call changes both the pager length and the
     * stepper count, since both read fragments.size.
     */
    private fun addPages() {
        addPage(
            R.drawable.picture_1,
            R.string.label_intro_page_1,
            R.string.label_intro_text_1
        )
        addPage(
            R.drawable.picture_2,
            R.string.label_intro_page_2,
            R.string.label_intro_text_2
        )
        addPage(
            R.drawable.picture_4,
            R.string.label_intro_page_4,
            R.string.label_intro_text_4
        )
    }

    /**
     * Runs on each page selection: it highlights the matching stepper step and sets the close
     * button to the skip label.
     */
    private fun showPage(position: Int) {
        progressView!!.setActive(position)
        vButtonClose!!.setText(R.string.button_skip)
    }

    private fun openInstructions() {
        val intent = Intent(this@IntroActivity, InstructionActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        onCloseButtonClick()
    }

    /**
     * The intro is marked shown before leaving, so the next start call goes straight to the
     * navigation screen.
     */
    @OnClick(R.id.butt_intro_close)
    fun onCloseButtonClick() {
        PreferencesManager.getInstance().setIntroShown()
        openInstructions()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        addPages()

        // The adapter reads the shared list on every call. It stays in step with the stepper count
        // only while the list is left unchanged after this point.
        val pagerAdapter: FragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments!!.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments!![position]
            }
        }
        progressView!!.setCount(fragments!!.size)
        viewPager!!.setAdapter(pagerAdapter)
    }

    override fun onStart() {
        super.onStart()
        // The listener is registered on each start and all listeners are cleared in onStop, so
        // returning to the screen never stacks duplicates.
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                showPage(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onStop() {
        super.onStop()
        viewPager!!.clearOnPageChangeListeners()
    }

    companion object {
        /**
         * Builds a navigation intent that clears the task and carries the notification extras
         * copied from the source intent.
         */
        private fun createNavigationIntent(context: Context, source: Intent): Intent {
            val result =
                Intent(context, NavigationActivity::class.java)
            result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            NotificationIntents.mergeExtras(source, result)
            return result
        }

        /**
         * In both branches the flags NEW_TASK and CLEAR_TASK make the target the only activity in
         * a fresh task. Adding them again to the navigation intent changes nothing, because flags
         * are OR-ed.
         */
        @JvmStatic
        fun start(context: Context, currentIntent: Intent) {
            val preferences: PreferencesManager =
                PreferencesManager.getInstance()
            val intent: Intent
            if (preferences.isIntroShowed) {
                intent = createNavigationIntent(context, currentIntent)
            } else {
                intent = Intent(context, IntroActivity::class.java)
                NotificationIntents.mergeExtras(currentIntent, intent)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}
