/*
 * Runs the lower-case letter screen. It is laid out and driven like the upper-case one, but uses
 * its own fragment classes and its own static state. A banner sits at the bottom, and one
 * container stacks an image pager, a view pager and a drawing fragment. Next and Prev step the
 * static currentPosition through 0 to 25, play the clip PLAY_ALPHABET holds at that index, and
 * rebuild the stack. Menu and back leave through the ad screen; More swaps in a grid and opens the
 * ad screen every fifth time. Nothing responds while MainMenuActivity.CHECK_BRUSH is true.
 */
package com.jalvoza.alphabetengdrawing.data;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.jalvoza.alphabetengdrawing.MainMenuActivity;
import com.jalvoza.alphabetengdrawing.R;
import com.jalvoza.alphabetengdrawing.fragment.AlphabetLower_GridFragment;
import com.jalvoza.alphabetengdrawing.fragment.AlphabetLower_ImagePagerFragment;
import com.jalvoza.alphabetengdrawing.fragment.AlphabetLower_ViewPagerFragment;
import com.jalvoza.alphabetengdrawing.fragment.BounceInterpolator_Show;
import com.jalvoza.alphabetengdrawing.fragment.DrawingFragment;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AlphabetLowerActivity extends AppCompatActivity {
    /**
     * Key for currentPosition in the saved bundle. It is the same text as in AlphabetActivity, but
     * the two do not clash because each activity gets its own bundle.
     */
    private static final String KEY_CURRENT_POSITION = "CURRENT_POSITION";
    /**
     * Current letter index, 0 to 25. It is separate from AlphabetActivity.currentPosition and,
     * being static, survives recreation of this activity within one process.
     */
    public static int currentPosition;
    /**
     * The single player behind playSound in this class, independent of the player in
     * AlphabetActivity.
     */
    private static MediaPlayer mdPlayer;
    /**
     * Set to PLAY_ALPHABET_LOWER in onCreate. Next and Prev wrap at 26, so the table it points at
     * needs at least that many clips.
     */
    public static int[] PLAY_ALPHABET;

    public static final int[] PLAY_ALPHABET_LOWER =
            {R.raw.eng_alphabet_a
                    , R.raw.eng_alphabet_b
                    , R.raw.eng_alphabet_c
                    , R.raw.eng_alphabet_d
                    , R.raw.eng_alphabet_e
                    , R.raw.eng_alphabet_f
                    , R.raw.eng_alphabet_g
                    , R.raw.eng_alphabet_h
                    , R.raw.eng_alphabet_i
                    , R.raw.eng_alphabet_j
                    , R.raw.eng_alphabet_k
                    , R.raw.eng_alphabet_l
                    , R.raw.eng_alphabet_m
                    , R.raw.eng_alphabet_n
                    , R.raw.eng_alphabet_o
                    , R.raw.eng_alphabet_p
                    , R.raw.eng_alphabet_q
                    , R.raw.eng_alphabet_r
                    , R.raw.eng_alphabet_s
                    , R.raw.eng_alphabet_t
                    , R.raw.eng_alphabet_u
                    , R.raw.eng_alphabet_v
                    , R.raw.eng_alphabet_w
                    , R.raw.eng_alphabet_x
                    , R.raw.eng_alphabet_y
                    , R.raw.eng_alphabet_z
            };

    /**
     * Counts More taps for this class only, kept across instances in the process, and reset to 0
     * whenever it reaches 5.
     */
    private static int COUNT_ADMOD;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);

        FrameLayout adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();


        PLAY_ALPHABET = PLAY_ALPHABET_LOWER;
        /* Get an instance of the {@link FragmentManager} */
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState != null) {

            // After recreation only the position comes back, and the fragment manager restores
            // the fragments. The buttons below are wired in both cases.
            currentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, 0);
            // Runs after super.onCreate, which has already read the bundle.
            savedInstanceState.clear();
        } else {
            // A fresh start sets CHECK_BRUSH to false, so the buttons and the back key start out
            // responsive.
            MainMenuActivity.CHECK_BRUSH =false;
            currentPosition = 0;
            // Letter 0's clip plays, then three transactions build the stack. The image pager
            // replaces the container contents with no back stack entry, and the view pager and
            // drawing fragment are each added over it with their own entry.
            playSound(this, PLAY_ALPHABET[currentPosition]);

            // AlphabetLower_ImagePagerFragment
            fm.beginTransaction()
                    .replace(R.id.fragment_container, new AlphabetLower_ImagePagerFragment(), "AlphabetLower_ImagePagerFragment")
                    .commit();
            // AlphabetLower_ViewPagerFragment
            fm.beginTransaction()
                    .add(R.id.fragment_container, new AlphabetLower_ViewPagerFragment(), "AlphabetLower_ViewPagerFragment")
                    .addToBackStack(null)
                    .commit();

            // DrawingFragment
            fm.beginTransaction()
                    .add(R.id.fragment_container, new DrawingFragment(), "DrawingFragment")
                    .addToBackStack(null)
                    .commit();
        }

        ImageButton ibnMenu = findViewById(R.id.imageButton_Menu);
        ibnMenu.setOnClickListener(view -> {
            // Every button handler begins with this check; while CHECK_BRUSH is true, a tap has no
            // effect, not even the bounce animation.
            if (!MainMenuActivity.CHECK_BRUSH) {
                /* Load the animation like this */
                Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                /* To use custom animation class we need to pass parameter
                 * 1. amplitude
                 * 2. frequency  */
                BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
                    /* Set the animation on the custom class */
                myAnim.setInterpolator(interpolator);
                    /* Animate the button */
                ibnMenu.startAnimation(myAnim);
                // Finishing right after starting the ad screen means that closing the ad screen
                // does not lead back here.
                startActivity(new Intent(AlphabetLowerActivity.this, AdModActivity.class));
                finish();
            }

        });

        ImageButton ibnMore = findViewById(R.id.imageButton_More);
        ibnMore.setOnClickListener(view -> {
            if (!MainMenuActivity.CHECK_BRUSH) {
                /* Load the animation like this */
                Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                /* To use custom animation class we need to pass parameter
                 * 1. amplitude
                 * 2. frequency  */
                BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
                    /* Set the animation on the custom class */
                myAnim.setInterpolator(interpolator);
                    /* Animate the button */
                ibnMore.startAnimation(myAnim);
                    /* Play a sound effect */
                playSound(this, R.raw.button_more);
                // Incremented before the grid transaction, which swaps out all the letter
                // fragments and leaves no back stack entry.
                COUNT_ADMOD++;
                // AlphabetLower_GridFragment
                fm.beginTransaction()
                        .replace(R.id.fragment_container, new AlphabetLower_GridFragment(), "AlphabetLower_GridFragment")
                        .commit();

                // Example: with the count at 4, a tap makes it 5. That passes the check, resets
                // the count to 0 and opens the ad screen. This activity is not finished, so it
                // stays open beneath the ad screen.
                if(COUNT_ADMOD >=5){
                    COUNT_ADMOD=0;
                        startActivity(new Intent(AlphabetLowerActivity.this, AdModActivity.class));

                }

            }
        });

        ImageButton ibnNext = findViewById(R.id.imageButton_Next);
        ibnNext.setOnClickListener(view -> {
            if (!MainMenuActivity.CHECK_BRUSH) {
                /* Load the animation like this */
                Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                /* To use custom animation class we need to pass parameter
                 * 1. amplitude
                 * 2. frequency  */
                BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
                /* Set the animation on the custom class */
                myAnim.setInterpolator(interpolator);
                /* Animate the button */
                ibnNext.startAnimation(myAnim);
                // The index is incremented first and then checked: 25 becomes 26, which resets it
                // to 0. Only on that wrap are an extra pop and image pager replace queued before
                // the common rebuild.
                if (++currentPosition >= 26) {
                    currentPosition = 0;
                    // replace alphabet
                    getSupportFragmentManager().popBackStack();
                    fm.beginTransaction()
                            .replace(R.id.fragment_container, new AlphabetLower_ImagePagerFragment(), "AlphabetLower_ImagePagerFragment")
                            .addToBackStack(null)
                            .commit();
                }
                // Plays the clip for the index, which is now valid (0 to 25).
                playSound(this, PLAY_ALPHABET[currentPosition]);
                //replace image

                getSupportFragmentManager().popBackStack();
                // Pop the newest back stack entry, clear the container with a new image pager,
                // then add the view pager and drawing fragment on top. The fragment manager queues
                // the pop and the commits and carries them out in that order, leaving three new
                // back stack entries.
                fm.beginTransaction()
                        .replace(R.id.fragment_container, new AlphabetLower_ImagePagerFragment(), "AlphabetLower_ImagePagerFragment")
                        .addToBackStack(null)
                        .commit();

                fm.beginTransaction()
                        .add(R.id.fragment_container, new AlphabetLower_ViewPagerFragment(), "AlphabetLower_ViewPagerFragment")
                        .addToBackStack(null)
                        .commit();

                // DrawingFragment
                fm.beginTransaction()
                        .add(R.id.fragment_container, new DrawingFragment(), "DrawingFragment")
                        .addToBackStack(null)
                        .commit();
            }
        });


        ImageButton ibnPrev = findViewById(R.id.imageButton_Prev);
        ibnPrev.setOnClickListener(view -> {
            if (!MainMenuActivity.CHECK_BRUSH) {

                /* Load the animation like this */
                Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                /* To use custom animation class we need to pass parameter
                 * 1. amplitude
                 * 2. frequency  */
                BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
                /* Set the animation on the custom class */
                myAnim.setInterpolator(interpolator);
                /* Animate the button */
                ibnPrev.startAnimation(myAnim);
                // Decrement first, then wrap: 0 drops to -1 and becomes 25, the last letter, with
                // the same extra pop and replace as Next.
                if (--currentPosition < 0) {
                    currentPosition = 25;
                    getSupportFragmentManager().popBackStack();
                    fm.beginTransaction()
                            .replace(R.id.fragment_container, new AlphabetLower_ImagePagerFragment(), "AlphabetLower_ImagePagerFragment")
                            .addToBackStack(null)
                            .commit();
                }
                playSound(this, PLAY_ALPHABET[currentPosition]);
                //replace image

                getSupportFragmentManager().popBackStack();
                // Same three-step rebuild as Next: a fresh image pager, then the view pager and
                // drawing fragment added over it.
                fm.beginTransaction()
                        .replace(R.id.fragment_container, new AlphabetLower_ImagePagerFragment(), "AlphabetLower_ImagePagerFragment")
                        .addToBackStack(null)
                        .commit();
                // AlphabetLower_ViewPagerFragment
                fm.beginTransaction()
                        .add(R.id.fragment_container, new AlphabetLower_ViewPagerFragment(), "AlphabetLower_ViewPagerFragment")
                        .addToBackStack(null)
                        .commit();

                fm.beginTransaction()
                        .add(R.id.fragment_container, new DrawingFragment(), "DrawingFragment")
                        .addToBackStack(null)
                        .commit();

            }
        });
    }

    /**
     * Builds a banner request whose AdMob extras cap ad content at rating G, sizes the view for
     * the current width and starts loading.
     */
    private void loadBanner() {

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest =
                new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras) .build();

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Width in density-independent units is pixels divided by density; for 720 px at density 2.0
     * that is 360. The cast truncates any fraction before the anchored adaptive size is looked up
     * for the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back in onCreate on recreation, with 0 if the key is absent.
        savedInstanceState.putInt(KEY_CURRENT_POSITION, currentPosition);
    }

    /**
     * Releases the previous player, makes a new one for soundId and starts it. Exceptions from the
     * playing check and from start are caught and dropped, so a clip that fails to start is
     * silent.
     */
    public static void playSound(Context context, int soundId) {
        stopIfPlaying();
        mdPlayer = MediaPlayer.create(context, soundId);
        try {

            if (mdPlayer.isPlaying()) {
                mdPlayer.stop();
                mdPlayer.release();
                mdPlayer = MediaPlayer.create(context, soundId);

            }
            mdPlayer.start();

        } catch (Exception e) {
            // CANT CALL STOP()OR RELEASE()
        }

        // Each player releases itself when its clip ends, while mdPlayer keeps the reference until
        // the next stopIfPlaying.
        mdPlayer.setOnCompletionListener(MediaPlayer::release);


    }

    /**
     * Release happens even if nothing is playing. Nulling the field makes later calls no-ops until
     * playSound sets a new player. An IllegalStateException is printed rather than thrown.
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
        // Back goes to the ad screen and finishes this one, like Menu. While CHECK_BRUSH is true
        // the key is ignored, because super is not called.
        if (!MainMenuActivity.CHECK_BRUSH) {
            startActivity(new Intent(AlphabetLowerActivity.this, AdModActivity.class));
            finish();
        }
    }
}
