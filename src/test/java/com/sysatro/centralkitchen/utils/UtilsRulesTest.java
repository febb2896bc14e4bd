/*
 * Checks the helpers that the screens call, under Robolectric with native graphics: date parsing
 * and day labels in TimeUtil, the date picker from ViewUtils, file extensions and folder deletion,
 * joining a speech-result JSON, image downscaling in Bimp, and the single-choice list adapter.
 * Each test builds its own input, and files go to a temporary folder that is removed after each
 * test. Native graphics mode lets PNG files be written and decoded, so the tests can check their
 * sizes.
 */
package com.sysatro.centralkitchen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.ui.adapter.SingleChoiceAdapter;
import com.sysatro.centralkitchen.utils.pic.Bimp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** The rules of utils that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsRulesTest {

    /**
     * A new folder for each test, deleted once the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void strToDateGivesTheFallbackForWhatItCannotParse() {
        Date fallback = new Date(0);
        // An unpadded month, day and hour parse to the same instant as padded ones, so the
        // two-argument form accepts both.
        assertEquals(TimeUtil.strToDate("2024-05-01 09:30:00", null),
                TimeUtil.strToDate("2024-5-1 9:30:00", fallback));
        // A date without its time part does not parse, and the fallback object itself is returned,
        // not an equal copy.
        assertSame(fallback, TimeUtil.strToDate("2024-05-01", fallback));
        assertSame(fallback, TimeUtil.strToDate(null, fallback));
        assertSame(fallback, TimeUtil.strToDate("昨天", "yyyy-MM-dd", fallback));
        // "2024-3-5" parsed with yyyy-MM-dd and formatted back comes out padded as "2024-03-05".
        assertEquals("2024-03-05", TimeUtil.dateToString(TimeUtil.strToDate("2024-3-5", "yyyy-MM-dd", fallback), "yyyy-MM-dd"));
    }

    @Test
    public void fromTodayNewLabelsTodayAndYesterdayAndFormatsTheRest() {
        Calendar c = Calendar.getInstance();
        // Sets the time to 00:05 today; ten minutes earlier is 23:55 yesterday, and one more day
        // back gives a date two days ago, which gets the given pattern.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 5);
        assertEquals("今天 00:05", TimeUtil.fromTodayNew(c.getTime(), "MM-dd"));
        c.add(Calendar.MINUTE, -10);
        assertEquals("昨天 23:55", TimeUtil.fromTodayNew(c.getTime(), "MM-dd"));
        c.add(Calendar.DATE, -1);
        // Comparing with dateToString in the same pattern checks the fallback formatting without
        // fixing a date in the test.
        assertEquals(TimeUtil.dateToString(c.getTime(), "MM-dd HH:mm"), TimeUtil.fromTodayNew(c.getTime(), "MM-dd HH:mm"));
    }

    @Test
    public void timeDialogOpensOnTheShownDateAndWritesYearAndMonthDay() {
        TextView year = new TextView(RuntimeEnvironment.getApplication());
        TextView date = new TextView(RuntimeEnvironment.getApplication());
        year.setText("2024");
        date.setText("3-5");
        // The dialog reads the year from one view and "month-day" from the other; month 3 shows as
        // picker month 2 because picker months count from zero.
        DatePickerDialog dialog = ViewUtils.showTimeDialog(RuntimeEnvironment.getApplication(), year, date);
        assertEquals(2, dialog.getDatePicker().getMonth());
        assertEquals(5, dialog.getDatePicker().getDayOfMonth());
        // Picking month index 0, day 9, in 2023 and confirming writes "2023" and the zero-padded
        // "01-09".
        dialog.updateDate(2023, 0, 9);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2023", year.getText().toString());
        assertEquals("01-09", date.getText().toString());
    }

    @Test
    public void fileExtensionAndFolderDeletion() throws Exception {
        // The extension is the text after the last dot, with its case kept; a name without a dot
        // gives "".
        assertEquals("JPG", FileUtils.getFileExtension("a.b.JPG"));
        assertEquals("", FileUtils.getFileExtension("readme"));

        File folder = tmp.newFolder("cache");
        new File(folder, "sub").mkdir();
        new File(folder, "sub/a.vo").createNewFile();
        new File(folder, "b.vo").createNewFile();
        // Deletes the nested file, the subfolder and the folder itself; deleting the missing
        // folder again still returns true.
        assertTrue(FileUtils.delFolder(folder.getPath()));
        assertFalse(folder.exists());
        assertTrue(FileUtils.delFolder(folder.getPath()));
    }

    @Test
    public void iatResultJoinsTheFirstCandidateOfEachWord() {
        // Only the first cw candidate of each ws entry is kept and joined, and JSON without ws
        // gives "".
        assertEquals("今天天气好", JsonParser.parseIatResult(
                "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"今天\"},{\"w\":\"金天\"}]},{\"cw\":[{\"w\":\"天气好\"}]}]}"));
        assertEquals("", JsonParser.parseIatResult("{\"sn\":2}"));
    }

    @Test
    public void revitionImageSizeHalvesUntilBothSidesAreAtMost1000() throws Exception {
        // 2100 x 800 halves to 1050 x 400, then to 525 x 200, the first size with both sides at
        // most 1000; 1000 x 1000 already fits and keeps its width.
        assertEquals(525, Bimp.revitionImageSize(png(2100, 800)).getWidth());
        assertEquals(1000, Bimp.revitionImageSize(png(1000, 1000)).getWidth());
    }

    /**
     * Writes a blank PNG of the given size to a new temporary file and returns its path for Bimp
     * to decode.
     */
    private String png(int width, int height) throws Exception {
        File file = tmp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    @Test
    public void singleChoiceAdapterChecksOnlyTheSelectedItem() {
        SingleChoiceAdapter<String> adapter = new SingleChoiceAdapter<String>(RuntimeEnvironment.getApplication(),
                Arrays.asList("全部", "原创", "引用"));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // -1 means no item is selected before setSelectItem is called.
        assertEquals(-1, adapter.getSelectItem());
        adapter.setSelectItem(1);
        // Only the row at the selected position comes back checked; each row is built fresh from a
        // null convertView.
        assertFalse(((CheckedTextView) adapter.getView(0, null, parent)).isChecked());
        CheckedTextView row = (CheckedTextView) adapter.getView(1, null, parent);
        assertTrue(row.isChecked());
        assertEquals("原创", row.getText().toString());

        // refreshData replaces the items rather than adding to them, leaving a count of 1.
        adapter.refreshData(Arrays.asList("草稿"));
        assertEquals(1, adapter.getCount());
    }
}
