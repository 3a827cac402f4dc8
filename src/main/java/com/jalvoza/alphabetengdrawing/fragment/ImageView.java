package com.jalvoza.alphabetengdrawing.fragment;

/**
 * Shares its simple name with android.widget.ImageView, which is why other classes here write the
 * widget class in full.
 */
public abstract class ImageView {

    /**
     * writing images
     */
    public static final int[] IMAGE_WRITING_VIEW = {
            2131165550
    };
    /**
     * numbers images
     */
    public static final int[] IMAGE_NUMBER = {
            2131165469,
            2131165470,
            2131165471,
            2131165472,
            2131165473,
            2131165474,
            2131165475,
            2131165476,
            2131165477,
            2131165478
    };
    /**
     * images list for upper case
     */
    public static final int[] IMAGE_DRAWABLES = {
            2131165417,
            2131165418,
            2131165419,
            2131165420,
            2131165421,
            2131165422,
            2131165423,
            2131165424,
            2131165425,
            2131165426,
            2131165427,
            2131165428,
            2131165429,
            2131165430,
            2131165431,
            2131165432,
            2131165433,
            2131165434,
            2131165435,
            2131165436,
            2131165437,
            2131165438,
            2131165439,
            2131165440,
            2131165441,
            2131165442
    };
    /**
     * images list for lower case
     */
    public static final int[] IMAGE_DRAWABLES_LOWER = {
            2131165443,
            2131165444,
            2131165445,
            2131165446,
            2131165447,
            2131165448,
            2131165449,
            2131165450,
            2131165451,
            2131165452,
            2131165453,
            2131165454,
            2131165455,
            2131165456,
            2131165457,
            2131165458,
            2131165459,
            2131165460,
            2131165461,
            2131165462,
            2131165463,
            2131165464,
            2131165465,
            2131165466,
            2131165467,
            2131165468
    };
}
