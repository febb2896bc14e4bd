/*
 * Runs the app under Robolectric as an interactive session from a terminal. main runs this class
 * through JUnit, so the @BeforeClass method starts the server before run() launches the login
 * activity. run() reads one command per line from standard input, maps its first word to a driver
 * action, and prints the listed views after each command. It ends on quit, at end of input, or
 * once no activity is left. Between commands the main looper's clock is moved on by the real time
 * that has passed, so timers in the app fire as they would on a device.
 */
package com.sysatro.centralkitchen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sysatro.centralkitchen.ui.activity.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;

/**
 * The start: the stand-in server and the app under Robolectric, used from a terminal. Opens LoginActivity and reads
 * commands from standard input (see help). Run by the README's start command; not a test (surefire skips it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Usage text, printed at the start and again for any unknown command.
     */
    private static final String HELP = "commands: views | type <view> <text> | click <view> | row <list> <n>"
            + " | scroll <list> | pull <view> | swipe <view> | hold <view> <ms> | back | shot <file.png>"
            + " | picture <file> | image <webview> <n> | wait | quit"
            + "    (<view>: id name, text shown, or #n of views)";

    private static Driver driver;

    /** The server must be up, and the app pointed at it, before the app is created. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The port comes from the stub.port system property, or 8090 when that is not set.
        driver = new Driver(Integer.getInteger("stub.port", 8090));
    }

    public static void main(String[] args) {
        // The exit code is 0 only when the run test passed, so a crash in the session gives a
        // non-zero status.
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + driver.server.apiUrl());
        driver.start(LoginActivity.class);
        System.out.println(HELP);
        System.out.print(driver.views());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // when the last command ended, by the host's clock: the app's moves only as its main looper is idled
        Instant done = Instant.now();
        // readLine returns null at end of input, which ends the loop and reaches driver.stop
        // below.
        for (String line; (line = in.readLine()) != null; ) {
            // the app's clock runs on by the time the person took, as a device's would
            shadowOf(Looper.getMainLooper()).idleFor(Duration.between(done, Instant.now()));
            // Splitting into at most three parts keeps the rest of the line whole as the third
            // word, so "type name hello world" types "hello world".
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "quit":
                        driver.stop();
                        // Returns straight away because the driver has just been stopped.
                        return;
                    case "views":
                        // Does nothing here; the views are printed after the switch, as for every
                        // other command.
                        break;
                    case "type":
                        // A type command without text types an empty string.
                        driver.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "click":
                        driver.click(words[1]);
                        break;
                    case "row":
                        driver.row(words[1], Integer.parseInt(words[2]));
                        break;
                    case "scroll":
                        driver.scroll(words[1]);
                        break;
                    case "pull":
                        driver.pull(words[1]);
                        break;
                    case "swipe":
                        driver.swipe(words[1]);
                        break;
                    case "hold":
                        driver.hold(words[1], Long.parseLong(words[2]));
                        break;
                    case "image":
                        driver.image(words[1], Integer.parseInt(words[2]));
                        break;
                    case "back":
                        driver.back();
                        break;
                    case "shot":
                        driver.shot(new File(words[1]));
                        System.out.println("saved " + words[1]);
                        break;
                    case "picture":
                        System.out.println("saved " + driver.picture(new File(words[1])));
                        break;
                    case "wait":
                        driver.settle();
                        break;
                    case "":
                        // A blank line skips the clock reset and the view listing that follow the
                        // switch.
                        continue;
                    default:
                        System.out.println(HELP);
                        continue;
                }
            } catch (Exception e) {
                // Any exception, such as a missing word or a number that does not parse, is
                // printed and the session goes on.
                System.out.println("! " + e);
            }
            // Taken after the command, so the time the command itself took is not idled again
            // before the next line.
            done = Instant.now();
            // When the last activity has finished there is nothing left to drive, so the session
            // ends.
            if (driver.current() == null) {
                System.out.println("the app has closed");
                return;
            }
            System.out.print(driver.views());
        }
        driver.stop();
    }
}
