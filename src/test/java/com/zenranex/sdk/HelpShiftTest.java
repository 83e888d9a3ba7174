/*
 * Tests that HelpShift's two entry points open the support screen with the right content. open
 * launches the game through Screens, sets it as HelpShift's current activity, runs the call and
 * returns the SupportActivity that the call started. Each test seeds SupportService with a section
 * or a message, then checks that its text appears in the shown view and that the toolbar has the
 * right title.
 */
package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.helpshift.R;
import com.helpshift.support.SupportActivity;
import com.helpshift.support.SupportService;
import com.helpshift.support.screens.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpShiftTest {
    private static SupportActivity open(Runnable call) {
        return Screens.open(game -> {
            HelpShift.setCurrentActivity(game);
            call.run();
        }).get();
    }

    @Test
    public void hsShowFAQsListsTheServiceSections() {
        SupportService.addSection("s-pay", "Payments");
        SupportActivity support = open(HelpShift::hsShowFAQs);
        assertTrue(Screens.texts(support.getWindow().getDecorView(), R.id.primary_fragment_holder).contains("Payments"));
        assertEquals("FAQs", Screens.toolbar(support).getTitle());
    }

    @Test
    public void hsShowConversationShowsTheMessages() {
        SupportService.addMessage("Where is my gem pack?");
        SupportActivity support = open(HelpShift::hsShowConversation);
        assertTrue(Screens.texts(support.getWindow().getDecorView(), R.id.hs__conversation).contains("Where is my gem pack?"));
        assertEquals("Conversation", Screens.toolbar(support).getTitle());
    }
}
