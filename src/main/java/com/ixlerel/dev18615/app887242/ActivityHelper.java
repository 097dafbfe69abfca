/*
 * Answers whether a screen may open from its mode string alone; the activity argument plays no
 * part.
 */
package com.ixlerel.dev18615.app887242;

import android.app.Activity;

/**
 * Tells whether a screen may open under its lock mode. Mode "none" has no lock; this build
 * cannot open any other lock, so every other mode keeps the screen closed.
 */
public class ActivityHelper {

    public boolean isEnabled(Activity activity, String mode) {
        // Calling equals on the literal makes a null mode return false instead of throwing.
        return "none".equals(mode);
    }
}
