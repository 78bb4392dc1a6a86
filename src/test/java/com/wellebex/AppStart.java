package com.wellebex;

import android.app.Activity;

import org.junit.Test;

/**
 * The README's start command: launches the app in its host against the stand-ins and prints each
 * screen it reaches, with its visible texts.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() {
        Activity activity = startApp();
        idle(1500);
        System.out.println("SCREEN " + activity.getClass().getName());
        for (String text : texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
