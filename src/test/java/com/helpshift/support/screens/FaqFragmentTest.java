/*
 * Robolectric tests of the FAQ screens. Each test seeds SupportService with an "Account" section
 * holding two questions tagged "login" and "billing", opens the support activity, then checks the
 * rows in primary_fragment_holder and the toolbar title.
 */
package com.helpshift.support.screens;

import static com.helpshift.support.screens.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.SupportActivity;
import com.helpshift.support.SupportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaqFragmentTest {
    /**
     * The content is seeded before the screen opens, so the first refresh already lists it.
     */
    private SupportActivity openFaqs() {
        SupportService.addSection("s-acc", "Account");
        SupportService.addQuestion("s-acc", "q-bind", "How do I bind?", "Open settings and tap Bind.", "login");
        SupportService.addQuestion("s-acc", "q-gems", "Gems missing", "Restart the game.", "billing");
        return open(false).get();
    }

    private List<String> rows(SupportActivity activity) {
        return texts(screen(activity).getView(), R.id.primary_fragment_holder);
    }

    @Test
    public void tappingASectionThenAQuestionOpensThem() {
        SupportActivity activity = openFaqs();
        // On the default (phone) configuration, the layout has no secondary holder.
        assertNull(activity.findViewById(R.id.secondary_fragment_holder));
        // A section added while the screen is shown must appear without reopening the screen.
        SupportService.addSection("s-late", "Arrived while shown");
        assertTrue(rows(activity).contains("Arrived while shown"));

        tap(screen(activity).getView(), "Account");
        assertTrue(rows(activity).contains("How do I bind?"));
        // A section screen takes its title from the section.
        assertEquals("Account", toolbar(activity).getTitle());
        tap(screen(activity).getView(), "How do I bind?");
        // A question screen shows the body as its only row and the question as its title.
        assertEquals("Open settings and tap Bind.", rows(activity).get(0));
        assertEquals("How do I bind?", toolbar(activity).getTitle());
        // Going back must return to the section's question list.
        back(activity);
        assertTrue(rows(activity).contains("Gems missing"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsAnEmptyStateUntilAQuestionOpensBesideTheList() {
        SupportActivity activity = openFaqs();
        View faqs = screen(activity).getView();
        assertEquals(View.VISIBLE, faqs.findViewById(R.id.secondary_fragment_holder).getVisibility());
        tap(faqs, "Account");
        View section = screen(activity).getView();
        View emptyState = section.findViewById(R.id.secondary_fragment_holder);
        tap(section, "Gems missing");
        // Opening a question must hide the empty state.
        assertEquals(View.GONE, emptyState.getVisibility());
        // The front screen is still a FAQ list, because the question went into
        // details_fragment_holder and not onto the back stack.
        assertTrue(screen(activity) instanceof FaqFragment);
        TextView answer = (TextView) find(section.findViewById(R.id.details_fragment_holder), "Restart the game.");
        assertTrue(answer.isShown());
        // The "Select a question" placeholder must no longer be visible.
        assertFalse(find(section.findViewById(R.id.details_fragment_holder), "Select a question").isShown());
    }

    @Test
    public void aTagClickListsTheQuestionsOfThatTag() {
        SupportActivity activity = openFaqs();
        TextView tagView = new TextView(activity);
        tagView.setTag("billing");
        // The listener is given a view tagged "billing" and the host's own FlowController.
        new TagClickListener(new TagHost(host(activity).getFlowController())).onClick(tagView);
        // The tag screen opens through an asynchronous commit, so pending work has to run before
        // the rows are read.
        idle();
        assertTrue(rows(activity).contains("Gems missing"));
        // Only the questions tagged "billing" are listed; the "login" one must be absent, and the
        // title is the tag itself.
        assertFalse(rows(activity).contains("How do I bind?"));
        assertEquals("billing", toolbar(activity).getTitle());
    }
}
