/*
 * Helpers shared by the support screen tests. open starts a plain activity, runs an entry call on
 * it and builds SupportActivity from the intent that call started. The other helpers find the host
 * fragment, its current child screen and the toolbar by their ids, and read or tap views by their
 * text. tap, back and open drain the main looper after acting, so pending fragment transactions
 * have run before the caller looks at the screen.
 */
package com.helpshift.support.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.SupportActivity;
import com.helpshift.support.dm;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Opens the support screens as the game does and reads what they show. */
public final class Screens {
    static ActivityController<SupportActivity> open(boolean conversation) {
        // Chooses one of two entry calls by the flag and hands it to open(Consumer).
        return open(conversation ? dm::a : dm::b);
    }

    /** The call opens the support screen from the game's activity. */
    public static ActivityController<SupportActivity> open(Consumer<Activity> call) {
        // setup takes the plain activity through creation and resume, so the entry call runs on a
        // resumed activity.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        call.accept(game);
        // SupportActivity is built from the intent the call started, with that intent's extras,
        // rather than from a default intent.
        ActivityController<SupportActivity> controller = Robolectric.buildActivity(SupportActivity.class, shadowOf(game).getNextStartedActivity());
        controller.setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void back(SupportActivity activity) {
        activity.onBackPressed();
        idle();
    }

    static HostFragment host(SupportActivity activity) {
        return (HostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.helpshift_support_host);
    }

    static Fragment screen(SupportActivity activity) {
        // The screen is the child fragment in the host's container; it is null when the container
        // is empty, as after an image has been attached.
        return host(activity).getChildManager().findFragmentById(R.id.hs__host_container);
    }

    public static Toolbar toolbar(Activity activity) {
        return (Toolbar) activity.findViewById(R.id.hs__toolbar);
    }

    public static List<String> texts(View view, int id) {
        ViewGroup group = (ViewGroup) view.findViewById(id);
        List<String> texts = new ArrayList<>();
        // Only direct children are read, and each must be a TextView or the cast throws.
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Taps the view showing the text, then lets the screens settle. */
    static void tap(View root, String text) {
        // find returns null when no view shows the text, so tapping a missing label fails with a
        // NullPointerException.
        find(root, text).performClick();
        idle();
    }

    static View find(View view, String text) {
        // The match is the whole text and exact; a view that only contains the text does not
        // count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth first in child order, so the first match wins when two views
            // show the same text, whether or not it is visible.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
