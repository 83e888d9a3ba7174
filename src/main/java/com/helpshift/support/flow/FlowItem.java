/*
 * Common contract for flow menu entries: a title, a mode and a launch action.
 */
package com.helpshift.support.flow;

public interface FlowItem {
    int getMode();
    String getTitle();
    void launch();
}
