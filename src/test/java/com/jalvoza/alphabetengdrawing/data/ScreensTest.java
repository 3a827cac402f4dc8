/*
 * Checks the four learning screens, each opened the way a user does: by clicking its button on
 * MainMenuActivity and building the activity from the started intent. It checks the fragments, the
 * banner, the card art, the sounds and each screen's public static currentPosition after button
 * presses, grid use, ad launches and recreation. SCREENS holds the data for each screen, read by
 * index. open stores its controller in a field that recreate uses, so recreate always works on the
 * screen opened last.
 */
package com.jalvoza.alphabetengdrawing.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.jalvoza.alphabetengdrawing.Host;
import com.jalvoza.alphabetengdrawing.MainMenuActivity;
import com.jalvoza.alphabetengdrawing.R;
import com.jalvoza.alphabetengdrawing.fragment.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** The letter, number and writing screens, each opened from the main menu as the app does. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** Menu button, screen, fragment tag prefix, cards, banner container, fragment container. */
    private static final Object[][] SCREENS = {
            {R.id.menu_btn1, AlphabetActivity.class, "Alphabet_", ImageView.IMAGE_DRAWABLES,
                    R.id.ad_view_container, R.id.fragment_container},
            {R.id.menu_btn2, AlphabetLowerActivity.class, "AlphabetLower_", ImageView.IMAGE_DRAWABLES_LOWER,
                    R.id.ad_view_container, R.id.fragment_container},
            {R.id.menu_btn3, NumberActivity.class, "Number_", ImageView.IMAGE_NUMBER,
                    R.id.ad_view_container, R.id.fragment_container},
            {R.id.menu_btn4, WritingActivity.class, "Writing_", ImageView.IMAGE_WRITING_VIEW,
                    R.id.ad_view_writ_container, R.id.fragment_writ_container}};

    /**
     * Set by every call to open and used by recreate, so it always refers to the screen opened
     * most recently.
     */
    private ActivityController<? extends FragmentActivity> controller;

    @Before
    public void setUp() {
        Host.setUp();
    }

    /** Clicks the screen's menu button, closes the menu and builds the activity it starts. */
    @SuppressWarnings("unchecked")
    private FragmentActivity open(Object[] s) {
        ActivityController<MainMenuActivity> menus = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = menus.get();
        menu.findViewById((int) s[0]).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The menu is destroyed before the screen is built, leaving the screen as the only live
        // activity.
        menus.pause().stop().destroy();
        assertEquals(((Class<?>) s[1]).getName(), intent.getComponent().getClassName());
        // The unchecked cast holds because every class in SCREENS is a FragmentActivity subclass.
        controller = Robolectric.buildActivity((Class<FragmentActivity>) s[1], intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Idles until done: the grid and pager wait for cards that Glide loads on its own threads. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 500 rounds of 20 ms of real sleep plus 20 ms of looper time, about 10 s;
        // if the condition is still false, the caller's next assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** recreate() needs the new window laid out at once, so frames run as asked meanwhile. */
    private void recreate() {
        // While frames are unpaused they run as posted during recreation; pausing them again
        // afterwards restores Host's setting, so repeating animations cannot block idling.
        ShadowChoreographer.setPaused(false);
        idle();
        controller.recreate();
        ShadowChoreographer.setPaused(true);
        idle();
    }

    private static void press(FragmentActivity a, int button) {
        a.findViewById(button).performClick();
        idle();
    }

    private static int position(FragmentActivity a) throws Exception {
        // getField finds only public fields; the field is static, so the receiver is null. A
        // screen without the field throws NoSuchFieldException.
        return a.getClass().getField("currentPosition").getInt(null);
    }

    private static List<Fragment> fragments(FragmentActivity a) {
        return a.getSupportFragmentManager().getFragments();
    }

    /**
     * Asserts the position, the banner, and the container holding the image pager, the view
     * pager fragment showing the position's card, and the drawing panel last.
     */
    private static void assertAt(FragmentActivity a, Object[] s, int pos) throws Exception {
        assertEquals(pos, position(a));
        assertTrue(((ViewGroup) a.findViewById((int) s[4])).getChildAt(0) instanceof AdView);
        String[] tags = {s[2] + "ImagePagerFragment", s[2] + "ViewPagerFragment", "DrawingFragment"};
        ViewGroup box = a.findViewById((int) s[5]);
        List<Fragment> fs = fragments(a);
        // Exactly three fragments and three child views, in the same order as the tags: the image
        // pager, then the view pager fragment, then the drawing panel.
        assertEquals(3, fs.size());
        assertEquals(3, box.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(tags[i], fs.get(i).getTag());
            assertSame(fs.get(i).getView(), box.getChildAt(i));
        }
        View card = fs.get(1).requireView().findViewById(R.id.imageView_Writing);
        // The card's background must be the array entry at pos; for example, the number screen at
        // pos 1 expects IMAGE_NUMBER[1].
        assertEquals(((int[]) s[3])[pos], shadowOf(card.getBackground()).getCreatedFromResId());
    }

    private static void assertAdScreenStarted(FragmentActivity a) {
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(AdModActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachScreenOpensAtItsFirstCardWithItsSound() throws Exception {
        // The number screen opens at index 1 (the number1 sound), and the others open at 0.
        int[] firsts = {0, 0, 1, 0};
        int[] sounds = {R.raw.eng_alphabet_a, R.raw.eng_alphabet_a, R.raw.number1, R.raw.writing};
        for (int i = 0; i < 4; i++) {
            assertAt(open(SCREENS[i]), SCREENS[i], firsts[i]);
            Host.assertLastSound(sounds[i]);
        }
    }

    @Test
    public void nextAndPrevStepTheCardAndSound() throws Exception {
        int[][] sounds = {{R.raw.eng_alphabet_b, R.raw.eng_alphabet_a},
                {R.raw.eng_alphabet_b, R.raw.eng_alphabet_a}, {R.raw.number2, R.raw.number1}};
        // Writing is left out, since it has only one card to step through.
        for (int i = 0; i < 3; i++) {
            FragmentActivity a = open(SCREENS[i]);
            int first = position(a);
            press(a, R.id.imageButton_Next);
            assertAt(a, SCREENS[i], first + 1);
            Host.assertLastSound(sounds[i][0]);
            press(a, R.id.imageButton_Prev);
            assertAt(a, SCREENS[i], first);
            Host.assertLastSound(sounds[i][1]);
        }
    }

    @Test
    public void nextAndPrevWrapAroundAtBothEnds() throws Exception {
        for (int i = 0; i < 2; i++) {
            FragmentActivity a = open(SCREENS[i]);
            press(a, R.id.imageButton_Prev);
            // Prev from 0 wraps to 25, and Next from 25 wraps back to 0.
            assertAt(a, SCREENS[i], 25);
            Host.assertLastSound(R.raw.eng_alphabet_z);
            press(a, R.id.imageButton_Next);
            assertAt(a, SCREENS[i], 0);
            Host.assertLastSound(R.raw.eng_alphabet_a);
        }
        FragmentActivity a = open(SCREENS[2]);
        // The number screen opens at 1, so two Prevs go 1, 0, 9, and Next from 9 wraps to 0.
        press(a, R.id.imageButton_Prev);
        press(a, R.id.imageButton_Prev);
        assertAt(a, SCREENS[2], 9);
        Host.assertLastSound(R.raw.number9);
        press(a, R.id.imageButton_Next);
        assertAt(a, SCREENS[2], 0);
        Host.assertLastSound(R.raw.number0);
    }

    @Test
    public void moreShowsTheGridWhoseCardOpensThePagerThatSwipes() throws Exception {
        for (int i = 0; i < 3; i++) {
            FragmentActivity a = open(SCREENS[i]);
            ViewGroup box = a.findViewById((int) SCREENS[i][5]);
            press(a, R.id.imageButton_More);
            Host.assertLastSound(R.raw.button_more);
            // The grid replaces all three fragments, so the wait ends when the container holds one
            // child.
            idleUntil(() -> box.getChildCount() == 1);
            assertEquals(1, fragments(a).size());
            Fragment grid = fragments(a).get(0);
            assertEquals(SCREENS[i][2] + "GridFragment", grid.getTag());
            RecyclerView cards = (RecyclerView) grid.requireView();
            assertSame(cards, box.getChildAt(0));
            assertTrue(cards.getChildCount() > 0);

            // The card at adapter position 4 must already be bound. Clicking it sets the position
            // to 4 and swaps the grid for the image pager.
            cards.findViewHolderForAdapterPosition(4).itemView.performClick();
            idleUntil(() -> box.getChildAt(0) != cards);
            assertEquals(4, position(a));
            assertEquals(1, fragments(a).size());
            Fragment pager = fragments(a).get(0);
            assertEquals(SCREENS[i][2] + "ImagePagerFragment", pager.getTag());
            ViewPager swipe = (ViewPager) pager.requireView();
            assertSame(swipe, box.getChildAt(0));
            assertEquals(1, box.getChildCount());
            assertEquals(4, swipe.getCurrentItem());
            // The pager's page listener writes the new page into currentPosition, which is then
            // read back as 7.
            swipe.setCurrentItem(7);
            assertEquals(7, position(a));
        }
    }

    @Test
    public void everyFifthMoreAlsoOpensTheAdScreen() {
        for (int i = 0; i < 3; i++) {
            FragmentActivity a = open(SCREENS[i]);
            List<Integer> ads = new ArrayList<>();
            // Each click's started intent is consumed as it is read, so every launch of the ad
            // screen is counted once.
            for (int n = 0; n < 10; n++) {
                a.findViewById(R.id.imageButton_More).performClick();
                Intent started = shadowOf(a).getNextStartedActivity();
                if (started != null) {
                    assertEquals(AdModActivity.class.getName(), started.getComponent().getClassName());
                    ads.add(n);
                }
            }
            // Exactly two launches in ten clicks, five clicks apart, and the screen itself stays
            // open.
            assertEquals(2, ads.size());
            assertEquals(5, ads.get(1) - ads.get(0));
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void numberAndWritingSoundsFollowEnglish() {
        // commit writes synchronously before the screen opens, so it reads English (Language
        // false) from the start.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putBoolean("Language", false).commit();
        FragmentActivity a = open(SCREENS[2]);
        Host.assertLastSound(R.raw.eng_number1);
        press(a, R.id.imageButton_Next);
        Host.assertLastSound(R.raw.eng_number2);
        open(SCREENS[3]);
        Host.assertLastSound(R.raw.writing_eng);
    }

    @Test
    public void positionAndButtonsSurviveRecreation() throws Exception {
        for (int i = 0; i < 4; i++) {
            FragmentActivity a = open(SCREENS[i]);
            int first = position(a);
            // Writing skips Next because it has only index 0.
            if (i < 3) {
                press(a, R.id.imageButton_Next);
            }
            recreate();
            a = controller.get();
            // After recreation the position, the fragments and the card survive, including the
            // step made by Next.
            assertAt(a, SCREENS[i], i < 3 ? first + 1 : first);
            if (i < 3) {
                press(a, R.id.imageButton_Prev);
                assertAt(a, SCREENS[i], first);
            }
            // The Menu button still starts the ad screen and finishes the screen after recreation.
            a.findViewById(R.id.imageButton_Menu).performClick();
            assertAdScreenStarted(a);
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void menuAndBackOpenTheAdScreenAndCloseTheScreen() {
        // Each screen is opened twice, because the first copy is finishing after Menu and back
        // needs a live screen.
        for (Object[] s : SCREENS) {
            FragmentActivity a = open(s);
            a.findViewById(R.id.imageButton_Menu).performClick();
            assertAdScreenStarted(a);
            assertTrue(a.isFinishing());
            a = open(s);
            a.onBackPressed();
            assertAdScreenStarted(a);
            assertTrue(a.isFinishing());
        }
    }
}
