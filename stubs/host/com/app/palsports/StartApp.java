/*
 * Host stand-in for the README's start command (mvn -q test -Dtest=StartApp): Robolectric plays
 * the Android device. It starts the backend stand-in, launches SplashActivity as the launcher
 * does, lets the splash delay pass, opens the screen that the splash starts and prints that
 * screen's activity and visible texts (and the choices of its spinners).
 */
package com.app.palsports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Unlike on a device, Robolectric only records the intent that the splash passes to
        // startActivity, so the next screen is built here from that recorded intent; if none
        // appears within the 200 polls, next stays null and this line throws.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            StringBuilder choices = new StringBuilder();
            for (int i = 0; i < spinner.getCount(); i++) {
                choices.append(i == 0 ? "" : ", ").append(texts(spinner.getAdapter().getView(i, null, new FrameLayout(view.getContext()))));
            }
            System.out.println("  spinner: " + texts(spinner.getSelectedView()) + "  (choices: " + choices + ")");
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(out.length() == 0 ? "" : " ").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
