package com.jalvoza.alphabetengdrawing.adapter;

import android.graphics.drawable.Drawable;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalvoza.alphabetengdrawing.R;
import com.jalvoza.alphabetengdrawing.data.AlphabetActivity;
import com.jalvoza.alphabetengdrawing.fragment.ImageView;
import com.jalvoza.alphabetengdrawing.fragment.Alphabet_ImagePagerFragment;

/**
 * Grid adapter that shows one card per upper-case letter image.
 */
public class Alphabet_GridAdapter extends RecyclerView.Adapter<Alphabet_GridAdapter.CardViewHolder> {
    private final Fragment fragment;
    /**
     * Set once the grid's postponed enter transition has been started, so it starts only once.
     */
    private boolean enterTransitionStarted;

    public Alphabet_GridAdapter(final Fragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CardViewHolder holder, final int position) {
        final int imageRes = ImageView.IMAGE_DRAWABLES[position];

        // The same transition name as the pager's image, so the two can be paired.
        holder.image.setTransitionName(String.valueOf(imageRes));

        Glide.with(fragment)
                .load(imageRes)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<Drawable> target,
                                                final boolean isFirstResource) {
                        // A failed load also releases the grid's transition, so it never waits
                        // on an image that cannot load.
                        onLoadCompleted(position);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target,
                                                   final DataSource dataSource, final boolean isFirstResource) {
                        onLoadCompleted(position);
                        return false;
                    }
                }).into(holder.image);

        holder.itemView.setOnClickListener(view -> onCardClicked(holder));
    }

    @Override
    public int getItemCount() {
        return ImageView.IMAGE_DRAWABLES.length;
    }

    /**
     * Starts the grid's postponed enter transition once the card at the current position is done.
     */
    private void onLoadCompleted(final int position) {
        if (AlphabetActivity.currentPosition != position || enterTransitionStarted) {
            return;
        }
        enterTransitionStarted = true;
        fragment.startPostponedEnterTransition();
    }

    /**
     * Opens the pager at the tapped card, with the card's image as the shared element.
     */
    private void onCardClicked(final CardViewHolder holder) {
        AlphabetActivity.currentPosition = holder.getBindingAdapterPosition();

        // The tapped card stays put while the other cards leave.
        if (fragment.getExitTransition() instanceof Transition) {
            ((Transition) fragment.getExitTransition()).excludeTarget(holder.itemView, true);
        }

        fragment.getParentFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(holder.image, holder.image.getTransitionName())
                .replace(R.id.fragment_container, new Alphabet_ImagePagerFragment(), "Alphabet_ImagePagerFragment")
                .addToBackStack(null)
                .commit();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        final android.widget.ImageView image;

        CardViewHolder(final View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.card_image);
        }
    }
}
