/*
 * Shows the upper-case letter images in a grid tied to the pager through the static
 * AlphabetActivity.currentPosition. A tap in the adapter sets it, and swiping in the pager moves
 * it. After layout, the grid brings that position into view. On exit, the callback hands the card
 * at that position to the shared element transition, so the return animation lands on the page
 * last viewed.
 */
package com.jalvoza.alphabetengdrawing.fragment;

import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvoza.alphabetengdrawing.R;
import com.jalvoza.alphabetengdrawing.adapter.Alphabet_GridAdapter;
import com.jalvoza.alphabetengdrawing.data.AlphabetActivity;

import java.util.List;
import java.util.Map;

/**
 * A fragment that displays a grid of upper-case letter images.
 */
public class Alphabet_GridFragment extends Fragment {
    private RecyclerView recyclerView;


    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(
                R.layout.fragment_grid, container, false);
        // Each view creation gets a new adapter and so a fresh started flag, which lets the
        // postponed enter transition be released again after every return from the pager.
        recyclerView.setAdapter(new Alphabet_GridAdapter(this));

        prepareTransitions();
        // The grid's entrance is held until the adapter calls startPostponedEnterTransition, which
        // happens only once the image at currentPosition has loaded or failed to load.
        postponeEnterTransition();

        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // scroll to the current position after layout
        scrollToPosition();

    }

    /**
     * Brings the item at AlphabetActivity.currentPosition into view after the next layout, such as
     * when returning from the pager.
     */
    private void scrollToPosition() {
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right,
                                       final int bottom, final int oldLeft, final int oldTop, final int oldRight,
                                       final int oldBottom) {

                // Removing the listener at once limits this check to the first layout.
                recyclerView.removeOnLayoutChangeListener(this);

                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                View viewAtPosition = layoutManager.findViewByPosition(AlphabetActivity.currentPosition);

                // Scroll to position if the view for the current position is null (not currently part of layout manager children),
                // or it's not completely visible.
                if (viewAtPosition == null || layoutManager
                        .isViewPartiallyVisible(viewAtPosition, false, true)) {
                    // The scroll is posted so it runs after the layout pass that triggered this
                    // callback.
                    recyclerView.post(() -> layoutManager.scrollToPosition(AlphabetActivity.currentPosition));
                }
            }
        });
    }

    private void prepareTransitions() {
        setExitTransition(TransitionInflater.from(getContext())
                .inflateTransition(R.transition.grid_exit_transition));

        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(final List<String> names, final Map<String, View> sharedElements) {
                // This returns null when the item at currentPosition is not laid out, for example
                // when it is off screen; the callback then maps nothing.
                final RecyclerView.ViewHolder selectedViewHolder = recyclerView
                        .findViewHolderForAdapterPosition(AlphabetActivity.currentPosition);

                if (selectedViewHolder == null) {
                    return;
                }

                // This overrides the view first mapped to this name with the card at
                // currentPosition, which may not be the card that was tapped.
                sharedElements.put(names.get(0), selectedViewHolder.itemView.findViewById(R.id.card_image));
            }
        });
    }
}
