/*
 * Menu entry that opens a section identified by sectionPublishId. launch builds a Bundle from the
 * stored arguments, adds the section id and support_mode 2, then asks the controller to launch a
 * flow. setController must run first.
 */
package com.helpshift.support.flow;

import android.os.Bundle;

import com.helpshift.support.BundleUtils;
import com.helpshift.support.controllers.FlowController;

import java.util.HashMap;

public final class SectionItem implements FlowItem {
    private int mode;
    private String title;
    private String sectionPublishId;
    private HashMap bundleArgs;
    private FlowController controller;

    public SectionItem(String title, String sectionPublishId, HashMap bundleArgs) {
        this.title = title;
        this.sectionPublishId = sectionPublishId;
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
        Bundle args = BundleUtils.toBundle(BundleUtils.cloneMap(bundleArgs));
        args.putString("sectionPublishId", sectionPublishId);
        // Unlike QuestionItem's value 3, value 2 lets FaqFragment manage its empty-state holder on
        // tablets when no detail fragment is loaded.
        args.putInt("support_mode", 2);

        controller.launchFlow(args, true);
    }

    public void setController(FlowController controller) {
        this.controller = controller;
    }
}
