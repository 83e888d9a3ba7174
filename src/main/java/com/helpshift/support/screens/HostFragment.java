package com.helpshift.support.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.SupportService;
import com.helpshift.support.controllers.FlowController;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the support screens: shows the one its arguments select (support_mode 0 the FAQs, 1 the
 * conversation, 2 a section, 3 a question), hands the pick results and permission answers it gets
 * to the screen in front, and carries title and subtitle on the toolbar that toolbarId names.
 */
public class HostFragment extends BaseFragment implements MenuItem.OnMenuItemClickListener {
    private FlowController flowController;
    private ViewGroup conversationView;
    // Class names of the screens that reported themselves shown and not yet hidden.
    final List<String> visibleScreens = new ArrayList<>();

    public static HostFragment newInstance(Bundle args) {
        HostFragment fragment = new HostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public FlowController getFlowController() {
        return flowController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onViewCreated, which launches the first flow through it.
        flowController = new FlowController(this);
        // The support action bar refills the toolbar's menu from the options menu.
        setHasOptionsMenu(getMenuResId() != 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs__host_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        conversationView = (ViewGroup) view.findViewById(R.id.hs__conversation);
        // The conversation is redrawn every time, because its rows are plain views that are not
        // restored.
        if (isConversation()) {
            setTitle(getString(R.string.hs__conversation_header));
            showConversation();
        } else if (savedInstanceState == null) {
            flowController.launchFlow(getArguments(), false);
        }
    }

    private boolean isConversation() {
        return getArguments().getInt("support_mode") == 1;
    }

    @Override
    protected int getMenuResId() {
        return isConversation() ? R.menu.hs__conversation : 0;
    }

    @Override
    protected void onToolbarMenuInflated(Menu menu) {
        // The conversation menu must contain hs__attach_screenshot, or findItem returns null.
        menu.findItem(R.id.hs__attach_screenshot).setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Stacked, so back returns to the conversation.
        showScreen(ImagePickerFragment.newInstance(buildArguments()), true);
        return true;
    }

    public void showConversation() {
        // Cleared first so that a redraw does not append duplicates.
        conversationView.removeAllViews();
        for (String message : SupportService.getMessages()) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, conversationView, false);
            row.setText(message);
            conversationView.addView(row);
        }
    }

    public void showScreen(Fragment screen, boolean addToBackStack) {
        FragmentTransaction transaction = getChildManager().beginTransaction().replace(R.id.hs__host_container, screen);
        if (addToBackStack) {
            // The entry is named by the screen's simple class name, the name that navigateTo
            // expects.
            transaction.addToBackStack(screen.getClass().getSimpleName());
        }
        transaction.commit();
    }

    /*
     * Goes back to the screen of that name (its class name) on this host's back stack.
     */
    public void navigateTo(String name) {
        // Flag 0 keeps the named entry and pops only the entries above it. An unknown name pops
        // nothing.
        getChildManager().popBackStack(name, 0);
    }

    @Override
    public void setTitle(String title) {
        getToolbar().setTitle(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        getToolbar().setSubtitle(subtitle);
    }

    private Toolbar getToolbar() {
        // The toolbar belongs to the activity, so the arguments need toolbarId and the fragment
        // must be attached.
        return (Toolbar) getActivity().findViewById(getArguments().getInt("toolbarId"));
    }

    /*
     * Each screen drives the controller it registers here itself; the host keeps none.
     */
    public void addController(Object controller) {
    }

    public void onImagePickerCreated() {
        Log.d("Helpshift", "image picker created over the conversation");
    }

    /*
     * Pick results and permission answers asked for by a screen come here; the screen in front gets
     * them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the screen in hs__host_container gets results; nothing is passed on when it is
        // empty.
        Fragment screen = getChildManager().findFragmentById(R.id.hs__host_container);
        if (screen != null) {
            screen.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Fragment screen = getChildManager().findFragmentById(R.id.hs__host_container);
        if (screen != null) {
            screen.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
