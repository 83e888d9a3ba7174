/*
 * Sets up the toolbar and progress bar, then adds a HostFragment built from the launch extras. The
 * activity's back press and the toolbar's navigation button step back through the host's child
 * screens before the activity closes. Screens reach the progress bar through the ProgressListener
 * methods.
 */
package com.helpshift.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.helpshift.R;
import com.helpshift.support.screens.HostFragment;

/**
 * The support activity: a toolbar, a progress bar and a HostFragment in helpshift_support_host,
 * showing the screen that its extras select.
 */
public class SupportActivity extends AppCompatActivity implements ProgressListener {
    private ProgressBar progressBar;

    /**
     * The bundle becomes the intent extras that onCreate hands to the HostFragment.
     */
    public static void start(Context context, Bundle args) {
        context.startActivity(new Intent(context, SupportActivity.class).putExtras(args));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs__support_activity);
        progressBar = (ProgressBar) findViewById(R.id.hs__progress);
        setSupportActionBar((Toolbar) findViewById(R.id.hs__toolbar));
        // The screens set the toolbar's title themselves; the activity's label would replace it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((Toolbar) findViewById(R.id.hs__toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow behaves exactly like the system back button.
                onBackPressed();
            }
        });
        // After a recreation the fragment manager restores the HostFragment itself, so adding it
        // again would put a second host into the container.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            // The HostFragment reads toolbarId to find the toolbar that it sets titles on.
            args.putInt("toolbarId", R.id.hs__toolbar);
            getSupportFragmentManager().beginTransaction().add(R.id.helpshift_support_host, HostFragment.newInstance(args)).commit();
        }
    }

    /*
     * Steps back through the host's screens before leaving.
     */
    @Override
    public void onBackPressed() {
        HostFragment host = (HostFragment) getSupportFragmentManager().findFragmentById(R.id.helpshift_support_host);
        // If the host's child back stack has something to pop, back stays within the support
        // screens; only an empty stack lets the activity close.
        if (!host.getChildManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // GONE also gives up the bar's layout space, unlike INVISIBLE.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoading(boolean loading) {
        // While loading is true the bar shows an indeterminate animation instead of a fixed value.
        progressBar.setIndeterminate(loading);
    }
}
