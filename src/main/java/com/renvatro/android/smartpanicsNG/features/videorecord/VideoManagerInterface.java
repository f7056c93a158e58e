/*
 * Callbacks from the video list: a tick change, or a refused tick with its error code.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

public interface VideoManagerInterface {

    void onCheckedChange(int position, boolean selected);

    void onError(int position, int error);
}
