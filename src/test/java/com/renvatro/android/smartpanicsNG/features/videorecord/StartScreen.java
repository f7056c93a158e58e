/*
 * Robolectric run that opens the group manager screen with a video list read from a JSON file. The
 * new-group flag and position come from system properties when they are set. It prints the ticked
 * state and name of each row, the group name, the highlighted layout and the button state. It then
 * draws the window into a PNG.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.android.smartpanicsNG.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        // The file named by the "videos" property, or videos.json in the working directory, is
        // passed whole as a string extra.
        Intent intent = new Intent().putExtra("com.renvatro.android.plus507safe.videolist",
                new String(Files.readAllBytes(Paths.get(System.getProperty("videos", "videos.json")))));
        // Extras are added only when their property is set, so otherwise the screen sees them
        // absent.
        if (System.getProperty("newGroup") != null) {
            intent.putExtra(VideoGroupManagerFragment.KEY_NEW_GROUP, Boolean.parseBoolean(System.getProperty("newGroup")));
        }
        if (System.getProperty("position") != null) {
            intent.putExtra(VideoGroupManagerFragment.KEY_VG_POSITION, Integer.parseInt(System.getProperty("position")));
        }
        Activity activity = Robolectric.buildActivity(VideoGroupManagerActivity.class, intent).setup().get();
        // Advances the main looper 300 ms so posted work runs before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        RecyclerView list = activity.findViewById(R.id.listVideos);
        // Only attached rows are children of the RecyclerView, so rows outside the window are not
        // printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox row = (CheckBox) list.getChildAt(i);
            System.out.println((row.isChecked() ? "[x] " : "[ ] ") + row.getText());
        }
        System.out.println("Group name: " + ((EditText) activity.findViewById(R.id.tietGroupName)).getText());
        int[] ids = {R.id.ib1Col, R.id.ib2Col, R.id.ib3Col};
        for (int i = 0; i < 3; i++) {
            // The chosen layout button has the barGray background; the number printed is 1-based,
            // so ib3Col gives 3.
            if (((ColorDrawable) activity.findViewById(ids[i]).getBackground()).getColor() == activity.getColor(R.color.barGray)) {
                System.out.println("Layout: " + (i + 1) + " column(s)");
            }
        }
        Button button = activity.findViewById(R.id.btnNewGroup);
        System.out.println("Button: " + button.getText() + (button.isEnabled() ? " (enabled)" : " (disabled)"));

        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view after layout; NATIVE graphics mode makes the draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or
        // opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
