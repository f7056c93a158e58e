/*
 * Robolectric tests of the video group manager screen, checking ticks, the ten-video limit, layout
 * highlight, button enabling, create, edit and cancel. Helpers open the screen with n generated
 * videos, tick rows, click views and move groups in and out of the repository as JSON. Each test
 * starts with empty storage, and saved results are checked by comparing the Gson output of the
 * stored list.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.domain.video.VideoGroup;
import com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref.VideogroupSharedPreferenceRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class VideoGroupManagerActivityTest {

    private VideoGroupManagerActivity activity;

    /**
     * For 3 videos this builds [{videoUid:1,videoName:'Video 1'},…,{videoUid:3,…}], so row
     * position p holds uid p+1; a null flag or position leaves that extra out.
     */
    private void open(int videos, Boolean newGroup, Integer position) {
        String json = "";
        for (int i = 1; i <= videos; i++) {
            json += (i > 1 ? "," : "") + "{videoUid:" + i + ",videoName:'Video " + i + "'}";
        }
        Intent intent = new Intent().putExtra("com.renvatro.android.plus507safe.videolist", "[" + json + "]");
        if (newGroup != null) {
            intent.putExtra("com.renvatro.android.plus507safe.newGroup", newGroup);
        }
        if (position != null) {
            intent.putExtra("com.renvatro.android.plus507safe.videoGroupPosition", position);
        }
        activity = Robolectric.buildActivity(VideoGroupManagerActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private CheckBox row(int position) {
        RecyclerView list = activity.findViewById(R.id.listVideos);
        // findViewHolderForAdapterPosition gives null for a row that is not bound, so this throws
        // then.
        return (CheckBox) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tick(int... positions) {
        for (int position : positions) {
            // performClick toggles the box, which fires the adapter's listener.
            row(position).performClick();
            idle();
        }
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void assertHighlighted(int selected) {
        int[] ids = {R.id.ib1Col, R.id.ib2Col, R.id.ib3Col};
        for (int i = 0; i < 3; i++) {
            // selected is 1-based: the chosen button must be barGray and the other two
            // grayRenvaTro.
            assertEquals(activity.getColor(i + 1 == selected ? R.color.barGray : R.color.grayRenvaTro),
                    ((ColorDrawable) activity.findViewById(ids[i]).getBackground()).getColor());
        }
    }

    private static String stored() {
        // Gson skips null fields by default, so stored videos without a name show only videoUid.
        return new Gson().toJson(VideogroupSharedPreferenceRepository.getVideoGroups());
    }

    private static void store(String json) {
        // Goes through the repository, replacing whatever was stored.
        VideogroupSharedPreferenceRepository.saveVideoGroups(new ArrayList<>(Arrays.asList(new Gson().fromJson(json, VideoGroup[].class))));
    }

    @Test
    public void newGroupScreenShowsRowsAndDefaults() {
        // With no flag and no position the screen opens in create mode: empty name, layout 1,
        // button disabled.
        open(3, null, null);
        assertEquals(R.drawable.background, shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        assertEquals("Video 3", row(2).getText().toString());
        assertFalse(row(0).isChecked() || row(1).isChecked() || row(2).isChecked());
        assertEquals("", view(R.id.tietGroupName).getText().toString());
        assertHighlighted(1);
        assertFalse(view(R.id.btnNewGroup).isEnabled());
        assertEquals("Cancel", view(R.id.btnCancel).getText().toString());
    }

    @Test
    public void tickAddsAndUntickRemovesVideo() {
        open(3, true, null);
        // Ticks rows 0, 1 and 2, then unticks 1, leaving uids 1 and 3; the default layout is
        // stored as viewType 1.
        tick(0, 1, 2, 1);
        assertFalse(row(1).isChecked());
        view(R.id.tietGroupName).setText("Front");
        click(R.id.btnNewGroup);
        assertEquals("[{\"groupName\":\"Front\",\"group\":[{\"videoUid\":1,\"videoName\":\"Video 1\"},"
                + "{\"videoUid\":3,\"videoName\":\"Video 3\"}],\"viewType\":1}]", stored());
    }

    @Test
    public void tenthTickIsRefusedWithToast() {
        open(10, true, null);
        // The first nine ticks are accepted; the tenth meets nine ticked entries, so it is
        // refused, its box ends unticked and the hint toast appears.
        tick(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertTrue(row(8).isChecked());
        assertFalse(row(9).isChecked());
        assertEquals(activity.getString(R.string.my_cams_txt_hint_add), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyChosenLayoutIsHighlighted() {
        open(3, true, null);
        click(R.id.ib3Col);
        assertHighlighted(3);
        click(R.id.ib2Col);
        assertHighlighted(2);
    }

    @Test
    public void createNeedsNameAndVideo() {
        open(3, true, null);
        // A name alone is not enough: the button needs both a name and at least one ticked video.
        view(R.id.tietGroupName).setText("Front");
        assertFalse(view(R.id.btnNewGroup).isEnabled());
        tick(0);
        assertTrue(view(R.id.btnNewGroup).isEnabled());
        view(R.id.tietGroupName).setText("");
        assertFalse(view(R.id.btnNewGroup).isEnabled());
    }

    @Test
    public void createStoresGroupAndCloses() {
        // The stored group A must stay first, with the new group appended after it and viewType 2
        // taken from ib2Col.
        store("[{groupName:'A',viewType:3,group:[{videoUid:2}]}]");
        open(3, true, null);
        tick(0, 2);
        click(R.id.ib2Col);
        view(R.id.tietGroupName).setText("Garden");
        click(R.id.btnNewGroup);
        assertTrue(activity.isFinishing());
        assertEquals("[{\"groupName\":\"A\",\"group\":[{\"videoUid\":2}],\"viewType\":3},{\"groupName\":\"Garden\","
                + "\"group\":[{\"videoUid\":1,\"videoName\":\"Video 1\"},{\"videoUid\":3,\"videoName\":\"Video 3\"}],\"viewType\":2}]", stored());
    }

    @Test
    public void editLoadsGroupAndMovesItToTheEnd() {
        store("[{groupName:'A',viewType:3,group:[{videoUid:2}]},{groupName:'B',viewType:1,group:[]}]");
        // Editing position 0 loads A: name A, layout 3, and row 1 ticked because uid 2 sits at
        // position 1.
        open(3, false, 0);
        assertEquals("A", view(R.id.tietGroupName).getText().toString());
        assertHighlighted(3);
        assertTrue(row(1).isChecked());
        assertFalse(row(0).isChecked());
        assertEquals(activity.getString(R.string.save), view(R.id.btnNewGroup).getText().toString());
        // Adds uid 3. On save, A2 leaves index 0 and is appended after B, as the expected JSON
        // shows.
        tick(2);
        view(R.id.tietGroupName).setText("A2");
        click(R.id.btnNewGroup);
        assertEquals("[{\"groupName\":\"B\",\"group\":[],\"viewType\":1},{\"groupName\":\"A2\",\"group\":[{\"videoUid\":2},"
                + "{\"videoUid\":3,\"videoName\":\"Video 3\"}],\"viewType\":3}]", stored());
    }

    @Test
    public void editWithoutValidPositionKeepsStoredGroups() {
        store("[{groupName:'A',viewType:3,group:[{videoUid:2}]}]");
        // Position -1 falls back to create mode, shown by the create_group label and layout 1.
        open(3, false, -1);
        assertEquals(activity.getString(R.string.create_group), view(R.id.btnNewGroup).getText().toString());
        assertHighlighted(1);
        // Position 1 is past the single stored group, so the save must append B and leave A as it
        // was.
        open(3, false, 1);
        tick(0);
        view(R.id.tietGroupName).setText("B");
        click(R.id.btnNewGroup);
        assertTrue(stored().startsWith("[{\"groupName\":\"A\",\"group\":[{\"videoUid\":2}],\"viewType\":3},{\"groupName\":\"B\""));
    }

    @Test
    public void cancelClosesWithoutStoring() {
        open(3, true, null);
        tick(0);
        view(R.id.tietGroupName).setText("Front");
        // Cancel must finish the activity without writing, so storage stays "[]".
        click(R.id.btnCancel);
        assertTrue(activity.isFinishing());
        assertEquals("[]", stored());
    }

    @Test
    public void cancelThenFragmentLeavesWithinDelay() {
        open(3, true, null);
        // Clicks cancel without idling, then removes the fragment at once; the activity must still
        // not be finishing 300 ms later.
        activity.findViewById(R.id.btnCancel).performClick();
        activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().getFragments().get(0)).commitNow();
        idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nextScreenReadsWhatOneStored() {
        assertEquals("[]", stored());
        open(3, true, null);
        tick(1);
        view(R.id.tietGroupName).setText("First");
        click(R.id.btnNewGroup);
        // A second screen in the same test must read the group the first one saved, with uid 2
        // ticked at row 1.
        open(3, false, 0);
        assertEquals("First", view(R.id.tietGroupName).getText().toString());
        assertTrue(row(1).isChecked());
    }
}
