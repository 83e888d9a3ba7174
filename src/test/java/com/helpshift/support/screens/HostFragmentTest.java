/*
 * Tests of the host fragment's work on the support toolbar. Opening the conversation adds its
 * attach-screenshot menu item, and destroying the activity removes that item while a menu item
 * added by other code stays. setElevated sets 4 dp of elevation or none, whether it is called on
 * the host or on the FAQ screen. Screens report shown and hidden to the host's visibleScreens
 * without changing the toolbar's title or subtitle.
 */
package com.helpshift.support.screens;

import static com.helpshift.support.screens.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;

import com.helpshift.R;
import com.helpshift.support.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HostFragmentTest {
    @Test
    public void theConversationAddsItsMenuItemToTheToolbarAndRemovesOnlyThatOne() {
        ActivityController<SupportActivity> controller = open(true);
        Toolbar toolbar = toolbar(controller.get());
        // Id 42 stands for a menu item that other code put on the same toolbar; after destroy it
        // must still be there.
        toolbar.getMenu().add(0, 42, 0, "Game item");
        assertNotNull(toolbar.getMenu().findItem(R.id.hs__attach_screenshot));

        HostFragment host = host(controller.get());
        host.setElevated(true);
        // The elevation is 4 dp in pixels, so at a density of 2.0 the toolbar reports 8.0,
        // compared within 0.01.
        assertEquals(4 * controller.get().getResources().getDisplayMetrics().density, toolbar.getElevation(), 0.01);
        host.setElevated(false);
        assertEquals(0, toolbar.getElevation(), 0.01);

        // The attach-screenshot item is only checked as gone after destroy, so destroying the
        // activity is the step that removes it.
        controller.pause().stop().destroy();
        assertNull(toolbar.getMenu().findItem(R.id.hs__attach_screenshot));
        assertNotNull(toolbar.getMenu().findItem(42));
    }

    @Test
    public void aFaqScreenElevatesTheSupportActionBar() {
        // The FAQ screen is a BaseFragment as well, and its setElevated reaches the same support
        // toolbar.
        SupportActivity activity = open(false).get();
        ((BaseFragment) screen(activity)).setElevated(true);
        assertEquals(4 * activity.getResources().getDisplayMetrics().density, toolbar(activity).getElevation(), 0.01);
    }

    @Test
    public void screensReportShownAndHiddenToTheHostAndLeaveItsToolbarText() {
        SupportActivity activity = open(false).get();
        BaseFragment faqs = (BaseFragment) screen(activity);
        CharSequence title = toolbar(activity).getTitle();
        faqs.reportScreenShown();
        // The host tracks a screen by the name "FaqFragment" from reportScreenShown until
        // reportScreenHidden.
        assertTrue(host(activity).visibleScreens.contains("FaqFragment"));
        faqs.reportScreenHidden();
        assertFalse(host(activity).visibleScreens.contains("FaqFragment"));
        assertEquals(title, toolbar(activity).getTitle());
        assertNull(toolbar(activity).getSubtitle());
    }
}
