/*
 * Loads a single drawable resource with Glide into fragment_image and, when loading ends, tells
 * the parent fragment to run its postponed enter transition.
 */
package com.jalvoza.alphabetengdrawing.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalvoza.alphabetengdrawing.R;

/**
 * Fragment that displays an image.
 */
public class Writing_ImageFragment extends Fragment {
    /**
     * The arguments key under which newInstance stores the resource id and onCreateView reads it
     * back.
     */
    private static final String KEY_IMAGE_RES = "KEY_IMAGE_RES";

    /**
     * Instances should be built here: the id travels in the arguments Bundle, which the framework
     * restores when the fragment is recreated. onCreateView reads that Bundle with no null check.
     */
    public static Writing_ImageFragment newInstance(final int imageRes) {
        final Writing_ImageFragment fragment = new Writing_ImageFragment();
        final Bundle args = new Bundle();
        args.putInt(KEY_IMAGE_RES, imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        final View view = inflater.inflate(R.layout.fragment_image, container, false);

        final int imageRes = getArguments().getInt(KEY_IMAGE_RES);

        // Naming the ImageView after its resource id keeps names distinct per image, which shared
        // element transitions need in order to pair views.
        view.findViewById(R.id.image).setTransitionName(String.valueOf(imageRes));

        Glide.with(this)
                .load(imageRes)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<Drawable> target,
                                                final boolean isFirstResource) {
                        // Both callbacks end the parent's postponement, whether or not the load
                        // worked. getParentFragment must be non-null, so this fragment has to live
                        // inside a parent fragment. Returning false leaves Glide's normal handling
                        // of the target in place.
                        getParentFragment().startPostponedEnterTransition();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target,
                                                   final DataSource dataSource, final boolean isFirstResource) {
                        getParentFragment().startPostponedEnterTransition();
                        return false;
                    }
                }).into((android.widget.ImageView) view.findViewById(R.id.image));
        return view;
    }
}
