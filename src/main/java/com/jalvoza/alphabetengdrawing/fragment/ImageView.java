/*
 * Holds the drawable resource id arrays for the card images: a single writing card, the ten
 * digits, and the upper and lower case letters. Other classes read these arrays by position; for
 * example, the number screen indexes IMAGE_NUMBER with the current position. Array order is
 * therefore the contract: index i of IMAGE_NUMBER is digit i, and indexes 0 to 25 of each letter
 * array run from a to z.
 */
package com.jalvoza.alphabetengdrawing.fragment;

import com.jalvoza.alphabetengdrawing.R;

/**
 * The class is abstract and holds only static arrays, so it is never instantiated. Its name
 * clashes with android.widget.ImageView, which is why the fragments in this package write that
 * widget's full name. Adding, removing or reordering entries shifts every index that callers pass
 * in, and an index past the end throws ArrayIndexOutOfBoundsException.
 */
public abstract class ImageView {

    /**
     * writing images
     */
    public static final int[] IMAGE_WRITING_VIEW = {
            R.drawable.card_writing
    };
    /**
     * numbers images
     */
    public static final int[] IMAGE_NUMBER = {
            R.drawable.card_number_0,
            R.drawable.card_number_1,
            R.drawable.card_number_2,
            R.drawable.card_number_3,
            R.drawable.card_number_4,
            R.drawable.card_number_5,
            R.drawable.card_number_6,
            R.drawable.card_number_7,
            R.drawable.card_number_8,
            R.drawable.card_number_9
    };
    /**
     * images list for upper case
     */
    public static final int[] IMAGE_DRAWABLES = {
            R.drawable.card_upper_a,
            R.drawable.card_upper_b,
            R.drawable.card_upper_c,
            R.drawable.card_upper_d,
            R.drawable.card_upper_e,
            R.drawable.card_upper_f,
            R.drawable.card_upper_g,
            R.drawable.card_upper_h,
            R.drawable.card_upper_i,
            R.drawable.card_upper_j,
            R.drawable.card_upper_k,
            R.drawable.card_upper_l,
            R.drawable.card_upper_m,
            R.drawable.card_upper_n,
            R.drawable.card_upper_o,
            R.drawable.card_upper_p,
            R.drawable.card_upper_q,
            R.drawable.card_upper_r,
            R.drawable.card_upper_s,
            R.drawable.card_upper_t,
            R.drawable.card_upper_u,
            R.drawable.card_upper_v,
            R.drawable.card_upper_w,
            R.drawable.card_upper_x,
            R.drawable.card_upper_y,
            R.drawable.card_upper_z
    };
    /**
     * images list for lower case
     */
    public static final int[] IMAGE_DRAWABLES_LOWER = {
            R.drawable.card_lower_a,
            R.drawable.card_lower_b,
            R.drawable.card_lower_c,
            R.drawable.card_lower_d,
            R.drawable.card_lower_e,
            R.drawable.card_lower_f,
            R.drawable.card_lower_g,
            R.drawable.card_lower_h,
            R.drawable.card_lower_i,
            R.drawable.card_lower_j,
            R.drawable.card_lower_k,
            R.drawable.card_lower_l,
            R.drawable.card_lower_m,
            R.drawable.card_lower_n,
            R.drawable.card_lower_o,
            R.drawable.card_lower_p,
            R.drawable.card_lower_q,
            R.drawable.card_lower_r,
            R.drawable.card_lower_s,
            R.drawable.card_lower_t,
            R.drawable.card_lower_u,
            R.drawable.card_lower_v,
            R.drawable.card_lower_w,
            R.drawable.card_lower_x,
            R.drawable.card_lower_y,
            R.drawable.card_lower_z
    };
}
