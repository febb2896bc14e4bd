/*
 * Exercises the custom views directly inside a bare Activity. The tests feed them layouts, measure
 * specs and made-up touch events, and move the paused main looper on by hand so that posted work
 * and long-press timeouts run at chosen moments. They cover keyboard detection from height
 * changes, the height cap of a list, the pull-to-refresh threshold, recording by long press, and
 * the file chooser, whose folder scan runs on a thread that is reached through reflection. The
 * chooser tests create a folder under /sdcard with a unique name and delete it in finally.
 */
package com.sysatro.centralkitchen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.utils.Constants;
import com.sysatro.centralkitchen.widget.pathlist.ui.PathListView;
import com.sysatro.centralkitchen.widget.pathlist.ui.PathListViewUI;
import com.sysatro.centralkitchen.widget.sound.AudioRecordButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The rules the custom views rest on, which a screen test does not reach. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * A new created, started and resumed Activity for each test, to host the view under test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(int millis) {
        // Robolectric's paused main looper runs nothing until idled; idleFor runs every task due
        // within the given time and moves the clock on by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, int x, int y) {
        // Down time and event time are both now; the event is recycled after dispatch because
        // MotionEvent.obtain takes it from a pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void heightChangeTellsWhetherTheKeyboardShows() {
        ResizeLinearLayout layout = new ResizeLinearLayout(activity, null);
        activity.setContentView(layout);
        // Lets the first layout pass run before the listener is attached.
        idle(10);
        final List<Integer> states = new ArrayList<>();
        layout.setKeyBoardStateListener(new ResizeLinearLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int state) {
                states.add(state);
            }
        });
        // Only the shrink to 400 and the growth back to 800 are expected to report a state.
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
        // Caps the height at 500 px: 50 rows are taller than that and measure exactly 500, while a
        // single row keeps its own smaller height.
        list.setListViewHeight(500);
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets the list ask for the full height of its content, which the
        // cap then limits.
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
        // The first move of 25 px starts the drag; the whole pull of 30 px stays under the
        // distance that refreshes, so releasing it triggers nothing.
        touch(pull, MotionEvent.ACTION_MOVE, 100, 125);
        touch(pull, MotionEvent.ACTION_MOVE, 100, 130);
        touch(pull, MotionEvent.ACTION_UP, 100, 130);
        assertEquals(0, refreshes[0]);
        // A long one refreshes once.
        touch(pull, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pull, MotionEvent.ACTION_MOVE, 100, 125);
        // A pull of 600 px is far past the refresh distance, so releasing it triggers exactly one
        // refresh.
        touch(pull, MotionEvent.ACTION_MOVE, 100, 700);
        touch(pull, MotionEvent.ACTION_UP, 100, 700);
        assertEquals(1, refreshes[0]);
    }

    /**
     * Keeps the path of every finished recording and the duration of the last one.
     */
    private static class Recordings implements AudioRecordButton.AudioFinishRecorderListener {
        final List<String> paths = new ArrayList<>();
        int seconds;

        @Override
        public void onFinished(int seconds, String filePath) {
            this.seconds = seconds;
            paths.add(filePath);
        }
    }

    /**
     * Puts the button in the activity and idles once so it is laid out before any touch arrives,
     * then attaches the listener.
     */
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
        // One second passes the long-press timeout, and two more seconds of recording make the
        // reported duration at least 2.
        idle(1000); // long press: recording starts
        idle(2000);
        touch(button, MotionEvent.ACTION_UP, 50, 30);
        assertEquals(1, recordings.paths.size());
        String path = recordings.paths.get(0);
        // NewManuscriptActivity plays only attachments named app name + "录音" ... ".amr".
        String prefix = Constants.CSTR_DATASTOREDIR + Constants.CSTR_RECORDING
                + activity.getString(R.string.app_name) + "录音";
        // The path is passed as the failure message, so a failing run shows what was produced.
        assertTrue(path, path.startsWith(prefix) && path.endsWith(".amr"));
        assertTrue(recordings.seconds >= 2);
    }

    @Test
    public void tooShortOrSlidOffRecordingsAreDropped() {
        Recordings recordings = new Recordings();
        AudioRecordButton button = recordButton(recordings);
        touch(button, MotionEvent.ACTION_DOWN, 50, 30);
        // 700 ms is past the long-press timeout, so recording has begun, but releasing this early
        // counts as too short and nothing is reported.
        idle(700); // the long press started it a moment ago
        touch(button, MotionEvent.ACTION_UP, 50, 30);
        idle(2000);
        touch(button, MotionEvent.ACTION_DOWN, 50, 30);
        idle(1000);
        idle(2000);
        // Moving far above the button and releasing there drops the recording even though it ran
        // for two seconds.
        touch(button, MotionEvent.ACTION_MOVE, 50, -200);
        touch(button, MotionEvent.ACTION_UP, 50, -200);
        assertEquals(0, recordings.paths.size());
    }

    /** The file chooser at /sdcard, as the publish screens open it but with a button name, its first listing shown. */
    private PathListViewUI chooser(String buttonName) throws Exception {
        // The extras are those the publish screens pass, except for the button name that each test
        // chooses.
        Intent intent = new Intent(activity, PathListViewUI.class).putExtra("title", "请选择文件")
                .putExtra("style", "ChooseFileDialog").putExtra("filter", "*").putExtra("buttonname", buttonName);
        PathListViewUI chooser = Robolectric.buildActivity(PathListViewUI.class, intent).setup().get();
        // The chooser scans the folder on its own thread; joining that thread and then idling lets
        // the result posted to the main looper be shown.
        scan(chooser).join();
        idle(10);
        return chooser;
    }

    /** The chooser's folder scan running now. */
    private static Thread scan(PathListView chooser) throws Exception {
        // Reads the private mRefreshThread field by reflection so the test can wait on the scan
        // running now; renaming that field breaks these tests.
        Field thread = PathListView.class.getDeclaredField("mRefreshThread");
        thread.setAccessible(true);
        return (Thread) thread.get(chooser);
    }

    @Test
    public void theShownFolderStaysWhileTheNextIsScanned() throws Exception {
        // The nanoTime suffix keeps the name unique, so mkdirs creates it afresh.
        File folder = new File("/sdcard", "空文件夹" + System.nanoTime());
        assertTrue(folder.mkdirs());
        try {
            PathListViewUI chooser = chooser("");
            ListView files = (ListView) chooser.findViewById(R.id.listView_PathListView_FileList);
            int shown = files.getAdapter().getCount();
            chooser.GoToSubFolder(folder.getName());
            scan(chooser).join();
            // Once the scan thread has ended, the list still shows the old count until the main
            // looper runs the posted update, after which the empty folder shows 0 rows.
            assertEquals(shown, files.getAdapter().getCount());
            idle(10);
            assertEquals(0, files.getAdapter().getCount());
        } finally {
            folder.delete();
        }
    }

    @Test
    public void aFileChooserWithAButtonNameOffersNoFolderInASubfolder() throws Exception {
        File folder = new File("/sdcard", "子文件夹" + System.nanoTime());
        assertTrue(folder.mkdirs());
        try {
            PathListViewUI chooser = chooser("选择");
            ListView files = (ListView) chooser.findViewById(R.id.listView_PathListView_FileList);
            for (int i = 0; i < files.getCount(); i++) {
                // Each row is a map with a "name" entry; the row whose name matches the new folder
                // is clicked, which enters it.
                if (folder.getName().equals(((Map<?, ?>) files.getItemAtPosition(i)).get("name"))) {
                    files.performItemClick(null, i, i);
                }
            }
            scan(chooser).join();
            idle(10);
            // The current path starts with "/sdcard/", 8 characters, so substring(8) leaves just
            // the folder name.
            assertEquals(folder.getName(), chooser.GetCurrentPath().substring(8));
            // With a button name set, the top-right button is hidden inside a subfolder.
            assertEquals(View.INVISIBLE, chooser.findViewById(R.id.button_PathListView_topbar_right).getVisibility());
        } finally {
            folder.delete();
        }
    }
}
