package com.ixtero.eldes.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.camera.livestream.LiveStreamFragment;
import com.ixtero.eldes.homescreen.HomeScreenActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.State;

/** a camera's live stream and its controls. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

    private State state;

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
        // The state is kept so a test can change a camera before opening it, as the offline test
        // does, and can check what the app sent, such as the pan and the watched ids.
        state = AppDriver.server().state();
    }

    @Test
    public void streamPlaysAndItsControlsAct() throws Exception {
        HomeScreenActivity home = Cameras.openVideoTab();
        Cameras.openStream(home, "Front yard");
        View snapshot = home.findViewById(R.id.f_ls_btn_snapshot);
        // An enabled snapshot button is the signal that the stream has started. The same wait
        // after the quality switch shows the stream came back in HD.
        AppDriver.waitUntil("the stream", snapshot::isEnabled);
        assertTrue(home.findViewById(R.id.f_ls_rl_settings).isShown());

        Cameras.click(home.findViewById(R.id.f_ls_btn_sound));
        assertTrue(isOn(home.findViewById(R.id.f_ls_btn_sound)));

        Cameras.click(home.findViewById(R.id.f_ls_btn_quality));
        AppDriver.waitUntil("the HD stream", snapshot::isEnabled);
        assertEquals("HD", ((TextView) home.findViewById(R.id.f_ls_btn_quality)).getText().toString());

        // Recordings and snapshots land in a folder named after the camera. The name filters below
        // pick out videos and images by their suffix.
        File folder = new File(Environment.getExternalStorageDirectory(), "Eldes/Front yard");
        Cameras.click(home.findViewById(R.id.f_ls_btn_record));
        assertTrue(isOn(home.findViewById(R.id.f_ls_btn_record)));
        // The second click stops the recording, and only then is exactly one video file expected.
        Cameras.click(home.findViewById(R.id.f_ls_btn_record));
        File[] videos = folder.listFiles((dir, name) -> name.endsWith("_video_Front yard.mp4"));
        assertEquals(1, videos.length);
        // The whole file is read as UTF-8 and only checked for containing the text "to ".
        assertTrue(new String(Files.readAllBytes(videos[0].toPath()), StandardCharsets.UTF_8).contains("to "));

        Cameras.click(home.findViewById(R.id.f_ls_btn_ptz_landscape));
        // The swipe goes to the player's first child, the view that takes the pan gesture once the
        // PTZ button is on.
        swipeRight(((ViewGroup) home.findViewById(R.id.f_ls_fl_player)).getChildAt(0));
        // the move is sent three times, 8 steps each
        AppDriver.waitUntil("the camera to turn", () -> state.camera("CAMHOME0001").pan == -24);

        Cameras.click(snapshot);
        File[] images = folder.listFiles((dir, name) -> name.endsWith("_image_Front yard.jpg"));
        assertEquals(1, images.length);

        // Back returns to the camera list, whose row should then show the snapshot just taken.
        Cameras.click(home.findViewById(R.id.f_ls_rl_back));
        AppDriver.waitUntil("the row to show the snapshot", () -> home.findViewById(R.id.i_c_rl_snapshot) != null
                && home.findViewById(R.id.i_c_rl_snapshot).isShown());
        assertNotNull(Cameras.find(home, "Front yard"));
    }

    @Test
    public void aDaysRecordsListWatchedOnesMarkedAndOnePlays() {
        HomeScreenActivity home = Cameras.openVideoTab();
        Cameras.openStream(home, "Front yard");
        RecyclerView history = home.findViewById(R.id.f_ls_rv_history);
        // the seed marks clip 3 watched; its day is today or, just after midnight, yesterday
        State.Record watched = record("CAMHOME0001-rec-3");
        // When the watched clip is not among today's records, the screen first loads today's
        // non-empty list and the test then steps back one day. If today had no records, this wait
        // would time out.
        if (!recordsOfDay(System.currentTimeMillis()).contains(watched)) {
            AppDriver.waitUntil("today's records", () -> history.getAdapter().getItemCount() > 0);
            Cameras.click(home.findViewById(R.id.f_ls_fl_previous_day));
        }
        List<State.Record> day = recordsOfDay(watched.beginTime);
        // The list counts as loaded once its size equals the expected day. Rows are then assumed
        // to follow recordsOfDay's newest-first order.
        AppDriver.waitUntil("the day's records", () -> history.getAdapter().getItemCount() == day.size());
        int watchedRow = day.indexOf(watched);
        // The other row is the first one that is not the watched one. For example, if watched is
        // row 0, other is row 1; if watched is row 2, other is row 0. The day therefore needs at
        // least two records.
        int otherRow = watchedRow == 0 ? 1 : 0;
        assertEquals(Arrays.asList(true, false), Arrays.asList(isGrey(row(history, watchedRow)), isGrey(row(history, otherRow))));

        Cameras.click(row(history, otherRow).itemView);
        SeekBar progress = home.findViewById(R.id.f_ls_sb_progress);
        // A progress of 2 or more shows playback is moving, not just that the bar is shown.
        AppDriver.waitUntil("the record to play", () -> progress.isShown() && progress.getProgress() >= 2);
        assertEquals(60, progress.getMax());
        assertTrue(isGrey(row(history, otherRow)));
        // Playing the clip must also be reported to the server as watched.
        assertTrue(state.camera("CAMHOME0001").watched.contains(day.get(otherRow).recordId));

        // The bar's own listener is called as a user drag would call it: a change to 40 from the
        // user, then the end of the touch, which starts the seek. Reaching 41 shows play carried
        // on from there.
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 40, true);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        AppDriver.waitUntil("the record to play on from 40 s", () -> progress.getProgress() >= 41);
    }

    @Test
    public void aStreamThatCannotStartEndsInTheCantConnectDialog() {
        HomeScreenActivity home = Cameras.openVideoTab();
        // Set before the stream opens, so the connection attempt itself fails.
        state.camera("CAMHOME0001").online = false;
        Cameras.openStream(home, "Front yard");

        AppDriver.waitUntil("the error", () -> Cameras.errorMessage(home) != null);
        assertEquals(home.getString(R.string.error_cant_connect_to_camera), Cameras.errorMessage(home));
        assertFalse(home.findViewById(R.id.f_ls_btn_snapshot).isEnabled());
        Cameras.click(((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ErrorDialog"))
                .getDialog().findViewById(R.id.d_e_b_ok));
        // Dismissing the error keeps the live-stream fragment in the tab container instead of
        // leaving the screen.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.a_hs_fl_tab_container) instanceof LiveStreamFragment);
    }

    /**
     * Linear search of the camera's records by id. An unknown id throws an AssertionError carrying
     * the id, so the test fails with it.
     */
    private State.Record record(String id) {
        for (State.Record record : state.camera("CAMHOME0001").records) {
            if (record.recordId.equals(id)) {
                return record;
            }
        }
        throw new AssertionError(id);
    }

    /** The camera's records that begin on the day of the given time, newest first. */
    private List<State.Record> recordsOfDay(long time) {
        // Calendar uses the default time zone, so "day" means the local calendar day. Comparing
        // YEAR and DAY_OF_YEAR separates, for example, 23:59 from 00:01 of the next day.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        List<State.Record> records = new ArrayList<>();
        for (State.Record record : state.camera("CAMHOME0001").records) {
            Calendar begin = Calendar.getInstance();
            begin.setTimeInMillis(record.beginTime);
            if (begin.get(Calendar.YEAR) == day.get(Calendar.YEAR) && begin.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                records.add(record);
            }
        }
        // b is compared with a, so later beginTime comes first.
        records.sort((a, b) -> Long.compare(b.beginTime, a.beginTime));
        return records;
    }

    /**
     * Scrolling alone does not lay out the row. Idling the main looper lets the RecyclerView bind
     * it, because findViewHolderForAdapterPosition only finds rows that are laid out.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Drawables loaded from the same resource share one ConstantState, so the identity check tells
     * whether the circle is the grey icon.
     */
    private static boolean isGrey(RecyclerView.ViewHolder row) {
        ImageView circle = row.itemView.findViewById(R.id.i_h_iv_circle_separator);
        return circle.getDrawable().getConstantState()
                == ContextCompat.getDrawable(circle.getContext(), R.drawable.ic_event_gray).getConstantState();
    }

    /**
     * The button counts as on when state_on appears among its current drawable states.
     */
    private static boolean isOn(View button) {
        return Arrays.stream(button.getDrawableState()).anyMatch(state -> state == R.attr.state_on);
    }

    /**
     * Presses at (50, 50), then moves five times 40 px to the right, 20 ms apart, up to x 250, and
     * lifts there at 120 ms. That is a 200 px rightward drag with a 2 px vertical drift.
     */
    private static void swipeRight(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 50 + 40 * i, 52, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 250, 52, 0));
    }
}
