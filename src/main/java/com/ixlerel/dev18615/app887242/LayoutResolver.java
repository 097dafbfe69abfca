/*
 * Looks up the running activity's fully qualified class name in the array that the same activity
 * returns, matching the string exactly.
 */
package com.ixlerel.dev18615.app887242;

import java.util.Arrays;

public final class LayoutResolver {

    /** The position of the activity's class among its getActivityClasses(), or -1. */
    public static int resolve(AndromoActivity activity) {
        return Arrays.asList(activity.getActivityClasses()).indexOf(activity.getClass().getName());
    }
}
