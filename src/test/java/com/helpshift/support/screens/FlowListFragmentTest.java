/*
 * Robolectric tests that a flow list launched through the host fragment's flow controller opens
 * each item kind, and that analytics logs only one open and one close event. showFlows registers a
 * section and a question with SupportService, builds five items, opens SupportActivity in
 * non-conversation mode and hands the items to the controller. The tests then tap items by their
 * label through the Screens helpers and check the current screen's texts or the intent that was
 * started. events reads, in logging order, the messages logged under the "HSAnalytics" tag.
 */
package com.helpshift.support.screens;

import static com.helpshift.support.screens.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.helpshift.R;
import com.helpshift.support.SupportActivity;
import com.helpshift.support.SupportService;
import com.helpshift.support.flow.ChatLaunchItem;
import com.helpshift.support.flow.FlowItem;
import com.helpshift.support.flow.PlainFlowItem;
import com.helpshift.support.flow.QuestionItem;
import com.helpshift.support.flow.SectionItem;
import com.helpshift.support.flow.SubFlowListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowListFragmentTest {
    private ActivityController<SupportActivity> controller;
    private SupportActivity activity;

    private void showFlows() {
        // The section and question are registered before launching, under the ids the Section and
        // Question items carry, so tapping those items has content to show.
        SupportService.addSection("s-flow", "Flow section");
        SupportService.addQuestion("s-flow", "q-flow", "Flow question", "Flow answer");
        HashMap allFaqs = new HashMap();
        // The All FAQs item carries support_mode 0, and tapping it must show the section list; the
        // chat items instead start an intent whose support_mode is 1.
        allFaqs.put("support_mode", 0);
        List<FlowItem> nested = Arrays.<FlowItem>asList(new ChatLaunchItem("Nested chat", new HashMap()));
        List<FlowItem> items = Arrays.asList(new ChatLaunchItem("Chat", new HashMap()),
                new SectionItem("Section", "s-flow", new HashMap()), new QuestionItem("Question", "q-flow", new HashMap()),
                new SubFlowListItem("More", nested), new PlainFlowItem("All FAQs", allFaqs));
        // The controller is kept so the analytics test can rotate, pause and stop this same
        // activity.
        controller = open(false);
        activity = controller.get();
        host(activity).getFlowController().launchItems(items, false);
        // The launch runs as fragment transactions, so the looper is drained before any test reads
        // the current screen.
        idle();
    }

    private View screenView() {
        return screen(activity).getView();
    }

    private List<String> events() {
        List<String> events = new ArrayList<>();
        // Only messages under this tag count, so other logging never changes the list the
        // analytics test compares.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HSAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void eachItemLaunchesThroughTheController() {
        showFlows();
        // A chat item changes no screen here; it starts a new SupportActivity whose extras carry
        // the mode and the launch source.
        tap(screenView(), "Chat");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("support_mode", -1));
        assertEquals("support", chat.getStringExtra("chatLaunchSource"));

        tap(screenView(), "Section");
        assertTrue(texts(screenView(), R.id.primary_fragment_holder).contains("Flow question"));
        // Each back returns to the top-level list before the next tap, because tap searches only
        // the current screen and finds nothing once the section or answer screen is showing.
        back(activity);
        tap(screenView(), "Question");
        assertEquals("Flow answer", texts(screenView(), R.id.primary_fragment_holder).get(0));
        back(activity);
        tap(screenView(), "More");
        // A sub-flow opens another FlowListFragment that lists only the nested items.
        assertTrue(screen(activity) instanceof FlowListFragment);
        tap(screenView(), "Nested chat");
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("support_mode", -1));
        // Back pops the nested list so the top-level "All FAQs" label can be found again.
        back(activity);
        tap(screenView(), "All FAQs");
        assertTrue(texts(screenView(), R.id.primary_fragment_holder).contains("Flow section"));
    }

    @Test
    public void analyticsRecordOpenAndCloseButNotRotationOrLaunchedFlows() {
        showFlows();
        // The copy keeps every current setting and changes only the orientation.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        tap(screenView(), "Section");
        back(activity);
        controller.pause().stop();
        // The rotation, the trip into the section and the back press must add no events; only
        // opening and stopping leave entries, so the list is exactly these two in this order.
        assertEquals(Arrays.asList("dfo", "dfc"), events());
    }
}
