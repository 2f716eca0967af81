/*
 * Drives the app along a user's path under Robolectric with the HID device shadow. It builds the
 * intro from a launcher intent and captures each page before clicking OK. It then builds
 * MainActivity from the intent the intro started, captures the remote screen before and after
 * switching the connection on, and clicks the home button. The host is settled after every step so
 * queued work runs before the next capture. Nothing is asserted; the only results are the printed
 * screen names, the PNGs and the final list of reports.
 */
package com.evnerel.developer.bluetoothremote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.bluetooth.RemoteController;

import com.evnerel.developer.bluetoothremote.helper.AppIntro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tvstandin.ShadowBluetoothHidDevice;

/**
 * The start run (tools/start), not a test: launches the app from its launcher activity through the
 * intro's pages to the remote screen, connects to the paired TV and writes a PNG of each screen to
 * target/screens when native graphics are on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBluetoothHidDevice.class, qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    /**
     * Relative to the working directory of the run; mkdirs creates it on the first PNG actually
     * written.
     */
    private final File out = new File("target/screens");
    /**
     * Counts written PNGs only, so in non-native mode it never advances; the two-digit prefix
     * keeps the files in call order.
     */
    private int shots;

    @Test
    public void start() throws IOException {
        RemoteHost host = new RemoteHost();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        AppIntro intro = Robolectric.buildActivity(AppIntro.class, launcher).setup().get();
        // Eight pages: each is captured before its OK click, so the eighth click is the one that
        // leaves the intro and starts the next activity.
        for (int page = 1; page <= 8; page++) {
            host.settle();
            screen(intro, "intro-page-" + page + " " + intro.headingText.getText());
            intro.okButton.performClick();
        }
        // Robolectric only records started activities, so the intent the intro sent is fetched
        // from its shadow and the remote screen is built from that same intent.
        Intent next = shadowOf(intro).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        host.settle();
        screen(main, "remote " + main.statusText.getText());
        main.connectSwitch.setChecked(true);
        host.settle();
        screen(main, "remote " + main.statusText.getText());
        RemoteController.simulateClick(main.homeButton);
        host.settle();
        System.out.println("Reports the TV received: " + ShadowBluetoothHidDevice.reports);
    }

    private void screen(Activity activity, String name) throws IOException {
        System.out.println("Screen: " + name);
        // Outside native graphics mode Robolectric's canvas draws no real pixels, so only the name
        // is printed.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) return;
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; the qualifiers ask for a 360 by 720 dp screen at
        // xhdpi's 2x density, 720 by 1440 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.mkdirs();
        // Every run of characters other than letters, digits and hyphens becomes one underscore:
        // shot 3 named "intro-page-3 Hello there!" is written as 03-intro-page-3_Hello_there_.png.
        File file = new File(out, String.format("%02d-%s.png", ++shots, name.replaceAll("[^A-Za-z0-9-]+", "_")));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  -> " + file);
    }
}
