/*
 * Screen with a primary holder and a secondary holder, driven by a FaqFlowController. The
 * controller is created on the first attach, registered with the parent HostFragment, and then
 * follows the lifecycle: start and refresh on resume, stop on pause, destroy on destroy. On
 * tablets, updateEmptyState shows the secondary holder only while no fragment sits in
 * details_fragment_holder.
 */
package com.helpshift.support.screens;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.support.contracts.FaqHost;
import com.helpshift.support.controllers.FaqFlowController;

public class FaqFragment extends BaseFragment implements FaqHost {
    private FaqFlowController controller;
    private View primaryView;
    private View secondaryView;

    public static FaqFragment newInstance(Bundle args) {
        FaqFragment fragment = new FaqFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs__faq_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        primaryView = view.findViewById(R.id.primary_fragment_holder);
        secondaryView = view.findViewById(R.id.secondary_fragment_holder);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The null check keeps one controller across detach and re-attach. The parent fragment
        // must be a HostFragment, or the cast fails.
        if (controller == null) {
            controller = new FaqFlowController(this, context, getChildManager(), getArguments());
            ((HostFragment) getParentFragment()).addController(controller);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        controller.start();
        controller.refresh();
        // Runs after start and refresh, so the empty-state check sees the child fragments as they
        // are after the controller has run.
        updateEmptyState();
    }

    @Override
    public void onPause() {
        super.onPause();

        controller.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        controller.destroy();
    }

    @Override
    public HostFragment getParentCallback() {
        return (HostFragment) getParentFragment();
    }

    /**
     * Does nothing until onViewCreated has found the holders.
     */
    public final void setSecondaryVisible(boolean visible) {
        if (secondaryView != null) {
            if (visible) {
                secondaryView.setVisibility(View.VISIBLE);
            } else {
                secondaryView.setVisibility(View.GONE);
            }
        }
    }

    public FaqFlowController getController() {
        return controller;
    }

    public final void setPrimaryVisible(boolean visible) {
        if (primaryView != null) {
            if (visible) {
                primaryView.setVisibility(View.VISIBLE);
            } else {
                primaryView.setVisibility(View.GONE);
            }
        }
    }

    public final void updateEmptyState() {
        // Phones, and support_mode 3 as set by QuestionItem, leave visibility untouched. Example:
        // tablet, mode 2 and no fragment in details_fragment_holder, so the secondary holder is
        // shown; once a detail fragment exists it is hidden. getArguments must be non-null here.
        if (isTablet() && getArguments().getInt("support_mode") != 3) {
            // If there is no fragment in the details fragment holder, then show an empty state
            if (secondaryView != null) {
                Fragment fragment = getChildManager().findFragmentById(R.id.details_fragment_holder);
                if (fragment == null) {
                    setSecondaryVisible(true);
                } else{
                    setSecondaryVisible(false);
                }
            }
        }
    }
}
