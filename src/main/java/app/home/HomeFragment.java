/*
 * Runs the home screen: a grid of menu tiles routed by code through MenuRouter, balance,
 * commission and points fields, a running announcement, and several auto-advancing banner pagers.
 * onCreate reads the arguments, sizes the screen and fetches BalanceViewModel; onViewCreated then
 * wires tiles, observers and banners, so the two must run in that order. The promo slider is
 * fetched with ApiClient.executeAsync running a SliderRequest, passed back to the UI thread by
 * handleResponseOnUi, and turned into an adapter, dots and a timed loop by handleResponse. Every
 * slide loop shares slideHandler and checks the autoslide flag, which lifecycle callbacks and
 * HomeViewModel's slide-enabled value switch on and off.
 */
package app.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TukarKomisiActivity;
import com.quasarix.otoreport.TukarPoinActivity;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.ApiClient2;
import com.quasarix.otoreport.library.Crypto;
import com.quasarix.otoreport.library.HomeSummary;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.setting;

import databinding.FragmentHomeBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private FragmentHomeBinding   binding;
    setting settings;
    int screenWidth;
    int bannerWidth;
    /**
     * One main-looper handler carries every pending promo and banner step, so one
     * removeCallbacksAndMessages(null) call cancels all of them at once.
     */
    private Handler slideHandler;
    /**
     * Non-null only while a 3-second re-enable is pending; while it is set, a further disable
     * request does not post a second timer.
     */
    private Handler slideHandler2;
    int lastpage=0;
    HashMap extras=new HashMap();
    /**
     * Checked by advanceSlider and advanceBanner on each tick; false skips only the page change,
     * and the loop keeps rescheduling itself, so setting it back to true resumes sliding without a
     * new post.
     */
    boolean autoslide=false;
    boolean loading=false;
    /**
     * Reassigned to a fresh map before each static banner is built, so every banner list keeps its
     * own map even though this field ends up holding only the last one.
     */
    HashMap bannerMap;
    private HomeViewModel homeViewModel;
    private BalanceViewModel balanceViewModel;
    private TextView message;
    private TextView saldo;
    private TextView komisi;
    private TextView poin;
    private int home;
    /**
     * Replaced by each BalanceViewModel value that has a non-empty member id; onResume reapplies
     * whatever it holds.
     */
    HomeSummary summary=new HomeSummary();
    String pengumumanx="";
    String pengumumanjdl="";
    String ghand="";
    String ghand2="";
    String ghand3="";
    String token="";
    private String menuFilter;
    /**
     * Read from the "idmem" argument in onCreate; while it stays empty, onViewCreated loads no
     * promo and builds no static banners.
     */
    String memberId="";
    /**
     * Holds one MenuEntry per tile in the order the tiles are registered, so filter changes can
     * find each tile's view by code.
     */
    private ArrayList menuItems;
    /**
     * Rebuilds one 25x25 dot per page in dots, with current marked active; tapping a dot jumps the
     * pager there and redraws. current must be below count whenever count is positive, or the array
     * index throws.
     */
    final void setupIndicators(LinearLayout dots, int count, int current, final ViewPager pager)
    {
        ImageView indicators[] = new ImageView[count];
        // Clearing first makes each call replace the row instead of appending, which matters
        // because the row is rebuilt on every page change.
        dots.removeAllViews();
        for(int i=0;i<indicators.length;i++){
            indicators[i]= new ImageView(this.getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( new ViewGroup.LayoutParams(25,25));
            params.setMargins(10, 10, 10, 10);
            indicators[i].setLayoutParams(params);
            indicators[i].setImageResource(R.drawable.indicator_inactive);
            // i changes as the loop runs and cannot be captured, so each dot's listener gets its
            // own final copy of the index.
            int pos = i;
            indicators[i].setOnClickListener(v -> {
                pager.setCurrentItem(pos);
                // The tapped dot redraws the row itself instead of waiting for a page listener, so
                // the row also updates on pagers that have none.
                setupIndicators(dots,count,pos,pager);
            });
            dots.addView(indicators[i]);
        }
        // With count 0 the array is empty and indexing it would throw, so nothing is marked active
        // and the row stays empty.
        if(count>0) {
            indicators[current].setImageResource(R.drawable.indicator_active);
        }
    }
    public static int getScreenWidth(Activity activity)
    {
        int width;
        // WindowMetrics exists only from API 30; older releases fall back to the display metrics
        // below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            // Counting the system-bar insets even while the bars are hidden keeps the result the
            // same whether or not they are showing; bounds 1080 wide with a 126-pixel bar on the
            // right give 954.
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            width = windowMetrics.getBounds().width()
                    - insets.left
                    - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Pre-API-30 path: widthPixels is the display width with no inset subtraction.
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        return width;
    }
    /**
     * The "home" and "idmem" keys must match the ones read back in onCreate.
     */
    public static HomeFragment newInstance(int home,String idmem) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("home", home);
        args.putString("idmem", idmem);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The binding stays set until onDestroyView clears it; onViewCreated reads every tile,
        // pager and button from it.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        autoslide=false;
        // Cancels every pending slide and banner step so no post fires after the fragment is
        // destroyed.
        slideHandler.removeCallbacksAndMessages(null);
    }
    /**
     * True only when the system does not flag the device as low-RAM and the per-app memory class
     * is at least 128 MB; a class of 96 returns false and onCreate halves the width.
     */
    boolean isHighEndDevice() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        Boolean isLowRamDevice = activityManager.isLowRamDevice();
        int memClassMB = activityManager.getMemoryClass();
        return !isLowRamDevice && memClassMB >= 128;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending steps hold pagers from this view, so they are cancelled before the binding that
        // owns those views is dropped.
        slideHandler.removeCallbacksAndMessages(null);
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the flag changes; the timed loops keep ticking without moving pages until onResume
        // sets it again.
        autoslide=false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-enables sliding and reapplies the last kept summary, since the view may have been
        // hidden while values changed.
        autoslide=true;
        if (!summary.getAnnouncement().isEmpty()) {
            String pengumuman = summary.getAnnouncement();
            // Placeholders are swapped one at a time; "Saldo: [saldo]" with balance "50.000"
            // becomes "Saldo: 50.000", and a placeholder with no match stays as written.
            pengumuman = pengumuman.replace("[idmember]", summary.getMemberId());
            pengumuman = pengumuman.replace("[saldo]", summary.getBalance());
            pengumuman = pengumuman.replace("[komisi]", summary.getCommission());
            pengumuman = pengumuman.replace("[nama]", summary.getName());
            pengumuman = pengumuman.replace("[poin]", summary.getPoints());
            message.setText(pengumuman);
            // A TextView set to marquee scrolls only while selected or focused; selecting it
            // starts the scroll without needing focus.
            message.setSelected(true);
            if (!summary.getMenuFilter().isEmpty()) menuFilter = summary.getMenuFilter();
        }
        // Balance fields are written only once a summary carries a member id, so the fields keep
        // their layout text until then.
        if (!summary.getMemberId().isEmpty()) {
            saldo.setText(summary.getBalance());
            komisi.setText(summary.getCommission());
            poin.setText(summary.getPoints());
        }
        if (!summary.getMenuFilter().isEmpty()) {
            menuFilter = summary.getMenuFilter();
            for (int x = 0; x < menuItems.size(); x++) {
                MenuEntry menuEntry = (MenuEntry) menuItems.get(x);
                // The filter is wrapped in pipes before the lookup, so "418066|414810" is passed
                // as "|418066|414810|"; a tile whose code isListed reports is hidden and every
                // other one is shown.
                boolean hidden = ApiClient2.isListed(menuEntry.getCode(), "|" + menuFilter + "|");
                View tile = menuEntry.getView();
                if (hidden) {
                    tile.setVisibility(View.GONE);
                } else {
                    tile.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sliding also stops here, so a stopped fragment whose view still exists moves no pages.
        autoslide=false;
    }
    /**
     * Callable handed to ApiClient.executeAsync; call gathers device and cell data and returns
     * ApiClient2's JSON reply, with jenis forwarded as one request field.
     */
    class SliderRequest implements Callable {
        private String jenis;

        public SliderRequest(String jenis) {
            super();
            this.jenis = jenis;
        }
        @Override
        public JSONObject call() {
            ApiClient2 api = new ApiClient2();
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // regID stays null if it was never stored, and is passed on as is.
            String regID = sharedPrefs.getString("regID", null);
            int coarseLocation = ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION);
            int readPhoneState = ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.READ_PHONE_STATE);
            int cellId=0;
            int locationAreaCode=0;
            String mcc="";
            String mnc="";
            // Cell data is gathered only when both permissions are granted; otherwise a cell id
            // and area code of 0 and empty country and network codes are sent.
            if(coarseLocation== PackageManager.PERMISSION_GRANTED&&readPhoneState==PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

                // Only GSM phones are read, because the cast to GsmCellLocation below holds only
                // for that phone type.
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephonyManager.getNetworkOperator();

                    if (networkOperator != null && !networkOperator.isEmpty()) {
                        // getCellLocation may give null when there is no current cell, and then
                        // the defaults are kept.
                        GsmCellLocation gsmLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (gsmLocation != null) {

                            cellId = gsmLocation.getCid();
                            locationAreaCode = gsmLocation.getLac();
                            // Masking keeps the low 16 bits, so an unknown area code of -1 is sent
                            // as 65535.
                            locationAreaCode = locationAreaCode & 0xFFFF;

                            // The operator string is the 3-digit country code followed by the
                            // network code, so "12345" splits into "123" and "45"; a shorter
                            // string leaves both empty.
                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }
            // Cell id and area code are sent as decimal strings; the argument order is the one
            // ApiClient2.request expects.
            return api.request(memberId,regID,"sldr2","","",jenis,"",Integer.toString(cellId),Integer.toString(locationAreaCode),mcc,mnc);

        }
    }
    /**
     * The response may arrive off the UI thread, so adapters and dialogs are built inside
     * runOnUiThread. A response that arrives once the fragment has left its activity is dropped.
     */
    private void handleResponseOnUi(ViewPager pager,int width,LinearLayout dots,int delay,JSONObject response)
    {
        Activity host = getActivity();
        if (host != null) {
            host.runOnUiThread(() -> handleResponse(response,pager, width,dots,delay));
        }
    }
    private  void handleResponse(JSONObject response,ViewPager pager,int width,LinearLayout dots,int delay){
        JSONArray rows = null;
        Crypto crypto = new Crypto();
        try {
            // Branches are chosen by which keys are non-null: "0001" present and "0102" absent
            // means a banner list, and the later branches are tried only when this one does not
            // match.
            if(response!=null && !response.isNull("0001") && response.isNull("0102")) {
                String payload = response.getString("0101");
                // "0101" must hold JSON text before it is read as an array; otherwise the whole
                // branch does nothing.
                if(new ApiClient2().isJson(payload)) {
                    // A count of zero or less in "1001" leaves the pager untouched, even when
                    // "0101" holds rows.
                    int total = response.getInt("1001");
                    if (total > 0) {
                        ArrayList banners= new ArrayList();
                        HashMap banner;
                        rows = response.getJSONArray("0101");
                        if (rows.length() > 0) {
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row =rows.getJSONObject(i);
                                banner=new HashMap();
                                // Each row must have gambar, jenis and linkweb; a missing one
                                // throws, the catch below ends the method, and no adapter is set
                                // for any row.
                                banner.put("gambar",row.getString("gambar"));
                                banner.put("jenis",row.getString("jenis"));
                                // linkweb is stored under "link" to match the map shape the static
                                // banners in onViewCreated use.
                                banner.put("link",row.getString("linkweb"));
                                banners.add(banner);
                            }
                        }
                        if(pager!=null) {
                            PromoSliderAdapter adapter = new PromoSliderAdapter(this.getActivity(), banners, width, homeViewModel);
                            pager.setAdapter(adapter);
                            pager.setCurrentItem(0);
                            if (dots != null) {
                                // The only shown caller passes null dots, so the promo pager gets
                                // no dot row and no page listener, only the timed slide.
                                setupIndicators(dots, adapter.getCount(), 0, pager);
                                pager.addOnPageChangeListener(new BannerPageListener(this, dots, adapter, pager));
                            }
                            // Starts the self-repeating slide loop for this adapter on the shared
                            // handler.
                            scheduleSlider(delay, pager, adapter);
                        }
                    }
                }
            }else if(response!=null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                String judul = new String(crypto.decrypt(response.getString("0101"), ""));
                String pesan = new String(crypto.decrypt(response.getString("0102"), ""));
                String button = new String(crypto.decrypt(response.getString("0103"), ""));
                new AlertDialog.Builder(this.getActivity())
                        .setTitle(judul)
                        .setMessage(pesan)
                        .setPositiveButton(button, (dialog, whichButton) -> openPlayStore(dialog,whichButton)).show();
            }else if(response!=null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102") ) {
                if(response.getString("0001").equals("04")) {
                    String judul = new String(crypto.decrypt(response.getString("0101"), ""));
                    String pesan = new String(crypto.decrypt(response.getString("0102"), ""));
                    new AlertDialog.Builder(this.getActivity())
                            .setTitle(judul)
                            .setMessage(pesan)
                            .setPositiveButton(R.string.btnclose, (dialog, whichButton) -> logoutAndOpenMain(dialog, whichButton)).show();
                }
            }

        } catch (JSONException e) {
            // Any parse or decrypt failure is only printed, leaving the pager and dialogs as they
            // were.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Wraps past the last page back to the first: with 3 pages and page 2 showing, next is 3,
     * which is not below 3, so page 0 is shown; it reschedules itself whatever autoslide says.
     */
    private void advanceSlider(ViewPager pager, PromoSliderAdapter adapter, int delay)
    {
        if(autoslide) {
            int next = pager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                next = 0;
            }
            pager.setCurrentItem(next);
        }
        scheduleSlider(delay, pager, adapter);
    }
    private void scheduleSlider(int delay, ViewPager pager, PromoSliderAdapter adapter)
    {
        // The posted lambda carries the same delay, so every tick posts the next; only removing
        // callbacks from slideHandler stops the chain.
        slideHandler.postDelayed(() ->  advanceSlider(pager, adapter, delay), delay);
    }
    /**
     * Same step as advanceSlider for the static BannerAdapter pagers; with one banner, next is
     * always 0, so the page never changes.
     */
    private void advanceBanner(ViewPager pager, BannerAdapter adapter, int delay)
    {
        if(autoslide) {
            int next = pager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                next = 0;
            }
            pager.setCurrentItem(next);
        }
        scheduleBanner(delay, pager, adapter);
    }
    private void scheduleBanner(int delay, ViewPager pager, BannerAdapter adapter)
    {
        // Banner steps share slideHandler with the promo loop, so the removals in onDestroy and
        // onDestroyView cancel both.
        slideHandler.postDelayed(() ->  advanceBanner(pager, adapter, delay), delay);
    }
    private void openPlayStore(DialogInterface dialog, int whichButton)
    {
        // The dialog is dismissed before leaving so it is not left over the screen.
        dialog.cancel();
        final String appPackageName = this.getActivity().getPackageName();
        try {
            // Tries the store app's market scheme first; if no activity handles it, the catch
            // opens the store's web page for the same package name.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
    private void logoutAndOpenMain(DialogInterface dialog, int whichButton)
    {
        dialog.cancel();
        // Opens MainActivity with a boolean "logout" extra set to true; this fragment does nothing
        // further itself.
        Intent activityChangeIntent = new Intent(this.getActivity(), MainActivity.class);
        activityChangeIntent.putExtra("logout", true);
        startActivity(activityChangeIntent);
    }
    /**
     * type selects the banner type sent in the request; width is handed to the adapter unchanged.
     */
    private void loadSlider(String type,ViewPager pager, LinearLayout dots,int delay,int width)
    {
        // The callback's thread is not fixed here, so it goes through handleResponseOnUi before
        // touching views.
        new ApiClient().executeAsync(new SliderRequest(type), (final JSONObject response)->{
            handleResponseOnUi(pager,width,dots,delay,response);
        });
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        settings= new setting(this.getActivity());
        // Sliding starts enabled as soon as the view exists, before any banner loop is scheduled.
        autoslide=true;
        // Scoped to the activity, so every fragment of that activity shares the same menu-code and
        // slide-enabled values.
        homeViewModel = new ViewModelProvider(this.requireActivity()).get(HomeViewModel.class);
        // Bound to the main looper so every posted slide step runs on the UI thread, where the
        // pagers may be changed.
        slideHandler=new Handler(Looper.getMainLooper());
        final MenuRouter menuRouter = new MenuRouter(this.getActivity(),summary);
        menuItems= new ArrayList();
            // Each tile block loads its icon, routes taps to openMenuByCode with the tile's code,
            // and registers a MenuEntry so the menu filter can hide or show it later.
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_418066).into(binding.icon418066);
            LinearLayout menu418066 = binding.menu418066;

            menu418066.setOnClickListener((View v)->menuRouter.openMenuByCode("418066"));
                menuItems.add
                        (new MenuEntry
                                ("418066","",menu418066));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_418423).into(binding.icon418423);
            LinearLayout menu418423 = binding.menu418423;
            menu418423.setOnClickListener((View v)->menuRouter.openMenuByCode("418423"));
            menuItems.add
                    (new MenuEntry
                            ("418423","",menu418423));
        // override(144,144) makes Glide decode the icon at that fixed size rather than at the
        // source size.
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_414810).override(144,144).into(binding.icon414810);
        LinearLayout menu414810=binding.menu414810;
        menu414810.setOnClickListener((View v) -> menuRouter.openMenuByCode("414810"));
            menuItems.add
                        (new MenuEntry
                                ("414810","",menu414810));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_417758).override(144,144).into(binding.icon417758);
        LinearLayout menu417758=binding.menu417758;
        menu417758.setOnClickListener((View v) -> menuRouter.openMenuByCode("417758"));
            menuItems.add
                        (new MenuEntry
                                ("417758","",menu417758));

        Glide.with(this.getActivity()).load(R.mipmap.ic_home_414825).override(144,144).into(binding.icon414825);
        LinearLayout menu414825=binding.menu414825;
        menu414825.setOnClickListener((View v) -> menuRouter.openMenuByCode("414825"));
            menuItems.add
                        (new MenuEntry
                                ("414825","",menu414825));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_414812).override(144,144).into(binding.icon414812);
        LinearLayout menu414812=binding.menu414812;
        menu414812.setOnClickListener((View v) -> menuRouter.openMenuByCode("414812"));
            menuItems.add
                        (new MenuEntry
                                ("414812","",menu414812));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_414816).override(144,144).into(binding.icon414816);
        LinearLayout menu414816=binding.menu414816;
        menu414816.setOnClickListener((View v) -> menuRouter.openMenuByCode("414816"));
            menuItems.add
                        (new MenuEntry
                                ("414816","",menu414816));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_414818).override(144,144).into(binding.icon414818);
        LinearLayout menu414818=binding.menu414818;
        menu414818.setOnClickListener((View v) -> menuRouter.openMenuByCode("414818"));
            menuItems.add
                        (new MenuEntry
                                ("414818","",menu414818));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_417757).override(144,144).into(binding.icon417757);
        LinearLayout menu417757=binding.menu417757;
        menu417757.setOnClickListener((View v) -> menuRouter.openMenuByCode("417757"));
            menuItems.add
                        (new MenuEntry
                                ("417757","",menu417757));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_414820).override(144,144).into(binding.icon414820);
        LinearLayout menu414820=binding.menu414820;
        menu414820.setOnClickListener((View v) -> menuRouter.openMenuByCode("414820"));
            menuItems.add
                        (new MenuEntry
                                ("414820","",menu414820));
        // This tile's image is decoded at 500 by 200, a wider shape than the 144-square icons.
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_417760).override(500,200).into(binding.icon417760);
        LinearLayout menu417760=binding.menu417760;
        menu417760.setOnClickListener((View v) -> menuRouter.openMenuByCode("417760"));
            menuItems.add
                        (new MenuEntry
                                ("417760","",menu417760));
            // No override here, so Glide sizes the image from the target view.
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_414819).into(binding.icon414819);
            LinearLayout menu414819=binding.menu414819;
            menu414819.setOnClickListener((View v) -> menuRouter.openMenuByCode("414819"));
            menuItems.add
                        (new MenuEntry
                                ("414819","",menu414819));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_417761).into(binding.icon417761);
            LinearLayout menu417761=this.binding.menu417761;
            menu417761.setOnClickListener((View v) -> menuRouter.openMenuByCode("417761"));
            menuItems.add
                        (new MenuEntry
                                ("417761","",menu417761));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_414814).override(144,144).into(binding.icon414814);
            LinearLayout menu414814=this.binding.menu414814;
            menu414814.setOnClickListener((View v) -> menuRouter.openMenuByCode("414814"));
            menuItems.add
                        (new MenuEntry
                                ("414814","",menu414814));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_414817).override(144,144).into(binding.icon414817);
            LinearLayout menu414817=this.binding.menu414817;
            menu414817.setOnClickListener((View v) -> menuRouter.openMenuByCode("414817"));
            menuItems.add
                        (new MenuEntry
                                ("414817","",menu414817));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_414813).override(144,144).into(binding.icon414813);
            LinearLayout menu414813=this.binding.menu414813;
            menu414813.setOnClickListener((View v) -> menuRouter.openMenuByCode("414813"));
            menuItems.add
                        (new MenuEntry
                                ("414813","",menu414813));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_414821).override(144,144).into(binding.icon414821);
            LinearLayout menu414821=this.binding.menu414821;
            menu414821.setOnClickListener((View v) -> menuRouter.openMenuByCode("414821"));
            menuItems.add
                        (new MenuEntry
                                ("414821","",menu414821));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_417762).override(144,144).into(binding.icon417762);
            LinearLayout menu417762=this.binding.menu417762;
            menu417762.setOnClickListener((View v) -> menuRouter.openMenuByCode("417762"));
            menuItems.add
                        (new MenuEntry
                                ("417762","",menu417762));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_417763).override(144,144).into(binding.icon417763);
            LinearLayout menu417763=this.binding.menu417763;
            menu417763.setOnClickListener((View v) -> menuRouter.openMenuByCode("417763"));
            menuItems.add
                        (new MenuEntry
                                ("417763","",menu417763));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_428907).override(144,144).into(binding.icon428907);
            LinearLayout menu428907=this.binding.menu428907;
            menu428907.setOnClickListener((View v) -> menuRouter.openMenuByCode("428907"));
            menuItems.add
                        (new MenuEntry
                                ("428907","",menu428907));
        // The three value fields are bound before the observer so its first delivery can write to
        // them.
        saldo=binding.textSaldo;
        komisi=binding.textKomisi;
        poin=binding.textPoin;
        // Summaries with an empty member id are ignored, so tiles and fields keep their last
        // values.
        balanceViewModel.getSummary().observe(getViewLifecycleOwner(), data -> {
                if (!data.getMemberId().isEmpty()) {
                    // Tiles are re-filtered only when the filter differs from the kept summary's:
                    // going from "" to "414810" walks every tile, while a repeat of the same
                    // filter skips the walk.
                    if (!summary.getMenuFilter().equals(data.getMenuFilter()) && !menuItems.isEmpty()) {
                        for (int x = 0; x < menuItems.size(); x++) {
                            MenuEntry menuEntry = (MenuEntry) menuItems.get(x);
                            boolean hidden = ApiClient2.isListed(menuEntry.getCode(), "|" + data.getMenuFilter() + "|");
                            View tile = menuEntry.getView();
                            if (hidden) {
                                tile.setVisibility(View.GONE);
                            } else {
                                tile.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The summary is kept so onResume can reapply it.
                    summary = data;
                    menuFilter=summary.getMenuFilter();
                    saldo.setText(summary.getBalance());
                    komisi.setText(summary.getCommission());
                    poin.setText(summary.getPoints());
                    message = binding.textRunning;
                    if (!summary.getAnnouncement().isEmpty()) {
                        String pengumuman = summary.getAnnouncement();
                        pengumuman = pengumuman.replace("[idmember]", summary.getMemberId());
                        pengumuman = pengumuman.replace("[saldo]", summary.getBalance());
                        pengumuman = pengumuman.replace("[komisi]", summary.getCommission());
                        pengumuman = pengumuman.replace("[poin]", summary.getPoints());
                        pengumuman = pengumuman.replace("[nama]", summary.getName());
                        message.setText(pengumuman);
                        message.setSelected(true);
                        if(!summary.getMenuFilter().isEmpty())menuFilter=summary.getMenuFilter();
                    }
                }
        });

        /* Slide Main Banner*/
        if(!memberId.isEmpty()) {
            // Promo banners are requested with type "2", no dot row, a 5000 ms step and width 180.
            loadSlider("2",binding.pagerPromo,null,5000,180);
            final ViewPager viewpagerTop = binding.pagerTop;
            final LinearLayout dotsTop = binding.dotsTop;
            ArrayList bannersTop = new ArrayList();
            bannerMap = new HashMap();
            // gambar holds a drawable resource id as a decimal string rather than a remote image
            // reference.
            bannerMap.put("gambar", String.valueOf(R.mipmap.banner_top));
            bannerMap.put("jenis", "1");
            bannerMap.put("link", "");
            bannersTop.add(bannerMap);
            // Each static banner adapter gets the fixed width 40 and the shared HomeViewModel.
            BannerAdapter bannerAdapterTop = new BannerAdapter(this.getActivity(), bannersTop, 40,homeViewModel);
            viewpagerTop.setAdapter(bannerAdapterTop);
            viewpagerTop.setCurrentItem(0);
            // Only the top pager gets a dot row and a listener that redraws it on each page
            // change.
            setupIndicators(dotsTop, bannerAdapterTop.getCount(), 0, viewpagerTop);
            viewpagerTop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {
                    setupIndicators(dotsTop, bannerAdapterTop.getCount(), i, viewpagerTop);
                }
            });
            // Each static banner pager gets its own 5000 ms loop on the shared handler.
            scheduleBanner(5000, viewpagerTop, bannerAdapterTop);
            final ViewPager viewpagerSpecialTournament = binding.pagerSpecialTournament;
            ArrayList bannersSpecialTournament = new ArrayList();
            bannerMap = new HashMap();
            bannerMap.put("gambar", String.valueOf(R.mipmap.banner_special_tournament));
            bannerMap.put("jenis", "1");
            bannerMap.put("link", "");
            bannersSpecialTournament.add(bannerMap);
            BannerAdapter bannerAdapterSpecialTournament = new BannerAdapter(this.getActivity(), bannersSpecialTournament, 40,homeViewModel);
            viewpagerSpecialTournament.setAdapter(bannerAdapterSpecialTournament);
            viewpagerSpecialTournament.setCurrentItem(0);
            // The special tournament, arena and newtr pagers get no dot row, only a timed loop.
            scheduleBanner(5000, viewpagerSpecialTournament, bannerAdapterSpecialTournament);
            final ViewPager viewpagerArena = binding.pagerArena;
            ArrayList bannerArena = new ArrayList();
            bannerMap = new HashMap();
            bannerMap.put("gambar", String.valueOf(R.mipmap.banner_arena));
            bannerMap.put("jenis", "1");
            bannerMap.put("link", "");
            bannerArena.add(bannerMap);
            BannerAdapter bannerAdapterArena = new BannerAdapter(this.getActivity(), bannerArena, 40,homeViewModel);
            viewpagerArena.setAdapter(bannerAdapterArena);
            viewpagerArena.setCurrentItem(0);
            scheduleBanner(5000, viewpagerArena, bannerAdapterArena);
            final ViewPager viewpagerNewtr = binding.pagerNewtr;
            ArrayList bannerNewtr = new ArrayList();
            bannerMap = new HashMap();
            bannerMap.put("gambar", String.valueOf(R.mipmap.banner_newtr));
            bannerMap.put("jenis", "1");
            bannerMap.put("link", "");
            bannerNewtr.add(bannerMap);
            BannerAdapter bannerAdapterNewtr = new BannerAdapter(this.getActivity(), bannerNewtr, 40,homeViewModel);
            viewpagerNewtr.setAdapter(bannerAdapterNewtr);
            viewpagerNewtr.setCurrentItem(0);
            scheduleBanner(5000, viewpagerNewtr, bannerAdapterNewtr);
        }
        binding.buttonTukarKomisi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each of the three buttons starts its own activity with no extras.
                Intent activityChangeIntent = new Intent(getActivity(), TukarKomisiActivity.class);
                startActivity(activityChangeIntent);
            }
        });
        binding.buttonTiketDeposit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent activityChangeIntent = new Intent(getActivity(), TiketDepositActivity.class);
                startActivity(activityChangeIntent);
            }
        });
        binding.buttonTukarPoin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent activityChangeIntent = new Intent(getActivity(), TukarPoinActivity.class);
                startActivity(activityChangeIntent);
            }
        });
        homeViewModel.getMenuCode().observe(getViewLifecycleOwner(), code -> {
                // The code is cleared before routing, so the value LiveData redelivers to a new
                // observer, for example after the view is rebuilt, does not open the menu again.
                if (code != null && !code.equals("")) {
                    homeViewModel.setMenuCode("");
                    menuRouter.openMenuByCode(code);
                }
        });
        // A false value stops sliding and posts a single 3000 ms timer whose resumeSliding call
        // feeds true back through the same value, which in turn clears slideHandler2.
        homeViewModel.getSlideEnabled().observe(getViewLifecycleOwner(), enabled -> {
                if (enabled) {
                    autoslide = true;
                    if (slideHandler2 != null) {
                        // Remove any pending delayed resets to prevent multiple resets
                        slideHandler2.removeCallbacksAndMessages(null);
                        slideHandler2 = null; // Clear the handler reference
                    }
                }else{
                    autoslide = false;
                    // While a timer is pending, further false values do not restart it, so sliding
                    // comes back 3 seconds after the first one.
                    if (slideHandler2 == null) {
                        slideHandler2 = new Handler(Looper.getMainLooper());
                        // Delay the reset without blocking the main thread
                        slideHandler2.postDelayed(() -> {
                            // Re-enable sliding after 3 seconds
                            resumeSliding();
                        }, 3000); // 3 seconds in milliseconds
                    }
                }
        });
    }
    /**
     * Goes through the view model rather than setting autoslide directly, so the observer also
     * drops the pending handler.
     */
    private void resumeSliding()
    {
        homeViewModel.setSlideEnabled(true);

    }

    @Override
    public void onClick(View view)
    {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is expected to hold the values newInstance stored; a fragment built
        // another way has no Bundle to read.
        home = this.getArguments().getInt("home");
        memberId = this.getArguments().getString("idmem");
        // Devices that fail isHighEndDevice get half the width, and bannerWidth is half again: 1080
        // becomes 540 and 270 on a low-end device, 1080 and 540 otherwise.
        this.screenWidth = getScreenWidth(this.getActivity());
        if(!isHighEndDevice()){
            this.screenWidth = this.screenWidth / 2;
        }
        this.bannerWidth = this.screenWidth / 2;
        // balanceViewModel is fetched here, before onViewCreated registers for its summary.
        balanceViewModel = new ViewModelProvider(this.requireActivity()).get(BalanceViewModel.class);
    }

}
