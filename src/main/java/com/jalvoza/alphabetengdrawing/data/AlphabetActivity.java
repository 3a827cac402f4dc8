/*
 * Runs the upper-case letter screen. It has a banner ad at the bottom, a stack of three fragments
 * in one container (image pager, view pager, drawing), and four buttons that move between letters,
 * open a grid, or leave through the ad screen. The shown letter is the static currentPosition, 0
 * to 25, which indexes PLAY_ALPHABET to pick the letter's sound clip. Next and Prev wrap it, play
 * the clip and rebuild the fragment stack. No button and not the back key respond while
 * MainMenuActivity.CHECK_BRUSH is true. Sound goes through one static MediaPlayer that playSound
 * replaces and stopIfPlaying releases.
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
import com.jalvoza.alphabetengdrawing.fragment.Alphabet_GridFragment;
import com.jalvoza.alphabetengdrawing.fragment.Alphabet_ImagePagerFragment;
import com.jalvoza.alphabetengdrawing.fragment.Alphabet_ViewPagerFragment;
import com.jalvoza.alphabetengdrawing.fragment.BounceInterpolator_Show;
import com.jalvoza.alphabetengdrawing.fragment.DrawingFragment;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AlphabetActivity extends AppCompatActivity{
    /**
     * Bundle key under which onSaveInstanceState stores currentPosition and onCreate reads it
     * back.
     */
    private static final String KEY_CURRENT_POSITION = "CURRENT_POSITION";
    /**
     * Index of the current letter, 0 to 25. Because it is static, it outlives any one instance of
     * this activity and is visible to any code in the app.
     */
    public static int currentPosition;
    /**
     * The one player shared by every playSound call in this class; it is null after stopIfPlaying.
     */
    private static MediaPlayer mdPlayer ;
    /**
     * Table the buttons index with currentPosition. onCreate points it at PLAY_ALPHABET_UPPER, and
     * it needs at least 26 entries because Next and Prev wrap at 26.
     */
    public static int[] PLAY_ALPHABET;
    public static final int[] PLAY_ALPHABET_UPPER =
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
     * Counts More taps across instances of this class in the process; every fifth tap opens the ad
     * screen and resets the count to 0.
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
        PLAY_ALPHABET = PLAY_ALPHABET_UPPER;
        /* Get an instance of the {@link FragmentManager} */
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState != null ) {


            // On recreation only the position is read back, and the fragment manager restores
            // the fragments. The buttons below are wired in both cases.
            currentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, 0);
            // Runs after super.onCreate, which has already read the bundle.
            savedInstanceState.clear();
        } else {
            currentPosition = 0;
            // A fresh start sets CHECK_BRUSH to false, so the buttons and the back key respond
            // from the start.
            MainMenuActivity.CHECK_BRUSH =false;
            // Plays letter 0's clip, then queues three transactions. The image pager replaces
            // whatever the container holds without a back stack entry, and the view pager and
            // drawing fragment are each added over it with their own entry.
            playSound(this, PLAY_ALPHABET[currentPosition]);

            // Alphabet_ImagePagerFragment
            fm.beginTransaction()
                    .replace(R.id.fragment_container, new Alphabet_ImagePagerFragment(), "Alphabet_ImagePagerFragment")
                    .commit();
            // Alphabet_ViewPagerFragment
            fm.beginTransaction()
                    .add(R.id.fragment_container, new Alphabet_ViewPagerFragment(), "Alphabet_ViewPagerFragment")
                    .addToBackStack(null)
                    .commit();

            // DrawingFragment
            fm.beginTransaction()
                    .add(R.id.fragment_container, new DrawingFragment(), "DrawingFragment")
                    .addToBackStack(null)
                    .commit();
        }

        ImageButton ibnMenu = findViewById(R.id.imageButton_Menu);
        ibnMenu.setOnClickListener(view->{
            // Each of the four buttons checks this flag first; while it is true, a tap does
            // nothing at all, not even the bounce animation.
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
                // Opens the ad screen and finishes this one, so closing the ad screen does not
                // lead back to this letter screen.
                startActivity(new Intent(AlphabetActivity.this, AdModActivity.class));
                finish();

            }
        });

        ImageButton ibnMore = findViewById(R.id.imageButton_More);
        ibnMore.setOnClickListener(view->{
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
                playSound(this,R.raw.button_more);

                // Counted before the grid swap. The grid replaces every fragment in the container
                // and adds no back stack entry.
                COUNT_ADMOD++;
                // Alphabet_GridFragment
                fm.beginTransaction()
                        .replace(R.id.fragment_container, new Alphabet_GridFragment(), "Alphabet_GridFragment")
                        .commit();
                // Example: taps one to four only swap in the grid. On the fifth tap the count
                // reaches 5, is reset to 0, and the ad screen opens on top while this activity
                // stays alive beneath it.
                if(COUNT_ADMOD >=5){
                    COUNT_ADMOD=0;
                    startActivity(new Intent(AlphabetActivity.this, AdModActivity.class));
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
                // Increment first, then wrap: from 25 the index becomes 26, fails the bound and is
                // set to 0, so letter 0's clip plays next. Only on this wrap does an extra pop and
                // image pager replace run before the usual rebuild below.
                if (++currentPosition >= 26) {
                    currentPosition = 0;
                    // replace alphabet
                    getSupportFragmentManager().popBackStack();
                    fm.beginTransaction()
                            .replace(R.id.fragment_container, new Alphabet_ImagePagerFragment(), "Alphabet_ImagePagerFragment")
                            .addToBackStack(null)
                            .commit();
                }
                // Clip for the new index, which is in 0 to 25 by now.
                playSound(this, PLAY_ALPHABET[currentPosition]);
                //replace image

                getSupportFragmentManager().popBackStack();
                // The rebuild works like this. The pop above removes the newest back stack entry,
                // this replace clears the container and puts a new image pager in it, and the two
                // adds below stack the view pager and drawing fragment on top, giving three back
                // stack entries. The fragment manager queues the pops and commits and runs them in
                // the order they were issued.
                fm.beginTransaction()
                        .replace(R.id.fragment_container, new Alphabet_ImagePagerFragment(), "Alphabet_ImagePagerFragment")
                        .addToBackStack(null)
                        .commit();

                fm.beginTransaction()
                        .add(R.id.fragment_container, new Alphabet_ViewPagerFragment(), "Alphabet_ViewPagerFragment")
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
                // Mirrors Next: from 0 the index drops to -1 and wraps to 25, the last letter,
                // with the same extra pop and replace.
                if (--currentPosition < 0) {
                    currentPosition = 25;
                    getSupportFragmentManager().popBackStack();
                    fm.beginTransaction()
                            .replace(R.id.fragment_container, new Alphabet_ImagePagerFragment(), "Alphabet_ImagePagerFragment")
                            .addToBackStack(null)
                            .commit();
                }
                playSound(this, PLAY_ALPHABET[currentPosition]);
                //replace image

                getSupportFragmentManager().popBackStack();
                // Same rebuild as Next: pop, then a fresh image pager, then the view pager and
                // drawing fragment added over it.
                fm.beginTransaction()
                        .replace(R.id.fragment_container, new Alphabet_ImagePagerFragment(), "Alphabet_ImagePagerFragment")
                        .addToBackStack(null)
                        .commit();
                // Alphabet_ViewPagerFragment
                fm.beginTransaction()
                .add(R.id.fragment_container, new Alphabet_ViewPagerFragment(), "Alphabet_ViewPagerFragment")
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
     * Requests a banner sized for the current screen width and asks the AdMob adapter for ads
     * rated G at most.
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
     * Converts the display width from pixels to density-independent units, as the adaptive size
     * call expects. Example: 1080 px at density 2.75 gives 392.7, which the cast truncates to 392.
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
        // Paired with the read in onCreate, which falls back to 0 when the key is absent.
        savedInstanceState.putInt(KEY_CURRENT_POSITION, currentPosition);
    }

    /**
     * Releases any earlier clip, creates a player for the given raw resource and starts it. Any
     * exception from the playing check or from start is swallowed, so a failed start is silent.
     * Only this class's mdPlayer is touched, so a clip started by AlphabetLowerActivity is not
     * stopped here.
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

        // The player releases itself when the clip ends. mdPlayer keeps the reference until the
        // next stopIfPlaying.
        mdPlayer.setOnCompletionListener(MediaPlayer::release);


    }

    /**
     * Releases the player whether or not it is playing and clears the reference, so a second call
     * does nothing. An IllegalStateException from release is only printed.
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
        // Back leaves through the ad screen, like Menu. While CHECK_BRUSH is true the key is
        // swallowed entirely, since super is never called.
        if (!MainMenuActivity.CHECK_BRUSH) {
            startActivity(new Intent(AlphabetActivity.this, AdModActivity.class));
            finish();
        }
    }

}
