package com.jalvoza.alphabetengdrawing.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalvoza.alphabetengdrawing.fragment.ImageView;
import com.jalvoza.alphabetengdrawing.fragment.Number_ImageFragment;

/**
 * Pager adapter that gives each lower-case letter image its own page.
 */
public class AlphabetLower_ImagePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The pages live in the pager fragment's child fragment manager, so each page reaches the
     * pager fragment through getParentFragment().
     */
    public AlphabetLower_ImagePagerAdapter(final Fragment fragment) {
        super(fragment.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return ImageView.IMAGE_DRAWABLES_LOWER.length;
    }

    @NonNull
    @Override
    public Fragment getItem(final int position) {
        return Number_ImageFragment.newInstance(ImageView.IMAGE_DRAWABLES_LOWER[position]);
    }
}
