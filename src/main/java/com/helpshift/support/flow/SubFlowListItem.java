/*
 * Menu entry that holds a nested list of FlowItems. Launching it builds no arguments and passes
 * that list to the controller's launchItems. The controller must be injected through setController
 * first.
 */
package com.helpshift.support.flow;

import com.helpshift.support.controllers.FlowController;

import java.util.List;

public final class SubFlowListItem implements FlowItem {
    private int mode;
    private String title;
    private FlowController controller;
    private List<FlowItem> items;

    public SubFlowListItem(String title, List<FlowItem> items) {
        this.title = title;
        this.items = items;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void launch() {
        controller.launchItems(items, true);
    }

    public void setController(FlowController controller) {
        this.controller = controller;
    }
}
