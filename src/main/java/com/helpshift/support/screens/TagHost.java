package com.helpshift.support.screens;

import com.helpshift.support.controllers.FlowController;

/**
 * What a TagClickListener reports to: the controller that opens the FAQ questions of a tag.
 */
class TagHost {
    final FlowController controller;

    TagHost(FlowController controller) {
        // Tag clicks go straight to this controller as it was given.
        this.controller = controller;
    }
}
