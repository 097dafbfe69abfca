/*
 * Stand-in for the ad service's loader, which this project does not rebuild: it shows no ad and
 * folds the screen's ad area away, so the rest of the screen stays usable.
 */
package com.ixlerel.dev18615.app887242;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void load(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
