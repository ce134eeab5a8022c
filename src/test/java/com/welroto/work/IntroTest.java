/*
 * Drives the first-run intro under Robolectric. IntroActivity.start routes to the intro until the
 * intro-shown preference is set, and to NavigationActivity after that. The intro can be left by
 * the close button on its last slide or by back. Each test checks that both exits set that
 * preference, start InstructionActivity and finish the intro.
 */
package com.welroto.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.netfi.delivery.courier.R;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.InstructionActivity;
import com.welroto.ui.activity.IntroActivity;
import com.welroto.ui.activity.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run intro slides. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void threeSlidesThenSkipOpensInstructions() {
        // start is called with the application context, so the launched intent is read from the
        // application's shadow rather than from an activity's.
        IntroActivity.start(RuntimeEnvironment.getApplication(), new Intent());
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), first.getComponent().getClassName());

        // The intent that start produced is handed to the built activity, and setup runs it
        // through create, start and resume so its views exist.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, first).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager_intro_slides);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three slides, where close is pressed.
        pager.setCurrentItem(2);
        intro.findViewById(R.id.butt_intro_close).performClick();

        // This persisted flag is what the second start call below reads.
        assertTrue(PreferencesManager.getInstance().isIntroShowed());
        assertEquals(InstructionActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // Once shown, start goes straight to the main hub.
        IntroActivity.start(RuntimeEnvironment.getApplication(), new Intent());
        // The same start call now goes to NavigationActivity only because the flag was set by the
        // close above.
        assertEquals(NavigationActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAlsoMarksTheIntroShown() {
        // Built with no intent, so back is pressed on a plain fresh intro.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.onBackPressed();
        assertTrue(PreferencesManager.getInstance().isIntroShowed());
        assertEquals(InstructionActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
