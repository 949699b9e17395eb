/*
 * Registers nine apps, which with the app's own entry makes ten icons, then loads the home screen.
 * The loaded screen is drawn into an ARGB_8888 bitmap and written as a PNG.
 */
package com.pritevik.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the manifest's launcher activity in MainApplication on a device that lists a few
 * launchable apps, lets the app list load and writes the home screen to target/home-screen.png.
 * Left out of the default test run; run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class Start {

    @Test
    public void homeScreen() throws Exception {
        for (String label : new String[] {"Calendar", "Camera", "Clock", "Contacts", "Files", "Gallery", "Maps", "Music", "Phone"}) {
            Apps.add(label);
        }
        Activity activity = Apps.startHome();
        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view, so the qualifier fixes the image size. An
        // unlaid view would give 0, and createBitmap throws on that.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode is what makes draw produce real pixels here.
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws; try-with-resources
        // closes the stream.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to target/home-screen.png");
    }
}
