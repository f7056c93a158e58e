/*
 * A named list of videos plus a layout number, looked up by video uid.
 */
package com.renvatro.android.smartpanicsNG.domain.video;

import java.util.ArrayList;
import java.util.List;

public class VideoGroup {

    private String groupName;
    private List<Video> group = new ArrayList<>();
    private int viewType;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Video> getGroup() {
        return group;
    }

    public void setGroup(List<Video> group) {
        this.group = group;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Uid -1 means no video and never matches.
     */
    public int getVideoIndexById(int uid) {
        // Scans in order, so with duplicate uids the first index wins; an empty group returns -1.
        for (int i = 0; i < group.size(); i++) {
            if (uid != -1 && group.get(i).getVideoUid() == uid) {
                return i;
            }
        }
        return -1;
    }
}
