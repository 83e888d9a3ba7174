/*
 * Screen that lists flow items in a RecyclerView and launches the one tapped. The items and the
 * controller arrive through newInstance as plain fields. onResume builds a FlowListAdapter with
 * this fragment as click listener, and onClick injects the controller into the chosen item before
 * launching it. Open and close analytics events are logged in onStart and onStop, except around
 * rotations and the return from a launched flow.
 */
package com.helpshift.support.screens;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.support.AnalyticsTracker;
import com.helpshift.support.adapters.FlowListAdapter;
import com.helpshift.support.controllers.FlowController;
import com.helpshift.support.flow.ChatLaunchItem;
import com.helpshift.support.flow.FlowItem;
import com.helpshift.support.flow.PlainFlowItem;
import com.helpshift.support.flow.QuestionItem;
import com.helpshift.support.flow.SectionItem;
import com.helpshift.support.flow.SubFlowListItem;

import java.util.List;

public final class FlowListFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private List<FlowItem> flowItems;
    private FlowController controller;

    // Do not log rotations and return to the view
    // For everything else, including taps, log analytics
    private boolean logOnStart = true;

    public static FlowListFragment newInstance(Bundle args, List<FlowItem> items, FlowController controller) {
        FlowListFragment fragment = new FlowListFragment();
        fragment.setArguments(args);
        // Kept only in fields, not in the argument Bundle, so they are set only when the fragment
        // is built through this factory.
        fragment.flowItems = items;
        fragment.controller = controller;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs__flow_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            recyclerView = (RecyclerView) view.findViewById(R.id.flow_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // isChangingConfigurations holds the value from the last onStop, so returning after a
        // rotation logs nothing. Resetting logOnStart afterwards means only the first start after
        // a tap is skipped.
        if (!isChangingConfigurations() && logOnStart) {
            AnalyticsTracker.trackEvent("dfo");
        }
        logOnStart = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (flowItems != null) {
            // A new adapter is built on every resume, with this fragment passed in so taps reach
            // onClick.
            recyclerView.setAdapter(new FlowListAdapter(flowItems, this));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // super.onStop has just refreshed the configuration flag, so a rotation skips the event.
        // After a tap logOnStart is false, so leaving for a launched flow skips it too.
        if (!isChangingConfigurations() && logOnStart) {
            AnalyticsTracker.trackEvent("dfc");
        }
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be an Integer index into flowItems; a null tag fails on unboxing.
        int position = (int) view.getTag();
        FlowItem item = flowItems.get(position);

        // Prevent analytics from being logged when flows are opened.
        logOnStart = false;

        // FlowItem declares no setController, so each known concrete type is matched in turn to
        // inject the controller. An item of any other type is launched without one.
        if (item instanceof ChatLaunchItem) {
            ((ChatLaunchItem)item).setController(controller);
        } else if (item instanceof SectionItem) {
            ((SectionItem)item).setController(controller);
        } else if (item instanceof QuestionItem) {
            ((QuestionItem)item).setController(controller);
        } else if (item instanceof SubFlowListItem) {
            ((SubFlowListItem)item).setController(controller);
        }  else if (item instanceof PlainFlowItem) {
            ((PlainFlowItem)item).setController(controller);
        }

        item.launch();
    }
}
