/*
 * Menu screen. It reads the saved language flag to choose Thai or English artwork for its frame
 * and four buttons. Each button opens its own activity, and cancel or back finishes the menu. A
 * Handler plays a staggered bounce over the buttons that repeats on its own, and every pending
 * post is dropped in onDestroy so nothing touches the views after that.
 */
package com.jalvoza.alphabetengdrawing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvoza.alphabetengdrawing.data.AlphabetActivity;
import com.jalvoza.alphabetengdrawing.data.AlphabetLowerActivity;
import com.jalvoza.alphabetengdrawing.data.NumberActivity;
import com.jalvoza.alphabetengdrawing.data.WritingActivity;
import com.jalvoza.alphabetengdrawing.fragment.BounceInterpolator_Show;

public class MainMenuActivity extends AppCompatActivity {

    /**
     * The same file and key strings MainActivity writes its language choice with.
     */
    private static final String PREF_NAME	= "config";
    private static final String LANGUAGE_NAME = "Language";
    public SharedPreferences sharedPreferences;

    /**
     * Public and static. It is reset to false each time the menu is created, and nothing in this
     * class reads it.
     */
    public static boolean CHECK_BRUSH = false;

    private ImageButton mMenu1;
    private ImageButton mMenu2;
    private ImageButton mMenu3;
    private ImageButton mMenu4;

    /** Posts the staggered bounces, so they can be dropped when the menu is destroyed. */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_menu);

        sharedPreferences = this.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final boolean check_lang = sharedPreferences.getBoolean(LANGUAGE_NAME, true) ;

        CHECK_BRUSH = false;

        LinearLayout linearLayout_Menu = findViewById(R.id.linearLayout_Menu);

        mMenu1 = findViewById(R.id.menu_btn1);
        mMenu2 = findViewById(R.id.menu_btn2);
        mMenu3 = findViewById(R.id.menu_btn3);
        mMenu4 = findViewById(R.id.menu_btn4);

        ImageButton btnMenu_cancel = findViewById(R.id.btnMenu_cancel);

        if (check_lang) {

            linearLayout_Menu.setBackgroundResource(R.drawable.frame_menu_thai);

            mMenu1.setBackgroundResource(R.drawable.btn_thai_menu1);
            mMenu2.setBackgroundResource(R.drawable.btn_thai_menu2);
            mMenu3.setBackgroundResource(R.drawable.btn_thai_menu3);
            mMenu4.setBackgroundResource(R.drawable.btn_thai_menu4);

        }else {

            linearLayout_Menu.setBackgroundResource(R.drawable.frame_menu_eng);

            mMenu1.setBackgroundResource(R.drawable.btn_eng_menu1);
            mMenu2.setBackgroundResource(R.drawable.btn_eng_menu2);
            mMenu3.setBackgroundResource(R.drawable.btn_eng_menu3);
            mMenu4.setBackgroundResource(R.drawable.btn_eng_menu4);
        }

        // One Animation object is shared by every click bounce; a click restarts it on the tapped
        // button just before the new activity opens.
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
        myAnim.setInterpolator(interpolator);

        mMenu1.startAnimation(myAnim);

        animateButton();

        mMenu1.setOnClickListener(v -> {

            mMenu1.startAnimation(myAnim);

            Intent intent = new Intent(MainMenuActivity.this, AlphabetActivity.class);
            startActivity(intent);
        });

        mMenu2.setOnClickListener(v -> {

            mMenu2.startAnimation(myAnim);

            Intent intent = new Intent(MainMenuActivity.this, AlphabetLowerActivity.class);
            startActivity(intent);
        });

        mMenu3.setOnClickListener(v -> {

            mMenu3.startAnimation(myAnim);

            Intent intent = new Intent(MainMenuActivity.this, NumberActivity.class);
            startActivity(intent);
        });

        mMenu4.setOnClickListener(v -> {

            mMenu4.startAnimation(myAnim);

            Intent intent = new Intent(MainMenuActivity.this, WritingActivity.class);
            startActivity(intent);
        });

        btnMenu_cancel.setOnClickListener(v -> {
            btnMenu_cancel.startAnimation(myAnim);
            finish();
        });

    }
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.clear();
    }

    /**
     * One cycle, counted from the call: button 1 at once and again at 1000 ms, button 2 at 4000,
     * button 3 at 7000, button 4 at 10000. The next cycle starts when button 4's bounce ends. All
     * five starts in a cycle share one Animation object.
     */
    void animateButton(){
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
        myAnim.setInterpolator(interpolator);

        mMenu1.startAnimation(myAnim);

        ///////////////////////////////////Function Delay press//////////////////////////////////////////
        handler.postDelayed(() -> {
            mMenu1.startAnimation(myAnim);
        }, 1000);

        handler.postDelayed(() -> {
            mMenu2.startAnimation(myAnim);
        }, 4000);

        handler.postDelayed(() -> {
            mMenu3.startAnimation(myAnim);
        }, 7000);


        handler.postDelayed(() -> {
            mMenu4.startAnimation(myAnim);
            // Set right after button 4 starts, so it fires when that run ends and begins the next
            // cycle; each cycle builds a new Animation, so listeners do not pile up.
            myAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}
                @Override public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    animateButton(); // restart animation
                }
            });
        }, 10000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending post and message of this handler, including the next
        // cycle's bounces, before the activity is torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
