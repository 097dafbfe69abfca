/*
 * Starts the given intent from the given activity and adds nothing to it.
 */
package com.ixlerel.dev18615.app887242;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    public static void navigate(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
