/*
 * Title screen of the app. On creation it starts the ads SDK and stores the screen size in static
 * fields. It reads the saved language flag into CHECK_LANG, starts looping background music and
 * sets a play button bounce that repeats without end. The language toggle saves the choice and
 * relaunches the activity so the Thai or English artwork is picked again. The title toggle pauses
 * or resumes the music, and play opens MainMenuActivity. Back either lets the current fragment
 * handle it or shows an exit dialog in the chosen language.
 */
package com.jalvoza.alphabetengdrawing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalvoza.alphabetengdrawing.fragment.BounceInterpolator_Show;
import com.jalvoza.alphabetengdrawing.fragment.IOnBackPressed;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends AppCompatActivity {

    /**
     * MainMenuActivity reads its language flag with the same file and key strings, so these must
     * stay identical in both classes.
     */
    private static final String PREF_NAME	= "config";
    private static final String LANGUAGE_NAME = "Language";

    private SharedPreferences.Editor editor;
    public SharedPreferences sharedPreferences;
    private MediaPlayer mediaPlayer;
    private ToggleButton toggleButton;

    /**
     * True picks the Thai artwork and false the English. It defaults to true when no choice has
     * been saved.
     */
    public static boolean CHECK_LANG = true;

    /**
     * Filled from the default display in onCreate and zero until then.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    public ImageButton menu_imageButton_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        SCREEN_WIDTH = size.x;
        SCREEN_HEIGHT = size.y;


        sharedPreferences = this.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        CHECK_LANG = sharedPreferences.getBoolean(LANGUAGE_NAME, true) ;

        menu_imageButton_play = findViewById(R.id.main_ImgBtn_Play);
        ImageView imageView_Title = findViewById(R.id.imageView_Title);

        // The music starts on every creation, which includes the relaunch after a language change;
        // the title toggle can pause it afterwards.
        mediaPlayer = MediaPlayer.create(this, R.raw.abckids);
        mediaPlayer.setLooping(true);

        mediaPlayer.start();

        animateButton();

        ToggleButton menu_toggleButton_Language = findViewById(R.id.menu_toggleButton_Language);

        // Both branches attach the same music listener to the title toggle; only the checked state
        // of the language toggle and the title artwork differ.
        if (CHECK_LANG) {
            menu_toggleButton_Language.setChecked(true);
            imageView_Title.setBackgroundResource(R.drawable.frame_title_thai);

            toggleButton = findViewById(R.id.title_toggleButton);
            toggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    Animation myAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce);
                    BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
                    myAnim.setInterpolator(interpolator);
                    toggleButton.startAnimation(myAnim);

                    // Checked means music on: start resumes from the paused position and pause
                    // keeps that position.
                    if(isChecked) {
                        mediaPlayer.start();
                    }else {
                        mediaPlayer.pause();
                    }
                }
            });

        }else {
            menu_toggleButton_Language.setChecked(false);
            imageView_Title.setBackgroundResource(R.drawable.frame_title_eng);

            toggleButton = findViewById(R.id.title_toggleButton);
            toggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    Animation myAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce);
                    BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
                    myAnim.setInterpolator(interpolator);
                    toggleButton.startAnimation(myAnim);

                    if(isChecked) {
                        mediaPlayer.start();
                    }else {
                        mediaPlayer.pause();
                    }
                }
            });
        }

        // Attached only after the setChecked calls above, so setting the initial state does not
        // fire this listener and restart the activity in a loop.
        menu_toggleButton_Language.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Animation myAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce);
                BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
                myAnim.setInterpolator(interpolator);
                menu_toggleButton_Language.startAnimation(myAnim);

                // The static flag is updated at once, and apply writes the preference in the
                // background, so the relaunched screen and the menu see the new language.
                CHECK_LANG = isChecked;
                sharedPreferences = getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                editor.putBoolean(LANGUAGE_NAME, isChecked);
                editor.apply();

                // Finishing first means this instance's onDestroy releases its media player, and
                // the new instance creates its own.
                finish();
                //Reload activity for update info language
                final Intent intent = new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        menu_imageButton_play.setOnClickListener(v -> {

            Animation myAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce);
            BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
            myAnim.setInterpolator(interpolator);
            menu_imageButton_play.startAnimation(myAnim);

            Intent intent = new Intent(MainActivity.this, MainMenuActivity.class);
            startActivity(intent);
        });
    }

    /**
     * The bundle is cleared after super has filled it, so nothing is saved and toggle states
     * always come from preferences and defaults.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.clear();
    }

    /**
     * Each cycle loads a fresh Animation and calls this method again when it ends, so the bounce
     * repeats for as long as the view runs it. The listener is attached after the start but still
     * fires at the end of this run.
     */
    void animateButton(){
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
        myAnim.setInterpolator(interpolator);

        findViewById(R.id.main_ImgBtn_Play).startAnimation(myAnim);

        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                animateButton(); // restart animation
            }
        });
    }

    /**
     * Music comes back only when the title toggle is checked, so a pause chosen by the user
     * survives leaving and returning. The toggle is assigned in onCreate, which always runs before
     * this.
     */
    public void onResume() {
        super.onResume();

        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                if (toggleButton.isChecked()) {
                    mediaPlayer.start();
                }
            }
        }
    }

    public void onPause() {
        super.onPause();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * The player is nulled after release so the null checks in onResume and onPause skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * The dialog artwork follows CHECK_LANG. Yes closes the dialog and finishes the activity, and
     * No only closes the dialog.
     */
    private void exitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);

        View de_view =
                LayoutInflater.from(MainActivity.this).inflate(
                        R.layout.dialog_exit,
                        findViewById(R.id.linearLayout22_Exit)
                );
        builder.setView(de_view);
        final AlertDialog builderDialog = builder.create();

        LinearLayout dialog_LinearLayout_Exit = de_view.findViewById(R.id.linearLayout22_Exit);
        ImageButton exit_No = de_view.findViewById(R.id.exit_No);
        ImageButton exit_Yes = de_view.findViewById(R.id.exit_Yes);

        if (CHECK_LANG) {
            dialog_LinearLayout_Exit.setBackgroundResource(R.drawable.frame_exit_thai);

            exit_No.setBackgroundResource(R.drawable.exit_no_thai);
            exit_Yes.setBackgroundResource(R.drawable.exit_yes_thai);
        }else {
            dialog_LinearLayout_Exit.setBackgroundResource(R.drawable.frame_exit_eng);

            exit_No.setBackgroundResource(R.drawable.exit_no_eng);
            exit_Yes.setBackgroundResource(R.drawable.exit_yes_eng);
        }

        de_view.findViewById(R.id.exit_Yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builderDialog != null && builderDialog.isShowing()) {
                    builderDialog.dismiss();
                }
                finish();
            }
        });

        de_view.findViewById(R.id.exit_No).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builderDialog.dismiss();
            }
        });

        // A transparent window background lets the shaped frame drawable show without the default
        // dialog box behind it.
        if (builderDialog.getWindow() != null) {
            builderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        builderDialog.show();
    }

    /**
     * The fragment is asked only when it implements IOnBackPressed; a true reply pops the fragment
     * back stack instead of showing the exit dialog.
     */
    @Override
    public void onBackPressed() {
        Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.relativeLayout_Menu);
        if (mFragment instanceof IOnBackPressed && ((IOnBackPressed) mFragment).onBackPressed()) {
            getSupportFragmentManager().popBackStack();
        }else {
            exitDialog();
            RatingStars.app_launched(MainActivity.this);
        }
    }
}
