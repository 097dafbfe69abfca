/*
 * Stand-in for the ad service's placement settings, which this project does not rebuild: only
 * the placement that the screens name.
 */
package com.ixlerel.dev18615.app887242;

public final class AdConfig {

    public enum Placement {
        CONTENT
    }
}
