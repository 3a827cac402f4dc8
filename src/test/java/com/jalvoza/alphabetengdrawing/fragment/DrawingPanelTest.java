/*
 * Drives the number screen's drawing panel under Robolectric with native graphics, so strokes
 * really paint into the view's bitmap and can be read back pixel by pixel. Tests open the screen
 * the way the menu does, click panel buttons and dispatch synthetic strokes. They then check
 * colour, alpha, stroke thickness, pressed backgrounds and the values saved in "config". Fragment
 * work runs only when the main looper is idled, so each time the picker opens or closes, idle()
 * follows.
 */
package com.jalvoza.alphabetengdrawing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalvoza.alphabetengdrawing.DrawingView;
import com.jalvoza.alphabetengdrawing.Host;
import com.jalvoza.alphabetengdrawing.MainMenuActivity;
import com.jalvoza.alphabetengdrawing.R;
import com.jalvoza.alphabetengdrawing.data.AdModActivity;
import com.jalvoza.alphabetengdrawing.data.NumberActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The drawing panel of the number screen: strokes, eraser, paints and the brush picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // this Robolectric's default (LEGACY) draws no pixels
public class DrawingPanelTest {
    /**
     * PAINTS, NAMES and RGB are index-aligned, and index i is also the value saved under "Colors":
     * paint_04 saves 3 and paint_06 saves 5.
     */
    private static final int[] PAINTS = {R.id.paint_01, R.id.paint_02, R.id.paint_03,
            R.id.paint_04, R.id.paint_05, R.id.paint_06};
    private static final String[] NAMES = {"brown", "violet", "red", "green", "yellow", "blue"};
    private static final int[] RGB = {0x660000, 0x990099, 0xFF0000, 0x009900, 0xFFCC00, 0x0000FF};

    @Before
    public void setUp() {
        Host.setUp();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms of fake time, so posted work such as
        // fragment commits takes effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** The number screen, opened from the menu as the app does, laid out. */
    private static NumberActivity screen() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.menu_btn3).performClick();
        // Clicking the third menu button records the intent it starts, and building NumberActivity
        // from that intent gives it the same extras the app would.
        NumberActivity a = Robolectric.buildActivity(NumberActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        idle();
        return a;
    }

    private static View panel(NumberActivity a) {
        // requireView throws if the fragment has no view, so a missing panel fails here.
        return a.getSupportFragmentManager().findFragmentByTag("DrawingFragment").requireView();
    }

    private static DrawingView canvas(NumberActivity a) {
        DrawingView v = panel(a).findViewById(R.id.drawingView);
        // Strokes start at x=20 and width checks sample 25 pixels either side of y, so an
        // unlaid-out view would make later checks meaningless.
        assertTrue(v.getWidth() > 100 && v.getHeight() > 100);
        return v;
    }

    /** A finger stroke across the panel at height y (down, move, up). */
    private static void stroke(DrawingView v, int y) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {20, v.getWidth() / 2f, v.getWidth() - 20};
        for (int i = 0; i < 3; i++) {
            // Events are 1 ms apart with one move at the centre, so the path crosses the centre
            // column that pixel() samples.
            MotionEvent e = MotionEvent.obtain(t, t + i, actions[i], xs[i], y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static int pixel(DrawingView v, int y) {
        return v.mCanvasBitmap.getPixel(v.getWidth() / 2, y);
    }

    /** Asserts a stroke pixel in the colour rgb at 80% opacity. */
    private static void assertPaint(int rgb, int px) {
        // 204 is 80% of 255, with 2 of slack for blending rounding, and the shifts 0, 8 and 16
        // below compare the blue, green and red bytes in turn.
        assertEquals(204, Color.alpha(px), 2);
        for (int s = 0; s <= 16; s += 8) {
            assertEquals((rgb >> s) & 0xFF, (px >> s) & 0xFF, 2);
        }
    }

    /** Asserts the painted width across the stroke at y is the size resource's dp in pixels. */
    private static void assertWidth(int sizeRes, DrawingView v, int y) {
        int n = 0;
        for (int j = y - 25; j <= y + 25; j++) {
            // Alpha above 102, which is half of the stroke's 204, counts a pixel as covered, and
            // the 51-pixel window caps the widths that can be measured.
            n += Color.alpha(pixel(v, j)) > 102 ? 1 : 0;
        }
        // For example, a size resource of 10 at density 2.0 expects 20 covered pixels, and
        // anything from 18 to 22 passes.
        float px = v.getResources().getInteger(sizeRes) * v.getResources().getDisplayMetrics().density;
        assertEquals(px, n, 2);
    }

    /** Asserts paint button k shows pressed and the others default. */
    private static void assertPressed(View panel, int k) {
        for (int i = 0; i < 6; i++) {
            // Builds names such as btn_green_pressed for k=3, and getIdentifier returns 0 for an
            // unknown name, which no background would match.
            int id = panel.getResources().getIdentifier("btn_" + NAMES[i] + (i == k ? "_pressed" : "_default"),
                    "drawable", panel.getContext().getPackageName());
            assertEquals(NAMES[i], id, shadowOf(panel.findViewById(PAINTS[i]).getBackground()).getCreatedFromResId());
        }
    }

    private static void pickBrush(NumberActivity a, int brushId) {
        panel(a).findViewById(R.id.draw_btn).performClick();
        idle();
        a.findViewById(brushId).performClick();
        idle();
    }

    @Test
    public void strokeStaysInBitmapAndEraserClearsIt() {
        NumberActivity a = screen();
        DrawingView v = canvas(a);
        int y = v.getHeight() / 2;
        stroke(v, y);
        assertPaint(RGB[0], pixel(v, y));
        // x=25 sits just past the stroke's first point, so paint there shows the stroke starts
        // where the finger went down.
        assertPaint(RGB[0], v.mCanvasBitmap.getPixel(25, y));

        panel(a).findViewById(R.id.erase_btn).performClick();
        assertEquals(0, pixel(v, y));
        Host.assertLastSound(R.raw.button_eraser);
    }

    @Test
    public void paintButtonSetsColourShowsPressedAndIsSaved() {
        NumberActivity a = screen();
        panel(a).findViewById(R.id.paint_04).performClick();
        assertPressed(panel(a), 3);
        assertEquals(3, config().getInt("Colors", -1));
        DrawingView v = canvas(a);
        stroke(v, v.getHeight() / 2);
        assertPaint(RGB[3], pixel(v, v.getHeight() / 2));
    }

    @Test
    public void brushPickerSetsWidthAndBlocksScreenWhileOpen() {
        NumberActivity a = screen();
        panel(a).findViewById(R.id.draw_btn).performClick();
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_Draw)
                instanceof BrushDialogFragment);
        // CHECK_BRUSH is a static flag that is true while the picker is open.
        assertTrue(MainMenuActivity.CHECK_BRUSH);
        // With the picker open, Next and Back are both ignored: the position stays 1, nothing is
        // started and the activity does not finish.
        a.findViewById(R.id.imageButton_Next).performClick();
        a.onBackPressed();
        idle();
        assertEquals(1, NumberActivity.currentPosition);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.brush_small).performClick();
        idle();
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_Draw));
        assertFalse(MainMenuActivity.CHECK_BRUSH);
        assertEquals(1, config().getInt("size", -1));
        DrawingView v = canvas(a);
        // Strokes at a quarter and at three quarters of the height keep the two 51-pixel width
        // windows apart.
        stroke(v, v.getHeight() / 4);
        assertWidth(R.integer.small_size, v, v.getHeight() / 4);
        pickBrush(a, R.id.brush_large);
        assertEquals(3, config().getInt("size", -1));
        stroke(v, v.getHeight() * 3 / 4);
        assertWidth(R.integer.large_size, v, v.getHeight() * 3 / 4);

        // With the picker closed, Next works again and moves to position 2, and Back then starts
        // AdModActivity.
        a.findViewById(R.id.imageButton_Next).performClick();
        assertEquals(2, NumberActivity.currentPosition);
        a.onBackPressed();
        assertEquals(AdModActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newPanelRestoresSavedColourAndSize() {
        // Nothing saved: the first paint and the medium brush.
        NumberActivity a = screen();
        assertPressed(panel(a), 0);
        DrawingView v = canvas(a);
        stroke(v, v.getHeight() / 2);
        assertWidth(R.integer.medium_size, v, v.getHeight() / 2);

        // A paint picked after the brush keeps the brush's size saved.
        pickBrush(a, R.id.brush_large);
        panel(a).findViewById(R.id.paint_06).performClick();
        assertEquals(5, config().getInt("Colors", -1));
        assertEquals(3, config().getInt("size", -1));
        // A fresh menu and activity open while the saved preferences remain, so this panel must
        // restore slot 5 and the large size.
        a = screen();
        assertPressed(panel(a), 5);
        v = canvas(a);
        stroke(v, v.getHeight() / 2);
        assertPaint(RGB[5], pixel(v, v.getHeight() / 2));
        assertWidth(R.integer.large_size, v, v.getHeight() / 2);

        // commit writes synchronously, so the next screen reads these values as if they had been
        // chosen earlier.
        config().edit().putInt("Colors", 2).putInt("size", 1).commit();
        a = screen();
        assertPressed(panel(a), 2);
        v = canvas(a);
        stroke(v, v.getHeight() / 2);
        assertPaint(RGB[2], pixel(v, v.getHeight() / 2));
        assertWidth(R.integer.small_size, v, v.getHeight() / 2);
    }
}
