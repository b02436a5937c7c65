package com.bellatro.klondikefree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start in its host, Robolectric (README): runs the launcher activity, follows the
 * intent it starts to Main, draws Main's window into target/screen.png and prints what is shown.
 * Run it with: mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartProgram {

    /**
     * Starts the launcher as in a new process (no overlay left open and an empty board, whatever an
     * earlier test left in the static ViewStack and GameState), waits for it to hand on, then for
     * the solver's deal if one is dealt, and returns the activity it started.
     */
    static Main start() throws InterruptedException {
        ViewStack.size = 0;
        GameState.newGame = true;
        GameState.gameState.resetPiles();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Main main = Robolectric.buildActivity(Main.class, PlayerSteps.waitForIntent(splash)).setup().get();
        PlayerSteps.waitFor(() -> !Main.solverRunning);
        PlayerSteps.idle();
        return main;
    }

    @Test
    public void run() throws Exception {
        Main main = start();
        draw(main, "target/screen.png");
        System.out.println("Shown: " + main.getClass().getSimpleName() + ", drawn to " + new File("target/screen.png").getAbsolutePath());
    }

    /** Lays out the activity's window as a 1080 x 1920 screen and runs what that posts (a spinner reports its selection). */
    static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        PlayerSteps.idle();
        return root;
    }

    /**
     * Lays out and draws the window (the board's first draw computes CardLayout) and returns the
     * picture; with a path, also saves it there as a PNG file you can view.
     */
    static Bitmap draw(Activity activity, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        layout(activity).draw(new Canvas(bitmap));
        if (path != null) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return bitmap;
    }
}
