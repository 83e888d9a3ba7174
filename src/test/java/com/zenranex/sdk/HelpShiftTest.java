package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.SupportActivity;
import com.helpshift.support.SupportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpShiftTest {
    private SupportActivity open(Runnable call) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HelpShift.setCurrentActivity(game);
        call.run();
        Intent intent = shadowOf(game).getNextStartedActivity();
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return support;
    }

    private static String row(Activity activity, int holder, int index) {
        return ((TextView) ((ViewGroup) activity.findViewById(holder)).getChildAt(index)).getText().toString();
    }

    @Test
    public void hsShowFAQsListsTheServiceSections() {
        SupportService.addSection("s-pay", "Payments");
        SupportActivity support = open(new Runnable() {
            public void run() { HelpShift.hsShowFAQs(); }
        });
        assertEquals("Payments", row(support, R.id.primary_fragment_holder, 0));
        assertEquals("FAQs", ((Toolbar) support.findViewById(R.id.hs__toolbar)).getTitle());
    }

    @Test
    public void hsShowConversationShowsTheMessages() {
        SupportService.addMessage("Where is my gem pack?");
        SupportActivity support = open(new Runnable() {
            public void run() { HelpShift.hsShowConversation(); }
        });
        assertEquals("Where is my gem pack?", row(support, R.id.hs__conversation, 0));
        assertEquals("Conversation", ((Toolbar) support.findViewById(R.id.hs__toolbar)).getTitle());
    }
}
