/*
 * Menu entry that launches a flow with the stored argument map converted to a Bundle, adding no
 * keys of its own. The FlowController must be set through setController before launch is called.
 */
package com.helpshift.support.flow;

import android.os.Bundle;

import com.helpshift.support.BundleUtils;
import com.helpshift.support.controllers.FlowController;

import java.util.HashMap;

public final class PlainFlowItem implements FlowItem {
    private int mode;
    private String title;
    private HashMap bundleArgs;
    private FlowController controller;

    public PlainFlowItem(String title, HashMap bundleArgs) {
        this.title = title;
        this.bundleArgs = bundleArgs;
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
        Bundle args = BundleUtils.toBundle(bundleArgs);
        // The same controller call and flag are used by QuestionItem and SectionItem. They differ
        // only in the extra keys they add.
        controller.launchFlow(args, true);
    }

    public void setController(FlowController controller) {
        this.controller = controller;
    }
}
