/*
 * Builds a group from JSON with uids 4, -1 and 7. Uid 7 is found at index 2, while 5 and -1 both
 * give -1.
 */
package com.renvatro.android.smartpanicsNG.domain.video;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class VideoGroupTest {

    @Test
    public void videoIndexById() {
        VideoGroup group = new Gson().fromJson("{group:[{videoUid:4},{videoUid:-1},{videoUid:7}]}", VideoGroup.class);
        assertEquals(2, group.getVideoIndexById(7));
        assertEquals(-1, group.getVideoIndexById(5));
        assertEquals(-1, group.getVideoIndexById(-1));
    }
}
