/*
 * Opens the ad screen under Robolectric, where no interstitial can load. The level button must be
 * disabled and the activity already finishing, so the screen closes itself and does not wait.
 */
package com.jalvoza.alphabetengdrawing.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalvoza.alphabetengdrawing.Host;
import com.jalvoza.alphabetengdrawing.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdModActivityTest {
    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void asksForAnInterstitialAndClosesWhenNoneLoads() {
        AdModActivity activity = Robolectric.buildActivity(AdModActivity.class).setup().get();

        // The button is read after setup, once the failed load has run.
        View button = activity.findViewById(R.id.level_button);
        assertFalse(button.isEnabled());
        assertTrue(activity.isFinishing());
    }
}
