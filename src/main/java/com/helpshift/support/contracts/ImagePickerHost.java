package com.helpshift.support.contracts;

import com.helpshift.support.screens.HostFragment;

/**
 * The image picker screen as its controller sees it.
 */
public interface ImagePickerHost {
    HostFragment getParentCallback();

    /**
     * The controller calls this once, on the first resume.
     */
    void checkPermissionAndPick();
}
