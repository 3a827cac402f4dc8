/*
 * Checks three points of the interpolation curve: exactly 0 at input 0, above 1 at input π/20, and
 * within 0.01 of 1 at input 1.
 */
package com.jalvoza.alphabetengdrawing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BounceInterpolatorShowTest {
    @Test
    public void startsAtZeroOvershootsAndSettlesOnOne() {
        BounceInterpolator_Show bounce = new BounceInterpolator_Show(0.2, 20);

        assertEquals(0f, bounce.getInterpolation(0f), 1e-6f);
        assertTrue(bounce.getInterpolation((float) (Math.PI / 20)) > 1f);
        assertEquals(1f, bounce.getInterpolation(1f), 0.01f);
    }
}
