package com.sysatro.centralkitchen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.utils.Constants;
import com.sysatro.centralkitchen.widget.sound.AudioRecordButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules the custom views rest on, which a screen test does not reach. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void heightChangeTellsWhetherTheKeyboardShows() {
        ResizeLinearLayout layout = new ResizeLinearLayout(activity, null);
        activity.setContentView(layout);
        idle(10);
        final List<Integer> states = new ArrayList<>();
        layout.setKeyBoardStateListener(new ResizeLinearLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int state) {
                states.add(state);
            }
        });
        layout.layout(0, 0, 480, 800);
        idle(10);
        layout.layout(0, 0, 480, 400);
        idle(10);
        layout.layout(0, 0, 480, 800);
        idle(10);
        // Shrinking is the keyboard showing (1), growing it hiding (0).
        assertEquals(List.of(1, 0), states);
    }

    @Test
    public void listHeightIsCappedButShortListsKeepTheirHeight() {
        MaxHeightListView list = new MaxHeightListView(activity, null);
        list.setListViewHeight(500);
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(50, "单位")));
        list.measure(width, any);
        assertEquals(500, list.getMeasuredHeight());
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, List.of("单位")));
        list.measure(width, any);
        assertTrue(list.getMeasuredHeight() > 0 && list.getMeasuredHeight() < 500);
    }

    @Test
    public void onlyAPullPastTheHeaderRefreshes() {
        PullToRefreshView pull = new PullToRefreshView(activity, null);
        pull.addView(new ListView(activity));
        activity.setContentView(pull);
        final int[] refreshes = {0};
        pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshes[0]++;
            }
        });
        // A short pull springs back.
        touch(pull, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pull, MotionEvent.ACTION_MOVE, 100, 125);
        touch(pull, MotionEvent.ACTION_MOVE, 100, 130);
        touch(pull, MotionEvent.ACTION_UP, 100, 130);
        assertEquals(0, refreshes[0]);
        // A long one refreshes once.
        touch(pull, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pull, MotionEvent.ACTION_MOVE, 100, 125);
        touch(pull, MotionEvent.ACTION_MOVE, 100, 700);
        touch(pull, MotionEvent.ACTION_UP, 100, 700);
        assertEquals(1, refreshes[0]);
    }

    private static class Recordings implements AudioRecordButton.AudioFinishRecorderListener {
        final List<String> paths = new ArrayList<>();
        int seconds;

        @Override
        public void onFinished(int seconds, String filePath) {
            this.seconds = seconds;
            paths.add(filePath);
        }
    }

    private AudioRecordButton recordButton(Recordings recordings) {
        AudioRecordButton button = new AudioRecordButton(activity, null);
        activity.setContentView(button);
        idle(10);
        button.setAudioFinishRecorderListener(recordings);
        return button;
    }

    @Test
    public void holdingRecordsAnAmrFileTheManuscriptListPlays() {
        Recordings recordings = new Recordings();
        AudioRecordButton button = recordButton(recordings);
        touch(button, MotionEvent.ACTION_DOWN, 50, 30);
        idle(1000); // long press: recording starts
        idle(2000);
        touch(button, MotionEvent.ACTION_UP, 50, 30);
        assertEquals(1, recordings.paths.size());
        String path = recordings.paths.get(0);
        // NewManuscriptActivity plays only attachments named app name + "录音" ... ".amr".
        String prefix = Constants.CSTR_DATASTOREDIR + Constants.CSTR_RECORDING
                + activity.getString(R.string.app_name) + "录音";
        assertTrue(path, path.startsWith(prefix) && path.endsWith(".amr"));
        assertTrue(recordings.seconds >= 2);
    }

    @Test
    public void tooShortOrSlidOffRecordingsAreDropped() {
        Recordings recordings = new Recordings();
        AudioRecordButton button = recordButton(recordings);
        touch(button, MotionEvent.ACTION_DOWN, 50, 30);
        idle(700); // the long press started it a moment ago
        touch(button, MotionEvent.ACTION_UP, 50, 30);
        idle(2000);
        touch(button, MotionEvent.ACTION_DOWN, 50, 30);
        idle(1000);
        idle(2000);
        touch(button, MotionEvent.ACTION_MOVE, 50, -200);
        touch(button, MotionEvent.ACTION_UP, 50, -200);
        assertEquals(0, recordings.paths.size());
    }
}
