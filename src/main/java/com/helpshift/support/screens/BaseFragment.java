/*
 * Shared base for support screens. It finds the host activity and the nearest HostFragment, which
 * it uses for navigation, titles and bookkeeping of visible screens. It also manages menus and
 * toolbar elevation. The toolbarId argument picks the menu path: with 0 the fragment uses the
 * normal options menu; otherwise onViewCreated inflates into that toolbar and onDestroyView
 * removes only the items it added. onAttach stores an application context and restores a cached
 * child fragment manager. onStop records whether the activity is changing configuration, for
 * subclasses to read.
 */
package com.helpshift.support.screens;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.helpshift.R;
import com.helpshift.common.ContextHolder;
import com.helpshift.support.util.DimensionUtils;
import com.helpshift.support.util.FragmentUtils;
import com.helpshift.support.util.SupportInitializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    private static final String LOG_TAG = HostFragment.class.getSimpleName();

    private final String className = getClass().getSimpleName();
    private FragmentManager childFragmentManager;
    private boolean changingConfigurations;
    private boolean isTabletLayout;
    private int toolbarId = 0;
    private Toolbar toolbar = null;
    /**
     * Set only in onViewCreated, in the same branch that assigns toolbar, so onDestroyView can
     * iterate it whenever toolbar is non-null.
     */
    private List<Integer> addedMenuItemIds = null;

    /*
     * Walks up to the top-level parent fragment and returns its activity.
     */
    public static Activity getHostActivity(Fragment fragment) {
        if (fragment == null) {
            return null;
        } else {
            Fragment parentFragment = fragment;
            // Example: a screen nested inside FaqFragment, which sits inside a HostFragment,
            // climbs two levels and returns the HostFragment's activity.
            while (parentFragment.getParentFragment() != null) {
                parentFragment = parentFragment.getParentFragment();
            }

            return parentFragment.getActivity();
        }
    }

    public final boolean isTablet() {
        return isTabletLayout;
    }

    public final void openScreen(String name) {
        // A HostFragment navigates itself. Any other screen delegates to the nearest host and does
        // nothing when none is found.
        if (this instanceof HostFragment) {
            ((HostFragment) this).navigateTo(name);
        } else {
            HostFragment parent = FragmentUtils.findHost(this);
            if (parent != null) {
                parent.navigateTo(name);
            }
        }
    }

    public void setTitle(String title) {
        HostFragment parent = FragmentUtils.findHost(this);
        if (parent != null) {
            parent.setTitle(title);
        }
    }

    public void setSubtitle(String subtitle) {
        HostFragment parent = FragmentUtils.findHost(this);
        if (parent != null) {
            parent.setSubtitle(subtitle);
        }
    }

    public final void reportScreenShown() {
        HostFragment parent = FragmentUtils.findHost(this);
        if (parent != null) {
            // The entry is the class's simple name, so every instance of the same screen class
            // adds and removes the same string.
            parent.visibleScreens.add(className);
        }
    }

    public final void reportScreenHidden() {
        HostFragment parent = FragmentUtils.findHost(this);
        if (parent != null) {
            parent.visibleScreens.remove(className);
        }
    }

    public final void setElevated(boolean elevated) {
        // From Lollipop on, elevation is 4dp. It goes on the fragment's own toolbar if one was
        // found, otherwise on the host's support action bar. In that case the host activity must
        // be an AppCompatActivity, or the cast fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (toolbar != null) {
                if (elevated) {
                    toolbar.setElevation(DimensionUtils.dpToPx(getContext(), 4));
                } else {
                    toolbar.setElevation(0);
                }
            } else {
                AppCompatActivity hostActivity = (AppCompatActivity) getHostActivity(this);
                ActionBar supportActionBar = hostActivity.getSupportActionBar();

                if (supportActionBar != null) {
                    if (elevated) {
                        supportActionBar.setElevation(DimensionUtils.dpToPx(getContext(), 4));

                    } else {
                        supportActionBar.setElevation(0);
                    }
                }
            }
        } else {
            // Before Lollipop views have no elevation, so a shadow drawable is set as the
            // foreground of the helpshift_support_host container. A transparent drawable removes
            // it again.
            Activity hostActivity = getHostActivity(this);
            FrameLayout container = (FrameLayout) hostActivity.findViewById(R.id.helpshift_support_host);
            if (container != null) {
                if (elevated) {
                    container.setForeground(getResources().getDrawable(R.drawable.hs__toolbar_shadow));
                } else {
                    container.setForeground(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }
    }

    /*
     * Caches the child fragment manager so controllers can use it.
     */
    public final FragmentManager getChildManager() {
        // Created once and then reused, so the same instance can be written back into the fragment
        // by onAttach after a re-attach.
        if (childFragmentManager == null) {
            childFragmentManager = getChildFragmentManager();
        }

        return childFragmentManager;
    }

    public final boolean isChangingConfigurations() {
        return changingConfigurations;
    }

    public final Bundle buildArguments() {
        Bundle args = new Bundle();
        // Passing the toolbar id on lets child screens inflate their menus into the same toolbar.
        // With 0 the key is left out, and getInt later reads 0.
        if (toolbarId != 0) {
            args.putInt("toolbarId", toolbarId);
        }

        return args;
    }

    protected int getMenuResId() {
        return 0;
    }

    protected void onToolbarMenuInflated(Menu menu) {
        // Override to customize the menu for the toolbar
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The application context is stored only once, so getContext still returns a Context while
        // this fragment is detached.
        if (ContextHolder.getAppContext() == null) {
            ContextHolder.setAppContext(context.getApplicationContext());
        }

        SupportInitializer.initialize(getContext());
        isTabletLayout = getResources().getBoolean(R.bool.hs__is_tablet_layout);

        // Runs only after an earlier attach has cached a manager. Reflection writes it into the
        // support Fragment's private field; if the field is missing or not accessible, the failure
        // is only logged.
        if (childFragmentManager != null) {
            try {
                // Put the cached child fragment manager back into the Fragment.
                Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
                f.setAccessible(true);
                f.set(this, childFragmentManager);
            } catch (NoSuchFieldException e) {
                Log.d(LOG_TAG, "NoSuchFieldException", e);
            } catch (IllegalAccessException e) {
                Log.d(LOG_TAG, "IllegalAccessException", e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            toolbarId = args.getInt("toolbarId");
        }

        // A toolbarId of 0, which is also what a missing argument gives, plus a menu resource
        // means no hosting toolbar, so the menu goes through onCreateOptionsMenu. The non-zero
        // case is handled in onViewCreated.
        if (toolbarId == 0 && getMenuResId() != 0) {
            setHasOptionsMenu(true);
        }
    }

    /*
     * This is only called when the fragment is not being hosted by any Toolbar / ActionBar.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(getMenuResId(), menu);
        onToolbarMenuInflated(menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Subclasses call super.onStop first and then read this flag, so they can skip work
            // during a rotation. Before Honeycomb it stays false.
            changingConfigurations = getHostActivity(this).isChangingConfigurations();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (toolbarId != 0 && getMenuResId() != 0) {
            // This is called when the fragment is being hosted by a Toolbar / ActionBar.
            // The hosted Toolbar can be retrieved by findViewById.
            toolbar = (Toolbar) (getActivity().findViewById(toolbarId));

            // Remember all the old menu item ids
            Menu menu = toolbar.getMenu();
            List<Integer> oldMenuItemIds = new ArrayList<>();
            for (int i = 0; i < menu.size(); i++) {
                oldMenuItemIds.add(menu.getItem(i).getItemId());
            }

            // Inflate the menu for this fragment
            toolbar.inflateMenu(getMenuResId());
            onToolbarMenuInflated(toolbar.getMenu());

            // Any new menu item is added to our list of menu item ids, so that we can remove them
            // when the view is being destroyed
            Menu updatedMenu = toolbar.getMenu();
            // Example: the toolbar holds ids A and B, and inflating adds C and D, so this list
            // becomes C, D. An inflated id that was already present is not recorded, so it is not
            // removed later.
            addedMenuItemIds = new ArrayList<>();
            for (int i = 0; i < updatedMenu.size(); i++) {
                int itemId = updatedMenu.getItem(i).getItemId();
                if (!oldMenuItemIds.contains(itemId)) {
                    addedMenuItemIds.add(itemId);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (toolbar != null){
            Menu menu = toolbar.getMenu();
            // Removes only the ids this fragment added, leaving the host's items and those of
            // other screens in place.
            for (Integer id : addedMenuItemIds) {
                menu.removeItem(id);
            }
        }
    }

    @Override
    public Context getContext() {
        Context context = super.getContext();
        // super.getContext is null while detached. The application context stored in onAttach is
        // returned instead.
        if (context == null) {
            context = ContextHolder.getAppContext();
        }

        return context;
    }
}
