/*
 * A callback that takes the adapter position of a tapped photo.
 */
package com.ixlerel.dev18615.app887242;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
