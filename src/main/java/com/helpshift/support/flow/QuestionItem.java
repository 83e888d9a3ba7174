/*
 * Menu entry that opens a single question identified by questionPublishId. launch builds a Bundle
 * from the stored arguments, adds the question id and support_mode 3, then asks the controller to
 * launch a flow. setController must run first.
 */
package com.helpshift.support.flow;

import android.os.Bundle;

import com.helpshift.support.BundleUtils;
import com.helpshift.support.controllers.FlowController;

import java.util.HashMap;

public final class QuestionItem implements FlowItem {
    private int mode;
    private String title;
    private String questionPublishId;
    private HashMap bundleArgs;
    private FlowController controller;

    public QuestionItem(String title, String questionPublishId, HashMap bundleArgs) {
        this.title = title;
        this.questionPublishId = questionPublishId;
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
        args.putString("questionPublishId", questionPublishId);
        // FaqFragment reads support_mode from its arguments and skips its tablet empty-state
        // handling when the value is 3.
        args.putInt("support_mode", 3);

        controller.launchFlow(args, true);
    }

    public void setController(FlowController controller) {
        this.controller = controller;
    }
}
