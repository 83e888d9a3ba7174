/*
 * Rebuilds the FAQ rows inside primary_fragment_holder on each refresh and on every content change
 * reported between start and stop. Each refresh records whether it listed sections, and onClick
 * uses that to decide what a tapped row opens: a SectionItem, a QuestionItem, or, on tablets, a
 * question HostFragment in details_fragment_holder.
 */
package com.helpshift.support.controllers;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.SupportService;
import com.helpshift.support.contracts.FaqHost;
import com.helpshift.support.flow.QuestionItem;
import com.helpshift.support.flow.SectionItem;
import com.helpshift.support.screens.HostFragment;

import java.util.HashMap;
import java.util.List;

/**
 * Fills the FAQ screen with the support service's FAQs: the sections, one section's questions
 * (support_mode 2), the questions that carry a tag, or one question (support_mode 3). A tapped
 * section or question opens through its host's FlowController; on tablets a question opens in the
 * details holder beside the list.
 */
public class FaqFlowController implements SupportService.Listener, View.OnClickListener {
    /**
     * Cleared by destroy(); onContentChanged, refresh and onClick all dereference it, so they must
     * not run after destroy.
     */
    private FaqHost host;
    private final Context context;
    private final FragmentManager fragmentManager;
    private final Bundle args;
    /**
     * Written only by refresh and read by onClick. It is true when the rows are sections and false
     * when they are questions.
     */
    private boolean listsSections;

    public FaqFlowController(FaqHost host, Context context, FragmentManager fragmentManager, Bundle args) {
        this.host = host;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.args = args;
    }

    /*
     * While started, FAQ changes on the service redraw the screen.
     */
    public void start() {
        // start and stop must come in pairs so the service does not keep calling a screen that is
        // no longer shown.
        SupportService.addListener(this);
    }

    public void stop() {
        SupportService.removeListener(this);
    }

    /*
     * The screen is let go with this one.
     */
    public void destroy() {
        host = null;
    }

    @Override
    public void onContentChanged() {
        refresh();
        host.updateEmptyState();
    }

    public void refresh() {
        ViewGroup holder = (ViewGroup) host.getView().findViewById(R.id.primary_fragment_holder);
        // Rows are rebuilt from scratch, so repeated refreshes never duplicate them.
        holder.removeAllViews();
        String tag = args.getString("tag");
        int mode = args.getInt("support_mode");
        listsSections = false;
        // Mode 3 wins over a tag. It shows the question's body as one row with no publishId, so
        // that row is not clickable.
        if (mode == 3) {
            SupportService.Question question = SupportService.getQuestion(args.getString("questionPublishId"));
            host.setTitle(question.title);
            addRow(holder, question.body, null);
        } else if (mode == 2 || tag != null) {
            List<SupportService.Question> questions;
            if (tag != null) {
                host.setTitle(tag);
                questions = SupportService.getQuestionsTagged(tag);
            } else {
                SupportService.Section section = SupportService.getSection(args.getString("sectionPublishId"));
                host.setTitle(section.title);
                questions = section.questions;
            }
            for (SupportService.Question question : questions) {
                addRow(holder, question.title, question.publishId);
            }
        } else {
            // This is the fallback for every other mode without a tag, including 0.
            listsSections = true;
            host.setTitle(context.getString(R.string.hs__faq_header));
            for (SupportService.Section section : SupportService.getSections()) {
                addRow(holder, section.title, section.publishId);
            }
        }
    }

    private void addRow(ViewGroup holder, String text, String publishId) {
        // The row is inflated unattached (false) so that addView adds it exactly once.
        TextView row = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, holder, false);
        row.setText(text);
        // Rows without a publishId get no tag and no listener, so onClick only ever sees rows that
        // have both.
        if (publishId != null) {
            row.setTag(publishId);
            row.setOnClickListener(this);
        }
        holder.addView(row);
    }

    @Override
    public void onClick(View view) {
        // The tag is the publishId that addRow stored.
        String publishId = (String) view.getTag();
        String title = ((TextView) view).getText().toString();
        FlowController flowController = host.getParentCallback().getFlowController();
        if (listsSections) {
            SectionItem item = new SectionItem(title, publishId, new HashMap());
            item.setController(flowController);
            item.launch();
        } else if (host.isTablet()) {
            Bundle details = host.getParentCallback().buildArguments();
            details.putInt("support_mode", 3);
            details.putString("questionPublishId", publishId);
            // commitNow runs the transaction synchronously, so the following updateEmptyState
            // already sees the new details fragment.
            fragmentManager.beginTransaction().replace(R.id.details_fragment_holder, HostFragment.newInstance(details)).commitNow();
            host.updateEmptyState();
        } else {
            QuestionItem item = new QuestionItem(title, publishId, new HashMap());
            item.setController(flowController);
            item.launch();
        }
    }
}
