/*
 * Drives the drawing screen by wiring the erase button, the brush button and six color buttons to
 * the DrawingView. It keeps the chosen color index and brush size level both in shared preferences
 * and in two public static fields. On view creation, the saved color index picks a child of the
 * paint_colors layout; that child's tag string sets the paint color and marks the button pressed,
 * and the saved size level picks one of three integer resources for the brush width. A color tap
 * goes through setSingleEvent, which updates the view, redraws the button backgrounds, plays a
 * click and writes both values back. The brush button opens BrushDialogFragment, and a fragment
 * result keyed "result" reapplies the size.
 */
package com.jalvoza.alphabetengdrawing.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalvoza.alphabetengdrawing.DrawingView;
import com.jalvoza.alphabetengdrawing.R;

public class DrawingFragment extends Fragment {
    /**
     * Tag strings expected on the six color buttons. A tag matching COLOR_NUMk maps to color index
     * k, which is the value that is saved and later used as a child position in paint_colors.
     */
    private static final String COLOR_NUM0 = "#FF660000";
    private static final String COLOR_NUM1 = "#FF990099";
    private static final String COLOR_NUM2 = "#FFFF0000";
    private static final String COLOR_NUM3 = "#FF009900";
    private static final String COLOR_NUM4 = "#FFFFCC00";
    private static final String COLOR_NUM5 = "#FF0000FF";

    //custom drawing view
    private DrawingView mDrawView;
    //buttons
    private ImageButton mPaintColor01;
    private ImageButton mPaintColor02;
    private ImageButton mPaintColor03;
    private ImageButton mPaintColor04;
    private ImageButton mPaintColor05;
    private ImageButton mPaintColor06;
    //brush size and selected color index
    public static int BRUSH_SIZE = 2;
    /**
     * Both fields are static, so they outlive this instance and are shared by every
     * DrawingFragment. BRUSH_SIZE is a level from 1 to 3 (small, medium, large), and COLOR_NUM
     * ends as an index from 0 to 5 once a tag has matched.
     */
    public static int COLOR_NUM = 0;
    // MediaPlayer
    private static MediaPlayer mdPlayer;

    /**
     * Reassigned from the application context in onViewCreated and in setSingleEvent, and null
     * until one of them has run.
     */
    public SharedPreferences sharedPreferences;
    /**
     * The "config" file holds two ints: the color index under "Colors" and the brush level under
     * "size".
     */
    private static final String PREF_NAME = "config";
    private static final String COLOR_NAME = "Colors";
    private static final String COLOR_SIZE = "size";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_drawing, container, false);
        // The application context is captured once and reused by the click listeners below to load
        // animations and create sound players.
        Context context = requireActivity().getApplicationContext();

        ImageButton drawButton = rootView.findViewById(R.id.draw_btn);
        ImageButton eraseBtn = rootView.findViewById(R.id.erase_btn);
        //drawing View
        mDrawView = rootView.findViewById(R.id.drawingView);
        // get color buttons
        mPaintColor01 = rootView.findViewById(R.id.paint_01);
        mPaintColor02 = rootView.findViewById(R.id.paint_02);
        mPaintColor03 = rootView.findViewById(R.id.paint_03);
        mPaintColor04 = rootView.findViewById(R.id.paint_04);
        mPaintColor05 = rootView.findViewById(R.id.paint_05);
        mPaintColor06 = rootView.findViewById(R.id.paint_06);

        // After the bounce and click sound, BrushDialogFragment is added on top of
        // fragment_container_Draw and pushed on the back stack, so a back press removes the dialog
        // rather than leaving the screen.
        drawButton.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
            BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
            animation.setInterpolator(interpolator);
            drawButton.startAnimation(animation);
            draw_PlaySound(context, R.raw.button_click);
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container_Draw, new BrushDialogFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        });

        eraseBtn.setOnClickListener(view -> {
            // Returns early when the fragment has no activity, before any animation, sound or
            // canvas change.
            if (getActivity() == null || getActivity().getApplicationContext() == null) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
            BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
            animation.setInterpolator(interpolator);
            eraseBtn.startAnimation(animation);
            draw_PlaySound(context, R.raw.button_eraser);
            // Starts a new canvas, then reapplies the brush width from the static BRUSH_SIZE level
            // so the next stroke keeps the current size.
            mDrawView.startNew();
            setBrushSize();
        });

        // All six color listeners follow one pattern: setSingleEvent applies and saves the color
        // first, then the tapped button bounces.
        mPaintColor01.setOnClickListener(view -> {
            setSingleEvent(mPaintColor01);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
            BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
            animation.setInterpolator(interpolator);
            mPaintColor01.startAnimation(animation);
        });
        mPaintColor02.setOnClickListener(view -> {
            setSingleEvent(mPaintColor02);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
            BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
            animation.setInterpolator(interpolator);
            mPaintColor02.startAnimation(animation);

        });
        mPaintColor03.setOnClickListener(view -> {
            setSingleEvent(mPaintColor03);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
            BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
            animation.setInterpolator(interpolator);
            mPaintColor03.startAnimation(animation);

        });
        mPaintColor04.setOnClickListener(view -> {
            setSingleEvent(mPaintColor04);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
            BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
            animation.setInterpolator(interpolator);
            mPaintColor04.startAnimation(animation);
        });
        mPaintColor05.setOnClickListener(view -> {
            setSingleEvent(mPaintColor05);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
            BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
            animation.setInterpolator(interpolator);
            mPaintColor05.startAnimation(animation);
        });
        mPaintColor06.setOnClickListener(view -> {
            setSingleEvent(mPaintColor06);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
            BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
            animation.setInterpolator(interpolator);
            mPaintColor06.startAnimation(animation);
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences and the selected button are only restored while attached to an activity;
        // otherwise nothing is restored.
        if (getActivity() == null || getActivity().getApplicationContext() == null) {
            return;
        }
        sharedPreferences = getActivity().getApplicationContext().getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);

        // On a first run the defaults are color index 0 (the first child) and brush level 2
        // (medium).
        int get_PaintColor = sharedPreferences.getInt(COLOR_NAME,0);
        BRUSH_SIZE = sharedPreferences.getInt(COLOR_SIZE,2);

        LinearLayout paintsLayout = view.findViewById(R.id.paint_colors);
        //get selected button
        final ImageButton pickedPaint = (ImageButton)paintsLayout.getChildAt(get_PaintColor);
        COLOR_NUM = pickedPaint.getSolidColor();
        // The stored index only chooses the child, and the child's tag decides the color. The
        // child at that position must exist and carry a tag.
        String paintColor = pickedPaint.getTag().toString();
        //set color
        mDrawView.setColor(paintColor);
        // Only the matching button gets its pressed background, because nothing is reset here. For
        // example, a tag equal to COLOR_NUM3 sets COLOR_NUM to 3 and shows mPaintColor04 as
        // pressed.
        switch (paintColor){
            case COLOR_NUM0:
                COLOR_NUM = 0;
                mPaintColor01.setBackgroundResource(R.drawable.btn_brown_pressed);
                break;
            case COLOR_NUM1:
                COLOR_NUM = 1;
                mPaintColor02.setBackgroundResource(R.drawable.btn_violet_pressed);
                break;
            case COLOR_NUM2:
                COLOR_NUM = 2;
                mPaintColor03.setBackgroundResource(R.drawable.btn_red_pressed);
                break;
            case COLOR_NUM3:
                COLOR_NUM = 3;
                mPaintColor04.setBackgroundResource(R.drawable.btn_green_pressed);
                break;
            case COLOR_NUM4:
                COLOR_NUM = 4;
                mPaintColor05.setBackgroundResource(R.drawable.btn_yellow_pressed);
                break;
            case COLOR_NUM5:
                COLOR_NUM = 5;
                mPaintColor06.setBackgroundResource(R.drawable.btn_blue_pressed);
                break;
        }
        // set paint alpha
        mDrawView.setPaintAlpha(80);
        // set brush size
        float smallSize = getResources().getInteger(R.integer.small_size);
        float mediumSize = getResources().getInteger(R.integer.medium_size);
        float largeSize = getResources().getInteger(R.integer.large_size);
        // Levels 1, 2 and 3 select the small, medium and large integer resources. Any other stored
        // level leaves the brush width unchanged.
        switch (BRUSH_SIZE) {
            case 1:
                mDrawView.setBrushSize(smallSize);
                break;
            case 2:
                mDrawView.setBrushSize(mediumSize);
                break;
            case 3:
                mDrawView.setBrushSize(largeSize);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any result posted under "result" on the parent fragment manager reapplies the brush
        // width from the current static BRUSH_SIZE. The result bundle is ignored and preferences
        // are not reread. Passing this fragment as owner ties delivery to its lifecycle.
        getParentFragmentManager().setFragmentResultListener("result", this, (requestKey, result) -> {
            setBrushSize();
        });
    }

    /**
     * Handles a color tap, and the tapped view must be an ImageButton with a tag. It reloads the
     * saved brush level and applies the tag's color with alpha 80 to the DrawingView. It then
     * resets all six buttons to their default backgrounds, marks the tapped one pressed, plays the
     * click, reapplies the brush width and saves both the index and the level.
     */
    private void setSingleEvent(View view) {
        if (getActivity() == null || getActivity().getApplicationContext() == null) {
            return;
        }
        Context context = getActivity().getApplicationContext();
        sharedPreferences = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        // The level is reread first so that the static and the stored value agree, and the write
        // at the end stores that same size back alongside the new color.
        BRUSH_SIZE = sharedPreferences.getInt(COLOR_SIZE,2);
        //use chosen color
        final ImageButton pickPaint = (ImageButton)view;
        COLOR_NUM = pickPaint.getSolidColor();
        String paintColor = view.getTag().toString();
        //update paint on view
        mDrawView.setColor(paintColor);
        mDrawView.setPaintAlpha(80);
        // reset all color buttons to their default background
        mPaintColor01.setBackgroundResource(R.drawable.btn_brown_default);
        mPaintColor02.setBackgroundResource(R.drawable.btn_violet_default);
        mPaintColor03.setBackgroundResource(R.drawable.btn_red_default);
        mPaintColor04.setBackgroundResource(R.drawable.btn_green_default);
        mPaintColor05.setBackgroundResource(R.drawable.btn_yellow_default);
        mPaintColor06.setBackgroundResource(R.drawable.btn_blue_default);
        // Because all six buttons were just reset, a matching tag leaves exactly one button
        // pressed. If no case matches, all six keep the default look and no sound plays.
        switch (paintColor){
            case COLOR_NUM0:
                COLOR_NUM = 0;
                pickPaint.setBackgroundResource(R.drawable.btn_brown_pressed);
                draw_PlaySound(context, R.raw.button_click);
                break;
            case COLOR_NUM1:
                COLOR_NUM = 1;
                pickPaint.setBackgroundResource(R.drawable.btn_violet_pressed);
                draw_PlaySound(context, R.raw.button_click);
                break;
            case COLOR_NUM2:
                COLOR_NUM = 2;
                pickPaint.setBackgroundResource(R.drawable.btn_red_pressed);
                draw_PlaySound(context, R.raw.button_click);
                break;
            case COLOR_NUM3:
                COLOR_NUM = 3;
                pickPaint.setBackgroundResource(R.drawable.btn_green_pressed);
                draw_PlaySound(context, R.raw.button_click);
                break;
            case COLOR_NUM4:
                COLOR_NUM = 4;
                pickPaint.setBackgroundResource(R.drawable.btn_yellow_pressed);
                draw_PlaySound(context, R.raw.button_click);
                break;
            case COLOR_NUM5:
                COLOR_NUM = 5;
                pickPaint.setBackgroundResource(R.drawable.btn_blue_pressed);
                draw_PlaySound(context, R.raw.button_click);
                break;
        }
        setBrushSize();
        // save selected color and brush size
        sharedPreferences = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        // apply writes in the background. The color index stored here is what onViewCreated later
        // uses as a child position.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(COLOR_NAME, COLOR_NUM);
        editor.putInt(COLOR_SIZE, BRUSH_SIZE);
        editor.apply();
    }
    /**
     * Maps the static BRUSH_SIZE level to a width read as an int from integer resources and
     * widened to float; for example, level 3 passes the large_size value. It is shared by the
     * erase button, the fragment result listener and setSingleEvent.
     */
    private void setBrushSize() {
        // set brush size
        float smallSize = getResources().getInteger(R.integer.small_size);
        float mediumSize = getResources().getInteger(R.integer.medium_size);
        float largeSize = getResources().getInteger(R.integer.large_size);
        switch (BRUSH_SIZE) {
            case 1:
                mDrawView.setBrushSize(smallSize);
                break;
            case 2:
                mDrawView.setBrushSize(mediumSize);
                break;
            case 3:
                mDrawView.setBrushSize(largeSize);
                break;
        }
    }



    /**
     * Plays one sound at a time through the single static player. The previous player is released
     * first, then a fresh one is created and started, and it releases itself when playback
     * completes. Exceptions from the start block are caught and ignored.
     */
    private static void draw_PlaySound(Context context, int audio) {
        draw_StopIfPlaying();
        mdPlayer = MediaPlayer.create(context, audio);
        try {
            if (mdPlayer.isPlaying()) {
                mdPlayer.stop();
                mdPlayer.release();
                mdPlayer = MediaPlayer.create(context, audio);
            }

            mdPlayer.start();
        } catch (Exception e) {
        }
        mdPlayer.setOnCompletionListener(MediaPlayer::release);

    }
    /**
     * Releases and clears the shared player if one exists. An IllegalStateException during release
     * is printed rather than thrown.
     */
    private static void draw_StopIfPlaying(){
        try {
            if(mdPlayer!= null){
                mdPlayer.release();
                mdPlayer = null;
            }
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

}
