package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpShiftTest {
    private SupportActivity support;

    private void open(Runnable call) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HelpShift.setCurrentActivity(game);
        call.run();
        Intent intent = shadowOf(game).getNextStartedActivity();
        support = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> rows(int holder) {
        ViewGroup group = (ViewGroup) support.findViewById(holder);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            rows.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private CharSequence title() {
        return ((Toolbar) support.findViewById(R.id.hs__toolbar)).getTitle();
    }

    @Test
    public void hsShowFAQsListsTheServiceSections() {
        SupportService.addSection("s-pay", "Payments");
        open(new Runnable() {
            public void run() { HelpShift.hsShowFAQs(); }
        });
        assertTrue(rows(R.id.primary_fragment_holder).contains("Payments"));
        assertEquals("FAQs", title());
    }

    @Test
    public void hsShowConversationShowsTheMessages() {
        SupportService.addMessage("Where is my gem pack?");
        open(new Runnable() {
            public void run() { HelpShift.hsShowConversation(); }
        });
        assertTrue(rows(R.id.hs__conversation).contains("Where is my gem pack?"));
        assertEquals("Conversation", title());
    }
}
