package com.helpshift.support.controllers;

import android.os.Bundle;

import com.helpshift.support.SupportActivity;
import com.helpshift.support.flow.FlowItem;
import com.helpshift.support.screens.FaqFragment;
import com.helpshift.support.screens.FlowListFragment;
import com.helpshift.support.screens.HostFragment;

import java.util.List;

/**
 * Opens the screens that flow items and tags ask for, in its host.
 */
public class FlowController {
    private final HostFragment host;

    public FlowController(HostFragment host) {
        this.host = host;
    }

    /*
     * Opens the FAQ screen that the arguments' support_mode selects: all FAQs, one section (2) or
     * one question (3).
     */
    public void launchFlow(Bundle args, boolean addToBackStack) {
        // With addToBackStack false the new screen replaces the current one, and back does not
        // return to it.
        host.showScreen(FaqFragment.newInstance(args), addToBackStack);
    }

    /*
     * The conversation opens in a support activity of its own, so it always stacks.
     */
    public void launchChat(Bundle args, boolean addToBackStack) {
        args.putInt("support_mode", 1);
        SupportActivity.start(host.getActivity(), args);
    }

    public void launchItems(List<FlowItem> items, boolean addToBackStack) {
        // The list screen gets this controller, so its items open in the same host.
        host.showScreen(FlowListFragment.newInstance(host.buildArguments(), items, this), addToBackStack);
    }

    /*
     * Lists the FAQ questions that carry the tag.
     */
    public void handleTag(String tag, Bundle args) {
        // A bundle that is passed in is changed in place when the tag is added.
        Bundle tagArgs = args == null ? new Bundle() : args;
        tagArgs.putString("tag", tag);
        // Stacked, so back returns to the screen where the tag was tapped.
        launchFlow(tagArgs, true);
    }
}
