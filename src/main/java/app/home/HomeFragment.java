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

/**
 * Home screen: balance, commission and points, a scrolling announcement, a grid of menu shortcuts
 * that a filter from the summary can hide, and several auto-advancing banner pagers. All pagers
 * share slideHandler, and autoslide only pauses page changes without stopping the scheduled loops.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private FragmentHomeBinding   binding;
    setting set;
    int swidth;
    int hwidth;
    private Handler slideHandler;
    private Handler slideHandler2;
    int lastpage=0;
    HashMap extras=new HashMap();
    boolean autoslide=false;
    boolean loading=false;
    HashMap newu;
    private HomeViewModel homeViewModel;
    private BalanceViewModel dataModel;
    private TextView message;
    private TextView saldo;
    private TextView komisi;
    private TextView poin;
    private int home;
    HomeSummary summary=new HomeSummary();
    String pengumumanx="";
    String pengumumanjdl="";
    String ghand="";
    String ghand2="";
    String ghand3="";
    String token="";
    private String menftr;
    String memberid="";
    private ArrayList menuItems;
    /**
     * Rebuilds one 25x25 dot per page in s, with crt marked active; tapping a dot jumps the pager
     * there and redraws. crt must be below cnt whenever cnt is positive, or the array index
     * throws.
     */
    final void setupIndicators(LinearLayout s, int cnt, int crt, final ViewPager vp)
    {
        ImageView ii[] = new ImageView[cnt];
        s.removeAllViews();
        for(int i=0;i<ii.length;i++){
            ii[i]= new ImageView(this.getActivity());
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams( new ViewGroup.LayoutParams(25,25));
            lps.setMargins(10, 10, 10, 10);
            ii[i].setLayoutParams(lps);
            ii[i].setImageResource(R.drawable.indicator_inactive);
            int pos = i;
            ii[i].setOnClickListener(v -> {
                vp.setCurrentItem(pos);
                setupIndicators(s,cnt,pos,vp);
            });
            s.addView(ii[i]);
        }
        // A count of zero leaves the container empty and there is no dot to mark.
        if(cnt>0) {
            ii[crt].setImageResource(R.drawable.indicator_active);
        }
    }
    /**
     * Usable width in pixels. From API 30 the system-bar insets are subtracted even while the bars
     * are hidden, e.g. 1080 bounds with 0 side insets gives 1080; older versions return the full
     * display width.
     */
    public static int getScreenWidth(Activity act)
    {
        int width;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = act.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            width = windowMetrics.getBounds().width()
                    - insets.left
                    - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        return width;
    }
    /**
     * The "home" and "idmem" keys must match the ones read back in onCreate.
     */
    public static HomeFragment newInstance(int home,String idmems) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("home", home);
        args.putString("idmem", idmems);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        autoslide=false;
        // Passing null removes every pending callback on slideHandler, which stops the advance
        // loops of all pagers at once, since each loop reschedules itself unconditionally.
        slideHandler.removeCallbacksAndMessages(null);
    }
    /**
     * True only when the device is not flagged low-RAM and the per-app memory class is at least
     * 128 MB; both conditions are required.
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
        slideHandler.removeCallbacksAndMessages(null);
        binding = null;
    }

    /**
     * Pauses auto-advance; the scheduled loops keep ticking and move pages again once autoslide is
     * set back to true.
     */
    @Override
    public void onPause() {
        super.onPause();
        autoslide=false;
    }
    /**
     * Resumes auto-advance and reapplies the last received summary to the views.
     */
    @Override
    public void onResume() {
        super.onResume();
        autoslide=true;
        if (!summary.getAnnouncement().isEmpty()) {
            String pengumuman = summary.getAnnouncement();
            // Placeholders are replaced literally; any other bracketed text stays as typed. For
            // example "Saldo: [saldo]" with balance "5000" becomes "Saldo: 5000".
            pengumuman = pengumuman.replace("[idmember]", summary.getMemberId());
            pengumuman = pengumuman.replace("[saldo]", summary.getBalance());
            pengumuman = pengumuman.replace("[komisi]", summary.getCommission());
            pengumuman = pengumuman.replace("[nama]", summary.getName());
            pengumuman = pengumuman.replace("[poin]", summary.getPoints());
            message.setText(pengumuman);
            // A TextView set to marquee only scrolls while selected.
            message.setSelected(true);
            if (!summary.getMenuFilter().isEmpty()) menftr = summary.getMenuFilter();
        }
        if (!summary.getMemberId().isEmpty()) {
            saldo.setText(summary.getBalance());
            komisi.setText(summary.getCommission());
            poin.setText(summary.getPoints());
        }
        if (!summary.getMenuFilter().isEmpty()) {
            menftr = summary.getMenuFilter();
            for (int x = 0; x < menuItems.size(); x++) {
                MenuEntry menuEntry = (MenuEntry) menuItems.get(x);
                // The filter is wrapped in pipes so the first and last codes are delimited on both
                // sides too, e.g. "414810|414812" becomes "|414810|414812|". Listed codes are
                // hidden; every other entry is shown again.
                boolean menuVisibility = ApiClient2.isListed(menuEntry.getCode(), "|" + menftr + "|");
                View vw = menuEntry.getView();
                if (menuVisibility) {
                    vw.setVisibility(View.GONE);
                } else {
                    vw.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        autoslide=false;
    }
    /**
     * Builds the slider request for one banner type, attaching the serving cell when it can be
     * read. Without both location and phone-state permissions, or on non-GSM phones, cell id and
     * area code go out as "0" and mcc and mnc as empty strings.
     */
    class ApiCall implements Callable {
        private String jenis;

        public ApiCall(String _jenis) {
            super();
            jenis = _jenis;
        }
        @Override
        public JSONObject call() {
            ApiClient2 api = new ApiClient2();
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Null when no registration id has been stored; it is passed on as is.
            String regID = sharedPrefs.getString("regID", null);
            int pCOARSE_LOCATION = ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION);
            int pREAD_PHONE_STATE = ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.READ_PHONE_STATE);
            int cellId=0;
            int locationAreaCode=0;
            String mcc="";
            String mnc="";
            if(pCOARSE_LOCATION== PackageManager.PERMISSION_GRANTED&&pREAD_PHONE_STATE==PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephonyManager.getNetworkOperator();

                    if (networkOperator != null && !networkOperator.isEmpty()) {
                        GsmCellLocation gsmLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (gsmLocation != null) {

                            cellId = gsmLocation.getCid();
                            locationAreaCode = gsmLocation.getLac();
                            // Keeps only the low 16 bits, so an unknown area code of -1 is sent as
                            // 65535 instead of a negative number.
                            locationAreaCode = locationAreaCode & 0xFFFF;

                            // The operator string is the country code followed by the network
                            // code, e.g. "51010" gives mcc "510" and mnc "10"; a length of exactly
                            // 3 leaves mnc empty.
                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }
            return api.request(memberid,regID,"sldr2","","",jenis,"",Integer.toString(cellId),Integer.toString(locationAreaCode),mcc,mnc);

        }
    }
    /**
     * The response may arrive off the UI thread, so adapters and dialogs are built inside
     * runOnUiThread. A response that arrives once the fragment has left its activity is dropped.
     */
    private void handlex(ViewPager vp,int pm,LinearLayout blok,int delay,JSONObject retval)
    {
        int finalPm = pm;
        Activity host = getActivity();
        if (host != null) {
            host.runOnUiThread(() -> showx(retval,vp, finalPm,blok,delay));
        }
    }
    /**
     * Handles three response shapes in order, and the first test wins: a response with "0102"
     * present never fills the banner, and the third branch is reached only when "0103" is missing.
     * Any parse or decrypt failure is printed and swallowed, leaving the pager as it was.
     */
    private  void showx(JSONObject retval,ViewPager vp,int pm,LinearLayout blok,int delay){
        JSONArray list = null;
        Crypto encrypt = new Crypto();
        try {
            if(retval!=null && !retval.isNull("0001") && retval.isNull("0102")) {
                String im = retval.getString("0101");
                // The "0101" payload must itself parse as JSON and the count in "1001" must be
                // positive, otherwise nothing changes.
                if(new ApiClient2().isJson(im)) {
                    int total = retval.getInt("1001");
                    if (total > 0) {
                        ArrayList banner= new ArrayList();
                        HashMap data;
                        list = retval.getJSONArray("0101");
                        if (list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                // Every record needs "gambar", "jenis" and "linkweb"; one missing
                                // key throws and drops the whole set.
                                JSONObject rec =list.getJSONObject(i);
                                data=new HashMap();
                                data.put("gambar",rec.getString("gambar"));
                                data.put("jenis",rec.getString("jenis"));
                                data.put("link",rec.getString("linkweb"));
                                banner.add(data);
                            }
                        }
                        if(vp!=null) {
                            PromoSliderAdapter bnrAdapter = new PromoSliderAdapter(this.getActivity(), banner, pm, homeViewModel);
                            vp.setAdapter(bnrAdapter);
                            vp.setCurrentItem(0);
                            // Indicators and the page listener are attached only when a dot
                            // container is passed; loadSlider is called with null for the main
                            // slider, which therefore gets none.
                            if (blok != null) {
                                setupIndicators(blok, bnrAdapter.getCount(), 0, vp);
                                vp.addOnPageChangeListener(new BannerPageListener(this, blok, bnrAdapter, vp));
                            }
                            // Starts the self-rescheduling advance loop for this pager.
                            scheduleSlider(delay, vp, bnrAdapter);
                        }
                    }
                }
            }else if(retval!=null && !retval.isNull("0101") && !retval.isNull("0102") && !retval.isNull("0103")) {
                // Title, message and button label arrive encrypted; the button opens the store
                // listing.
                String pesan = new String(encrypt.decrypt(retval.getString("0101"), ""));
                String text = new String(encrypt.decrypt(retval.getString("0102"), ""));
                String button = new String(encrypt.decrypt(retval.getString("0103"), ""));
                new AlertDialog.Builder(this.getActivity())
                        .setTitle(pesan)
                        .setMessage(text)
                        .setPositiveButton(button, (dialog, whichButton) -> openPlaystore(dialog,whichButton)).show();
            }else if(retval!=null && !retval.isNull("0001") && !retval.isNull("0101") && !retval.isNull("0102") ) {
                // Only status "04" shows this dialog; other statuses with the same keys are
                // ignored. Closing it opens MainActivity with the logout flag.
                if(retval.getString("0001").equals("04")) {
                    String pesan = new String(encrypt.decrypt(retval.getString("0101"), ""));
                    String text = new String(encrypt.decrypt(retval.getString("0102"), ""));
                    new AlertDialog.Builder(this.getActivity())
                            .setTitle(pesan)
                            .setMessage(text)
                            .setPositiveButton(R.string.btnclose, (dialog, whichButton) -> openMain(dialog, whichButton)).show();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Wraps to the first page after the last, e.g. with 3 pages, page 2 moves to 0. The next tick
     * is scheduled even while autoslide is false, so a pause keeps the loop alive and sliding
     * resumes once the flag is set again.
     */
    private void advanceSlider(ViewPager vp, PromoSliderAdapter adapter, int delay)
    {
        if(autoslide) {
            int nextx = vp.getCurrentItem() + 1;
            if (nextx >= adapter.getCount()) {
                nextx = 0;
            }
            vp.setCurrentItem(nextx);
        }
        scheduleSlider(delay, vp, adapter);
    }
    private void scheduleSlider(int delay, ViewPager vp, PromoSliderAdapter adapter)
    {
        slideHandler.postDelayed(() ->  advanceSlider(vp, adapter, delay), delay);
    }
    /**
     * Same loop as advanceSlider for BannerAdapter pagers. With a single page the target is always
     * 0, so the pager stays put.
     */
    private void advanceBanner(ViewPager vp, BannerAdapter adapter, int delay)
    {
        if(autoslide) {
            int nextx = vp.getCurrentItem() + 1;
            if (nextx >= adapter.getCount()) {
                nextx = 0;
            }
            vp.setCurrentItem(nextx);
        }
        scheduleBanner(delay, vp, adapter);
    }
    private void scheduleBanner(int delay, ViewPager vp, BannerAdapter adapter)
    {
        slideHandler.postDelayed(() ->  advanceBanner(vp, adapter, delay), delay);
    }
    /**
     * Tries the market: URI first and falls back to the web listing when no app handles it.
     */
    private void openPlaystore(DialogInterface dialog, int whichButton)
    {
        dialog.cancel();
        final String appPackageName = this.getActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
    /**
     * Sends the user to MainActivity with "logout" set to true.
     */
    private void openMain(DialogInterface dialog, int whichButton)
    {
        dialog.cancel();
        Intent activityChangeIntent = new Intent(this.getActivity(), MainActivity.class);
        activityChangeIntent.putExtra("logout", true);
        startActivity(activityChangeIntent);
    }
    /**
     * tp selects the banner type sent in the request; pm is handed to the adapter unchanged.
     */
    private void loadSlider(String tp,ViewPager vp, LinearLayout blok,int delay,int pm)
    {
        new ApiClient().executeAsync(new HomeFragment.ApiCall(tp), (final JSONObject retval)->{
            handlex(vp,pm,blok,delay,retval);
        });
    }
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        set= new setting(this.getActivity());
        autoslide=true;
        homeViewModel = new ViewModelProvider(this.requireActivity()).get(HomeViewModel.class);
        slideHandler=new Handler(Looper.getMainLooper());
        final MenuRouter menuRouter = new MenuRouter(this.getActivity(),summary);
        // Each shortcut is registered with its menu code so the filter can later hide or show its
        // view; the list must be filled before the summary callback below walks it.
        menuItems= new ArrayList();
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_418066).into(binding.icon418066);
            LinearLayout fav = binding.menu418066;

            fav.setOnClickListener((View focuz)->menuRouter.openMenuByCode("418066"));
                menuItems.add
                        (new MenuEntry
                                ("418066","",fav));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_418423).into(binding.icon418423);
            LinearLayout fav2 = binding.menu418423;
            fav2.setOnClickListener((View focuz2)->menuRouter.openMenuByCode("418423"));
            menuItems.add
                    (new MenuEntry
                            ("418423","",fav2));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_414810).override(144,144).into(binding.icon414810);
        LinearLayout lnk=binding.menu414810;
        lnk.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("414810"));
            menuItems.add
                        (new MenuEntry
                                ("414810","",lnk));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_417758).override(144,144).into(binding.icon417758);
        LinearLayout lnk2=binding.menu417758;
        lnk2.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("417758"));
            menuItems.add
                        (new MenuEntry
                                ("417758","",lnk2));

        Glide.with(this.getActivity()).load(R.mipmap.ic_home_414825).override(144,144).into(binding.icon414825);
        LinearLayout lnk3=binding.menu414825;
        lnk3.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("414825"));
            menuItems.add
                        (new MenuEntry
                                ("414825","",lnk3));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_414812).override(144,144).into(binding.icon414812);
        LinearLayout lnk4=binding.menu414812;
        lnk4.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("414812"));
            menuItems.add
                        (new MenuEntry
                                ("414812","",lnk4));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_414816).override(144,144).into(binding.icon414816);
        LinearLayout lnk5=binding.menu414816;
        lnk5.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("414816"));
            menuItems.add
                        (new MenuEntry
                                ("414816","",lnk5));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_414818).override(144,144).into(binding.icon414818);
        LinearLayout lnk6=binding.menu414818;
        lnk6.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("414818"));
            menuItems.add
                        (new MenuEntry
                                ("414818","",lnk6));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_417757).override(144,144).into(binding.icon417757);
        LinearLayout lnk7=binding.menu417757;
        lnk7.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("417757"));
            menuItems.add
                        (new MenuEntry
                                ("417757","",lnk7));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_414820).override(144,144).into(binding.icon414820);
        LinearLayout lnk8=binding.menu414820;
        lnk8.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("414820"));
            menuItems.add
                        (new MenuEntry
                                ("414820","",lnk8));
        Glide.with(this.getActivity()).load(R.mipmap.ic_home_417760).override(500,200).into(binding.icon417760);
        LinearLayout lnk9=binding.menu417760;
        lnk9.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("417760"));
            menuItems.add
                        (new MenuEntry
                                ("417760","",lnk9));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_414819).into(binding.icon414819);
            LinearLayout lnk10=binding.menu414819;
            lnk10.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("414819"));
            menuItems.add
                        (new MenuEntry
                                ("414819","",lnk10));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_417761).into(binding.icon417761);
            LinearLayout lnk11=this.binding.menu417761;
            lnk11.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("417761"));
            menuItems.add
                        (new MenuEntry
                                ("417761","",lnk11));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_414814).override(144,144).into(binding.icon414814);
            LinearLayout lnk12=this.binding.menu414814;
            lnk12.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("414814"));
            menuItems.add
                        (new MenuEntry
                                ("414814","",lnk12));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_414817).override(144,144).into(binding.icon414817);
            LinearLayout lnk13=this.binding.menu414817;
            lnk13.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("414817"));
            menuItems.add
                        (new MenuEntry
                                ("414817","",lnk13));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_414813).override(144,144).into(binding.icon414813);
            LinearLayout lnk14=this.binding.menu414813;
            lnk14.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("414813"));
            menuItems.add
                        (new MenuEntry
                                ("414813","",lnk14));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_414821).override(144,144).into(binding.icon414821);
            LinearLayout lnk15=this.binding.menu414821;
            lnk15.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("414821"));
            menuItems.add
                        (new MenuEntry
                                ("414821","",lnk15));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_417762).override(144,144).into(binding.icon417762);
            LinearLayout lnk16=this.binding.menu417762;
            lnk16.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("417762"));
            menuItems.add
                        (new MenuEntry
                                ("417762","",lnk16));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_417763).override(144,144).into(binding.icon417763);
            LinearLayout lnk17=this.binding.menu417763;
            lnk17.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("417763"));
            menuItems.add
                        (new MenuEntry
                                ("417763","",lnk17));
            Glide.with(this.getActivity()).load(R.mipmap.ic_home_428907).override(144,144).into(binding.icon428907);
            LinearLayout lnk18=this.binding.menu428907;
            lnk18.setOnClickListener((View focuz) -> menuRouter.openMenuByCode("428907"));
            menuItems.add
                        (new MenuEntry
                                ("428907","",lnk18));
        saldo=binding.textSaldo;
        komisi=binding.textKomisi;
        poin=binding.textPoin;
        // Summaries with an empty member id are ignored. The visibility pass runs only when the
        // incoming filter differs from the current one and there are entries to walk.
        dataModel.getSummary().observe(getViewLifecycleOwner(), data -> {
                if (!data.getMemberId().isEmpty()) {
                    if (!summary.getMenuFilter().equals(data.getMenuFilter()) && !menuItems.isEmpty()) {
                        for (int x = 0; x < menuItems.size(); x++) {
                            MenuEntry menuEntry = (MenuEntry) menuItems.get(x);
                            boolean menuVisibility = ApiClient2.isListed(menuEntry.getCode(), "|" + data.getMenuFilter() + "|");
                            View vw = menuEntry.getView();
                            if (menuVisibility) {
                                vw.setVisibility(View.GONE);
                            } else {
                                vw.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The summary is kept so onResume can reapply it.
                    summary = data;
                    menftr=summary.getMenuFilter();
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
                        if(!summary.getMenuFilter().isEmpty())menftr=summary.getMenuFilter();
                    }
                }
        });

        /* Slide Main Banner*/
        if(!memberid.isEmpty()) {
            // The banner section is built only when a member id came in the arguments. The main
            // slider requests banner type "2", advances every 5000 ms and passes 180 to its
            // adapter.
            loadSlider("2",binding.pagerPromo,null,5000,180);
            final ViewPager viewpagerTop = binding.pagerTop;
            final LinearLayout dots8 = binding.dotsTop;
            ArrayList banner8 = new ArrayList();
            // A fresh map is made for each static banner so the lists never share one entry.
            newu = new HashMap();
            newu.put("gambar", String.valueOf(R.mipmap.banner_top));
            newu.put("jenis", "1");
            newu.put("link", "");
            banner8.add(newu);
            BannerAdapter bannerAdapter8top = new BannerAdapter(this.getActivity(), banner8, 40,homeViewModel);
            viewpagerTop.setAdapter(bannerAdapter8top);
            viewpagerTop.setCurrentItem(0);
            setupIndicators(dots8, bannerAdapter8top.getCount(), 0, viewpagerTop);
            // Only the top pager has indicators; the other three show a single local image each.
            viewpagerTop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {
                    setupIndicators(dots8, bannerAdapter8top.getCount(), i, viewpagerTop);
                }
            });
            // With one page, the advance loop keeps setting page 0 every 5000 ms.
            scheduleBanner(5000, viewpagerTop, bannerAdapter8top);
            final ViewPager viewpagerSpecialTournament = binding.pagerSpecialTournament;
            ArrayList banner8st = new ArrayList();
            newu = new HashMap();
            newu.put("gambar", String.valueOf(R.mipmap.banner_special_tournament));
            newu.put("jenis", "1");
            newu.put("link", "");
            banner8st.add(newu);
            BannerAdapter bannerAdapter8st = new BannerAdapter(this.getActivity(), banner8st, 40,homeViewModel);
            viewpagerSpecialTournament.setAdapter(bannerAdapter8st);
            viewpagerSpecialTournament.setCurrentItem(0);
            scheduleBanner(5000, viewpagerSpecialTournament, bannerAdapter8st);
            final ViewPager viewpagerArena = binding.pagerArena;
            ArrayList bannerArena = new ArrayList();
            newu = new HashMap();
            newu.put("gambar", String.valueOf(R.mipmap.banner_arena));
            newu.put("jenis", "1");
            newu.put("link", "");
            bannerArena.add(newu);
            BannerAdapter bannerAdapterArena = new BannerAdapter(this.getActivity(), bannerArena, 40,homeViewModel);
            viewpagerArena.setAdapter(bannerAdapterArena);
            viewpagerArena.setCurrentItem(0);
            scheduleBanner(5000, viewpagerArena, bannerAdapterArena);
            final ViewPager viewpagerNewtr = binding.pagerNewtr;
            ArrayList bannerNewtr = new ArrayList();
            newu = new HashMap();
            newu.put("gambar", String.valueOf(R.mipmap.banner_newtr));
            newu.put("jenis", "1");
            newu.put("link", "");
            bannerNewtr.add(newu);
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
        // The code is cleared before routing, so a later delivery of the same value finds it empty
        // and the menu is not opened twice.
        homeViewModel.getMenuCode().observe(getViewLifecycleOwner(), token -> {
                if (token != null && !token.equals("")) {
                    homeViewModel.setMenuCode("");
                    menuRouter.openMenuByCode(token);
                }
        });
        // A false value pauses sliding and schedules one reset after 3000 ms; the null check keeps
        // repeated pauses from stacking resets. A true value resumes and cancels any pending
        // reset.
        homeViewModel.getSlideEnabled().observe(getViewLifecycleOwner(), reset -> {
                if (reset) {
                    autoslide = true;
                    if (slideHandler2 != null) {
                        // Remove any pending delayed resets to prevent multiple resets
                        slideHandler2.removeCallbacksAndMessages(null);
                        slideHandler2 = null; // Clear the handler reference
                    }
                }else{
                    autoslide = false;
                    if (slideHandler2 == null) {
                        slideHandler2 = new Handler(Looper.getMainLooper());
                        // Delay the reset without blocking the main thread
                        slideHandler2.postDelayed(() -> {
                            // Re-enable sliding after 3 seconds
                            resetSession();
                        }, 3000); // 3 seconds in milliseconds
                    }
                }
        });
    }
    /**
     * Sets the slide flag back to true through the view model.
     */
    private void resetSession()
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
        home = this.getArguments().getInt("home");
        memberid = this.getArguments().getString("idmem");
        // Devices that fail isHighEndDevice get half the width, and hwidth is half again: 1080
        // becomes 540 and 270 on a low-end device, 1080 and 540 otherwise.
        this.swidth = getScreenWidth(this.getActivity());
        if(isHighEndDevice()){
            this.swidth = this.swidth;
        }else {
            this.swidth = this.swidth / 2;
        }
        this.hwidth = this.swidth / 2;
        // dataModel is fetched here, before onViewCreated registers for its summary.
        dataModel = new ViewModelProvider(this.requireActivity()).get(BalanceViewModel.class);
    }

}
