package com.jalvoza.alphabetengdrawing.fragment;

import android.view.animation.Interpolator;

/**
 * Damped bounce for the button animations: the value swings around 1 and settles on it.
 * The amplitude sets how slowly the swing dies out, the frequency how fast it swings.
 */
public class BounceInterpolator_Show implements Interpolator {
    private final double mAmplitude;
    private final double mFrequency;

    public BounceInterpolator_Show(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (1 - Math.exp(-time / mAmplitude) * Math.cos(mFrequency * time));
    }
}
