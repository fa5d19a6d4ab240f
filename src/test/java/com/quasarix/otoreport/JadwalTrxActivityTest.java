/*
 * Tests the scheduled-transactions screen end to end under Robolectric. Each test builds a
 * JadwalTrxActivity from an Intent against a server started through AppTestSupport, waits for
 * progress dialogs to close, then works the real views, dialogs, popup menus and broadcasts. It
 * then checks rows, totals, started Intents and stored user data. The helpers share the app,
 * server, controller and activity fields, so open must run before any helper that reads activity.
 * settle is the sync point after every action that reaches the server, and tearDown stops
 * whichever server the field last held.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import home.UserViewModel;
import server.StandInServer;

/** The jobs of the scheduled-transactions screen, started by an Intent as Android would. */
@RunWith(RobolectricTestRunner.class)
public class JadwalTrxActivityTest {
    /**
     * Used as the Context for stored user data, the server, broadcasts and for reading activities
     * started at application level.
     */
    private Application app;
    /**
     * Created lazily by open unless a test assigned one first. tearDown stops only the last
     * reference, so a test that replaces it mid-way stops the old one itself.
     */
    private StandInServer server;
    /**
     * Kept so a test can drive the lifecycle after setup, for example pausing the screen before a
     * broadcast.
     */
    private ActivityController<JadwalTrxActivity> controller;
    /**
     * Replaced on every open, so helpers always read the newest screen and never an earlier one
     * from the same test.
     */
    private JadwalTrxActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with user 0 stored; tests needing another user call storeUser again
        // before open.
        AppTestSupport.storeUser(app, 0);
    }

    @After
    public void tearDown() {
        // Guards tearDown for a test where no server was ever assigned.
        if (server != null) {
            server.stop();
        }
    }

    private JadwalTrxActivity open(Intent intent) throws Exception {
        // A server a test prepared itself before open is kept, which is how custom schedule data,
        // a minVersion or an already stopped server reach the screen.
        if (server == null) {
            server = AppTestSupport.serve(app);
        }
        // Setting the component lets an Intent captured elsewhere, such as the search Intent the
        // SearchView starts, be reused as the launch Intent.
        intent.setClass(app, JadwalTrxActivity.class);
        // setup takes the activity through create, start and resume, so the first list request is
        // already on its way when this returns.
        controller = Robolectric.buildActivity(JadwalTrxActivity.class, intent).setup();
        activity = controller.get();
        // Without this wait the first assertions would read the list before the server's reply
        // filled it.
        settle();
        return activity;
    }

    private JadwalTrxActivity open() throws Exception {
        return open(new Intent());
    }

    /** Waits until no progress dialog is showing. */
    private static void settle() throws Exception {
        // Shown dialogs stay in Robolectric's list after dismissal, so only dialogs still showing
        // count. A dialog counts as progress when any view under its decor view is a ProgressBar.
        AppTestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && hasProgressBar(d.getWindow().getDecorView())));
    }

    /**
     * Depth-first search of the view tree. A view is found as soon as any descendant matches, and
     * a leaf that is not a ProgressBar ends that branch.
     */
    private static boolean hasProgressBar(View view) {
        if (view instanceof android.widget.ProgressBar) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasProgressBar(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling the main looper runs the work the click posted, such as dismissal, listeners and
        // started activities, before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latest() {
        // After submit or press this is the dialog that answered that step, since each answer
        // opens a new AlertDialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private List<HashMap> rows() {
        // The copy keeps assertions steady while the activity keeps changing its own list; the raw
        // HashMap type follows the element type of results.
        return new ArrayList<>(activity.results);
    }

    private View rowView(int position) {
        ListView list = activity.findViewById(R.id.material_design_listview);
        // A null convertView makes the adapter inflate a fresh row, so rows not laid out on screen
        // can still be checked.
        return list.getAdapter().getView(position, null, list);
    }

    private void tapRow(int position) {
        ListView list = activity.findViewById(R.id.material_design_listview);
        // The row's position is passed as both position and id, which is all the item click
        // listener gets, and idling lets the popup menu it builds appear.
        list.performItemClick(rowView(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first index whose field equals value. Calling equals on value means a row
     * lacking the field never matches, and a missing row fails the test with its field and value
     * instead of an index error.
     */
    private int rowWith(String field, String value) {
        List<HashMap> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            if (value.equals(rows.get(i).get(field))) {
                return i;
            }
        }
        throw new AssertionError("no row with " + field + "=" + value);
    }

    private void choose(int item) throws Exception {
        // Calls the click listener of the latest popup directly with the item looked up by id; an
        // id absent from that menu reaches the listener as null.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem menuItem = popup.getMenu().findItem(item);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String totalText() {
        // Holds either the "Total N jadwal" line or the no_schedule text when the list is empty.
        return ((TextView) activity.findViewById(R.id.total_jadwal)).getText().toString();
    }

    private View toolbarItem(String title) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Only direct toolbar children are checked, matched by content description;
            // String.valueOf turns a missing description into "null", so such children do not
            // match a real title.
            if (title.contentEquals(String.valueOf(toolbar.getChildAt(i).getContentDescription()))) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no toolbar item " + title);
    }


    /** The schedule form that is showing. */
    private static AlertDialog form() {
        // Searches from newest to oldest because date pickers, time pickers and confirmations open
        // on top of the form. The form is recognised by holding the tujuan view.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.tujuan) != null) {
                return (AlertDialog) shown.get(i);
            }
        }
        throw new AssertionError("no schedule form");
    }

    private static String text(Dialog dialog, int id) {
        // Fails with a ClassCastException or NullPointerException if the id is not a TextView in
        // that dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Submits the form, confirms, and returns the dialog that shows the server's answer. */
    private static AlertDialog submit(AlertDialog form) throws Exception {
        // The submit button opens a confirmation; its positive button sends the request, and
        // settle waits for the reply before latest picks the answer dialog.
        form.findViewById(R.id.submitJadwal).performClick();
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        settle();
        return latest();
    }

    private static Intent schedule(String product, String destination) {
        // The extras open the form prefilled; namaproduk is derived from the code, so "S10" gives
        // "Produk S10".
        return new Intent().putExtra("id", product).putExtra("tujuan", destination)
                .putExtra("namaproduk", "Produk " + product).putExtra("namaprovider", "PROVIDER")
                .putExtra("descnotujuan", "Nomor Tujuan:");
    }

    private void broadcast(Intent alert) {
        // The action is the package name plus ".updsts" and setPackage limits delivery to this
        // app. The judul extra is why the alert tests expect the title "Info", and idling lets the
        // receiver run.
        app.sendBroadcast(alert.setAction(app.getPackageName() + ".updsts").putExtra("act", "alert")
                .putExtra("judul", "Info").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }


    @Test
    public void listLoadsTwentyRowsAndTheMoreRowLoadsTheRest() throws Exception {
        open();
        // The server holds 25 schedules but only the first page of 20 is listed, so a 21st row
        // marked showmore sits at index 20.
        assertEquals("Total 25 jadwal", totalText());
        assertEquals(21, rows().size());
        assertEquals("showmore", rows().get(20).get("iddata"));
        assertEquals(activity.getString(R.string.show_more), ((TextView) rowView(20).findViewById(R.id.jenisjadwal)).getText().toString());
        // Tapping the marker loads the other 5; 20 plus 5 gives 25 rows and the marker is gone.
        tapRow(20);
        settle();
        assertEquals(25, rows().size());
        assertFalse(rows().stream().anyMatch(row -> "showmore".equals(row.get("iddata"))));
    }

    @Test
    public void userWithFewSchedulesGetsNoMoreRowAndNoneShowsTheNoDataText() throws Exception {
        AppTestSupport.storeUser(app, 1);
        open();
        // User 1 has only 2 schedules, fewer than a page, so no showmore row is added.
        assertEquals(2, rows().size());
        // The old server is stopped here because tearDown only stops the new one; open then keeps
        // the replacement with an empty schedules array.
        server.stop();
        server = AppTestSupport.serve(app, AppTestSupport.dataWith("schedules", new JSONArray()));
        open();
        assertEquals(activity.getString(R.string.no_schedule), totalText());
        assertEquals(0, rows().size());
    }

    @Test
    public void searchListsOnlyMatchingDestinations() throws Exception {
        open();
        SearchView search = (SearchView) toolbarItem("Cari");
        EditText query = search.findViewById(R.id.search_src_text);
        query.setText("0812345");
        // The search action starts an ACTION_SEARCH Intent instead of filtering in place. That
        // Intent is captured, not delivered, so it is opened as a new activity.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent submitted = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, submitted.getAction());
        assertEquals("0812345", submitted.getStringExtra(SearchManager.QUERY));
        open(submitted);
        // 5 of the 25 schedules match, and every listed tujuan contains the query.
        assertEquals("Total 5 jadwal", totalText());
        for (HashMap row : rows()) {
            assertTrue(((String) row.get("tujuan")).contains("0812345"));
        }
    }

    @Test
    public void optionsRefreshAndTheFilterSheet() throws Exception {
        open();
        // Emptying the list first proves the refresh item refills it with the first page of 21
        // rows.
        activity.results.clear();
        toolbarItem("Muat ulang").performClick();
        settle();
        assertEquals(21, rows().size());

        View sheet = activity.findViewById(R.id.contentsheet1);
        toolbarItem("Filter").performClick();
        assertTrue(activity.sheetExpanded);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        activity.findViewById(R.id.fab).performClick();
        assertFalse(activity.sheetExpanded);
        toolbarItem("Filter").performClick();
        // Back with the sheet open only collapses it and leaves the activity running.
        activity.onBackPressed();
        assertFalse(activity.sheetExpanded);
        assertFalse(activity.isFinishing());
        toolbarItem("Filter").performClick();
        // A touch at (1,1) on the bottomsheet area outside the sheet collapses it and hides
        // contentsheet1.
        activity.findViewById(R.id.bottomsheet).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(activity.sheetExpanded);
        assertEquals(View.GONE, sheet.getVisibility());
    }

    @Test
    public void sheetTilesShowTheirImagesAndRouteInScheduleMode() throws Exception {
        // With this stored value the tiles with those two ids are expected hidden, while a
        // neighbouring tile stays visible.
        AppTestSupport.setStored(app, "flag=?", "414798|418038");
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.menu414798).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu418038).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu414799).getVisibility());
        List<ImageView> icons = new ArrayList<>();
        List<View> pending = new ArrayList<>(List.of(activity.findViewById(R.id.contentsheet1)));
        // Breadth-first walk of the sheet that collects every ImageView regardless of visibility,
        // so hidden tiles count towards the 39.
        while (!pending.isEmpty()) {
            View view = pending.remove(0);
            if (view instanceof ImageView) {
                icons.add((ImageView) view);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    pending.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        assertEquals(39, icons.size());
        for (ImageView icon : icons) {
            assertNotNull(icon.getDrawable());
            ((View) icon.getParent()).performClick();
            assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("modejadwal"));
        }
    }

    @Test
    public void newOnceScheduleTakesDateAndTimeAndIsSaved() throws Exception {
        open(schedule("S10", "0811111111"));
        AlertDialog form = form();
        assertEquals("PROVIDER", text(form, R.id.namaprovider));
        assertEquals("S10", text(form, R.id.idproduk));
        assertEquals("0811111111", text(form, R.id.tujuan));
        // With no qty or end-user extras those rows stay hidden, and the one-off layout1 is shown
        // instead of the repeat layout2.
        assertEquals(activity.getString(R.string.new_schedule), text(form, R.id.buttonsend));
        assertEquals(View.GONE, form.findViewById(R.id.layoutqty).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.layoutnoenduser).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout1).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.layout2).getVisibility());

        form.findViewById(R.id.et_end_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 shows as "Jan".
        date.updateDate(2027, 0, 5);
        press(date, DatePickerDialog.BUTTON_POSITIVE);
        assertEquals("5 Jan 2027", text(form, R.id.et_end_date));
        form.findViewById(R.id.et_start_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 9 and minute 5 are shown zero-padded as "09:05".
        time.updateTime(9, 5);
        press(time, TimePickerDialog.BUTTON_POSITIVE);
        assertEquals("09:05", text(form, R.id.et_start_time));

        AlertDialog saved = submit(form);
        assertEquals("Jadwal tersimpan", shadowOf(saved).getTitle().toString());
        press(saved, AlertDialog.BUTTON_POSITIVE);
        settle();
        assertFalse(form.isShowing());
        // 25 plus the new schedule gives 26, and its tanggal joins the picked date and time with
        // zero seconds.
        assertEquals("Total 26 jadwal", totalText());
        HashMap row = rows().get(rowWith("tujuan", "0811111111"));
        assertEquals("2027-01-05 09:05:00", row.get("tanggal"));
        assertEquals("1", row.get("jenis"));
    }

    @Test
    public void repeatScheduleTakesItsTabAndDayAndIsSaved() throws Exception {
        // The qty extra reveals layoutqty holding "2", and titleqty labels it.
        open(schedule("I10", "0857000111").putExtra("qty", "2").putExtra("titleqty", "Jumlah"));
        AlertDialog form = form();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layoutqty).getVisibility());
        assertEquals("2", text(form, R.id.qty));
        ((RadioButton) form.findViewById(R.id.radioRepeat2)).setChecked(true);
        assertEquals(View.GONE, form.findViewById(R.id.layout1).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout2).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.layouttgl).getVisibility());
        ViewGroup tabs = form.findViewById(R.id.tabview);
        assertEquals(3, tabs.getChildCount());
        assertTrue(tabs.getChildAt(1).isSelected());
        tabs.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layouthari).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.layouttgl).getVisibility());
        tabs.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layouttanggal).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.layouthari).getVisibility());
        tabs.getChildAt(1).performClick();
        // Returning to the middle tab and idling lets posted layout work settle before the spinner
        // is used.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        android.widget.Spinner dates = form.findViewById(R.id.spinner_bulan);
        // Spinner positions are zero-based, so position 27 is saved as tgl "28".
        dates.setSelection(27);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        AlertDialog saved = submit(form);
        press(saved, AlertDialog.BUTTON_POSITIVE);
        settle();
        HashMap row = rows().get(rowWith("tujuan", "0857000111"));
        assertEquals("2", row.get("jenis"));
        // The middle tab, index 1, is saved as frekuensi "2" and the repeat choice as jenis "2".
        assertEquals("2", row.get("frekuensi"));
        assertEquals("28", row.get("tgl"));
        assertEquals("2", row.get("qty"));
    }

    @Test
    public void outputRecordOpensTheFormAndAFormWithoutProductIsRefused() throws Exception {
        String output = "{\"0101\":[{\"kode\":\"\",\"bnama\":\"XL\",\"nama\":\"XL 25.000\"}]}";
        // The output record's bnama and nama fill the provider and product names, but its empty
        // kode and the empty id leave no product code.
        open(new Intent().putExtra("id", "").putExtra("tujuan", "0877").putExtra("output", output));
        AlertDialog form = form();
        assertEquals("XL", text(form, R.id.namaprovider));
        assertEquals("XL 25.000", text(form, R.id.namaproduk));
        form.findViewById(R.id.submitJadwal).performClick();
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        // The refusal is a toast and no request is sent, so there is nothing to settle and the
        // form stays open.
        assertEquals(activity.getString(R.string.schedule_incomplete), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
    }

    @Test
    public void rowStatusSelectsItsPopupMenu() throws Exception {
        open();
        // Status decides the menu: 1 offers cancel, 9 offers list, and 2 offers neither but still
        // delete.
        tapRow(rowWith("status", "1"));
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.cancel));
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.list));
        tapRow(rowWith("status", "9"));
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.list));
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.cancel));
        tapRow(rowWith("status", "2"));
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.list));
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.cancel));
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.delete));
    }

    @Test
    public void editOpensTheFilledFormAndSavesItAsAnEdit() throws Exception {
        JSONArray schedules = AppTestSupport.data().getJSONArray("schedules");
        // The new tanggal lets the form show "12:00"; the check below expects the first row with
        // status 1 to be this schedule. The server is set before open, so open keeps it.
        schedules.getJSONObject(24).put("tanggal", "2026-04-23 12:00:00");
        server = AppTestSupport.serve(app, AppTestSupport.dataWith("schedules", schedules));
        open();
        int position = rowWith("status", "1");
        HashMap row = rows().get(position);
        tapRow(position);
        choose(R.id.edit);
        AlertDialog form = form();
        assertEquals("12:00", text(form, R.id.et_start_time));
        assertEquals(row.get("tujuan"), text(form, R.id.tujuan));
        assertEquals(row.get("kodeproduk"), text(form, R.id.idproduk));
        assertEquals(activity.getString(R.string.edit_schedule), text(form, R.id.buttonsend));
        press(submit(form), AlertDialog.BUTTON_POSITIVE);
        settle();
        // An edit replaces and does not add, so the total stays 25 and the row keeps its tanggal.
        assertEquals("Total 25 jadwal", totalText());
        assertEquals(row.get("tanggal"), rows().get(rowWith("iddata", (String) row.get("iddata"))).get("tanggal"));
    }

    @Test
    public void cancelReEnableAndDeleteChangeTheSchedule() throws Exception {
        open();
        String active = (String) rows().get(rowWith("status", "1")).get("iddata");
        tapRow(rowWith("iddata", active));
        choose(R.id.cancel);
        settle();
        assertEquals("Jadwal dibatalkan", shadowOf(latest()).getTitle().toString());
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        settle();
        // Cancelling moves the row to status 9, which is why the list item is now offered for it.
        assertEquals("9", rows().get(rowWith("iddata", active)).get("status"));

        tapRow(rowWith("iddata", active));
        choose(R.id.list);
        settle();
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        settle();
        assertEquals("1", rows().get(rowWith("iddata", active)).get("status"));

        tapRow(rowWith("iddata", active));
        choose(R.id.delete);
        // Delete asks for confirmation first, then shows the server's answer, so two presses are
        // needed.
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        settle();
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        settle();
        // One of 25 removed gives 24.
        assertEquals("Total 24 jadwal", totalText());
        assertFalse(rows().stream().anyMatch(r -> active.equals(r.get("iddata"))));
    }

    @Test
    public void copyAndLongPressPutTheRowsTextOnTheClipboard() throws Exception {
        open();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        HashMap row = rows().get(0);
        tapRow(0);
        choose(R.id.copy_pesancp);
        assertEquals(row.get("pesancp"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast appends copied_message after the copied text with one space.
        assertEquals(row.get("pesancp") + " " + activity.getString(R.string.copied_message), ShadowToast.getTextOfLatestToast());

        ListView list = activity.findViewById(R.id.material_design_listview);
        View second = rowView(1);
        // The long-click listener is called directly; it copies the row's keterangan and not
        // pesancp.
        list.getOnItemLongClickListener().onItemLongClick(list, second, 1, 1);
        assertEquals(rows().get(1).get("keterangan"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void refusedSaveShowsTheServersReason() throws Exception {
        open(schedule("ZZZ", "0811111111"));
        AlertDialog refused = submit(form());
        assertEquals(activity.getString(R.string.error_title), shadowOf(refused).getTitle().toString());
        // The server refuses product ZZZ, and its reason becomes the message under error_title.
        assertEquals("Produk tidak ditemukan", shadowOf(refused).getMessage().toString());
    }

    @Test
    public void unusableRepliesCloseTheProgressAndShowAnError() throws Exception {
        open(schedule("S10", "0811111111"));
        AlertDialog form = form();
        // While this second server runs, replies hold only these fields, which the screen cannot
        // use.
        HttpServer odd = AppTestSupport.serveReply(app, "{\"0001\":\"00\",\"saldo\":\"1\"}");
        try {
            AlertDialog failed = submit(form);
            assertEquals(activity.getString(R.string.error_title), shadowOf(failed).getTitle().toString());
            // A save that gets this reply reports no_connection, and so does cancel; a refresh
            // shows the login dialog instead.
            assertEquals(activity.getString(R.string.no_connection), shadowOf(failed).getMessage().toString());
            press(failed, AlertDialog.BUTTON_POSITIVE);
            form.dismiss();
            tapRow(rowWith("status", "1"));
            choose(R.id.cancel);
            settle();
            assertEquals(activity.getString(R.string.no_connection), shadowOf(latest()).getMessage().toString());
            press(latest(), AlertDialog.BUTTON_POSITIVE);
            toolbarItem("Muat ulang").performClick();
            settle();
            assertEquals(activity.getString(R.string.login_title), shadowOf(latest()).getTitle().toString());
        } finally {
            // Stopped with no delay so it does not outlive the test; tearDown only knows the other
            // server.
            odd.stop(0);
        }
    }

    @Test
    public void rejectedKeysShowTheLogoutDialog() throws Exception {
        // The server rejects this stored session key, so the first list request ends in the logout
        // dialog.
        AppTestSupport.setStored(app, "sessionkey=?", "ss-stale");
        open();
        assertEquals("Sesi berakhir", shadowOf(latest()).getTitle().toString());
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The positive button returns to MainActivity with logout true instead of only closing.
        assertTrue(main.getBooleanExtra("logout", false));
    }

    @Test
    public void outdatedAppGetsTheStoreDialog() throws Exception {
        // A minVersion of 12 marks this app outdated; the positive button opens the store page for
        // this package.
        server = AppTestSupport.serve(app, AppTestSupport.dataWith("minVersion", 12));
        open();
        assertEquals("Pembaruan tersedia", shadowOf(latest()).getTitle().toString());
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.quasarix.otoreport", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void noReplyShowsTheLoginDialogThatReloadsHome() throws Exception {
        server = AppTestSupport.serve(app);
        // Stopping the server keeps the field non-null, so open reuses it and the request gets no
        // reply.
        server.stop();
        // Resetting the flag first means true afterwards can only come from the login dialog's
        // button.
        MainActivity.reloadFlag.setValue(false);
        open();
        assertEquals(activity.getString(R.string.login_title), shadowOf(latest()).getTitle().toString());
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.reloadFlag.getValue());
    }

    @Test
    public void everyReplyUpdatesTheStoredUserForTheHomeScreen() throws Exception {
        // Old values are stored first so that waiting for the server's balance proves the reply
        // overwrote them.
        AppTestSupport.setStored(app, "saldo=?, komisi=?, poin=?, nama=?, flashnews=?", "1", "2", "3", "x", "y");
        open();
        AppTestSupport.waitFor(() -> UserViewModel.read(app).getBalance().equals("1.250.000"));
        assertEquals("35.000", UserViewModel.read(app).getCommission());
        assertEquals("Siti Rahma", UserViewModel.read(app).getName());
        // A fresh home screen reads the stored user and shows the balance from the reply.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1.250.000", ((TextView) home.findViewById(R.id.text_saldo)).getText().toString());
    }

    @Test
    public void successfulTransactionBroadcastOffersTheReceipt() throws Exception {
        open();
        broadcast(new Intent().putExtra("pesan", "Transaksi SUKSES").putExtra("idtrx", "123"));
        AlertDialog alert = latest();
        assertEquals("Info", shadowOf(alert).getTitle().toString());
        // After a successful transaction the negative button opens StrukTransaksi, passing idtrx
        // as kodedata.
        press(alert, AlertDialog.BUTTON_NEGATIVE);
        Intent receipt = shadowOf(app).getNextStartedActivity();
        assertEquals(StrukTransaksi.class.getName(), receipt.getComponent().getClassName());
        assertEquals("123", receipt.getStringExtra("kodedata"));

        broadcast(new Intent().putExtra("pesan", "Transaksi gagal").putExtra("idtrx", "124"));
        assertEquals("Transaksi gagal", shadowOf(latest()).getMessage().toString());
        // A failed transaction offers no receipt, so that button is hidden.
        assertEquals(View.GONE, latest().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void whatsNewBroadcastShowsImageTitleAndLinks() throws Exception {
        open();
        String image = server.url() + "banner/0.png";
        // With gbc and trgbc "1" the alert is a dialog whose picture opens lbc in WebViewActivity;
        // wbutton2 closes it.
        broadcast(new Intent().putExtra("pesan", "Fitur baru").putExtra("gbc", image)
                .putExtra("lbc", "https://portal.example/baru").putExtra("tb1", "Lihat").putExtra("trgbc", "1"));
        Dialog news = ShadowDialog.getLatestDialog();
        assertEquals("Info", text(news, R.id.judulwhatsnews));
        assertEquals("Fitur baru", text(news, R.id.pesannews));
        news.findViewById(R.id.picfiturbaru).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.example/baru", page.getStringExtra("target"));
        news.findViewById(R.id.wbutton2).performClick();
        assertFalse(news.isShowing());

        // Without trgbc the tb1 label goes on wbutton1, which opens lbc with ACTION_VIEW.
        broadcast(new Intent().putExtra("pesan", "Promo").putExtra("gbc", image)
                .putExtra("lbc", "https://portal.example/promo").putExtra("tb1", "Buka"));
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("Buka", text(promo, R.id.wbutton1));
        promo.findViewById(R.id.wbutton1).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://portal.example/promo", view.getDataString());
    }

    @Test
    public void broadcastsAreIgnoredWhenAlertsAreOffOrTheScreenIsPaused() throws Exception {
        // With pesanalertaktif off, no new dialog may appear, so the latest dialog must be the
        // same object as before.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pesanalertaktif", false).commit();
        open();
        Dialog before = ShadowDialog.getLatestDialog();
        broadcast(new Intent().putExtra("pesan", "Halo"));
        assertEquals(before, ShadowDialog.getLatestDialog());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pesanalertaktif", true).commit();
        open();
        // A paused screen must also ignore the broadcast even with alerts turned back on.
        controller.pause();
        before = ShadowDialog.getLatestDialog();
        broadcast(new Intent().putExtra("pesan", "Halo"));
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeButtonAndBackFromMainReturnToMainWithReload() throws Exception {
        // The back extra "main" makes both the toolbar's first child and back start MainActivity
        // and set reloadFlag.
        open(new Intent().putExtra("back", "main"));
        MainActivity.reloadFlag.setValue(false);
        ((ViewGroup) activity.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.reloadFlag.getValue());

        MainActivity.reloadFlag.setValue(false);
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.reloadFlag.getValue());
        // Leaving for main this way starts MainActivity without finishing this screen.
        assertFalse(activity.isFinishing());

        open();
        // Without the back extra, back simply finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
