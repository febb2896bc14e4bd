package com.sysatro.centralkitchen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.PubMessageUploadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * Plays the host for the app under Robolectric, as a user would use it: opens activities that the app starts (and the
 * services it starts or binds), hands results back, lets network calls finish, and finds, clicks and fills views by
 * their id name, their text or their number in the last listing. Used by the start (Start) and by the tests.
 */
public class Driver {

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode;
    }

    final StubServer server;
    private final List<Screen> screens = new ArrayList<Screen>();
    private final List<View> listed = new ArrayList<View>();
    /** The latest intent the app handed to another app (a viewer, the installer). */
    private Intent outside;

    /** Starts the stand-in server on a free port (or the one given) and points the app at it. */
    public Driver(int port) throws Exception {
        server = new StubServer(port, new File("stubs/server/data"));
        System.setProperty("api.host", server.apiUrl());
    }

    /** Opens the launcher activity as the host does. Call inside the Robolectric test, after the app is created. */
    public Activity start(Class<? extends Activity> launcher) {
        Application app = RuntimeEnvironment.getApplication();
        screens.clear();
        outside = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage is there
        for (Class<? extends Service> bound : new Class[] {UploadService.class, PubMessageUploadService.class}) {
            Service service = Robolectric.buildService(bound).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, bound),
                    new ComponentName(app, bound), service.onBind(new Intent(app, bound)));
        }
        // the device's media store, and a player that plays every sound file (for three seconds)
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        open(new Intent(app, launcher), null, -1);
        settle();
        return current();
    }

    /**
     * Puts a copy of a picture file on the device as its camera would: a file in DCIM/Camera of the external storage,
     * entered in the media store (where the app's albums come from). Gives its path on the device.
     */
    public String picture(File file) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File path = new File(cursor.getString(0));
        cursor.close();
        path.getParentFile().mkdirs();
        Files.copy(file.toPath(), path.toPath());
        return path.getPath();
    }

    public Activity current() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
    }

    private void open(Intent intent, Activity caller, int requestCode) {
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).controller.pause().stop();
        }
        Screen screen = new Screen();
        screen.caller = caller;
        screen.requestCode = requestCode;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            screen.controller = Robolectric.buildActivity(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        screens.add(screen);
        screen.controller.setup();
    }

    /**
     * Lets the app run until it is quiet: no call at the server, the main looper idle, for a while; meanwhile opens the
     * activities it starts, runs the services it starts and closes the activities that finish.
     */
    public void settle() {
        long quiet = 0;
        for (long waited = 0; quiet < 250 && waited < 20000; waited += 25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            boolean changed = follow();
            if (changed || server.busy() || callsRunning() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = 0;
            } else {
                quiet += 25;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Whether the app's Retrofit calls are queued or running (their answers then go to the main looper). */
    private static boolean callsRunning() {
        try {
            java.lang.reflect.Field field = ProjectApp.class.getDeclaredField("mRetrofit");
            field.setAccessible(true);
            com.squareup.okhttp.Dispatcher calls = ((retrofit.Retrofit) field.get(ProjectApp.getInstance())).client()
                    .getDispatcher();
            return calls.getRunningCallCount() + calls.getQueuedCallCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean follow() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            runService(service);
            changed = true;
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen screen = screens.get(i);
            Activity activity = screen.controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                boolean top = i == screens.size() - 1;
                screens.remove(i);
                ShadowActivity finished = shadowOf(activity);
                Intent result = copy(finished.getResultIntent());
                screen.controller.pause().stop().destroy();
                if (screen.caller != null && screen.requestCode >= 0) {
                    shadowOf(screen.caller).callOnActivityResult(screen.requestCode, finished.getResultCode(), result);
                }
                if (top && !screens.isEmpty()) {
                    screens.get(screens.size() - 1).controller.restart().resume();
                }
                changed = true;
            }
        }
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            ComponentName component = started.intent.getComponent();
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                open(copy(started.intent), current(), started.requestCode);
            } else {
                outside = started.intent;
            }
            changed = true;
        }
        return changed;
    }

    /** An intent as the system hands it on: through a parcel, so its extras are copies. */
    private static Intent copy(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private void runService(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog on top, if one shows. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The latest intent for another app (a file viewer, the installer), which the host does not open. */
    public Intent outside() {
        return outside;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** The view named by its id name, its text, or #n of the last listing; in the dialog on top, else the screen. */
    public View find(String target) {
        if (target.startsWith("#")) {
            return listed.get(Integer.parseInt(target.substring(1)));
        }
        View view = find(root(), target);
        if (view == null && dialog() != null) {
            view = find(current().getWindow().getDecorView(), target);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + target + " on " + current().getClass().getSimpleName());
        }
        return view;
    }

    private View find(View view, String target) {
        if (!view.isShown()) {
            return null;
        }
        if (target.equals(idName(view))
                || (view instanceof TextView && target.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void click(String target) {
        View view = find(target);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    public void type(String target, String text) {
        ((EditText) find(target)).setText(text);
    }

    /** Clicks row n of a list or grid (its view on the screen, if it shows). */
    public void row(String target, int n) {
        AdapterView<?> list = (AdapterView<?>) find(target);
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(n, null, list);
        }
        list.performItemClick(row, n, list.getAdapter().getItemId(n));
        settle();
    }

    /** Drags a finger down over the view (a pull to refresh), by its own height. */
    public void pull(String target) {
        View view = find(target);
        int x = view.getWidth() / 2;
        touch(view, MotionEvent.ACTION_DOWN, x, 10);
        for (int y = 30; y <= view.getHeight(); y += 20) {
            touch(view, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, MotionEvent.ACTION_UP, x, view.getHeight());
        settle();
    }

    /** Drags a finger to the left over the whole view (to the next page of a pager). */
    public void swipe(String target) {
        View view = find(target);
        int y = view.getHeight() / 2;
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y);
        for (int x = view.getWidth() - 30; x > 10; x -= 20) {
            touch(view, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, MotionEvent.ACTION_UP, 10, y);
        settle();
    }

    /** Presses the view for a while, then lets go (press and hold). */
    public void hold(String target, long millis) {
        View view = find(target);
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2, view.getHeight() / 2);
        for (long held = 0; held < millis; held += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2, view.getHeight() / 2);
        settle();
    }

    private static void touch(View view, int action, int x, int y) {
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Scrolls a list to its last row and lets it come to rest there. */
    public void scroll(String target) {
        stopAtBottom(target);
        settle();
    }

    /** Scrolls a list to its last row and stops there, without waiting for what the stop starts. */
    public void stopAtBottom(String target) {
        AbsListView list = (AbsListView) find(target);
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        try {
            java.lang.reflect.Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
            field.setAccessible(true);
            AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
            if (listener != null) {
                listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Taps picture n of a WebView's page. Robolectric's WebView runs no script, so the tap is made as the script that
     * ManuscriptDetailsActivity puts in the page makes it: its bridge "imagelistner" gets openImage(the picture's src,
     * every src of the page followed by "+").
     */
    public void image(String target, int n) throws ReflectiveOperationException {
        WebView web = (WebView) find(target);
        Matcher src = Pattern.compile("<img src=\"([^\"]+)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        List<String> images = new ArrayList<String>();
        StringBuilder all = new StringBuilder();
        while (src.find()) {
            images.add(src.group(1));
            all.append(src.group(1)).append('+');
        }
        Object bridge = shadowOf(web).getJavascriptInterface("imagelistner");
        bridge.getClass().getMethod("openImage", String.class, String.class).invoke(bridge, images.get(n), all.toString());
        settle();
    }

    /** The back key, to the dialog on top or the screen. */
    public void back() {
        Dialog dialog = dialog();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) {
                dialog.dispatchKeyEvent(key);
            } else {
                current().dispatchKeyEvent(key);
            }
        }
        settle();
    }

    /** The visible views with an id or a text, numbered for #n, with the dialog and the latest toast. */
    public String views() {
        listed.clear();
        StringBuilder out = new StringBuilder("[" + current().getClass().getSimpleName() + "]\n");
        list(current().getWindow().getDecorView(), out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("[dialog]\n");
            list(dialog.getWindow().getDecorView(), out);
        }
        out.append("[toast] ").append(toast()).append('\n');
        if (outside != null) {
            out.append("[sent to another app] ").append(outside.getAction()).append(' ').append(outside.getData())
                    .append(' ').append(outside.getType()).append('\n');
        }
        return out.toString();
    }

    private void list(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
            text = "(" + ((EditText) view).getHint() + ")";
        }
        if (id != null || !text.isEmpty() || view instanceof ImageView || view instanceof AbsListView) {
            out.append('#').append(listed.size()).append(' ').append(view.getClass().getSimpleName());
            if (id != null) {
                out.append(' ').append(id);
            }
            if (view instanceof CompoundButton) {
                out.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
            }
            if (!text.isEmpty()) {
                out.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            out.append('\n');
            listed.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                list(group.getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A PNG of the screen, with the dialog on top drawn over it. */
    public void shot(File file) throws Exception {
        View screen = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    public void stop() throws Exception {
        server.stop();
    }
}
