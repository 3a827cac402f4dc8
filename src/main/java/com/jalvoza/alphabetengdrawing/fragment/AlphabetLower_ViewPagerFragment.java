package com.jalvoza.alphabetengdrawing.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.jalvoza.alphabetengdrawing.R;
import com.jalvoza.alphabetengdrawing.data.AlphabetLowerActivity;

/**
 * Shows the lower-case letter image for AlphabetLowerActivity.currentPosition with a bounce animation.
 */
public class AlphabetLower_ViewPagerFragment extends Fragment {
    public AlphabetLower_ViewPagerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view, container, false);
        Animation animation = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.bounce_show);
        BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
        animation.setInterpolator(interpolator);
        android.widget.ImageView imageView = view.findViewById(R.id.imageView_Writing);
        // currentPosition must be within 0–25, the range of IMAGE_DRAWABLES_LOWER, or this throws
        // ArrayIndexOutOfBoundsException.
        imageView.setBackgroundResource(ImageView.IMAGE_DRAWABLES_LOWER[AlphabetLowerActivity.currentPosition]);
        imageView.startAnimation(animation);
        return view;

    }
}
