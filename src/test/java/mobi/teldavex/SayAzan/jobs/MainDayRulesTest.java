/*
 * Drives the today screen's side features through Robolectric and checks their rules by reading
 * the shared Alarmio.prefs store and the views afterwards. The shift tests write SHIFT_STRING and
 * SHIFT_START_DAY into that store just before they call into the app, so their results depend on
 * those writes. Helpers build the inputs: a clock string one hour ahead, an in-memory zip archive,
 * a shift symbol for a Gregorian day, and an events screen whose adapter is awaited. Picked dates
 * and restore files are fed to MainDayActivity.onActivityResult directly, without any picker
 * screen.
 */
package mobi.teldavex.SayAzan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.service.quicksettings.Tile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.MyTileService;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.tools.ShiftActivity;

/** Rules and error paths under the today screen's jobs: the tile, shifts, picked dates and restore. */
@RunWith(RobolectricTestRunner.class)
public class MainDayRulesTest {

    /**
     * Mutates the given Calendar in place by adding one hour, then formats it as zero-padded
     * 24-hour HH:mm with Locale.US so the digits stay ASCII; for example 23:05 becomes 00:05,
     * because HOUR_OF_DAY rolls the date forward.
     */
    static String inOneHour(Calendar now) {
        now.add(Calendar.HOUR_OF_DAY, 1);
        return String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    @Test
    public void quickSettingsTileSilencesForAnHourAndASecondTapEndsIt() {
        MyTileService service = Robolectric.buildService(MyTileService.class).create().get();
        service.onTileAdded();
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
        // The expected silent-until time is taken both before and after the click, since a minute
        // boundary may fall between them; the stored SILENT_TIME must match one of the two.
        String before = inOneHour(Calendar.getInstance());
        service.onClick();
        String after = inOneHour(Calendar.getInstance());
        String silent = Alarmio.prefs.getString("SILENT_TIME", "");
        assertTrue(silent, silent.equals(before) || silent.equals(after));
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());
        // A second click must leave SILENT_TIME present but empty and reactivate the tile; the
        // default "x" shows whether the key is still stored.
        service.onClick();
        assertEquals("", Alarmio.prefs.getString("SILENT_TIME", "x"));
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
    }

    @Test
    public void shiftRowsNeedATitleCountAtLeastOneAndStartOnTheGregorianDay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiftActivity.class)
                .putExtra("Y", 1405).putExtra("M", 1).putExtra("D", 1);
        // The pattern starts empty so the rows added below are the only content of SHIFT_STRING.
        Alarmio.prefs.edit().putString("SHIFT_STRING", "").commit();
        ShiftActivity shift = Robolectric.buildActivity(ShiftActivity.class, intent).setup().get();
        // A count with no title is refused: the title field gets an error and no row is added.
        shift.countInput.setText("3");
        shift.findViewById(R.id.add).performClick();
        assertNotNull(shift.shiftInput.getError());
        assertEquals(0, shift.shiftContainer.getChildCount());
        // A count of 0 and a non-numeric count are both expected to be accepted, so each title
        // appears once in the joined string, which ends every title with a semicolon.
        shift.shiftInput.setText("عصر کار");
        shift.countInput.setText("0");
        shift.findViewById(R.id.add).performClick();
        shift.shiftInput.setText("استراحت");
        shift.countInput.setText("دو");
        shift.findViewById(R.id.add).performClick();
        assertEquals("عصر کار;استراحت;", shift.buildShiftString());
        // OK stores the pattern and converts the Persian Y/M/D extras into a Gregorian
        // SHIFT_START_DAY, written as year-month-day without zero padding.
        shift.findViewById(R.id.btnOK).performClick();
        // 1 Farvardin 1405 (Nowruz) is 21 March 2026.
        assertEquals("2026-3-21", Alarmio.prefs.getString("SHIFT_START_DAY", ""));
        assertEquals("عصر کار;استراحت;", Alarmio.prefs.getString("SHIFT_STRING", ""));
    }

    /**
     * Builds a zip in memory from alternating entry-name and UTF-8 text arguments. Closing the
     * ZipOutputStream through try-with-resources writes the archive's central directory before the
     * bytes are read.
     */
    static byte[] zip(String... nameAndText) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < nameAndText.length; i += 2) {
                out.putNextEntry(new ZipEntry(nameAndText[i]));
                out.write(nameAndText[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void picksAndRestoresThatAreIncompleteOrForeignChangeNothing() throws Exception {
        MainDayActivity a = MainDayJobsTest.launch();
        // Cloned so the snapshot keeps its value if selectedDate is changed in place.
        Calendar shown = (Calendar) a.selectedDate.clone();
        // A result without the D extra and a cancelled result that has all three extras must both
        // leave the shown date unchanged.
        a.onActivityResult(1021, Activity.RESULT_OK, new Intent().putExtra("Y", 1405).putExtra("M", 1));
        a.onActivityResult(1021, Activity.RESULT_CANCELED, new Intent().putExtra("Y", 1405).putExtra("M", 1).putExtra("D", 1));
        assertEquals(shown.getTimeInMillis(), a.selectedDate.getTimeInMillis());

        // The events backup inside is well formed, but the manifest names another app, so restore
        // must refuse it and the key 14050202 must never reach prefs.
        String events = "{\"app\":\"AZANGOO\",\"type\":\"events_backup\",\"version\":1,\"events\":{\"14050202\":\"کلاس\"}}";
        Uri uri = Uri.parse("content://documents/other.zip");
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(
                zip("manifest.json", "{\"app\":\"OTHER\",\"type\":\"full_backup\",\"version\":1}", "events.json", events)));
        a.onActivityResult(702, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("این فایل پشتیبان مربوط به اذانگو نیست", ShadowToast.getTextOfLatestToast());
        assertFalse(Alarmio.prefs.contains("14050202"));

        // Registering on the same uri again replaces the stream; an archive without a manifest
        // must give the invalid-zip toast.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(zip("readme.txt", "-")));
        a.onActivityResult(702, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("فایل زیپ معتبر نیست", ShadowToast.getTextOfLatestToast());
    }
    /**
     * Builds local noon on the given Gregorian day, with clear() zeroing the other fields and the
     * 1-based month turned into Calendar's 0-based one, then asks de.PrayerDay for that day's
     * shift symbol; the other constructor arguments stay fixed.
     */
    static String shiftOn(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        return new de.PrayerDay(c, 0, 35.7f, 51.42f, 3.5).getShiftSymbol();
    }

    @Test
    public void shiftOfADayCountsDaysFromTheStartRoundThePattern() {
        // With four titles the symbol is the first letter of the title at index (days since start)
        // mod 4: the start day gives index 0, two days later 2, three days later 3, and four days
        // later wraps to 0. Thirteen days later (10 left in March plus 3) gives 13 mod 4 = 1, and
        // a day before the start gives the empty string.
        Alarmio.prefs.edit().putString("SHIFT_STRING", "روز کار;عصر کار;شب کار;استراحت;")
                .putString("SHIFT_START_DAY", "2026-3-21").commit();
        assertEquals("ر", shiftOn(2026, 3, 21));
        assertEquals("ش", shiftOn(2026, 3, 23));
        assertEquals("ا", shiftOn(2026, 3, 24));
        assertEquals("ر", shiftOn(2026, 3, 25));
        assertEquals("ع", shiftOn(2026, 4, 3));
        assertEquals("", shiftOn(2026, 3, 20));
    }

    /**
     * Opens the events screen for the first day of a Persian month, then polls up to 200 times,
     * sleeping 50 ms and draining the main looper each time, because the adapter is set after
     * background loading. After about 10 seconds it returns even if the adapter is still null.
     */
    static mobi.teldavex.SayAzan.calander.EventsActivity openEvents() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), mobi.teldavex.SayAzan.calander.EventsActivity.class)
                .putExtra("Y", 1405).putExtra("M", 1).putExtra("D", 1);
        mobi.teldavex.SayAzan.calander.EventsActivity events = Robolectric.buildActivity(mobi.teldavex.SayAzan.calander.EventsActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && events.eventsAdapter == null; i++) {
            MainDayJobsTest.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return events;
    }

    @Test
    public void monthListOpenedAgainAfterAFilterStillListsEveryEvent() {
        int all = openEvents().eventsAdapter.getCount();
        openEvents().findViewById(R.id.rbHoliday).performClick();
        assertEquals(all, openEvents().eventsAdapter.getCount());
    }

    @Test
    public void hiddenNumbersOfTheNextMonthOpenNoDayDialogAfterALongerMonth() {
        MainDayActivity a = MainDayJobsTest.launch();
        a.setDate(de.PersianDate.toCalendar(new de.PersianDate(1404, 6, 1)));
        // Shahrivar has 31 days; the arrow moves on to Mehr, with 30.
        a.findViewById(R.id.imgLeft).performClick();
        assertEquals(7, de.PersianDate.fromCalendar(a.selectedDate).month);
        int hidden = 0;
        // Grid rows 1 to 6 and columns 0 to 6 are found by the generated ids t<row><col>; a
        // transparent text color marks a hidden overflow number.
        for (int r = 1; r < 7; r++) {
            for (int c = 0; c < 7; c++) {
                android.widget.TextView cell = a.findViewById(a.getResources().getIdentifier("t" + r + c, "id", a.getPackageName()));
                if (cell.getCurrentTextColor() != android.graphics.Color.TRANSPARENT) continue;
                hidden++;
                android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                cell.performLongClick();
                // Comparing the latest dialog by identity before and after shows that a long click
                // on a hidden cell opened no new dialog.
                assertTrue(before == org.robolectric.shadows.ShadowDialog.getLatestDialog());
            }
        }
        // At least one hidden cell must exist, otherwise the loop above would pass without
        // checking anything.
        assertTrue(hidden > 0);
    }

    @Test
    public void dayPanelGregorianDateTogglesToTheNumbersOfTheSameDay() {
        MainDayActivity a = MainDayJobsTest.launch();
        a.setDate(de.PersianDate.toCalendar(new de.PersianDate(1405, 1, 1)));
        android.widget.TextView miladi = a.findViewById(R.id.txtMiladi2);
        // The click toggles the Gregorian date to its numeric year/month/day form, written in
        // Persian digits.
        miladi.performClick();
        // 1 Farvardin 1405 (Nowruz) is 21 March 2026.
        assertEquals("۲۰۲۶/۳/۲۱", miladi.getText().toString());
    }
}
