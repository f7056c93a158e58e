/*
 * Holds one video's uid and name; uid starts at -1, meaning no video.
 */
package com.renvatro.android.smartpanicsNG.domain.video;

public class Video {

    private int videoUid = -1;
    private String videoName;

    public int getVideoUid() {
        return videoUid;
    }

    public String getVideoName() {
        return videoName;
    }
}
