/*
 * Click listener that reads a String tag name from the clicked view and passes it, with a null
 * second argument, to the host controller's handleTag.
 */
package com.helpshift.support.screens;

import android.view.View;

final class TagClickListener implements View.OnClickListener {
    final TagHost host;

    TagClickListener(TagHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        String tagName = (String) v.getTag();
        host.controller.handleTag(tagName, null);
    }
}
