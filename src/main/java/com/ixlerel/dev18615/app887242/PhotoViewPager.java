/*
 * A ViewPager with only the constructor that layout inflation uses, the one taking a context and
 * the XML attributes.
 */
package com.ixlerel.dev18615.app887242;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The photo screen's pager. */
public class PhotoViewPager extends ViewPager {
    /** Cleared by the photo screen whenever a page is selected. */
    Object d;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
