/*
 * Runs the writing screen: it picks a single sound from the saved Language flag, plays it on a
 * fresh start, and stacks an image pager, a view pager and a drawing fragment in its own
 * container. It has no next or previous navigation; only the menu button and the back key leave
 * the screen, and both go through AdModActivity unless MainMenuActivity.CHECK_BRUSH is set. The
 * banner loading and sound handling follow the same steps as the number screen but use this
 * class's own static player.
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
import com.jalvoza.alphabetengdrawing.fragment.Writing_ImagePagerFragment;
import com.jalvoza.alphabetengdrawing.fragment.Writing_ViewPagerFragment;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class WritingActivity extends AppCompatActivity {
    /**
     * A one-element array; only index 0 is read in this class.
     */
    public static final int[] PLAY_WRITING_THAI = new int[]{
            R.raw.writing
    };

    /**
     * The one sound used when the Language flag is false.
     */
    public static final int[] PLAY_WRITING_ENG = new int[]{
            R.raw.writing_eng
    };

    /**
     * Reassigned on every onCreate from the Language preference.
     */
    public static int[] PLAY_WRITING;
    /**
     * A fresh start sets this to 0; a restore without the saved key gives 1.
     */
    public static int currentPosition = 0;
    private static final String KEY_CURRENT_POSITION = "CURRENT_POSITION";
    /**
     * Separate from NumberActivity's player, so stopIfPlaying here does not stop a sound started
     * there.
     */
    private static MediaPlayer mdPlayer;
    public SharedPreferences sharedPreferences;

    private static final String PREF_NAME = "config";
    private static final String LANGUAGE_NAME = "Language";

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writing);

        // Creates the banner ad view and places it in the ad container.
        FrameLayout adContainerView = findViewById(R.id.ad_view_writ_container);

        // The unit id and the size set in loadBanner have to be in place before loadAd runs.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();

        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // A missing flag reads as true and selects the first array.
        boolean isThai = sharedPreferences.getBoolean(LANGUAGE_NAME, true);
        if (isThai) {
            PLAY_WRITING = PLAY_WRITING_THAI;
        } else {
            PLAY_WRITING = PLAY_WRITING_ENG;
        }

        // On recreation the fragment manager brings back the fragments itself, so only the
        // position is restored and no sound is replayed.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, 1);
            savedInstanceState.clear();
        } else {
            // Fresh start: clears the brush flag so the menu button responds, then plays the
            // writing sound once.
            MainMenuActivity.CHECK_BRUSH = false;
            currentPosition = 0;
            playSound(this, PLAY_WRITING[0]);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The image pager goes in without a back-stack entry, and the other two are added on
            // top with one entry each, so the drawing fragment is the topmost view.
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_writ_container, new Writing_ImagePagerFragment(), "Writing_ImagePagerFragment")
                    .commit();

            fragmentManager.beginTransaction()
                    .add(R.id.fragment_writ_container, new Writing_ViewPagerFragment(), "Writing_ViewPagerFragment")
                    .addToBackStack(null)
                    .commit();

            fragmentManager.beginTransaction()
                    .add(R.id.fragment_writ_container, new DrawingFragment(), "DrawingFragment")
                    .addToBackStack(null)
                    .commit();
        }

        final ImageButton imageButtonMenu = findViewById(R.id.imageButton_Menu);
        // Ignored while the brush flag is true; otherwise it bounces the button, opens
        // AdModActivity and finishes this screen.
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
    }

    /**
     * Asks for G-rated ads through the AdMob adapter extras, sets the adaptive size, then loads;
     * the size must be set before loadAd.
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

        // Converts the screen width to dp for the adaptive banner; for example, 720 px at density
        // 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position for onCreate to read back after recreation.
        outState.putInt(KEY_CURRENT_POSITION, currentPosition);
    }

    // Stops any current sound and plays the given raw resource.
    public static void playSound(Context context, int resource) {
        // Releases any earlier player, so a new call cuts off the previous sound.
        stopIfPlaying();
        mdPlayer = MediaPlayer.create(context, resource);

        try {
            if (mdPlayer.isPlaying()) {
                mdPlayer.stop();
                mdPlayer.release();
                mdPlayer = MediaPlayer.create(context, resource);
            }
            // Playback failures are caught here and leave the screen silent.
            mdPlayer.start();
        } catch (Exception e) {
            // Playback errors are ignored.
        }

        // The player frees itself when the sound ends; the field keeps pointing to it until
        // stopIfPlaying clears it.
        mdPlayer.setOnCompletionListener(MediaPlayer::release);
    }

    /**
     * Does nothing when no player is held; otherwise it releases the player and sets the field to
     * null.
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
        // Without a call to super.onBackPressed, back never unwinds the fragment stack; it either
        // does nothing while brushing or leaves for AdModActivity.
        if (!MainMenuActivity.CHECK_BRUSH) {
            startActivity(new Intent(this, AdModActivity.class));
            finish();
        }
    }
}
