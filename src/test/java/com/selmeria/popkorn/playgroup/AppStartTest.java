/*
 * Robolectric test that resolves the app's launch intent and opens the launcher activity through
 * Screens. It checks the visible labels and that each level button opens its own screen showing
 * the button text as the subject name. collectTexts walks the view tree depth first to gather what
 * a user could read.
 */
package com.selmeria.popkorn.playgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a launcher does, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsTheAppAndItsLevels() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Screens.open(LevelSelectionActivity.class, launch);
        // Confirms that the manifest's launcher entry is LevelSelectionActivity and that the
        // Application class is the licence holder.
        assertEquals(LevelSelectionActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launcher.getApplication() instanceof PopKornGujaratiVolleyUtils);

        List<String> shown = new ArrayList<>();
        collectTexts(launcher.getWindow().getDecorView(), shown);
        System.out.println("The launcher shows: " + shown);
        assertTrue(shown.containsAll(List.of("Jr. KG", "Sr. KG", "Bal Bhavan", "Settings")));

        // buttons and screens are paired by index, so both arrays must keep the same order.
        int[] buttons = {R.id.btnJrKg, R.id.btnSrKg, R.id.btnBalBhavan};
        Class<?>[] screens = {JuniourActivity.class, SeniourActivity.class, BalBhavanActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            Button button = launcher.findViewById(buttons[i]);
            button.performClick();
            Activity level = Screens.follow(launcher);
            assertEquals(screens[i], level.getClass());
            // The label sent as the LEVELSELECTION extra has to end up in the level screen's
            // txtSubjectName view.
            assertEquals(button.getText().toString(), ((TextView) level.findViewById(R.id.txtSubjectName)).getText().toString());
        }
    }

    private static void collectTexts(View view, List<String> shown) {
        // A hidden or gone view is skipped together with all its children, so only on-screen text
        // counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
