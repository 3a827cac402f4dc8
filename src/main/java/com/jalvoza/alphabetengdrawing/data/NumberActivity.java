/*
 * Runs the number-drawing screen: it picks a set of ten sounds from the saved Language flag,
 * stacks an image pager, a view pager and a drawing fragment in one container, and moves a static
 * position through 0 to 9 with the next and previous buttons, wrapping at both ends. Each step
 * plays the sound for the new position and rebuilds the three-fragment stack. One static
 * MediaPlayer is shared by playSound and stopIfPlaying, so each new sound releases the previous
 * one. Buttons and the back key do nothing while MainMenuActivity.CHECK_BRUSH is true; otherwise
 * leaving goes through AdModActivity.
 */
package com.jalvoza.alphabetengdrawing.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.jalvoza.alphabetengdrawing.MainMenuActivity;
import com.jalvoza.alphabetengdrawing.R;
import com.jalvoza.alphabetengdrawing.fragment.BounceInterpolator_Show;
import com.jalvoza.alphabetengdrawing.fragment.DrawingFragment;
import com.jalvoza.alphabetengdrawing.fragment.Number_GridFragment;
import com.jalvoza.alphabetengdrawing.fragment.Number_ImagePagerFragment;
import com.jalvoza.alphabetengdrawing.fragment.Number_ViewPagerFragment;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class NumberActivity extends AppCompatActivity {

    /**
     * Ten raw sounds indexed by position 0 to 9, used when the saved Language flag is true.
     */
    public static final int[] PLAY_NUMBER_THAI = new int[]{
            R.raw.number0,
            R.raw.number1,
            R.raw.number2,
            R.raw.number3,
            R.raw.number4,
            R.raw.number5,
            R.raw.number6,
            R.raw.number7,
            R.raw.number8,
            R.raw.number9

    };

    /**
     * The ten sounds used instead when the Language flag is false; same indexing as the array
     * above.
     */
    public static final int[] PLAY_NUMBER_ENG = new int[]{
            R.raw.eng_number0,
            R.raw.eng_number1,
            R.raw.eng_number2,
            R.raw.eng_number3,
            R.raw.eng_number4,
            R.raw.eng_number5,
            R.raw.eng_number6,
            R.raw.eng_number7,
            R.raw.eng_number8,
            R.raw.eng_number9
    };

    /**
     * Set to one of the two arrays on every onCreate; being static, it keeps that value after this
     * activity is gone.
     */
    public static int[] PLAY_NUMBER;

    /**
     * Index of the shown item, kept in 0..9 by the next and previous handlers; a fresh start sets
     * it to 1, not 0, and it is saved under KEY_CURRENT_POSITION.
     */
    public static int currentPosition = 0;
    private static final String KEY_CURRENT_POSITION = "CURRENT_POSITION";
    /**
     * The one player shared by every playSound call; each call releases it and replaces it.
     */
    private static MediaPlayer mdPlayer;
    public SharedPreferences sharedPreferences;

    private static final String PREF_NAME = "config";
    private static final String LANGUAGE_NAME = "Language";

    /**
     * Counts grid-button presses. Being static, the count carries across activity instances, and
     * it resets to 0 when it reaches 5.
     */
    private static int COUNT_ADMOD = 0;

    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);

        // Creates the banner ad view and places it in the ad container.
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);

        // The unit id here and the size set in loadBanner must both be in place before loadAd is
        // called.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();

        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // A flag that was never saved reads as true, which selects the first sound array.
        boolean isThai = sharedPreferences.getBoolean(LANGUAGE_NAME, true);
        if (isThai) {
            PLAY_NUMBER = PLAY_NUMBER_THAI;
        } else {
            PLAY_NUMBER = PLAY_NUMBER_ENG;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the fragments itself, so only the position
        // is read back (defaulting to 1) and no sound is played.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, 1);
            savedInstanceState.clear();
        } else {
            // Fresh start: clears the brush flag so the buttons respond, then starts at position 1
            // and plays its sound.
            MainMenuActivity.CHECK_BRUSH = false;
            currentPosition = 1;
            playSound(this, PLAY_NUMBER[1]);
            // The image pager replaces the container content without a back-stack entry, then the
            // view pager and the drawing fragment are added on top, each with its own entry, so
            // two pops leave only the image pager.
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, new Number_ImagePagerFragment(), "Number_ImagePagerFragment")
                    .commit();

            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, new Number_ViewPagerFragment(), "Number_ViewPagerFragment")
                    .addToBackStack(null)
                    .commit();

            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, new DrawingFragment(), "DrawingFragment")
                    .addToBackStack(null)
                    .commit();
        }

        final ImageButton imageButtonMenu = findViewById(R.id.imageButton_Menu);
        // While the brush flag is false, bounces the button, opens AdModActivity and finishes this
        // screen.
        imageButtonMenu.setOnClickListener(view -> {
            if (!MainMenuActivity.CHECK_BRUSH) {
                Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
                myAnim.setInterpolator(interpolator);
                imageButtonMenu.startAnimation(myAnim);
                startActivity(new Intent(this, AdModActivity.class));
                finish();
            }
        });

        final ImageButton imageButtonMore = findViewById(R.id.imageButton_More);
        imageButtonMore.setOnClickListener(view -> {
            if (!MainMenuActivity.CHECK_BRUSH) {
                Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
                myAnim.setInterpolator(interpolator);
                imageButtonMore.startAnimation(myAnim);
                playSound(this, R.raw.button_more);
                // The count goes up before the check: presses 1 to 4 only show the grid, and the
                // fifth also starts AdModActivity and resets the count to 0. The grid replace adds
                // no back-stack entry.
                COUNT_ADMOD++;
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, new Number_GridFragment(), "Number_GridFragment")
                        .commit();

                // Show the ad screen on every fifth press.
                if (COUNT_ADMOD >= 5) {
                    COUNT_ADMOD = 0;
                    startActivity(new Intent(this, AdModActivity.class));
                }
            }
        });

        final ImageButton imageButtonNext = findViewById(R.id.imageButton_Next);
        imageButtonNext.setOnClickListener(view -> {
            if (!MainMenuActivity.CHECK_BRUSH) {
                Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
                myAnim.setInterpolator(interpolator);
                imageButtonNext.startAnimation(myAnim);

                // Forward with wrap-around: from 9 the position becomes 10, is reset to 0, and an
                // extra pop and image-pager replace are queued before the common rebuild below.
                currentPosition = currentPosition + 1;
                if (currentPosition >= 10) {
                    currentPosition = 0;
                    getSupportFragmentManager().popBackStack();
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, new Number_ImagePagerFragment(), "Number_ImagePagerFragment")
                            .addToBackStack(null)
                            .commit();
                }
                // Plays only after any wrap, so the index is always within 0..9.
                playSound(NumberActivity.this, PLAY_NUMBER[currentPosition]);
                // Pops the top entry, puts in a fresh image pager, and re-adds new view pager and
                // drawing fragments, so each step shows fragments created after currentPosition
                // changed. The pop is queued and runs in order with these commits; each step pops
                // one entry and pushes three.
                getSupportFragmentManager().popBackStack();
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, new Number_ImagePagerFragment(), "Number_ImagePagerFragment")
                        .addToBackStack(null)
                        .commit();

                fragmentManager.beginTransaction()
                        .add(R.id.fragment_container, new Number_ViewPagerFragment(), "Number_ViewPagerFragment")
                        .addToBackStack(null)
                        .commit();
                fragmentManager.beginTransaction()
                        .add(R.id.fragment_container, new DrawingFragment(), "DrawingFragment")
                        .addToBackStack(null)
                        .commit();
            }
        });

        final ImageButton imageButtonPrev = findViewById(R.id.imageButton_Prev);
        imageButtonPrev.setOnClickListener(view -> {
            if (!MainMenuActivity.CHECK_BRUSH) {
                Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
                myAnim.setInterpolator(interpolator);
                imageButtonPrev.startAnimation(myAnim);

                // Backward with wrap-around: from 0 the position becomes -1 and is set to 9, with
                // the same extra pop and replace as the forward case.
                currentPosition = currentPosition - 1;
                if (currentPosition <= -1) {
                    currentPosition = 9;
                    getSupportFragmentManager().popBackStack();
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, new Number_ImagePagerFragment(), "Number_ImagePagerFragment")
                            .addToBackStack(null)
                            .commit();
                }
                playSound(NumberActivity.this, PLAY_NUMBER[currentPosition]);
                getSupportFragmentManager().popBackStack();
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, new Number_ImagePagerFragment(), "Number_ImagePagerFragment")
                        .addToBackStack(null)
                        .commit();

                fragmentManager.beginTransaction()
                        .add(R.id.fragment_container, new Number_ViewPagerFragment(), "Number_ViewPagerFragment")
                        .addToBackStack(null)
                        .commit();
                fragmentManager.beginTransaction()
                        .add(R.id.fragment_container, new DrawingFragment(), "DrawingFragment")
                        .addToBackStack(null)
                        .commit();
            }
        });

    }

    /**
     * Builds a request that asks AdMob, through its adapter extras, for G-rated content only. It
     * then sets the adaptive size from getAdSize and starts the load; the size has to be set
     * before loadAd.
     */
    private void loadBanner() {
        // Create an ad request limited to general-audience content.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner API takes its width in dp, so pixels are divided by density; for
        // example, 1080 px at density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the position is saved; the sound array is chosen again from preferences in
        // onCreate.
        outState.putInt(KEY_CURRENT_POSITION, currentPosition);
    }

    // Stops any current sound and plays the given raw resource.
    public static void playSound(Context context, int resource) {
        // Releases any earlier player first, so at most one sound from this class plays at a time.
        stopIfPlaying();
        mdPlayer = MediaPlayer.create(context, resource);
        // start sits inside the try, so a playback failure is swallowed and the screen carries on
        // without sound.
        try {
            if (mdPlayer.isPlaying()) {
                mdPlayer.stop();
                mdPlayer.release();
                mdPlayer = MediaPlayer.create(context, resource);
            }
            mdPlayer.start();
        } catch (Exception e) {
            // Playback errors are ignored.
        }

        // The player releases itself when it finishes, but the field still points to it until the
        // next stopIfPlaying sets it to null.
        mdPlayer.setOnCompletionListener(MediaPlayer::release);
    }

    /**
     * Does nothing when the field is null; otherwise it releases the player and clears the field,
     * logging an IllegalStateException instead of throwing it.
     */
    public static void stopIfPlaying() {
        try {
            if (mdPlayer != null) {
                mdPlayer.release();
                mdPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner goes with the screen that created it.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never pops the fragment stack. It is
        // ignored while the brush flag is set, and otherwise it leaves through AdModActivity like
        // the menu button.
        if (!MainMenuActivity.CHECK_BRUSH) {
            startActivity(new Intent(this, AdModActivity.class));
            finish();
        }
    }
}
