/*
 * Every screen shares one onCreate sequence, and subclasses fill in its steps: theme first, then
 * content, then the action bar's Up arrow on non-home screens, then the enabled check. Subclasses
 * supply the content layout, title, type, class list and enabled answer through the abstract
 * methods. The theme, home and detail hooks have defaults that subclasses may override. Up
 * navigation only finishes the current screen and starts no parent.
 */
package com.ixlerel.dev18615.app887242;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the gallery's screens: applies the screen's theme, sets its content, shows the Up
 * arrow on screens that are not the home screen, and closes a screen that is not enabled.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the window and the views built afterwards
        // pick it up.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentLayout();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isHomeActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The check runs after the content is set, so a disabled screen still builds its views
        // before it finishes.
        if (!isActivityEnabled()) {
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    protected int getThemeStyle() {
        // Detail screens get the detail style, and every other screen gets the app theme.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected boolean isHomeActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
    }

    public void reloadAds() {
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean isActivityEnabled();

    protected abstract void setContentLayout();
}
