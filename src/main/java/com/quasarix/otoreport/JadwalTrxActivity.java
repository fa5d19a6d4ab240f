/*
 * Shows a paged list of scheduled transactions fetched from a server, opens a form to create or
 * edit a one-off or repeating schedule, and sends per-row actions (cancel, list, delete) for
 * existing schedules. Listing runs loadJadwal → fetchJadwal → JadwalListTask off the UI thread
 * behind a progress dialog, then onJadwalListResponse sorts the reply into a user-row update, an
 * update prompt, a logout prompt or an error, and onJadwalLoaded fills the shared results list
 * behind the ListView. The form writes every choice into activity fields (tabMode, repeatType,
 * tanggal, jam, hari, tanggalDay and the product fields), and JadwalSaveTask reads those same
 * fields when a confirmed submit runs. The first load waits until the observed login summary
 * carries a user key, and a broadcast receiver live between onResume and onPause turns server
 * alerts into dialogs.
 */
package com.quasarix.otoreport;

import home.JadwalListener;
import app.home.MenuRouter;
import home.ResultAdapter;
import home.UserViewModel;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.Crypto;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.HomeSummary;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.ApiClient2;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.RequestSender;
import com.quasarix.otoreport.library.setting;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zendesk.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class serves as its own JadwalListener (listener is set to this in onCreate) and as the
 * OnItemSelectedListener for both spinners in the schedule form; onItemSelected tells the two
 * apart by view id.
 */
@SuppressWarnings({"deprecation", "ParcelableList", "WeakerAccess"})

public class JadwalTrxActivity extends AppCompatActivity implements JadwalListener, AdapterView.OnItemSelectedListener
{
    // Holds the "0110" value of the last list response. It is the offset sent for the next page,
    // it is compared with "1001" to decide whether a show-more row is added, and a value of 20 or
    // less makes onJadwalLoaded start a fresh list instead of appending.
    int totalCount = 0;
    // Remembers totalCount as it was at the previous show-more tap, so the show-more row is
    // removed only when a new page has actually moved totalCount.
    int lastCount = 0;
    String sortOrder = "";
    // Set to "main" when the launching intent carries back=main; onBackPressed then returns by
    // starting MainActivity with the reload flag set instead of finishing normally.
    String backTarget = "";

    // --- Views ---
    ListView                listView;
    // One MenuEntry per shortcut tile (code plus its view); both filter loops walk this list to
    // hide or show tiles.
    private ArrayList       menuItems;
    MenuRouter              menuRouter;
    // Starts as an empty summary so tasks and MenuRouter have an object before the view model
    // emits; onUserLoaded replaces the reference, and the background tasks read whichever object
    // is current when they run.
    HomeSummary             loginData         = new HomeSummary();
    UserViewModel           userViewModel;
    GlobalVariables         globals;
    setting                 settings;
    ResultAdapter           adapter;
    // Rows for the ListView as HashMaps keyed by the names the adapter reads; onJadwalLoaded
    // replaces the list on a first page and appends to it on later pages.
    ArrayList               results;
    // Read once in onCreate from the "pesanalertaktif" preference (default true); when false,
    // incoming alert broadcasts are ignored.
    boolean                 alertEnabled;
    ArrayAdapter            weekdayAdapter;
    ArrayAdapter            dateAdapter;
    // Locale.US keeps the month abbreviations in the form text and in the value sent to the server
    // independent of the device language.
    SimpleDateFormat        dateFormat;
    SimpleDateFormat        timeFormat;
    // Parses the stored schedule time that arrives under "tanggal" when an existing schedule is
    // edited.
    SimpleDateFormat        dateTimeFormat;
    // Created fresh in every onResume and cleared in onPause or onStop, so at most one instance is
    // registered at a time.
    private                 BroadcastReceiver updateReceiver;
    private JSONArray       outputArray;
    private JSONObject      outputJson;
    // The schedule form dialog; onCancelDialog, onSaveOk and a successful "D" action dismiss it.
    private AlertDialog     dialog;
    // Keeps the last reply received by either request task; the tasks assign it just before
    // returning.
    static JSONObject       responseJson;
    // --- Configuration ---
    public JadwalListener    listener = null;
    // Filled in onCreate in the order weekly, monthly, daily; tab position p selects repeatType
    // p+1 in onTabChanged.
    private ArrayList        tabTitles = new ArrayList();
    // "1" while the one-time radio button is checked and "2" for repeating; it is sent unencrypted
    // under "3010" and also picks which validation rule onSubmitJadwal applies.
    private String           tabMode = "1";
    // Date text in "d MMM yyyy" form shown in the end-date field and sent for one-time schedules.
    private String           tanggal = "";
    // "1", "2" or "3" matching the weekly, monthly and daily tabs; "2" is the default whenever
    // repeating is chosen.
    private String           repeatType = "2";
    // Single time value in "HH:mm" shared by all four time fields of the form, so whichever picker
    // was confirmed last decides what is sent.
    private String           jam = "";
    // Weekday as "1".."7" with Monday as "1", matching the order of weekdayAdapter, so position p
    // in the spinner stores p+1.
    private String           hari = "";
    // Day of month as "1".."28", the range dateAdapter offers.
    private String           tanggalDay = "";
    // "B" when the form opens without an existing schedule type and "E" when editing; sent
    // unencrypted under "j101".
    private String           jenisMode = "";
    // Id of the schedule being edited or acted on; openJadwalDetail clears it for new schedules
    // and the row actions assign it inline when calling sendJadwalAction.
    private String           iddata = "";
    private String           namaProduk = "";
    private String           namaProvider = "";
    // Shared by the default weekday and day-of-month choices, the date picker's start values and
    // onDateSet, so a date picked in one form carries into the defaults of the next.
    Calendar                 calendar = Calendar.getInstance();
    // Ensures the first summary that carries a user key triggers exactly one initial load or
    // search; later emissions from the view model only reapply the menu filter.
    boolean                  searchHandled = false;
    private String           menuFilter = "";
    // Despite the name, openJadwalDetail stores the product code here; it is shown in the form and
    // sent under "1101".
    private String           idJadwal = "";
    private String           tujuan = "";
    private String           endUser = "";
    private String           qty = "";
    private String           descNoTujuan = "";
    private String           titleNoEnduser = "";
    private String           titleQty = "";
    // Mirrors whether the bottom sheet is expanded, kept by the sheet callback and read by the
    // touch handler and onBackPressed.
    boolean                  sheetExpanded = false;
    // These three are written by JadwalListTask on its worker thread and read back on the UI
    // thread by onJadwalListResult, so the show-more handler reuses the filter of the request that
    // produced the page.
    String listFilter;
    String loginName;
    String loginRole;
    // --- Adapters ---
    private TabAdapter       tabAdapter;

    // --- Listeners ---
    DatePickerDialog.OnDateSetListener dateSetListener;
    // --- Bottom Sheet ---
    private BottomSheetBehavior bottomSheet;


    // Builds the toolbar, the shortcut tiles, the bottom sheet, the spinner adapters and the date
    // formats, copies the schedule extras into fields, and may open the schedule form straight
    // away; the list itself is not loaded here but once the login summary arrives.
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_trx);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The application object is cast to GlobalVariables and told which activity is in front;
        // onResume repeats this when the activity returns.
        globals = ((GlobalVariables) getApplicationContext());
        globals.setCurrentActivity(this);
        settings = new setting(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(v -> onNavigateHome(v));

        Intent intent = getIntent();

        // Checking for null first keeps the equals call from throwing when the extra is absent.
        if(intent.getStringExtra("back") != null && intent.getStringExtra("back").equals("main"))
        {
            backTarget = "main";
        }
        // Clearing the flag lets onUserLoaded run the search query from this intent instead of the
        // default list load.
        if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchHandled = false;
        }
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // The observer drives the first load; the intent is captured so onUserLoaded can still see
        // whether this launch was a search.
        userViewModel.getSummary().observe(this, summary -> onUserLoaded(intent, summary));
        menuRouter = new MenuRouter(this, loginData, "1");
        menuItems = new ArrayList();
        // Each tile follows the same three steps: Glide loads its icon at 144 by 144 pixels, a
        // click opens the tile's code through MenuRouter, and a MenuEntry records code and view so
        // the filter loops can hide it.
        Glide.with(this).load(R.mipmap.ic_jadwal_414798).override(144, 144).into((ImageView)findViewById(R.id.imgmenu414798));
        LinearLayout menu414798 = findViewById(R.id.menu414798);
        menu414798.setOnClickListener(v -> onMenu414798Click(v));
        menuItems.add(new MenuEntry("414798", "", menu414798));
        Glide.with(this).load(R.mipmap.ic_jadwal_414799).override(144, 144).into((ImageView)findViewById(R.id.imgmenu414799));
        LinearLayout menu414799 = findViewById(R.id.menu414799);
        menu414799.setOnClickListener(v -> onMenu414799Click(v));
        menuItems.add(new MenuEntry("414799", "", menu414799));
        Glide.with(this).load(R.mipmap.ic_jadwal_418038).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418038));
        LinearLayout menu418038 = findViewById(R.id.menu418038);
        menu418038.setOnClickListener(v -> onMenu418038Click(v));
        menuItems.add(new MenuEntry("418038", "", menu418038));
        Glide.with(this).load(R.mipmap.ic_jadwal_414802).override(144, 144).into((ImageView)findViewById(R.id.imgmenu414802));
        LinearLayout menu414802 = findViewById(R.id.menu414802);
        menu414802.setOnClickListener(v -> onMenu414802Click(v));
        menuItems.add(new MenuEntry("414802", "", menu414802));
        Glide.with(this).load(R.mipmap.ic_jadwal_418041).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418041));
        LinearLayout menu418041 = findViewById(R.id.menu418041);
        menu418041.setOnClickListener(v -> onMenu418041Click(v));
        menuItems.add(new MenuEntry("418041", "", menu418041));
        Glide.with(this).load(R.mipmap.ic_jadwal_414800).override(144, 144).into((ImageView)findViewById(R.id.imgmenu414800));
        LinearLayout menu414800 = findViewById(R.id.menu414800);
        menu414800.setOnClickListener(v -> onMenu414800Click(v));
        menuItems.add(new MenuEntry("414800", "", menu414800));
        Glide.with(this).load(R.mipmap.ic_jadwal_418037).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418037));
        LinearLayout menu418037 = findViewById(R.id.menu418037);
        menu418037.setOnClickListener(v -> onMenu418037Click(v));
        menuItems.add(new MenuEntry("418037", "", menu418037));
        Glide.with(this).load(R.mipmap.ic_jadwal_418039).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418039));
        LinearLayout menu418039 = findViewById(R.id.menu418039);
        menu418039.setOnClickListener(v -> onMenu418039Click(v));
        menuItems.add(new MenuEntry("418039", "", menu418039));
        Glide.with(this).load(R.mipmap.ic_jadwal_418036).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418036));
        LinearLayout menu418036 = findViewById(R.id.menu418036);
        menu418036.setOnClickListener(v -> onMenu418036Click(v));
        menuItems.add(new MenuEntry("418036", "", menu418036));
        Glide.with(this).load(R.mipmap.ic_jadwal_418040).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418040));
        LinearLayout menu418040 = findViewById(R.id.menu418040);
        menu418040.setOnClickListener(v -> onMenu418040Click(v));
        menuItems.add(new MenuEntry("418040", "", menu418040));
        Glide.with(this).load(R.mipmap.ic_jadwal_418042).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418042));
        LinearLayout menu418042 = findViewById(R.id.menu418042);
        menu418042.setOnClickListener(v -> onMenu418042Click(v));
        menuItems.add(new MenuEntry("418042", "", menu418042));
        Glide.with(this).load(R.mipmap.ic_jadwal_431134).override(144, 144).into((ImageView)findViewById(R.id.imgmenu431134));
        LinearLayout menu431134 = findViewById(R.id.menu431134);
        menu431134.setOnClickListener(v -> onMenu431134Click(v));
        menuItems.add(new MenuEntry("431134", "", menu431134));
        Glide.with(this).load(R.mipmap.ic_jadwal_431135).override(144, 144).into((ImageView)findViewById(R.id.imgmenu431135));
        LinearLayout menu431135 = findViewById(R.id.menu431135);
        menu431135.setOnClickListener(v -> onMenu431135Click(v));
        menuItems.add(new MenuEntry("431135", "", menu431135));
        Glide.with(this).load(R.mipmap.ic_jadwal_418890).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418890));
        LinearLayout menu418890 = findViewById(R.id.menu418890);
        menu418890.setOnClickListener(v -> onMenu418890Click(v));
        menuItems.add(new MenuEntry("418890", "", menu418890));
        Glide.with(this).load(R.mipmap.ic_jadwal_418887).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418887));
        LinearLayout menu418887 = findViewById(R.id.menu418887);
        menu418887.setOnClickListener(v -> onMenu418887Click(v));
        menuItems.add(new MenuEntry("418887", "", menu418887));
        Glide.with(this).load(R.mipmap.ic_jadwal_418888).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418888));
        LinearLayout menu418888 = findViewById(R.id.menu418888);
        menu418888.setOnClickListener(v -> onMenu418888Click(v));
        menuItems.add(new MenuEntry("418888", "", menu418888));
        Glide.with(this).load(R.mipmap.ic_jadwal_418886).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418886));
        LinearLayout menu418886 = findViewById(R.id.menu418886);
        menu418886.setOnClickListener(v -> onMenu418886Click(v));
        menuItems.add(new MenuEntry("418886", "", menu418886));
        Glide.with(this).load(R.mipmap.ic_jadwal_418889).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418889));
        LinearLayout menu418889 = findViewById(R.id.menu418889);
        menu418889.setOnClickListener(v -> onMenu418889Click(v));
        menuItems.add(new MenuEntry("418889", "", menu418889));
        Glide.with(this).load(R.mipmap.ic_jadwal_419010).override(144, 144).into((ImageView)findViewById(R.id.imgmenu419010));
        LinearLayout menu419010 = findViewById(R.id.menu419010);
        menu419010.setOnClickListener(v -> onMenu419010Click(v));
        menuItems.add(new MenuEntry("419010", "", menu419010));
        Glide.with(this).load(R.mipmap.ic_jadwal_419011).override(144, 144).into((ImageView)findViewById(R.id.imgmenu419011));
        LinearLayout menu419011 = findViewById(R.id.menu419011);
        menu419011.setOnClickListener(v -> onMenu419011Click(v));
        menuItems.add(new MenuEntry("419011", "", menu419011));
        Glide.with(this).load(R.mipmap.ic_jadwal_418051).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418051));
        LinearLayout menu418051 = findViewById(R.id.menu418051);
        menu418051.setOnClickListener(v -> onMenu418051Click(v));
        menuItems.add(new MenuEntry("418051", "", menu418051));
        Glide.with(this).load(R.mipmap.ic_jadwal_418061).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418061));
        LinearLayout menu418061 = findViewById(R.id.menu418061);
        menu418061.setOnClickListener(v -> onMenu418061Click(v));
        menuItems.add(new MenuEntry("418061", "", menu418061));
        Glide.with(this).load(R.mipmap.ic_jadwal_418053).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418053));
        LinearLayout menu418053 = findViewById(R.id.menu418053);
        menu418053.setOnClickListener(v -> onMenu418053Click(v));
        menuItems.add(new MenuEntry("418053", "", menu418053));
        Glide.with(this).load(R.mipmap.ic_jadwal_418054).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418054));
        LinearLayout menu418054 = findViewById(R.id.menu418054);
        menu418054.setOnClickListener(v -> onMenu418054Click(v));
        menuItems.add(new MenuEntry("418054", "", menu418054));
        Glide.with(this).load(R.mipmap.ic_jadwal_418058).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418058));
        LinearLayout menu418058 = findViewById(R.id.menu418058);
        menu418058.setOnClickListener(v -> onMenu418058Click(v));
        menuItems.add(new MenuEntry("418058", "", menu418058));
        Glide.with(this).load(R.mipmap.ic_jadwal_418057).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418057));
        LinearLayout menu418057 = findViewById(R.id.menu418057);
        menu418057.setOnClickListener(v -> onMenu418057Click(v));
        menuItems.add(new MenuEntry("418057", "", menu418057));
        Glide.with(this).load(R.mipmap.ic_jadwal_418056).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418056));
        LinearLayout menu418056 = findViewById(R.id.menu418056);
        menu418056.setOnClickListener(v -> onMenu418056Click(v));
        menuItems.add(new MenuEntry("418056", "", menu418056));
        Glide.with(this).load(R.mipmap.ic_jadwal_418055).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418055));
        LinearLayout menu418055 = findViewById(R.id.menu418055);
        menu418055.setOnClickListener(v -> onMenu418055Click(v));
        menuItems.add(new MenuEntry("418055", "", menu418055));
        Glide.with(this).load(R.mipmap.ic_jadwal_418052).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418052));
        LinearLayout menu418052 = findViewById(R.id.menu418052);
        menu418052.setOnClickListener(v -> onMenu418052Click(v));
        menuItems.add(new MenuEntry("418052", "", menu418052));
        Glide.with(this).load(R.mipmap.ic_jadwal_414801).override(144, 144).into((ImageView)findViewById(R.id.imgmenu414801));
        LinearLayout menu414801 = findViewById(R.id.menu414801);
        menu414801.setOnClickListener(v -> onMenu414801Click(v));
        menuItems.add(new MenuEntry("414801", "", menu414801));
        Glide.with(this).load(R.mipmap.ic_jadwal_414803).override(144, 144).into((ImageView)findViewById(R.id.imgmenu414803));
        LinearLayout menu414803 = findViewById(R.id.menu414803);
        menu414803.setOnClickListener(v -> onMenu414803Click(v));
        menuItems.add(new MenuEntry("414803", "", menu414803));
        Glide.with(this).load(R.mipmap.ic_jadwal_414804).override(144, 144).into((ImageView)findViewById(R.id.imgmenu414804));
        LinearLayout menu414804 = findViewById(R.id.menu414804);
        menu414804.setOnClickListener(v -> onMenu414804Click(v));
        menuItems.add(new MenuEntry("414804", "", menu414804));
        Glide.with(this).load(R.mipmap.ic_jadwal_418043).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418043));
        LinearLayout menu418043 = findViewById(R.id.menu418043);
        menu418043.setOnClickListener(v -> onMenu418043Click(v));
        menuItems.add(new MenuEntry("418043", "", menu418043));
        Glide.with(this).load(R.mipmap.ic_jadwal_418044).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418044));
        LinearLayout menu418044 = findViewById(R.id.menu418044);
        menu418044.setOnClickListener(v -> onMenu418044Click(v));
        menuItems.add(new MenuEntry("418044", "", menu418044));
        Glide.with(this).load(R.mipmap.ic_jadwal_418045).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418045));
        LinearLayout menu418045 = findViewById(R.id.menu418045);
        menu418045.setOnClickListener(v -> onMenu418045Click(v));
        menuItems.add(new MenuEntry("418045", "", menu418045));
        Glide.with(this).load(R.mipmap.ic_jadwal_418046).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418046));
        LinearLayout menu418046 = findViewById(R.id.menu418046);
        menu418046.setOnClickListener(v -> onMenu418046Click(v));
        menuItems.add(new MenuEntry("418046", "", menu418046));
        Glide.with(this).load(R.mipmap.ic_jadwal_418047).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418047));
        LinearLayout menu418047 = findViewById(R.id.menu418047);
        menu418047.setOnClickListener(v -> onMenu418047Click(v));
        menuItems.add(new MenuEntry("418047", "", menu418047));
        Glide.with(this).load(R.mipmap.ic_jadwal_418048).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418048));
        LinearLayout menu418048 = findViewById(R.id.menu418048);
        menu418048.setOnClickListener(v -> onMenu418048Click(v));
        menuItems.add(new MenuEntry("418048", "", menu418048));
        Glide.with(this).load(R.mipmap.ic_jadwal_418049).override(144, 144).into((ImageView)findViewById(R.id.imgmenu418049));
        LinearLayout menu418049 = findViewById(R.id.menu418049);
        menu418049.setOnClickListener(v -> onMenu418049Click(v));
        menuItems.add(new MenuEntry("418049", "", menu418049));

        // Apply menu filter
        for(int i = 0; i < menuItems.size(); i++) {
            MenuEntry entry = (MenuEntry) menuItems.get(i);
            boolean isHidden = ApiClient2.isListed(entry.getCode(), "|" + menuFilter + "|");
            View entryItem = entry.getView();
            if(isHidden) {
                entryItem.setVisibility(View.GONE);
            } else {
                entryItem.setVisibility(View.VISIBLE);
            }
        }
        // Read once here; a preference change made elsewhere is seen only when the activity is
        // created again.
        alertEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pesanalertaktif", true);

        // Any touch on the sheet area collapses an expanded sheet and hides the keyboard before
        // the touch is passed on.
        findViewById(R.id.bottomsheet).setOnTouchListener((v, event) -> onTouchHideKeyboard(v, event));
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.contentsheet1));
        // When fully expanded the sheet stops being draggable, so it closes only through the
        // floating button, the back key, a touch on the sheet area or the filter menu logic; any
        // other state makes it draggable again.
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View sheet, float slideOffset) {
            }
            @Override
            public void onStateChanged(View sheet, int newState) {
                if(newState == BottomSheetBehavior.STATE_EXPANDED){
                    bottomSheet.setDraggable(false);
                    sheetExpanded = true;
                } else {
                    bottomSheet.setDraggable(true);
                    sheetExpanded = false;
                }
            }
        });
        findViewById(R.id.fab).setOnClickListener(view -> onBottomSheetToggle(view));

        // Starts with an empty list and adapter; onJadwalLoaded replaces both on the first page it
        // receives.
        results = new ArrayList();
        adapter = new ResultAdapter(this, results);
        tabTitles.add(getApplicationContext().getString(R.string.tab_weekly));
        tabTitles.add(getApplicationContext().getString(R.string.tab_monthly));
        tabTitles.add(getApplicationContext().getString(R.string.tab_daily));
        // Monday comes first so that spinner position p corresponds to hari value p+1, matching
        // the Monday-based index computed in openJadwalDetail.
        List weekdays = new ArrayList();
        weekdays.add(getApplicationContext().getString(R.string.day_senin));
        weekdays.add(getApplicationContext().getString(R.string.day_selasa));
        weekdays.add(getApplicationContext().getString(R.string.day_rabu));
        weekdays.add(getApplicationContext().getString(R.string.day_kamis));
        weekdays.add(getApplicationContext().getString(R.string.day_jumat));
        weekdays.add(getApplicationContext().getString(R.string.day_sabtu));
        weekdays.add(getApplicationContext().getString(R.string.day_minggu));
        weekdayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, weekdays);
        weekdayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Only days 1 to 28 are offered, so a monthly schedule exists in every month;
        // openJadwalDetail maps today's day of 29, 30 or 31 to 1 to stay within this list.
        String[] dates = {
                "   1 ", "   2 ", "   3 ", "   4 ", "   5 ", "   6 ", "   7 ",
                "   8 ", "   9 ", "  10  ", "  11  ", "  12  ", "  13  ", "  14  ",
                "  15  ", "  16  ", "  17  ", "  18  ", "  19  ", "  20  ",
                "  21  ", "  22  ", "  23  ", "  24  ", "  25  ", "  26  ", "  27  ", "  28  "
        };
        dateAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, dates);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        lastCount = 0;
        listener = this;
        // Each schedule extra falls back to an empty string so later equals checks and the form
        // never see null.
        if(intent.hasExtra("id")) {

            idJadwal = intent.getStringExtra("id");

        } else {

            idJadwal = "";

        }
        if(intent.hasExtra("namaproduk")) {

            namaProduk = intent.getStringExtra("namaproduk");

        } else {

            namaProduk = "";

        }
        if(intent.hasExtra("namaprovider")) {

            namaProvider = intent.getStringExtra("namaprovider");

        } else {

            namaProvider = "";

        }
        if(intent.hasExtra("tujuan")) {

            tujuan = intent.getStringExtra("tujuan");

        } else {

            tujuan = "";

        }
        if(intent.hasExtra("qty")) {

            qty = intent.getStringExtra("qty");

        } else {

            qty = "";

        }
        if(intent.hasExtra("enduser")) {

            endUser = intent.getStringExtra("enduser");

        } else {

            endUser = "";

        }
        if(intent.hasExtra("descnotujuan")) {

            descNoTujuan = intent.getStringExtra("descnotujuan");

        } else {

            descNoTujuan = "";

        }
        if(intent.hasExtra("titleqty")) {

            titleQty = intent.getStringExtra("titleqty");

        } else {

            titleQty = "";

        }
        if(intent.hasExtra("titlenoenduser")) {

            titleNoEnduser = intent.getStringExtra("titlenoenduser");

        } else {

            titleNoEnduser = "";

        }
        // When a list of products is passed as JSON, the array under "0101" is scanned for the
        // entry whose "kode" equals the id extra, and that entry's "bnama" and "nama" fill the
        // provider and product names of a new-schedule form.
        if(intent.hasExtra("output") && !intent.getStringExtra("output").equals("")) {

            String output = intent.getStringExtra("output");
            try{
                outputJson = new JSONObject(output);
                outputArray = outputJson.getJSONArray("0101");
                if(outputArray.length() > 0) {
                    for (int j = 0; j < outputArray.length(); j++)
                    {
                        JSONObject o = outputArray.getJSONObject(j);
                        // Every matching entry opens a form, so duplicate codes in the array would
                        // open one dialog per match.
                        if (idJadwal.equals(o.getString("kode"))) {

                            openJadwalDetail("", o.getString("kode"), o.getString("bnama"), o.getString("nama"), tujuan, qty, endUser, descNoTujuan, titleQty, titleNoEnduser, "", "", "", "", "");

                        }

                    }
                }

            } catch (JSONException e) {
                // A malformed payload only logs; the activity stays on the list without opening
                // the form.
                e.printStackTrace();
            }


        } else if(intent.hasExtra("id") && intent.hasExtra("tujuan") && !intent.getStringExtra("id").equals("") && !intent.getStringExtra("tujuan").equals("")) {

            // Without the JSON payload, the form opens only when both id and tujuan are non-empty,
            // using the name extras directly; the empty jenis argument puts it in new-schedule
            // mode.
            openJadwalDetail("", idJadwal, namaProvider, namaProduk, tujuan, qty, endUser, descNoTujuan, titleQty, titleNoEnduser, "", "", "", "", "");

        }
    }

    // Every tile handler forwards its own fixed code to MenuRouter; the view argument is not used.
    private void onMenu414798Click(View v) { menuRouter.openMenuByCode("414798"); }
    private void onMenu414799Click(View v) { menuRouter.openMenuByCode("414799"); }
    private void onMenu418038Click(View v) { menuRouter.openMenuByCode("418038"); }
    private void onMenu414802Click(View v) { menuRouter.openMenuByCode("414802"); }
    private void onMenu418041Click(View v) { menuRouter.openMenuByCode("418041"); }
    private void onMenu414800Click(View v) { menuRouter.openMenuByCode("414800"); }
    private void onMenu418037Click(View v) { menuRouter.openMenuByCode("418037"); }
    private void onMenu418039Click(View v) { menuRouter.openMenuByCode("418039"); }
    private void onMenu418036Click(View v) { menuRouter.openMenuByCode("418036"); }
    private void onMenu418040Click(View v) { menuRouter.openMenuByCode("418040"); }
    private void onMenu418042Click(View v) { menuRouter.openMenuByCode("418042"); }
    private void onMenu431134Click(View v) { menuRouter.openMenuByCode("431134"); }
    private void onMenu431135Click(View v) { menuRouter.openMenuByCode("431135"); }
    private void onMenu418890Click(View v) { menuRouter.openMenuByCode("418890"); }
    private void onMenu418887Click(View v) { menuRouter.openMenuByCode("418887"); }
    private void onMenu418888Click(View v) { menuRouter.openMenuByCode("418888"); }
    private void onMenu418886Click(View v) { menuRouter.openMenuByCode("418886"); }
    private void onMenu418889Click(View v) { menuRouter.openMenuByCode("418889"); }
    private void onMenu419010Click(View v) { menuRouter.openMenuByCode("419010"); }
    private void onMenu419011Click(View v) { menuRouter.openMenuByCode("419011"); }
    private void onMenu418051Click(View v) { menuRouter.openMenuByCode("418051"); }
    private void onMenu418061Click(View v) { menuRouter.openMenuByCode("418061"); }
    private void onMenu418053Click(View v) { menuRouter.openMenuByCode("418053"); }
    private void onMenu418054Click(View v) { menuRouter.openMenuByCode("418054"); }
    private void onMenu418058Click(View v) { menuRouter.openMenuByCode("418058"); }
    private void onMenu418057Click(View v) { menuRouter.openMenuByCode("418057"); }
    private void onMenu418056Click(View v) { menuRouter.openMenuByCode("418056"); }
    private void onMenu418055Click(View v) { menuRouter.openMenuByCode("418055"); }
    private void onMenu418052Click(View v) { menuRouter.openMenuByCode("418052"); }
    private void onMenu414801Click(View v) { menuRouter.openMenuByCode("414801"); }
    private void onMenu414803Click(View v) { menuRouter.openMenuByCode("414803"); }
    private void onMenu414804Click(View v) { menuRouter.openMenuByCode("414804"); }
    private void onMenu418043Click(View v) { menuRouter.openMenuByCode("418043"); }
    private void onMenu418044Click(View v) { menuRouter.openMenuByCode("418044"); }
    private void onMenu418045Click(View v) { menuRouter.openMenuByCode("418045"); }
    private void onMenu418046Click(View v) { menuRouter.openMenuByCode("418046"); }
    private void onMenu418047Click(View v) { menuRouter.openMenuByCode("418047"); }
    private void onMenu418048Click(View v) { menuRouter.openMenuByCode("418048"); }
    private void onMenu418049Click(View v) { menuRouter.openMenuByCode("418049"); }

    // Returns false so the touch still reaches the views underneath after the sheet collapses and
    // the keyboard is hidden from the window token.
    private boolean onTouchHideKeyboard(View view, MotionEvent event)
    {

        if(sheetExpanded){ bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED); }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        return false;

    }

    // Sets MainActivity's reload flag before starting it, so it reloads its data when shown; this
    // activity is not finished.
    private void onNavigateHome(View v)
    {

        MainActivity.reloadFlag.setValue(true);
        Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainActivity);

    }
    // Runs for every summary the view model emits. An empty user key means no usable login yet, so
    // nothing is filtered or loaded; otherwise the tile filter is reapplied from the summary and,
    // only on the first usable summary, either the search from the launch intent or the first page
    // (offset "0", no filter) is requested.
    private void onUserLoaded(Intent intent, HomeSummary summary) {
        loginData = summary;
        if(!loginData.getUserKey().isEmpty()) {

            menuFilter = loginData.getMenuFilter();
            for(int i = 0; i < menuItems.size(); i++) {
                MenuEntry entry = (MenuEntry) menuItems.get(i);
                entry.getView().setVisibility(ApiClient2.isListed(entry.getCode(), "|" + menuFilter + "|") ? View.GONE : View.VISIBLE);
            }

            if(!searchHandled){

                searchHandled = true;
                if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
                    searchTujuan(intent.getStringExtra(SearchManager.QUERY));
                } else {
                    loadJadwal("0","","","");
                }

            }

        }
    }

    // The floating button only collapses the sheet; opening it is left to the filter menu item.
    private void onBottomSheetToggle(View v){ bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED); }

    // Both query listeners return false, so the SearchView keeps its default behaviour: a
    // submitted query is sent as an ACTION_SEARCH intent to the searchable activity named by
    // getComponentName, which onCreate and onUserLoaded then handle.
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.options_jadwal, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Removes the default width cap so the expanded search field can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.search_text));
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.search_text));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        return true;
    }

    // The filter item expands the bottom sheet and the refresh item reloads the first page without
    // a filter; anything else goes to the default handling.
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.filter:
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                return true;
            case R.id.refresh:
                loadJadwal("0","","","");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Precedence is fixed: an expanded sheet is collapsed first, then a launch from main returns
    // to MainActivity with the reload flag set, and only otherwise does the normal back behaviour
    // run.
    @Override
    public void onBackPressed()
    {
        if(sheetExpanded) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if(backTarget.equals("main")) {
            MainActivity.reloadFlag.setValue(true);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    // A new receiver is built and registered each time the activity comes to the front, listening
    // only for the package-specific ".updsts" action.
    @Override
    protected void onResume() {
        super.onResume();
        globals.setCurrentActivity(this);
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(getPackageName() + ".updsts")) {

                    // Only "alert" broadcasts with both a title and a message are shown, and only
                    // while alertEnabled is true; any other broadcast on this action is ignored.
                    if(intent.getStringExtra("act").equals("alert") && intent.getStringExtra("judul") != null && intent.getStringExtra("pesan") != null && alertEnabled == true) {

                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Cancels the notification with id 0 so the same alert is not left in the
                        // shade once shown as a dialog.
                        notificationManager.cancel(0);
                        final String messages = intent.getStringExtra("pesan");
                        // A receipt button is offered only when idtrx is numeric and not "0" and
                        // the message contains "sukses", "berhasil" or "success" in any letter
                        // case; the button opens StrukTransaksi with the id under "kodedata".
                        if(intent.getStringExtra("idtrx") != null && StringUtils.isNumeric(intent.getStringExtra("idtrx")) && !intent.getStringExtra("idtrx").equals("0")  && (messages.toLowerCase().contains("sukses") || messages.toLowerCase().contains("berhasil") || messages.toLowerCase().contains("success"))) {

                            new AlertDialog.Builder(JadwalTrxActivity.this)
                                    .setTitle(intent.getStringExtra("judul"))
                                    .setMessage(messages)
                                    .setPositiveButton("OK", (d, w) -> { d.cancel(); })
                                    .setNegativeButton(getApplicationContext().getString(R.string.lihat_struk), (d, w) -> {
                                        Intent struk = new Intent(getApplicationContext(), StrukTransaksi.class);
                                        struk.putExtra("kodedata", intent.getStringExtra("idtrx"));
                                        startActivity(struk);
                                        d.cancel();
                                    })
                                    .show();

                        } else {

                            // Defaults used when the broadcast omits the cover fields; trigger "2"
                            // means links open through ACTION_VIEW rather than WebViewActivity.
                            String gambarBigCover = "";
                            String linkBigCover = "";
                            String titleButton1 = "";
                            String titleButton2 = "";
                            String triggerBigCover = "2";
                            // The image dialog is used only when "gbc" is non-empty; each optional
                            // field replaces its default only when present.
                            if(intent.getStringExtra("gbc") != null && !intent.getStringExtra("gbc").equals("")) {

                                if(intent.getStringExtra("gbc") != null) {
                                    gambarBigCover = intent.getStringExtra("gbc");
                                }
                                if(intent.getStringExtra("lbc") != null) {
                                    linkBigCover = intent.getStringExtra("lbc");
                                }
                                if(intent.getStringExtra("tb1") != null) {
                                    titleButton1 = intent.getStringExtra("tb1");
                                }
                                if(intent.getStringExtra("tb2") != null) {
                                    titleButton2 = intent.getStringExtra("tb2");
                                }
                                if(intent.getStringExtra("trgbc") != null) {
                                    triggerBigCover = intent.getStringExtra("trgbc");
                                }

                                final Dialog whatsNewDialog = new Dialog(JadwalTrxActivity.this);
                                whatsNewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                whatsNewDialog.setContentView(R.layout.dialog_whats_new);
                                whatsNewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // Not cancelable, so the dialog closes only through the second
                                // button.
                                whatsNewDialog.setCancelable(false);
                                Button button1 = whatsNewDialog.findViewById(R.id.wbutton1);
                                Button button2 = whatsNewDialog.findViewById(R.id.wbutton2);
                                ImageView imageview = whatsNewDialog.findViewById(R.id.picfiturbaru);
                                TextView judul = whatsNewDialog.findViewById(R.id.judulwhatsnews);
                                TextView pesanView = whatsNewDialog.findViewById(R.id.pesannews);
                                judul.setText(intent.getStringExtra("judul"));
                                pesanView.setText(messages);
                                imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                                Glide.with(JadwalTrxActivity.this).load(gambarBigCover).into(imageview);
                                // The image is clickable only with a link. Trigger "1" opens the
                                // link in WebViewActivity under the "target" extra; any other
                                // trigger value hands it to ACTION_VIEW.
                                if(!linkBigCover.equals("")) {
                                    final String finalTrigger = triggerBigCover;
                                    final String finalLink = linkBigCover;
                                    imageview.setOnClickListener((v) -> {
                                        if(finalTrigger.equals("1")) {
                                            Intent linkIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                                            linkIntent.putExtra("target", finalLink);
                                            startActivity(linkIntent);
                                        } else {
                                            Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                                            linkIntent.setData(Uri.parse(finalLink));
                                            startActivity(linkIntent);
                                        }
                                    });
                                }
                                // The first button needs both a title and a link; otherwise it is
                                // hidden so it cannot appear without a target.
                                if(!titleButton1.equals("") && !linkBigCover.equals("")) {
                                    button1.setText(titleButton1);
                                    button1.setVisibility(View.VISIBLE);
                                    final String finalTrigger2 = triggerBigCover;
                                    final String finalLink2 = linkBigCover;
                                    button1.setOnClickListener((v) -> {
                                        if(finalTrigger2.equals("1")) {
                                            Intent linkIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                                            linkIntent.putExtra("target", finalLink2);
                                            startActivity(linkIntent);
                                        } else {
                                            Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                                            linkIntent.setData(Uri.parse(finalLink2));
                                            startActivity(linkIntent);
                                        }
                                    });
                                } else {
                                    button1.setVisibility(View.GONE);
                                }
                                // The second button keeps its layout text unless a title is
                                // supplied, and always just closes the dialog.
                                if(!titleButton2.equals("")) {
                                    button2.setText(titleButton2);
                                }
                                button2.setOnClickListener((v) -> { whatsNewDialog.cancel(); });
                                whatsNewDialog.show();

                            } else {

                                // Without a cover image the alert falls back to a plain dialog
                                // with an OK button.
                                new AlertDialog.Builder(JadwalTrxActivity.this)
                                        .setTitle(intent.getStringExtra("judul"))
                                        .setMessage(messages)
                                        .setPositiveButton("OK", (d, w) -> { d.cancel(); })
                                        .show();

                            }
                        }
                    }
                }
            }
        };
        // Android O and later use the overload that takes RECEIVER_NOT_EXPORTED; a failed
        // registration only logs, leaving updateReceiver set so onPause still tries to unregister
        // it.
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(updateReceiver, new IntentFilter(getPackageName() + ".updsts"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(updateReceiver, new IntentFilter(getPackageName() + ".updsts"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Unregisters and clears the field, so onStop finds null and does not unregister a second
    // time.
    @Override
    protected void onPause() {
        super.onPause();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    // Runs the same cleanup as onPause; the null check keeps the two from unregistering the same
    // receiver twice.
    @Override
    protected void onStop() {
        super.onStop();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }
    // Callbacks
    @Override
    public void onJadwalLoaded(JSONObject output, final String filter, final String loginName, final String loginRole) {
        // Called on the UI thread with the decoded list reply. Rows come from the JSON array under
        // "0101", the header text from "0111", and paging is driven by "0110" (totalCount) and
        // "1001" (reportLength). For example, totalCount 20 and reportLength 45 give a fresh list
        // of rows plus a show-more row; a later page with totalCount 40 appends its rows to the
        // same list.
        int reportLength = 0;
        try{
            // The list branch needs "0101" to hold JSON and "1001" to be positive; otherwise the
            // list is emptied and the no-schedule text is shown.
            if(new ApiClient2().isJson(output.getString("0101")) && output.getInt("1001") > 0) {

                String totalText = output.getString("0111");
                reportLength = output.getInt("1001");
                totalCount = output.getInt("0110");
                TextView reportText = findViewById(R.id.total_jadwal);
                reportText.setText(totalText);
                // A totalCount of 20 or less is treated as a first page, so the list and adapter
                // are replaced; larger values append to the rows already shown.
                if(totalCount <= 20) {
                    results = new ArrayList();
                    adapter = new ResultAdapter(this, results);
                }
                JSONArray jsonarray = output.getJSONArray("0101");

                if(jsonarray.length() > 0) {
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        JSONObject o = jsonarray.getJSONObject(i);
                        // Each row copies the server fields under the keys ResultAdapter and the
                        // popup handlers read; "infotujuan" fills both "keterangan" and "pesancp",
                        // the text copied by long press and by the copy menu item.
                        HashMap listitem = new HashMap();
                        listitem.put("iddata", o.getString("id"));
                        listitem.put("kodereseller", o.getString("kode_reseller"));
                        listitem.put("keterangan", o.getString("infotujuan"));
                        // A row missing any of these fields throws JSONException, which stops the
                        // loop; the rows added before it stay in the list.
                        listitem.put("pesancp", o.getString("infotujuan"));
                        listitem.put("jenisjadwal", o.getString("jenistxt"));
                        listitem.put("waktujadwal", o.getString("infowaktu"));
                        listitem.put("jenis", o.getString("jenis"));
                        listitem.put("frekuensi", o.getString("frekuensi"));
                        listitem.put("tanggal", o.getString("tanggal"));
                        listitem.put("tgl", o.getString("tgl"));
                        listitem.put("hari", o.getString("hari"));
                        listitem.put("status", o.getString("status"));
                        listitem.put("kodeproduk", o.getString("kodeproduk"));
                        listitem.put("tujuan", o.getString("tujuan"));
                        listitem.put("qty", o.getString("qty"));
                        listitem.put("enduser", o.getString("enduser"));
                        listitem.put("namaproduk", o.getString("namaproduk"));
                        listitem.put("namaprovider", o.getString("namaprovider"));
                        listitem.put("descnotujuan", o.getString("descnotujuan"));
                        listitem.put("textnoenduser", o.getString("textnoenduser"));
                        listitem.put("textqty", o.getString("textqty"));
                        results.add(listitem);

                    }
                }

            } else {

                // Replacing the list and adapter here is what clears old rows when a reply carries
                // no schedules.
                results = new ArrayList();
                adapter = new ResultAdapter(this, results);
                TextView reportText = findViewById(R.id.total_jadwal);
                reportText.setText(getString(R.string.no_schedule));

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

        listView = (ListView) findViewById(R.id.material_design_listview);

        // The show-more row is added only while totalCount is above zero and below reportLength;
        // its "showmore" iddata is what onListItemClick recognises, and the other fields are empty
        // so the row shows only the show-more label.
        if(totalCount > 0 && totalCount < reportLength) {
            HashMap viewMore = new HashMap();
            viewMore.put("iddata", "showmore");
            viewMore.put("kodereseller", "");
            viewMore.put("keterangan", "");
            viewMore.put("keterangan2", "");
            viewMore.put("pesancp", "");
            viewMore.put("jenisjadwal", getString(R.string.show_more));
            viewMore.put("waktujadwal", "");
            viewMore.put("jenis", "");
            viewMore.put("frekuensi", "");
            viewMore.put("tanggal", "");
            viewMore.put("tgl", "");
            viewMore.put("hari", "");
            viewMore.put("status", "");
            viewMore.put("kodeproduk", "");
            viewMore.put("tujuan", "");
            viewMore.put("qty", "");
            viewMore.put("enduser", "");
            viewMore.put("namaproduk", "");
            viewMore.put("namaprovider", "");
            viewMore.put("descnotujuan", "");
            viewMore.put("textnoenduser", "");
            viewMore.put("textqty", "");
            results.add(viewMore);
        }

        // Notifies whichever adapter is current, covering both a replaced list and rows appended
        // to an existing one.
        adapter.notifyDataSetChanged();

        // Listeners are set again on every load so the click handler captures the filter, name and
        // role of this reply, which show-more then reuses for the next page.
        listView.setOnItemLongClickListener((a, v, pos, id) -> onItemLongClick(a, v, pos, id));
        listView.setOnItemClickListener((a, v, pos, id) -> onListItemClick(filter, loginName, loginRole, a, v, pos, id));
        // The adapter is attached only for first pages; later pages reach the screen through
        // notifyDataSetChanged on the adapter already attached.
        if(totalCount <= 20) {

            listView.setAdapter(adapter);

        }

    }

    // Packs offset, filter, name and role into a list in that fixed order, which JadwalListTask
    // reads back by index 0 to 3.
    public void loadJadwal(final String offset, final String filter, final String loginName, final String loginRole)
    {
        final ArrayList params = new ArrayList();
        params.add(offset);
        params.add(filter);
        params.add(loginName);
        params.add(loginRole);
        fetchJadwal(params);
    }

    // Shows a non-cancelable progress dialog and runs JadwalListTask through ApiClient; the same
    // dialog is handed to the reply handler, and every reply path dismisses it before showing its
    // result.
    private void fetchJadwal(ArrayList params)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(R.layout.dialog_progress);
        AlertDialog dialog = builder.create();
        // The handlers below wrap UI work in runOnUiThread, so they do not depend on the thread on
        // which ApiClient delivers the reply.
        runOnUiThread(() -> showDialog(dialog));
        new ApiClient().executeAsync(new JadwalListTask(params),
                response -> onJadwalListResponse(dialog, response));
    }

    // Background request for one page of schedules; it also publishes the filter, name and role of
    // this request into the activity fields read by onJadwalListResult.
    class JadwalListTask implements Callable
    {
        private ArrayList items;
        public JadwalListTask(ArrayList items)
        {
            this.items = items;
        }

        @Override
        public JSONObject call()
        {
            ApiClient2 requestBuilder = new ApiClient2();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // regID comes from default preferences and is null if it was never stored.
            String regID = sp.getString("regID", null);
            listFilter = (String) items.get(1);
            loginName = (String) items.get(2);
            loginRole = (String) items.get(3);
            int cellID = 0;
            int locationAreaCode = 0;
            String mccS = "";
            String mncS = "";
            // Cell data is collected only when both coarse location and phone state permissions
            // are granted and the phone is GSM with a known operator; otherwise cell and area stay
            // 0 and the operator codes stay empty.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                        if(location != null)
                        {
                            cellID = location.getCid();
                            // The mask keeps the low 16 bits of the area code, so an unknown value
                            // of -1 becomes 65535.
                            locationAreaCode = location.getLac() & 0xffff;
                            // The operator string is mobile country code followed by network code,
                            // so "51010" splits into "510" and "10"; shorter strings leave both
                            // empty.
                            if (networkOperator.length() >= 3) {
                                mccS = networkOperator.substring(0, 3);
                                mncS = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }
            String cid = Integer.toString(cellID);
            String lac = Integer.toString(locationAreaCode);
            // The request uses the user key of whichever summary is current when the task runs,
            // with "jdwl" as the request kind and the offset from index 0.
            return requestBuilder.request(loginData.getUserKey(), regID, "jdwl", (String) items.get(0), listFilter, loginName, loginRole, cid, lac, mccS, mncS);

        }
    }

    // Long press copies the row's visible keterangan text to the clipboard and consumes the event
    // with true, so no click follows.
    private boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {

        TextView keterangan = row.findViewById(R.id.keterangan);
        String result = keterangan.getText().toString();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip =
                android.content.ClipData.newPlainText("dikopi", result);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), result + " " + getApplicationContext().getString(R.string.copied), Toast.LENGTH_SHORT).show();
        return true;
    }

    // Regular taps either load the next page (show-more row) or open a popup whose menu depends on
    // the row's status: "9" and "1" get their own menu resources, any other status the general
    // one.
    private void onListItemClick(String filter, String loginName, String loginRole, AdapterView<?> parent, View row, int position, long id) {
        ArrayList shownResults = results;
        // Reads the hidden id view of the tapped row; the show-more row carries "showmore" in its
        // iddata, so the check does not depend on the row's position.
        String textID = ((TextView) row.findViewById(R.id.id)).getText().toString();
        HashMap info = (HashMap)shownResults.get(position);
        if(textID.equals("showmore")) {
            // The next page is requested from offset totalCount, for example "20" after a first
            // page of 20 rows, with the same filter as the page being extended.
            loadJadwal(Integer.toString(totalCount),filter,loginName,loginRole);
            // The show-more row is dropped only if totalCount changed since the previous tap; the
            // new reply adds its own show-more row if more remain.
            if(lastCount != totalCount) { results.remove(position); }
            lastCount = totalCount;
            adapter.notifyDataSetChanged();
        } else {
            TextView popupmenu = row.findViewById(R.id.popupMenu);
            PopupMenu popup = new PopupMenu(getApplicationContext(), popupmenu);
            if(info.get("status").equals("9")) {
                popup.getMenuInflater().inflate(R.menu.popup_jadwal_cancelled, popup.getMenu());
            } else if(info.get("status").equals("1")) {
                popup.getMenuInflater().inflate(R.menu.popup_jadwal_active, popup.getMenu());
            } else {
                popup.getMenuInflater().inflate(R.menu.popup_jadwal, popup.getMenu());
            }
            popup.show();
            // The captured list and position are used when an item is picked, so the menu acts on
            // the row as it was when tapped even if results is replaced in between.
            popup.setOnMenuItemClickListener((item) -> onItemMenuClick(shownResults, position, item));
        }

    }

    // Every branch returns true, so the popup treats each pick as handled. Edit reopens the form
    // with the row's stored values, cancel and list send actions "A" and "N", copy puts "pesancp"
    // on the clipboard, and delete asks for confirmation first.
    private boolean onItemMenuClick(ArrayList results, int position, MenuItem item) {
        HashMap info = (HashMap)results.get(position);
        switch (item.getItemId()) {
            case R.id.edit:
                // Passing the row's "jenis" puts the form in edit mode, and "frekuensi",
                // "tanggal", "tgl" and "hari" preselect the saved timing.
                openJadwalDetail((String)info.get("iddata"), (String)info.get("kodeproduk"), (String)info.get("namaprovider"), (String)info.get("namaproduk"), (String)info.get("tujuan"), (String)info.get("qty"), (String)info.get("enduser"), (String)info.get("descnotujuan"), (String)info.get("textqty"), (String)info.get("textnoenduser"), (String)info.get("jenis"), (String)info.get("frekuensi"), (String)info.get("tanggal"), (String)info.get("tgl"), (String)info.get("hari"));
                return true;
            case R.id.cancel:
                // The assignment also stores the row id in the iddata field, which JadwalSaveTask
                // reads if a save runs later.
                sendJadwalAction("A", iddata = (String)info.get("iddata"));
                return true;
            case R.id.copy_pesancp:
                String pesancp = (String)info.get("pesancp");
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip =
                        android.content.ClipData.newPlainText("dikopi", pesancp);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), pesancp + " " + getApplicationContext().getString(R.string.copied_message), Toast.LENGTH_SHORT).show();
                return true;
            case R.id.list:
                sendJadwalAction("N", iddata = (String)info.get("iddata"));
                return true;
            case R.id.delete:
                new AlertDialog.Builder(JadwalTrxActivity.this)
                        .setTitle(R.string.confirm_title)
                        .setMessage(R.string.confirm_message)
                        .setPositiveButton(R.string.yes, (d, w) -> onDeleteConfirm(info, d, w))
                        .setNegativeButton(R.string.no, (d, w) -> { d.cancel(); })
                        .show();
                return true;
            default:{ return true; }
        }
    }

    // Sends action "D" only after the user confirms; the form dialog is dismissed later in
    // onActionOk if the action succeeds.
    private void onDeleteConfirm(HashMap info, DialogInterface d, int w)
    {
        sendJadwalAction("D", iddata = (String)info.get("iddata"));
    }

    // An empty query does nothing; otherwise the first page is loaded with the filter "tujuan="
    // followed by the query.
    private void searchTujuan(String query) {
        if(!query.equals("")) {
            loadJadwal("0","tujuan="+query,"","");
        }
    }

    // Builds and shows the schedule form. The parameters are copied into activity fields that
    // JadwalSaveTask later sends, empty timing parameters are replaced by defaults from the shared
    // calendar, and the repeat controls start in the state implied by jenis and frekuensi. The
    // iddata parameter shadows the field, so the title and submit button use the value passed in.
    private void openJadwalDetail(String iddata, final String idproduk, final String namaprovider, final String namaproduk, final String tujuan, final String qty, final String enduser, final String deskripsi, final String titleqty, final String titlenoenduser, String jenis, String frekuensi, String waktu, String tgl, String hariKe) {
        idJadwal = idproduk;
        this.tujuan = tujuan;
        this.qty = qty;
        endUser = enduser;
        descNoTujuan = deskripsi;
        titleQty = titleqty;
        titleNoEnduser = titlenoenduser;
        // An empty jenis means a new schedule: mode "B", one-time, no row id. Otherwise the row's
        // jenis becomes tabMode and its id is kept for the save.
        if(jenis.equals("")) {
            jenisMode = "B";
            this.tabMode = "1";
            this.iddata = "";
        } else {
            jenisMode = "E";
            this.tabMode = jenis;
            this.iddata = iddata;
        }

        // Stored in the field so cancel, a successful save and a successful delete can close this
        // exact form.
        dialog = (new AlertDialog.Builder(this)).create();
        View formView = this.getLayoutInflater().inflate(R.layout.dialog_jadwal_form, null);
        TextView namaproviderView = formView.findViewById(R.id.namaprovider);
        TextView kodeproduk = formView.findViewById(R.id.idproduk);
        TextView namaprodukView = formView.findViewById(R.id.namaproduk);
        TextView formTitle = formView.findViewById(R.id.buttonsend);
        TextView keterangan = formView.findViewById(R.id.desc_tujuan);
        TextView tujuanView   = formView.findViewById(R.id.tujuan);
        TextView titleQtyView = formView.findViewById(R.id.titleqty);
        TextView qtyView = formView.findViewById(R.id.qty);
        TextView titleNoEnduserView = formView.findViewById(R.id.titlenoenduser);
        TextView noEnduserView = formView.findViewById(R.id.noenduser);
        LinearLayout layoutQty = formView.findViewById(R.id.layoutqty);
        LinearLayout layoutnoenduser = formView.findViewById(R.id.layoutnoenduser);
        keterangan.setText(descNoTujuan);
        tujuanView.setText(this.tujuan);
        // The quantity section is hidden when qty is empty or "0", and the end-user section when
        // endUser is empty; both still send whatever value the fields hold.
        if(this.qty.equals("") || this.qty.equals("0")) {

            layoutQty.setVisibility(View.GONE);

        } else {

            layoutQty.setVisibility(View.VISIBLE);
            titleQtyView.setText(titleQty);
            qtyView.setText(this.qty);

        }
        if(this.endUser.equals("")) {

            layoutnoenduser.setVisibility(View.GONE);

        } else {

            layoutnoenduser.setVisibility(View.VISIBLE);
            titleNoEnduserView.setText(titleNoEnduser);
            noEnduserView.setText(this.endUser);

        }
        namaproviderView.setText(namaprovider);
        kodeproduk.setText(idJadwal);
        namaprodukView.setText(namaproduk);
        LinearLayout layout1 = formView.findViewById(R.id.layout1);
        LinearLayout layout2 = formView.findViewById(R.id.layout2);
        LinearLayout layouthari = formView.findViewById(R.id.layouthari);
        LinearLayout layouttgl = formView.findViewById(R.id.layouttgl);
        LinearLayout layouttanggal = formView.findViewById(R.id.layouttanggal);
        RecyclerView tabview  = formView.findViewById(R.id.tabview);
        // The callback passes the form's weekday, day-of-month and daily layouts into onTabChanged
        // so a tab tap switches which one is visible.
        tabAdapter = new TabAdapter(tabTitles, (p, s, v) -> onTabChanged(layouthari, layouttgl, layouttanggal, p, s, v));
        // Calendar.DAY_OF_WEEK counts Sunday as 1, so subtracting 2 and mapping -1 to 6 before
        // adding 1 gives Monday 2 → 1 and Sunday 1 → 7, matching the Monday-first spinner.
        if(hariKe.equals("")) {
            // Calendar weekday (Sunday = 1) converted to a Monday-based index starting at 1
            int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 2;
            if(weekday == -1) { weekday = 6; }
            weekday++;
            hariKe = String.valueOf(weekday);
        }
        hari = hariKe;
        Spinner weekdaySpinner= formView.findViewById(R.id.spinner_nama);
        Spinner dateSpinner = formView.findViewById(R.id.spinner_bulan);
        weekdaySpinner.setAdapter(weekdayAdapter);
        // The spinner position is one less than hari, for example "3" selects the third entry; a
        // non-numeric hari makes parseInt throw.
        weekdaySpinner.setSelection(Integer.parseInt(hari) - 1);
        weekdaySpinner.setOnItemSelectedListener(this);
        // Days 29 to 31 fall outside the 28-entry list, so they wrap to day 1; day 15 stays 15
        // because the subtract-then-add cancels out.
        if(tgl.equals("")) {
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) - 1;
            if(dayOfMonth > 27) { dayOfMonth = 0; }
            dayOfMonth++;
            tgl = String.valueOf(dayOfMonth);
        }
        tanggalDay = tgl;
        dateSpinner.setAdapter(dateAdapter);
        dateSpinner.setSelection(Integer.parseInt(tanggalDay) - 1);
        dateSpinner.setOnItemSelectedListener(this);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabview.setLayoutManager(linearLayoutManager);
        tabview.setItemAnimator(new DefaultItemAnimator());
        tabview.setAdapter(tabAdapter);
        RadioGroup repeater = formView.findViewById(R.id.radioRepeat);
        RadioButton once = formView.findViewById(R.id.radioOnce);
        RadioButton repeat = formView.findViewById(R.id.radioRepeat2);
        // One-time mode shows only the date section; the tab selection is set to 100, a position
        // beyond the three tabs, and all three repeat layouts are hidden.
        if(tabMode.equals("1")) {
            once.setChecked(true);
            repeat.setChecked(false);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            tabAdapter.setSelectedPosition(100);
            tabAdapter.notifyDataSetChanged();
            layouthari.setVisibility(View.GONE);
            layouttgl.setVisibility(View.GONE);
            layouttanggal.setVisibility(View.GONE);
        } else {
            repeat.setChecked(true);
            once.setChecked(false);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            // Repeating with no stored frequency defaults to monthly (repeatType "2", tab 1,
            // day-of-month spinner shown).
            if(frekuensi.equals("")) {
                repeatType = "2";
                tabAdapter.setSelectedPosition(1);
                layouthari.setVisibility(View.GONE);
                layouttgl.setVisibility(View.VISIBLE);
                layouttanggal.setVisibility(View.GONE);
            } else {
                repeatType = frekuensi;
                // A stored frequency selects tab frekuensi-1, so "3" selects the daily tab at
                // position 2 and shows the daily time layout.
                tabAdapter.setSelectedPosition(Integer.parseInt(frekuensi) -1);
                if(frekuensi.equals("1")) {
                    layouthari.setVisibility(View.VISIBLE);
                    layouttgl.setVisibility(View.GONE);
                    layouttanggal.setVisibility(View.GONE);
                }
                if(frekuensi.equals("2")) {
                    layouthari.setVisibility(View.GONE);
                    layouttgl.setVisibility(View.VISIBLE);
                    layouttanggal.setVisibility(View.GONE);
                }
                if(frekuensi.equals("3")) {
                    layouthari.setVisibility(View.GONE);
                    layouttgl.setVisibility(View.GONE);
                    layouttanggal.setVisibility(View.VISIBLE);
                }
            }
            tabAdapter.notifyDataSetChanged();
        }

        // Switching radios resets the repeat state: one-time restores the date section, and
        // repeating always restarts at monthly with the day-of-month spinner, regardless of any
        // earlier tab choice.
        repeater.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.radioOnce) {
                    tabMode = "1";
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.GONE);
                    tabAdapter.setSelectedPosition(100);
                    tabAdapter.notifyDataSetChanged();
                    layouthari.setVisibility(View.GONE);
                    layouttgl.setVisibility(View.GONE);
                } else {
                    tabMode = "2";
                    repeatType = "2";
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.VISIBLE);
                    tabAdapter.setSelectedPosition(1);
                    tabAdapter.notifyDataSetChanged();
                    layouthari.setVisibility(View.GONE);
                    layouttgl.setVisibility(View.VISIBLE);
                }
                // The daily layout is hidden on both radio choices, since neither one selects the
                // daily tab.
                layouttanggal.setVisibility(View.GONE);
            }
        });
        final EditText endDate = formView.findViewById(R.id.et_end_date);
        final EditText startTime = formView.findViewById(R.id.et_start_time);
        final EditText endTime = formView.findViewById(R.id.et_end_time);
        final EditText specialTime = formView.findViewById(R.id.et_special_time);
        final EditText extraTime = formView.findViewById(R.id.et_daily_time);
        // A new schedule defaults to now plus five minutes, both date and time taken from that
        // same instant, so 23:58 gives "00:03" with the date already on the next day. Edit mode
        // reformats the stored "yyyy-MM-dd HH:mm:ss" value instead.
        if(waktu.equals("")) {
            // Resetting the shared calendar to now also resets the date picker's starting day for
            // this form.
            calendar.setTimeInMillis(System.currentTimeMillis());
            tanggal = dateFormat.format(calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));
            jam = timeFormat.format(calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));
        } else {
            Date scheduled = null;
            try {
                // A stored value that does not parse throws a RuntimeException here, which ends
                // the form build with a crash instead of showing a dialog.
                scheduled = dateTimeFormat.parse(waktu);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
            tanggal = dateFormat.format(scheduled);
            jam = timeFormat.format(scheduled);
        }
        // All four time fields start with the same jam value, and each tap opens a picker seeded
        // from that field's current text.
        endDate.setText(tanggal);
        startTime.setText(jam);
        endTime.setText(jam);
        specialTime.setText(jam);
        extraTime.setText(jam);
        // The listener is bound to this form's end-date field, and onDateClick passes it to the
        // picker it opens.
        dateSetListener = (view, year, monthOfYear, dayOfMonth) -> onDateSet(endDate, view, year, monthOfYear, dayOfMonth);
        endDate.setOnClickListener(v -> onDateClick(v));
        startTime.setOnClickListener((v) -> onTimeClick(startTime, v));
        endTime.setOnClickListener((v) -> onTimeClick(endTime, v));
        specialTime.setOnClickListener((v) -> onTimeClick(specialTime, v));
        extraTime.setOnClickListener((v) -> onTimeClick(extraTime, v));
        // The parameter iddata is empty only for new schedules, which switches the heading to the
        // new-schedule text.
        int formTitleText = R.string.edit_schedule;
        if(iddata.equals("")) {
            formTitleText = R.string.new_schedule;
        }
        Button cancelJadwal = formView.findViewById(R.id.cancelJadwal);
        Button submitJadwal = formView.findViewById(R.id.submitJadwal);
        formTitle.setText(formTitleText);
        cancelJadwal.setOnClickListener(v -> onCancelDialog(v));
        // The iddata captured here travels through confirmSubmit into onSubmitJadwal's
        // completeness check.
        submitJadwal.setOnClickListener(v -> confirmSubmit(iddata, v));
        dialog.setView(formView);
        dialog.show();
    }

    // Tab positions map to repeatType "1" for the weekday spinner, "2" for the day-of-month
    // spinner and "3" for the daily layout.
    private void onTabChanged(LinearLayout hari, LinearLayout tgl, LinearLayout tanggal, int position, String s, View v) {
        tabAdapter.setSelectedPosition(position);
        tabAdapter.notifyDataSetChanged();
        if(position == 0) {
            repeatType = "1";
            hari.setVisibility(View.VISIBLE);
            tgl.setVisibility(View.GONE);
        } else if(position == 1) {
            repeatType = "2";
            hari.setVisibility(View.GONE);
            tgl.setVisibility(View.VISIBLE);
        } else {
            // Position 2 returns early because it has already made the daily layout visible; the
            // shared hide at the end applies only to positions 0 and 1. Any other position changes
            // only the selection.
            if(position == 2) {
                repeatType = "3";
                hari.setVisibility(View.GONE);
                tgl.setVisibility(View.GONE);
                tanggal.setVisibility(View.VISIBLE);
            }
            return;
        }
        tanggal.setVisibility(View.GONE);
    }



    // Both form spinners report here. The first visible child is recoloured, and the chosen
    // position plus one becomes hari or tanggalDay, so position 0 stores "1".
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        Spinner spin = (Spinner) parent;
        if(spin.getId() == R.id.spinner_nama)
        {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.spinner_text));
            hari = String.valueOf(position + 1);
        }
        else if(spin.getId() == R.id.spinner_bulan)
        {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.spinner_text));
            tanggalDay = String.valueOf(position + 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // Closes the form without resetting the fields it wrote; the next openJadwalDetail overwrites
    // them.
    private void onCancelDialog(View v) { dialog.dismiss(); }

    // The picker opens on the shared calendar's date, and its minimum is set one second before now
    // so that today remains selectable.
    private void onDateClick(View v)
    {
        DatePickerDialog dateDialog = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dateDialog.show();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    // Writes the picked date into the shared calendar before formatting it as "d MMM yyyy", so the
    // next picker and the next form's defaults start from this date.
    private void onDateSet(EditText endDate, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String myFormat = "d MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tanggal = sdf.format(calendar.getTimeInMillis());
        endDate.setText(tanggal);
    }

    // Parses the field's "HH:mm" text, for example "09:35" into 9 and 35; text without a colon or
    // with non-digits throws. The picker runs in 12-hour display mode while the stored value stays
    // in 24-hour form.
    private void onTimeClick(EditText editText, View v) {
        String myTime = editText.getText().toString();
        String[] split = myTime.split(":");
        int hourOfDay = Integer.parseInt(split[0]);
        int minute = Integer.parseInt(split[1]);
        TimePickerDialog dialog = new TimePickerDialog(this, (view1, hourOfDay1, minute1) -> onTimeSet(editText, view1, hourOfDay1, minute1), hourOfDay, minute, false);
        dialog.show();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    private void onTimeSet(EditText timeField, TimePicker view, int hourOfDay, int minute) {
        // Zero-padding keeps the "HH:mm" shape onTimeClick parses, so hour 7 and minute 5 become
        // "07:05".
        jam = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
        timeField.setText(jam);
    }

    // Asks for confirmation before the fields are checked or sent; cancelling changes nothing.
    private void confirmSubmit(final String iddata, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(JadwalTrxActivity.this);
        builder.setTitle(R.string.confirm_title);
        builder.setMessage(R.string.confirm_message);
        builder.setPositiveButton(R.string.yes, (d, w) -> onSubmitJadwal(iddata, d, w));
        builder.setNegativeButton(R.string.no, (d, w) -> { d.cancel(); });
        builder.show();
    }

    private void onSubmitJadwal(final String iddata, DialogInterface d, int w) {
        // Requires a mode and either a row id or a product code, then, for mode "1", a date and a
        // time, or for mode "2", a repeat type and a time. For example mode "2", repeat "2", time
        // "08:00" and a product code pass even with an empty date.
        if(!tabMode.equals("") && (!iddata.equals("") || !idJadwal.equals("")) && (tabMode.equals("1") && !tanggal.equals("") && !jam.equals("") || tabMode.equals("2") && !repeatType.equals("") && !jam.equals(""))) {

            saveJadwal();

        } else {

            Toast.makeText(getApplicationContext(), this.getApplicationContext().getString(R.string.schedule_incomplete), Toast.LENGTH_SHORT).show();

        }
    }

    // Same progress-dialog pattern as fetchJadwal, but JadwalSaveTask takes all its inputs from
    // activity fields at the moment it runs.
    private void saveJadwal()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(R.layout.dialog_progress);
        AlertDialog dialog = builder.create();
        runOnUiThread(() -> showDialog(dialog));
        new ApiClient().executeAsync(new JadwalSaveTask(),
                response -> onSaveResponse(dialog, response));
    }
    // Static so it holds no reference to the activity; callers post it through runOnUiThread.
    private static void showDialog(AlertDialog dialog)
    {
        dialog.show();

    }
    // Only a reply with both "0001" and "saldo" counts as a normal result; the other branches
    // cover an update prompt, a logout reply with status "04", and any other reply, which is shown
    // as an error with the decrypted "0101" text or the no-connection text.
    private void onSaveResponse(final AlertDialog dialog, final JSONObject response)
    {
        try {
            Crypto crypto = new Crypto();
            if(response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                String status = response.getString("0001");
                // Each value goes through sqlEscapeString, which quotes it and doubles inner
                // quotes, so ab'c becomes 'ab''c' inside the update clause.
                userViewModel.update("user", "level="+DatabaseUtils.sqlEscapeString(response.getString("level"))+", saldo="+DatabaseUtils.sqlEscapeString(response.getString("saldo"))+", komisi="+DatabaseUtils.sqlEscapeString(response.getString("komisi"))+", poin="+DatabaseUtils.sqlEscapeString(response.getString("poin"))+", nama="+DatabaseUtils.sqlEscapeString(response.getString("nama"))+", flashnews="+DatabaseUtils.sqlEscapeString(response.getString("flashnews")), "1");
                // Status "00" is success: "0101" is decrypted as the message and "1001" as the
                // title. Any failure while decrypting falls back to the no-connection error.
                if(status.equals("00")) {
                    try {
                        final String myMessage = new String(crypto.decrypt(response.getString("0101"),""));
                        final String myTitle = new String(crypto.decrypt(response.getString("1001"),""));
                        runOnUiThread(() -> showSuccessDialog(dialog, myTitle, myMessage));
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> showErrorDialog(dialog, getApplicationContext().getString(R.string.no_connection)));
                    }
                } else {
                    try {
                        // A non-success status shows the decrypted "0101" text when present,
                        // otherwise the no-connection text.
                        final String myMessage = !response.isNull("0101") ? new String(crypto.decrypt(response.getString("0101"),"")) : getApplicationContext().getString(R.string.no_connection);
                        runOnUiThread(() -> showErrorDialog(dialog, myMessage));
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> showErrorDialog(dialog, getApplicationContext().getString(R.string.no_connection)));
                    }
                }
            } else if(response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                // In this branch "0101", "0102" and "0103" are decrypted as title, message and
                // button label of the update prompt.
                final String myTitle = new String(crypto.decrypt(response.getString("0101"),""));
                final String myMessage = new String(crypto.decrypt(response.getString("0102"),""));
                final String myButtonLabel = new String(crypto.decrypt(response.getString("0103"),""));
                runOnUiThread(() -> showUpdateDialog(dialog, myTitle, myMessage, myButtonLabel));
            } else if(response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {
                // Only status "04" leads to the logout prompt here.
                if(response.getString("0001").equals("04")) {
                    final String myTitle = new String(crypto.decrypt(response.getString("0101"),""));
                    final String myMessage = new String(crypto.decrypt(response.getString("0102"),""));
                    runOnUiThread(() -> showLogoutDialog(dialog, myTitle, myMessage));
                }
            } else {
                final String myMessage = response != null && !response.isNull("0101") ? new String(crypto.decrypt(response.getString("0101"),"")) : getApplicationContext().getString(R.string.no_connection);
                runOnUiThread(() -> showErrorDialog(dialog, myMessage));
            }
        } catch (Exception e) {
            // A JSON or decrypt failure anywhere above ends in the no-connection error, which also
            // dismisses the progress dialog.
            e.printStackTrace();
            runOnUiThread(() -> showErrorDialog(dialog, getApplicationContext().getString(R.string.no_connection)));
        }
    }
    // Mirrors onSaveResponse, but a normal reply is handed to onJadwalListResult to fill the list
    // instead of being shown in a dialog.
    private void onJadwalListResponse(final AlertDialog dialog, final JSONObject response)
    {
        Crypto crypto = new Crypto();
        try {
            if(response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                // The user row is updated from the reply before the list is drawn, using the same
                // escaped clause as the save and action handlers.
                userViewModel.update("user", "level="+DatabaseUtils.sqlEscapeString(response.getString("level"))+", saldo="+DatabaseUtils.sqlEscapeString(response.getString("saldo"))+", komisi="+DatabaseUtils.sqlEscapeString(response.getString("komisi"))+", poin="+DatabaseUtils.sqlEscapeString(response.getString("poin"))+", nama="+DatabaseUtils.sqlEscapeString(response.getString("nama"))+", flashnews="+DatabaseUtils.sqlEscapeString(response.getString("flashnews")), "1");
                runOnUiThread(() -> onJadwalListResult(dialog, response));
            } else if(response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                final String myTitle = new String(crypto.decrypt(response.getString("0101"),""));
                final String myMessage = new String(crypto.decrypt(response.getString("0102"),""));
                final String myButtonLabel = new String(crypto.decrypt(response.getString("0103"),""));
                runOnUiThread(() -> showUpdateDialog(dialog, myTitle, myMessage, myButtonLabel));
            } else if(response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {
                if(response.getString("0001").equals("04")) {
                    final String myTitle = new String(crypto.decrypt(response.getString("0101"),""));
                    final String myMessage = new String(crypto.decrypt(response.getString("0102"),""));
                    runOnUiThread(() -> showLogoutDialog(dialog, myTitle, myMessage));
                }
            } else {
                // Anything unrecognised, including a null reply, shows a dialog whose only button
                // leads back to MainActivity.
                runOnUiThread(() -> showConnectionErrorDialog(dialog));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            runOnUiThread(() -> showConnectionErrorDialog(dialog));
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> showConnectionErrorDialog(dialog));
        }

    }
    // Sets the reload flag before starting MainActivity, the same way navigation home does.
    private void onBackToMainClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        MainActivity.reloadFlag.setValue(true);
        Intent logoutActivity = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(logoutActivity);
    }
    private void showConnectionErrorDialog(AlertDialog dialog) {
        dialog.dismiss();
        (new AlertDialog.Builder(JadwalTrxActivity.this)).setTitle(R.string.login_title)
                .setMessage(R.string.no_connection)
                .setPositiveButton(R.string.login, (d, w) -> onBackToMainClick(d, w))
                .show();
    }
    // Opens the store app page for this package and falls back to the web page when no app handles
    // the store link.
    private void onUpdateMarketClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
    private void showUpdateDialog(AlertDialog dialog, String myTitle, String myMessage, String myButtonLabel) {
        dialog.dismiss();
        (new AlertDialog.Builder(JadwalTrxActivity.this)).setTitle(myTitle)
                .setMessage(myMessage)
                .setPositiveButton(myButtonLabel, (d, w) -> onUpdateMarketClick(d, w))
                .show();
    }
    // Starts MainActivity with logout=true as an extra.
    private void onLogoutConfirm(DialogInterface dialog, int which)
    {
        dialog.cancel();
        Intent logoutActivity = new Intent(getApplicationContext(), MainActivity.class);
        logoutActivity.putExtra("logout", true);
        startActivity(logoutActivity);
    }
    private void showLogoutDialog(AlertDialog dialog, String myTitle, String myMessage) {
        dialog.dismiss();
        (new AlertDialog.Builder(JadwalTrxActivity.this)).setTitle(myTitle)
                .setMessage(myMessage)
                .setPositiveButton(R.string.logout, (d, w) -> onLogoutConfirm(d, w))
                .show();
    }
    // Closes the progress dialog, then hands the reply to onJadwalLoaded with the filter, name and
    // role stored by the task that fetched it.
    private void onJadwalListResult(AlertDialog dialog, JSONObject output)
    {
        dialog.dismiss();
        listener.onJadwalLoaded(output, listFilter, loginName,  loginRole);
    }
    // Each result dialog first dismisses the progress dialog it was given, so none of them leaves
    // the spinner on screen.
    private void showErrorDialog(AlertDialog dialog, String transactionMessage) {
        dialog.dismiss();
        (new AlertDialog.Builder(JadwalTrxActivity.this)).setTitle(R.string.error_title)
                .setMessage(transactionMessage)
                .setPositiveButton("OK", (d, w) -> { d.cancel(); })
                .show();
    }
    private void showSuccessDialog(AlertDialog dialog, String transactionTitle, String transactionMessage)
    {
        dialog.dismiss();
        (new AlertDialog.Builder(JadwalTrxActivity.this)).setTitle(transactionTitle)
                .setMessage(transactionMessage)
                .setPositiveButton("OK", (d, w) -> onSaveOk(d, w))
                .show();
    }
    // Closes both the result dialog and the form stored in the dialog field, then reloads the
    // first page so the saved schedule appears.
    private void onSaveOk(DialogInterface dialog, int which) {
        dialog.cancel();
        this.dialog.dismiss();
        loadJadwal("0","","","");
    }
    private void showActionDialog(AlertDialog progress, String transactionTitle, String transactionMessage, String aksi)
    {
        progress.dismiss();
        (new AlertDialog.Builder(JadwalTrxActivity.this)).setTitle(transactionTitle)
                .setMessage(transactionMessage)
                .setPositiveButton("OK", (d, w) -> onActionOk(aksi, d, w))
                .show();
    }
    // Only delete ("D") also closes the form dialog, if one exists; every successful action
    // reloads the first page without a filter.
    private void onActionOk(String aksi, DialogInterface d, int w) {
        d.cancel();
        if(aksi.equals("D")) {
            if(dialog != null) {
                dialog.dismiss();
            }
        }
        loadJadwal("0","","","");
    }

    // Runs JadwalActionTask behind a non-cancelable progress dialog; the action code travels with
    // the reply so onActionOk knows whether to close the form.
    private void sendJadwalAction(final String aksi, final String kodedata)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(R.layout.dialog_progress);
        AlertDialog dialog = builder.create();
        runOnUiThread(() -> showDialog(dialog));
        new ApiClient().executeAsync(new JadwalActionTask(aksi, kodedata),
                response -> onJadwalActionResponse(dialog, aksi,response));
    }

    // Sends one action on one schedule: both values are encrypted under the user's secret key and
    // sent with the session and device fields.
    class JadwalActionTask implements Callable
    {
        private String kodedata;
        private String aksi;
        public JadwalActionTask(String aksi, String kodedata)
        {
            this.kodedata = kodedata;
            this.aksi = aksi;
        }
        @Override
        public JSONObject call()
        {
            RequestSender requestSender = new RequestSender();
            // Reads the activity's current summary when the task runs rather than when it was
            // created.
            HomeSummary   loginData     = JadwalTrxActivity.this.loginData;
            String        userKey       = loginData.getUserKey();
            String        sessKey       = loginData.getSessionKey();
            String        secretKey     = loginData.getSecretKey();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String regID = sp.getString("regID", null);
            int cellID = 0;
            int locationAreaCode = 0;
            String mccS = "";
            String mncS = "";
            // The same permission, GSM and operator checks as JadwalListTask; without them cell
            // and area stay "0" and the operator codes stay empty.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                        if(location != null)
                        {
                            cellID = location.getCid();
                            locationAreaCode = location.getLac() & 0xffff;
                            if (networkOperator.length() >= 3) {
                                mccS = networkOperator.substring(0, 3);
                                mncS = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }
            String cid = Integer.toString(cellID);
            String lac = Integer.toString(locationAreaCode);
            // Each value is encrypted and then encoded only when non-empty, so empty inputs go out
            // as empty strings.
            HashMap params = new HashMap();
            Crypto crypto = new Crypto();
            String encUserKey = "";
            String userKeyProof = "";
            String encRegID = "";
            String encKodedata = "";
            String encAksi = "";
            try {
                // The user key is sent twice: once encrypted without the secret key and once under
                // it under "1011", tying the request to the stored secret.
                encUserKey = Crypto.encode(crypto.encrypt(userKey, ""));
                userKeyProof = Crypto.encode(crypto.encrypt(userKey, secretKey));
                encRegID = Crypto.encode(crypto.encrypt(regID, ""));
                // The session key variable is overwritten with its encrypted form, and that form
                // is what goes out under "1110".
                if(sessKey != null && !sessKey.equals("")){ sessKey = Crypto.encode(crypto.encrypt(sessKey, secretKey)); }
                if(kodedata != null && !kodedata.equals("")){ encKodedata = Crypto.encode(crypto.encrypt(kodedata, secretKey)); }
                if(aksi != null && !aksi.equals("")){ encAksi = Crypto.encode(crypto.encrypt(aksi, secretKey)); }
                if(cid != null && !cid.equals("")){ cid = Crypto.encode(crypto.encrypt(cid, "")); }
                if(lac != null && !lac.equals("")){ lac = Crypto.encode(crypto.encrypt(lac, "")); }
                if(mccS != null && !mccS.equals("")){ mccS = Crypto.encode(crypto.encrypt(mccS, "")); }
                if(mncS != null && !mncS.equals("")){ mncS = Crypto.encode(crypto.encrypt(mncS, "")); }
            } catch (Exception e) {
                // An exception stops the sequence partway; values not yet processed are sent as
                // they were at that point, and the request still goes out.
                e.printStackTrace();
            }
            // The action and save tasks send different constants under "D0001", the only fixed
            // value that tells the two requests apart.
            params.put("D0001", "1001s");
            params.put("1001", encUserKey);
            params.put("1011", userKeyProof);
            params.put("1110", sessKey);
            params.put("0101", encAksi);
            params.put("k001", encKodedata);
            params.put("1111", encRegID);
            params.put("2020", cid);
            params.put("2121", lac);
            params.put("2222", mccS);
            params.put("1212", mncS);
            // The app key, id and code come from static setting fields, followed by three fixed
            // values under "V1001" to "V1003".
            params.put("K0101", setting.appKey);
            params.put("N0101", setting.appId);
            params.put("N0111", setting.appCode);
            params.put("V1001", "11");
            params.put("V1002", "14");
            params.put("V1003", "1");
            // The reply is stored in the static responseJson before being returned to ApiClient.
            return responseJson = requestSender.send(setting.serverUrl, params);

        }
    }

    // Sends the whole schedule form: it reads the activity fields written by openJadwalDetail, the
    // spinners, the tabs and the pickers at the moment it runs, so edits made while the
    // confirmation dialog is open are included.
    class JadwalSaveTask implements Callable
    {
        @Override
        public JSONObject call()
        {
            RequestSender requestSender = new RequestSender();
            // Summary, preference and cell-data handling match JadwalActionTask.
            HomeSummary   loginData     = JadwalTrxActivity.this.loginData;
            String        userKey       = loginData.getUserKey();
            String        sessKey       = loginData.getSessionKey();
            String        secretKey     = loginData.getSecretKey();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String regID = sp.getString("regID", null);
            int cellID = 0;
            int locationAreaCode = 0;
            String mccS = "";
            String mncS = "";
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                        if(location != null)
                        {
                            cellID = location.getCid();
                            locationAreaCode = location.getLac() & 0xffff;
                            if (networkOperator.length() >= 3) {
                                mccS = networkOperator.substring(0, 3);
                                mncS = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }
            String cid = Integer.toString(cellID);
            String lac = Integer.toString(locationAreaCode);
            HashMap params = new HashMap();
            Crypto crypto = new Crypto();
            String encUserKey = "";
            String userKeyProof = "";
            String encRegID = "";
            String encIddata = "";
            String encTujuan = "";
            String encEndUser = "";
            String encQty = "";
            String encTanggal = "";
            String encRepeatType = "";
            String encJam = "";
            String encHari = "";
            String encTanggalDay = "";
            String encDescNoTujuan = "";
            String encTitleNoEnduser = "";
            String encTitleQty = "";
            String encIdJadwal = "";
            // Same encrypt-if-non-empty rule as the action task; fields such as qty or endUser
            // that are empty in the form go out as empty strings.
            try {
                encUserKey = Crypto.encode(crypto.encrypt(userKey, ""));
                userKeyProof = Crypto.encode(crypto.encrypt(userKey, secretKey));
                encRegID = Crypto.encode(crypto.encrypt(regID, ""));
                if(sessKey != null && !sessKey.equals("")){ sessKey = Crypto.encode(crypto.encrypt(sessKey, secretKey)); }
                // The iddata field is non-empty only when editing, so a new schedule sends an
                // empty "k001".
                if(iddata != null && !iddata.equals("")){ encIddata = Crypto.encode(crypto.encrypt(iddata, secretKey)); }
                if(idJadwal != null && !idJadwal.equals("")){ encIdJadwal = Crypto.encode(crypto.encrypt(idJadwal, secretKey)); }
                if(tujuan != null && !tujuan.equals("")){ encTujuan = Crypto.encode(crypto.encrypt(tujuan, secretKey)); }
                if(endUser != null && !endUser.equals("")){ encEndUser = Crypto.encode(crypto.encrypt(endUser, secretKey)); }
                if(qty != null && !qty.equals("")){ encQty = Crypto.encode(crypto.encrypt(qty, secretKey)); }
                if(descNoTujuan != null && !descNoTujuan.equals("")){ encDescNoTujuan = Crypto.encode(crypto.encrypt(descNoTujuan, secretKey)); }
                if(titleNoEnduser != null && !titleNoEnduser.equals("")){ encTitleNoEnduser = Crypto.encode(crypto.encrypt(titleNoEnduser, secretKey)); }
                if(titleQty != null && !titleQty.equals("")){ encTitleQty = Crypto.encode(crypto.encrypt(titleQty, secretKey)); }
                if(tanggal != null && !tanggal.equals("")){ encTanggal = Crypto.encode(crypto.encrypt(tanggal, secretKey)); }
                if(repeatType != null && !repeatType.equals("")){ encRepeatType = Crypto.encode(crypto.encrypt(repeatType, secretKey)); }
                if(jam != null && !jam.equals("")){ encJam = Crypto.encode(crypto.encrypt(jam, secretKey)); }
                if(hari != null && !hari.equals("")){ encHari = Crypto.encode(crypto.encrypt(hari, secretKey)); }
                if(tanggalDay != null && !tanggalDay.equals("")){ encTanggalDay = Crypto.encode(crypto.encrypt(tanggalDay, secretKey)); }
                if(cid != null && !cid.equals("")){ cid = Crypto.encode(crypto.encrypt(cid, "")); }
                if(lac != null && !lac.equals("")){ lac = Crypto.encode(crypto.encrypt(lac, "")); }
                if(mccS != null && !mccS.equals("")){ mccS = Crypto.encode(crypto.encrypt(mccS, "")); }
                if(mncS != null && !mncS.equals("")){ mncS = Crypto.encode(crypto.encrypt(mncS, "")); }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The save request sends jenisMode and tabMode in plain form, while all schedule
            // values go out encrypted.
            params.put("D0001", "1001j");
            params.put("1001", encUserKey);
            params.put("1011", userKeyProof);
            params.put("1110", sessKey);
            params.put("j101", jenisMode);
            params.put("1101", encIdJadwal);
            params.put("0101", encTujuan);
            params.put("1010", encEndUser);
            params.put("0100", encQty);
            params.put("k001", encIddata);
            // Every timing field is sent whatever the mode: the date, repeat type, time, weekday
            // and day of month all go out even when only some apply to the chosen mode.
            params.put("3010", tabMode);
            params.put("3110", encTanggal);
            params.put("3101", encRepeatType);
            params.put("3011", encJam);
            params.put("3001", encHari);
            params.put("3111", encTanggalDay);
            params.put("4001", encDescNoTujuan);
            params.put("4010", encTitleNoEnduser);
            params.put("4110", encTitleQty);
            params.put("1111", encRegID);
            params.put("2020", cid);
            params.put("2121", lac);
            params.put("2222", mccS);
            params.put("1212", mncS);
            params.put("K0101", setting.appKey);
            params.put("N0101", setting.appId);
            params.put("N0111", setting.appCode);
            params.put("V1001", "11");
            params.put("V1002", "14");
            params.put("V1003", "1");
            // Stored and returned the same way as the action task's reply.
            return responseJson = requestSender.send(setting.serverUrl, params);

        }
    }

    // Same branching as onSaveResponse, except that success shows showActionDialog, which knows
    // the action code for the follow-up step.
    private void onJadwalActionResponse(AlertDialog dialog, String aksi, JSONObject output)
    {
        try {
            Crypto crypto = new Crypto();
            if(output != null && !output.isNull("0001") && !output.isNull("saldo")) {
                String status = output.getString("0001");
                // The user row is refreshed from the reply before the result dialog appears, as in
                // the save and list handlers.
                userViewModel.update("user", "level="+DatabaseUtils.sqlEscapeString(output.getString("level"))+", saldo="+DatabaseUtils.sqlEscapeString(output.getString("saldo"))+", komisi="+DatabaseUtils.sqlEscapeString(output.getString("komisi"))+", poin="+DatabaseUtils.sqlEscapeString(output.getString("poin"))+", nama="+DatabaseUtils.sqlEscapeString(output.getString("nama"))+", flashnews="+DatabaseUtils.sqlEscapeString(output.getString("flashnews")), "1");
                if(status.equals("00")) {
                    try {
                        final String myMessage = new String(crypto.decrypt(output.getString("0101"),""));
                        final String myTitle = new String(crypto.decrypt(output.getString("1001"),""));
                        // Title and message come from "1001" and "0101" as in the save handler;
                        // the action code is passed on so delete can also close the form.
                        runOnUiThread(() -> showActionDialog(dialog, myTitle, myMessage, aksi));
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> showErrorDialog(dialog, getApplicationContext().getString(R.string.no_connection)));
                    }
                } else {
                    try {
                        final String myMessage = !output.isNull("0101") ? new String(crypto.decrypt(output.getString("0101"),"")) : getApplicationContext().getString(R.string.no_connection);
                        runOnUiThread(() -> showErrorDialog(dialog, myMessage));
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> showErrorDialog(dialog, getApplicationContext().getString(R.string.no_connection)));
                    }
                }
            } else if(output != null && !output.isNull("0101") && !output.isNull("0102") && !output.isNull("0103")) {
                final String myTitle = new String(crypto.decrypt(output.getString("0101"),""));
                final String myMessage = new String(crypto.decrypt(output.getString("0102"),""));
                final String myButtonLabel = new String(crypto.decrypt(output.getString("0103"),""));
                runOnUiThread(() -> showUpdateDialog(dialog, myTitle, myMessage, myButtonLabel));
            } else if(output != null && !output.isNull("0001") && !output.isNull("0101") && !output.isNull("0102")) {
                // Only status "04" is handled in this branch, leading to the logout prompt.
                if(output.getString("0001").equals("04")) {
                    final String myTitle = new String(crypto.decrypt(output.getString("0101"),""));
                    final String myMessage = new String(crypto.decrypt(output.getString("0102"),""));
                    runOnUiThread(() -> showLogoutDialog(dialog, myTitle, myMessage));
                }
            } else {
                // Any other reply shows the decrypted "0101" text when present, otherwise the
                // no-connection text.
                final String myMessage = output != null && !output.isNull("0101") ? new String(crypto.decrypt(output.getString("0101"),"")) : getApplicationContext().getString(R.string.no_connection);
                runOnUiThread(() -> showErrorDialog(dialog, myMessage));
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> showErrorDialog(dialog, getApplicationContext().getString(R.string.no_connection)));
        }

    }
}
