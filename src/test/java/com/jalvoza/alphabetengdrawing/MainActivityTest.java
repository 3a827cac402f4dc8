/*
 * Drives the title screen, the main menu, the exit dialog and the rate prompt under Robolectric.
 * Artwork is checked by the drawable resource each background was created from, sounds through
 * Host's record of players, and opened screens through the next started intent. Every test begins
 * with Host.setUp, so the player list is empty and frames wait for the clock; Host.idle then moves
 * time forward in frame steps. Screens reached by a click are rebuilt from the recorded intent, so
 * they receive the same extras the app sent.
 */
package com.jalvoza.alphabetengdrawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ToggleButton;

import com.jalvoza.alphabetengdrawing.data.AlphabetActivity;
import com.jalvoza.alphabetengdrawing.data.AlphabetLowerActivity;
import com.jalvoza.alphabetengdrawing.data.NumberActivity;
import com.jalvoza.alphabetengdrawing.data.WritingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Title screen, main menu and exit (jobs 1 to 5). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        Host.setUp();
    }

    /**
     * Compares art by resource id rather than by pixels, using the id Robolectric recorded when
     * the background was loaded.
     */
    private static int art(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Builds the screen that the given activity started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Reading the next started intent consumes it; if nothing was started it is null and
        // getComponent throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Null when no alert dialog has been shown or the latest one is dismissed; otherwise its title
     * as text, so tests can tell whether the rate prompt is up.
     */
    private static String rateTitle(Activity activity) {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest == null || !latest.isShowing() ? null : String.valueOf(shadowOf(latest).getTitle());
    }

    /**
     * With no saved language the title is Thai, the abckids music plays on a loop, and the play
     * button's bounce keeps restarting.
     */
    @Test
    public void startShowsTheTitleInThaiLoopsTheMusicAndBouncesPlay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(R.drawable.frame_title_thai, art(activity.findViewById(R.id.imageView_Title)));
        MediaPlayer music = Host.player(R.raw.abckids);
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        View play = activity.findViewById(R.id.main_ImgBtn_Play);
        Animation first = play.getAnimation();
        assertNotNull(first);
        // By 2.5 s of frames the first bounce has been replaced, and a different Animation object
        // shows that a new one was started.
        Host.idle(2500);
        assertNotSame(first, play.getAnimation());
    }

    /**
     * The toggle pauses and resumes the music, and pausing or resuming the activity does the same,
     * as long as the toggle is on.
     */
    @Test
    public void musicToggleAndLeavingTheScreenPauseAndPlayTheMusic() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ToggleButton toggle = controller.get().findViewById(R.id.title_toggleButton);
        MediaPlayer music = Host.player(R.raw.abckids);

        toggle.performClick();
        assertFalse(music.isPlaying());
        toggle.performClick();
        assertTrue(music.isPlaying());

        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());

        // With the toggle off, a pause-resume cycle must leave the music stopped, so resuming
        // respects the toggle.
        toggle.performClick();
        controller.pause().resume();
        assertFalse(music.isPlaying());
    }

    @Test
    public void languageToggleSavesEnglishAndRestartsTheTitleAndMenuInIt() {
        MainActivity thai = Robolectric.buildActivity(MainActivity.class).setup().get();
        thai.findViewById(R.id.menu_toggleButton_Language).performClick();

        // The default of true makes a missing key fail the check, so the toggle must have actually
        // written false.
        assertFalse(thai.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("Language", true));
        assertTrue(thai.isFinishing());
        MainActivity english = next(thai, MainActivity.class);
        assertEquals(R.drawable.frame_title_eng, art(english.findViewById(R.id.imageView_Title)));
        assertFalse(((ToggleButton) english.findViewById(R.id.menu_toggleButton_Language)).isChecked());

        english.findViewById(R.id.main_ImgBtn_Play).performClick();
        MainMenuActivity menu = next(english, MainMenuActivity.class);
        assertEquals(R.drawable.frame_menu_eng, art(menu.findViewById(R.id.linearLayout_Menu)));
        assertEquals(R.drawable.btn_eng_menu1, art(menu.findViewById(R.id.menu_btn1)));
        assertEquals(R.drawable.btn_eng_menu4, art(menu.findViewById(R.id.menu_btn4)));
    }

    /**
     * Play opens the menu in Thai art; its four buttons bounce one after another and each opens
     * its own screen.
     */
    @Test
    public void playOpensTheMenuWhoseButtonsBounceAndOpenTheScreens() {
        MainActivity title = Robolectric.buildActivity(MainActivity.class).setup().get();
        title.findViewById(R.id.main_ImgBtn_Play).performClick();
        MainMenuActivity menu = next(title, MainMenuActivity.class);

        assertEquals(R.drawable.frame_menu_thai, art(menu.findViewById(R.id.linearLayout_Menu)));
        int[] buttons = {R.id.menu_btn1, R.id.menu_btn2, R.id.menu_btn3, R.id.menu_btn4};
        int[] thaiArt = {R.drawable.btn_thai_menu1, R.drawable.btn_thai_menu2, R.drawable.btn_thai_menu3,
                R.drawable.btn_thai_menu4};
        Class<?>[] screens = {AlphabetActivity.class, AlphabetLowerActivity.class, NumberActivity.class,
                WritingActivity.class};
        // The bounce goes from button to button: the first now, the others at 4, 7 and 10 s.
        assertNotNull(menu.findViewById(R.id.menu_btn1).getAnimation());
        assertNull(menu.findViewById(R.id.menu_btn2).getAnimation());
        // 1.5 s followed by three 3 s steps lands at 4.5, 7.5 and 10.5 s, each just past the 4, 7
        // and 10 s starts given above.
        Host.idle(1500);
        for (int i = 1; i < buttons.length; i++) {
            Host.idle(3000);
            assertNotNull(menu.findViewById(buttons[i]).getAnimation());
        }
        for (int i = 0; i < buttons.length; i++) {
            View button = menu.findViewById(buttons[i]);
            assertEquals(thaiArt[i], art(button));
            // The menu stays open after a click, and each intent is consumed when read, so each
            // pass sees only its own button's screen.
            button.performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * The cancel button and back each finish the menu; a fresh menu is built for back because the
     * first one is already finishing.
     */
    @Test
    public void cancelAndBackCloseTheMenu() {
        MainMenuActivity cancelled = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        cancelled.findViewById(R.id.btnMenu_cancel).performClick();
        assertTrue(cancelled.isFinishing());

        MainMenuActivity backed = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
    }

    /**
     * Back opens the exit dialog: No dismisses it and keeps the title screen, and Yes dismisses it
     * and finishes the activity.
     */
    @Test
    public void backOpensTheExitDialogWhereNoStaysAndYesCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(R.drawable.frame_exit_thai, art(dialog.findViewById(R.id.linearLayout22_Exit)));
        dialog.findViewById(R.id.exit_No).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back shows a new dialog, so it is fetched again as the latest one.
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exit_Yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    /**
     * The rate prompt appears on the third back and no longer appears after its negative button is
     * pressed.
     */
    @Test
    public void theRatePromptComesOnTheThirdBackAndNotAgainAfterNoThanks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String title = activity.getString(R.string.rate_title);

        activity.onBackPressed();
        assertNotEquals(title, rateTitle(activity));
        activity.onBackPressed();
        assertNotEquals(title, rateTitle(activity));
        activity.onBackPressed();
        assertEquals(title, rateTitle(activity));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Host.idle(0) still runs one 16 ms step, because the loop runs once when step 0 is not
        // greater than 0, so the click's posted work happens.
        Host.idle(0);
        activity.onBackPressed();
        assertNotEquals(title, rateTitle(activity));
    }

    /**
     * Calls RatingStars.app_launched directly on a bare Activity. After three calls the prompt
     * appears; the neutral button lets the next call ask again, and the positive button opens the
     * store page and stops further prompts.
     */
    @Test
    public void laterAsksAgainAndRateOpensTheStorePageOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String title = activity.getString(R.string.rate_title);
        for (int i = 0; i < 3; i++) {
            RatingStars.app_launched(activity);
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle(0);
        RatingStars.app_launched(activity);
        assertEquals(title, rateTitle(activity));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jalvoza.alphabetengdrawing", store.getDataString());
        // Clearing the recorded dialogs means the null check sees only what the following call
        // shows.
        ShadowAlertDialog.reset();
        RatingStars.app_launched(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * A null actual passes, because unexpected.equals(null) is false; that is how rateTitle
     * reports that no prompt is showing.
     */
    private static void assertNotEquals(String unexpected, String actual) {
        assertFalse(unexpected.equals(actual));
    }
}
