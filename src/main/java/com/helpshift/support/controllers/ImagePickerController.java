/*
 * Starts the image pick once, on the picker screen's first resume. When an image is picked, it
 * adds the image to the service's messages, clears the loading state, pops the picker off the
 * conversation host's back stack and redraws the conversation.
 */
package com.helpshift.support.controllers;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.helpshift.support.SupportComponents;
import com.helpshift.support.SupportService;
import com.helpshift.support.contracts.ImagePickerHost;
import com.helpshift.support.screens.HostFragment;

/**
 * Starts the pick when the picker screen first comes to the front, and sends the picked image into
 * the conversation behind it.
 */
public class ImagePickerController {
    private final ImagePickerHost host;
    private final SupportComponents components;
    /**
     * Without this guard, every resume would start another pick, including the resume that follows
     * the picker or permission dialog returning.
     */
    private boolean pickStarted;

    public ImagePickerController(ImagePickerHost host, FragmentManager fragmentManager, Bundle args, SupportComponents components) {
        this.host = host;
        this.components = components;
    }

    public void onResume() {
        if (!pickStarted) {
            pickStarted = true;
            host.checkPermissionAndPick();
        }
    }

    public void attachImage(String image) {
        SupportService.addMessage(image);
        // This ends the indeterminate progress that was shown while the image was being handled.
        components.progressListener.setLoading(false);
        HostFragment conversation = host.getParentCallback();
        // The pop removes the picker screen; showConversation then redraws the rows so that the
        // new message appears.
        conversation.getChildManager().popBackStack();
        conversation.showConversation();
    }
}
