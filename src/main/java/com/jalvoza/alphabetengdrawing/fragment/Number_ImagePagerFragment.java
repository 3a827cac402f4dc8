/*
 * Pages through the number images with a ViewPager and is the enter side of the shared element
 * transition from the grid. It opens at NumberActivity.currentPosition and writes every newly
 * selected page back to that static, which the grid later uses to scroll and to pick its exit
 * element. On first creation the enter transition is postponed until an image fragment releases
 * it.
 */
package com.jalvoza.alphabetengdrawing.fragment;

import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvoza.alphabetengdrawing.R;
import com.jalvoza.alphabetengdrawing.adapter.Number_ImagePagerAdapter;
import com.jalvoza.alphabetengdrawing.data.NumberActivity;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A fragment that displays a swipe-able list of number images.
 */
public class Number_ImagePagerFragment extends Fragment {

    private ViewPager viewPager;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_pager, container, false);

        viewPager = rootView.findViewById(R.id.view_pager);
        viewPager.setAdapter(new Number_ImagePagerAdapter(this));
        viewPager.setCurrentItem(NumberActivity.currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Keeping the static in sync lets the return transition target the card of the
                // page last shown; for example, swiping from page 3 to page 4 makes the grid
                // return to item 4.
                NumberActivity.currentPosition = position;
            }
        });

        prepareSharedElementTransition();

        // Postponement happens only when there is no saved state, so a restored pager does not
        // wait for an image load.
        if (savedInstanceState == null) {
            postponeEnterTransition();
        }

        return rootView;
    }

    /**
     * Prepares the shared element transition from and back to the grid fragment.
     */
    private void prepareSharedElementTransition() {
        final Transition transition = TransitionInflater.from(getContext())
                .inflateTransition(R.transition.image_shared_element_transition);
        setSharedElementEnterTransition(transition);

        // A similar mapping is set at the grid with a different id.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(final List<String> names, final Map<String, View> sharedElements) {
                final PagerAdapter pagerAdapter = viewPager.getAdapter();
                Objects.requireNonNull(pagerAdapter);
                final Fragment currentFragment
                        = (Fragment) pagerAdapter.instantiateItem(viewPager, NumberActivity.currentPosition);
                final View view = currentFragment.getView();

                if (view == null) {
                    return;
                }
                // Map the first shared element name to the child ImageView.
                sharedElements.put(names.get(0), view.findViewById(R.id.image));
            }
        });
    }
}
