/*
 * Menu entry that opens a chat. launch turns the stored map into a Bundle, marks it with a support
 * launch source and hands it to the flow controller. setController must be called before launch.
 */
package com.helpshift.support.flow;

import android.os.Bundle;

import com.helpshift.support.BundleUtils;
import com.helpshift.support.controllers.FlowController;

import java.util.HashMap;

public final class ChatLaunchItem implements FlowItem  {
    private String title;
    private int mode;
    private HashMap bundleArgs;
    private FlowController controller;

    public ChatLaunchItem(String title, HashMap bundleArgs) {
        this.title = title;
        this.bundleArgs = bundleArgs;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void launch() {
        Bundle args = BundleUtils.toBundle(bundleArgs);
        // This key is added after conversion, so it replaces any entry of the same name that came
        // from bundleArgs.
        args.putString("chatLaunchSource", "support");

        controller.launchChat(args, true);
    }

    public void setController(FlowController controller) {
        this.controller = controller;
    }
}
