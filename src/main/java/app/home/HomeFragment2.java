/*
 * Builds a home screen that shows balance, commission and points, an announcement line with
 * placeholders filled in, several banner pagers and a grid of menu tiles. Data arrives as
 * HomeSummary values from the activity-scoped BalanceViewModel; each summary updates the texts,
 * and its menu filter decides which tiles are gone or visible, both when the filter changes and
 * again on every resume. Tile clicks and menu ids posted to the activity-scoped HomeViewModel both
 * end in MenuRouter.openMenuByCode. Banner pagers move through self-reposting tasks on one
 * main-thread handler, and those tasks only change pages while autoScrolling is true, which
 * lifecycle callbacks and the slide-enabled LiveData toggle. One pager is filled from a server
 * slider request whose response may instead raise an update or logout dialog.
 */
package app.home;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import databinding.HomeBinding;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen fragment with balances, running text, banner pagers and a grid of menu tiles whose
 * visibility follows the member's flag. Every banner loop posts to mainHandler, and onDestroyView
 * and onDestroy empty that handler.
 */
public class HomeFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Valid only between onCreateView and onDestroyView; the summary observer and onResume reach
     * views through it or through views read from it.
     */
    private HomeBinding binding;
    private HomeViewModel homeViewModel;
    private BalanceViewModel balanceViewModel;
    private int homeMode;
    /**
     * Created in onViewCreated; every slide loop posts here, so removing its callbacks stops all
     * of them at once.
     */
    private Handler mainHandler;
    /**
     * Non-null from the moment a pause is requested until a true slide-enabled value arrives;
     * setAutoScrolling uses null as the "nothing pending" marker.
     */
    private Handler autoScrollHandler;
    /**
     * Holds one MenuEntry per tile, each pairing a menu id with its view; both filter passes walk
     * this list and hide or show each view.
     */
    private ArrayList menuItems;
    private TextView saldoView;
    private TextView komisiView;
    private TextView poinView;
    /**
     * Stays null until the first summary with a member id reaches the observer, which is where it
     * is read from the binding.
     */
    private TextView marqueeView;
    /**
     * Latest filter from a summary; the filter passes rebuild their match string from it or from
     * the summary directly.
     */
    private String menuFilter;
    setting settings;
    /**
     * Set in onCreate; halved on devices that are not high-memory, e.g. 1080 px becomes 540 px.
     */
    int screenWidth;
    /**
     * Half of screenWidth after any halving: 1080 px gives 540 on a high-memory device and 270
     * otherwise.
     */
    int bannerWidth;
    /**
     * Read by advanceBanner and advanceAltBanner; while false, the loops keep rescheduling but
     * leave the current page alone.
     */
    boolean autoScrolling = false;
    boolean pendingFlag = false;

    /**
     * Starts as an empty summary so onResume can read it before any data arrives. Each observed summary
     * replaces it entirely.
     */
    HomeSummary summary = new HomeSummary();
    /**
     * Reused as a scratch variable: each local banner gets a fresh map assigned here before it is
     * filled, so earlier lists keep their own maps.
     */
    HashMap bannerMap;
    /**
     * Built in onViewCreated with the summary object current at that moment; every click handler
     * and openRequestedMenu go through it.
     */
    MenuRouter menuRouter;

    String reservedText1 = "";
    String reservedText2 = "";
    String reservedText3 = "";
    String reservedText4 = "";
    String reservedText5 = "";
    String reservedText6 = "";
    /**
     * Filled from the "idmem" argument in onCreate; when empty, onViewCreated sets up no banner
     * pagers at all.
     */
    String memberId = "";


    /**
     * Inflates the binding without attaching it to the container and returns its root. The binding
     * stays set until onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing false leaves attaching the root to the fragment framework, which adds the
        // returned view itself.
        binding = HomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Wraps the host activity; getActivity() is non-null here because the view is being
        // created inside an attached fragment.
        settings = new setting(getActivity());
        // Slide loops started below only move pages while this is true.
        autoScrolling = true;
        // Both view models are scoped to requireActivity(), so anything sharing that scope sees the
        // same menu requests and pause state.
        homeViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        // Bound to the main looper, so the posted slide tasks run on the UI thread and may touch
        // the pagers directly.
        mainHandler = new Handler(Looper.getMainLooper());
        menuRouter = new MenuRouter(getActivity(), summary);
        // Tiles are added further down, after the observer below is registered; the observer only
        // runs once the view lifecycle is started, so by then the list is complete.
        menuItems = new ArrayList();


        saldoView = binding.textSaldo;
        komisiView = binding.textKomisi;
        poinView = binding.textPoin;
        // Ignores summaries with an empty member id, re-filters tiles only when the filter differs
        // from the stored summary's, then replaces the stored summary and refreshes the texts.
        balanceViewModel.getSummary().observe(getViewLifecycleOwner(), data -> {
            if(data.getMemberId().isEmpty()) {
                return;
            }
            else {
                // The stored summary starts empty, so the first summary with any non-empty filter
                // always triggers a pass; a repeat of the same filter skips the loop.
                if(!summary.getMenuFilter().equals(data.getMenuFilter())) {
                    // ganti fload menu sesuai flag
                    if(!menuItems.isEmpty()) {
                        for(int i =0; i<menuItems.size(); i++) {
                            MenuEntry entry = (MenuEntry) menuItems.get(i);
                            // The filter is wrapped in pipes before the check, e.g.
                            // "418036|418037" becomes "|418036|418037|"; a tile whose id isListed
                            // reports true is set GONE, any other tile VISIBLE.
                            boolean hidden = ApiClient2.isListed(entry.getCode(), "|" + data.getMenuFilter() + "|");
                            View tile = entry.getView();
                            if(hidden) {
                                tile.setVisibility(View.GONE);
                            }
                            else {
                                tile.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Stored before the texts are set so onResume can re-apply the same values after
                // the fragment returns.
                summary = data;
                menuFilter = data.getMenuFilter();
                saldoView.setText(data.getBalance());
                komisiView.setText(data.getCommission());
                poinView.setText(data.getPoints());

                // Assigned here on each observed summary rather than once, which is what gives
                // onResume a non-null view once data has arrived.
                marqueeView = binding.textRunning;

                // Each bracketed placeholder is replaced by its summary value, e.g. "Hi [nama],
                // [saldo]" with name "N" and balance "B" becomes "Hi N, B"; an empty announcement
                // leaves the marquee text unchanged.
                if(!data.getAnnouncement().isEmpty()) {
                    String text;
                    text = data.getAnnouncement().replace("[idmember]", data.getMemberId());
                    text = text.replace("[saldo]", data.getBalance());
                    text = text.replace("[komisi]", data.getCommission());
                    text = text.replace("[poin]", data.getPoints());
                    text = text.replace("[nama]", data.getName());
                    marqueeView.setText(text);
                    // A marquee-ellipsized TextView only scrolls while it is selected.
                    marqueeView.setSelected(true);
                    if (!data.getMenuFilter().isEmpty()) {
                        menuFilter = data.getMenuFilter();
                    }
                }
            }
        });

        // Banner pagers are only set up for a known member; with an empty member id they stay
        // without adapters.
        if(!memberId.isEmpty()) {
            ViewPager bannerPager = binding.pagerPromo;
            // The promo pager is filled asynchronously from the server; null dots means no
            // indicator row, 5000 ms is the slide interval and 180 is the width handed to the
            // adapter.
            loadSlider("1", bannerPager, null, 5000, 180);
            ViewPager topPager = binding.pagerTop;
            ViewPager rightPager = binding.pagerRight;

            ViewPager insaInstagramPager = binding.pagerInsaInstagram;
            ViewPager insaTiktokPager = binding.pagerInsaTiktok;
            // Each of the four remaining pagers gets a one-item list built from a drawable id
            // stored as text, with "jenis" set to "1" and an empty link, so its slide loop always
            // wraps back to item 0.
            ArrayList items1 = new ArrayList();
            bannerMap = new HashMap();
            bannerMap.put("gambar", String.valueOf(R.drawable.banneracikar));
            bannerMap.put("jenis", "1");
            bannerMap.put("link", "");
            items1.add(bannerMap);
            // These local adapters all use 40 as the width argument, unlike the 180 used for the
            // server pager.
            BannerAdapter bannerAdapter1 = new BannerAdapter(getActivity(), items1, 40, homeViewModel);
            rightPager.setAdapter(bannerAdapter1);
            rightPager.setCurrentItem(0);
            // Starts an independent 5000 ms loop for this pager on mainHandler; four local loops
            // run alongside the server one.
            scheduleBannerSlide(5000, rightPager, bannerAdapter1);
            ArrayList items2 = new ArrayList();
            bannerMap = new HashMap();
            bannerMap.put("gambar", String.valueOf(R.drawable.bannerpromo1));
            bannerMap.put("jenis", "1");
            bannerMap.put("link", "");
            items2.add(bannerMap);
            BannerAdapter bannerAdapter2 = new BannerAdapter(getActivity(), items2, 40, homeViewModel);
            topPager.setAdapter(bannerAdapter2);
            topPager.setCurrentItem(0);
            scheduleBannerSlide(5000, topPager, bannerAdapter2);

            ArrayList items3 = new ArrayList();
            bannerMap = new HashMap();
            bannerMap.put("gambar", String.valueOf(R.drawable.banner_insa1));
            bannerMap.put("jenis", "1");
            bannerMap.put("link", "");
            items3.add(bannerMap);
            BannerAdapter bannerAdapter3 = new BannerAdapter(getActivity(), items3, 40, homeViewModel);
            insaInstagramPager.setAdapter(bannerAdapter3);
            insaInstagramPager.setCurrentItem(0);
            scheduleBannerSlide(5000, insaInstagramPager, bannerAdapter3);

            ArrayList items4 = new ArrayList();
            bannerMap = new HashMap();
            bannerMap.put("gambar", String.valueOf(R.drawable.banner_insa2));
            bannerMap.put("jenis", "1");
            bannerMap.put("link", "");
            items4.add(bannerMap);
            BannerAdapter bannerAdapter4 = new BannerAdapter(getActivity(), items4, 40, homeViewModel);
            insaTiktokPager.setAdapter(bannerAdapter4);
            insaTiktokPager.setCurrentItem(0);
            scheduleBannerSlide(5000, insaTiktokPager, bannerAdapter4);
        }
        // These three buttons open their activities directly and are not registered in menuItems,
        // so the menu filter never hides them.
        binding.buttonTukarKomisi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TukarKomisiActivity.class);
                startActivity(intent);
            }
        });
        binding.buttonTiketDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TiketDepositActivity.class);
                startActivity(intent);
            }
        });
        binding.buttonTukarPoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TukarPoinActivity.class);
                startActivity(intent);
            }
        });
        // Menu Records :
        Glide.with(getActivity()).load(R.drawable.menuictshop).override(144, 144).into(binding.iconShopping);
        // Each tile follows one pattern: its icon is loaded downscaled to 144x144, its click calls
        // a handler bound to one fixed id, and a MenuEntry with that same id registers the view
        // for filtering.
        LinearLayout menuShopping = binding.menuShopping;
        menuShopping.setOnClickListener(v -> onMenu414798Click(v));
        // Each tile's id must equal the id its click handler passes to openMenuByCode, or flag
        // filtering and navigation will disagree.
        menuItems.add(new MenuEntry("414798", "", menuShopping));

        Glide.with(getActivity()).load(R.drawable.menuictfrelance).override(144, 144).into(binding.iconFrelance);
        LinearLayout menuFrelance = binding.menuFrelance;
        menuFrelance.setOnClickListener(v -> onMenu414799Click(v));
        menuItems.add(new MenuEntry("414799", "", menuFrelance));

        Glide.with(getActivity()).load(R.drawable.menuictstudio).override(144, 144).into(binding.iconStudio);
        LinearLayout menuStudio = binding.menuStudio;
        menuStudio.setOnClickListener(v -> onMenu418038Click(v));
        menuItems.add(new MenuEntry("418038", "", menuStudio));

        Glide.with(getActivity()).load(R.drawable.menuictgetpulsa).override(144, 144).into(binding.iconTopupPrabayar);
        LinearLayout menuTopupPrabayar = binding.menuTopupPrabayar;
        menuTopupPrabayar.setOnClickListener(v -> onMenu414802Click(v));
        menuItems.add(new MenuEntry("414802", "", menuTopupPrabayar));

        Glide.with(getActivity()).load(R.drawable.menuictgetintal).override(144, 144).into(binding.iconIntal);
        LinearLayout menuIntal = binding.menuIntal;
        menuIntal.setOnClickListener(v -> onMenu418041Click(v));
        menuItems.add(new MenuEntry("418041", "", menuIntal));

        Glide.with(getActivity()).load(R.drawable.menuictgetpaket).override(144, 144).into(binding.iconGetPaket);
        LinearLayout menuGetPaket = binding.menuGetPaket;
        menuGetPaket.setOnClickListener(v -> onMenu414800Click(v));
        menuItems.add(new MenuEntry("414800", "", menuGetPaket));

        Glide.with(getActivity()).load(R.drawable.menuictorder).override(144, 144).into(binding.iconSales);
        LinearLayout menuSales = binding.menuSales;
        menuSales.setOnClickListener(v -> onMenu418037Click(v));
        menuItems.add(new MenuEntry("418037", "", menuSales));

        Glide.with(getActivity()).load(R.drawable.menuictgetper).override(144, 144).into(binding.iconGetPer);
        LinearLayout menuGetPer = binding.menuGetPer;
        menuGetPer.setOnClickListener(v -> onMenu418039Click(v));
        menuItems.add(new MenuEntry("418039", "", menuGetPer));

        Glide.with(getActivity()).load(R.drawable.menuictcobazahab).override(144, 144).into(binding.iconGetZahab);
        LinearLayout menuGetZahab = binding.menuGetZahab;
        menuGetZahab.setOnClickListener(v -> onMenu418036Click(v));
        menuItems.add(new MenuEntry("418036", "", menuGetZahab));

        Glide.with(getActivity()).load(R.drawable.menuictlaporan).override(144, 144).into(binding.iconLaporan);
        LinearLayout menuLaporan = binding.menuLaporan;
        menuLaporan.setOnClickListener(v -> onMenu418040Click(v));
        menuItems.add(new MenuEntry("418040", "", menuLaporan));

        Glide.with(getActivity()).load(R.drawable.padisono).override(144, 144).into(binding.iconCloning);
        LinearLayout menuCloning = binding.menuCloning;
        menuCloning.setOnClickListener(v -> onMenu424949Click(v));
        menuItems.add(new MenuEntry("424949", "", menuCloning));

        Glide.with(getActivity()).load(R.drawable.menuictcekcpc).override(144, 144).into(binding.iconCekbook);
        LinearLayout menuCekbook = binding.menuCekbook;
        menuCekbook.setOnClickListener(v -> onMenu418042Click(v));
        menuItems.add(new MenuEntry("418042", "", menuCekbook));

        // This tile and the next load their images at source size, without the 144x144 override
        // the other icons use.
        Glide.with(getActivity()).load(R.drawable.shadumpband_ktravels).into(binding.iconKTravels);
        LinearLayout menukTravels = binding.menuKTravels;
        menukTravels.setOnClickListener(v -> onMenu431134Click(v));
        menuItems.add(new MenuEntry("431134", "", menukTravels));

        Glide.with(getActivity()).load(R.drawable.shadumpband_westjava).into(binding.iconWestJava);
        LinearLayout menuWestJava = binding.menuWestJava;
        menuWestJava.setOnClickListener(v -> onMenu431135Click(v));
        menuItems.add(new MenuEntry("431135", "", menuWestJava));

        Glide.with(getActivity()).load(R.drawable.menu_b_maybank).override(144, 144).into(binding.iconSett1);
        LinearLayout menuSett1 = binding.menuSett1;
        menuSett1.setOnClickListener(v -> onMenu418890Click(v));
        menuItems.add(new MenuEntry("418890", "", menuSett1));

        Glide.with(getActivity()).load(R.drawable.menu_d_mandiri).override(144, 144).into(binding.iconSett2);
        LinearLayout menuSett2 = binding.menuSett2;
        menuSett2.setOnClickListener(v -> onMenu418887Click(v));
        menuItems.add(new MenuEntry("418887", "", menuSett2));

        Glide.with(getActivity()).load(R.drawable.menu_e_bri).override(144, 144).into(binding.iconSett3);
        LinearLayout menuSett3 = binding.menuSett3;
        menuSett3.setOnClickListener(v -> onMenu418888Click(v));
        menuItems.add(new MenuEntry("418888", "", menuSett3));

        Glide.with(getActivity()).load(R.drawable.menu_c_permata).override(144, 144).into(binding.iconSett4);
        LinearLayout menuSett4 = binding.menuSett4;
        menuSett4.setOnClickListener(v -> onMenu418886Click(v));
        menuItems.add(new MenuEntry("418886", "", menuSett4));

        Glide.with(getActivity()).load(R.drawable.menu_e_bni).override(144, 144).into(binding.iconSett5);
        LinearLayout menuSett5 = binding.menuSett5;
        menuSett5.setOnClickListener(v -> onMenu418889Click(v));
        menuItems.add(new MenuEntry("418889", "", menuSett5));

        Glide.with(getActivity()).load(R.drawable.menu_f_dana).override(144, 144).into(binding.iconSett6);
        LinearLayout menuSett6 = binding.menuSett6;
        menuSett6.setOnClickListener(v -> onMenu419010Click(v));
        menuItems.add(new MenuEntry("419010", "", menuSett6));

        Glide.with(getActivity()).load(R.drawable.menu_g_ovo).override(144, 144).into(binding.iconSett7);
        LinearLayout menuSett7 = binding.menuSett7;
        menuSett7.setOnClickListener(v -> onMenu419011Click(v));
        menuItems.add(new MenuEntry("419011", "", menuSett7));

        // The image is loaded at 500x200 into imageLipon, while the clickable tile registered for
        // filtering is the enclosing menuLipon layout.
        Glide.with(getActivity()).load(R.drawable.banner_liponsa).override(500, 200).into(binding.imageLipon);

        LinearLayout lipon = binding.menuLipon;
        lipon.setOnClickListener(v -> onMenu418051Click(v));
        menuItems.add(new MenuEntry("418051", "", lipon));

        Glide.with(getActivity()).load(R.drawable.menuictmgmtaitm).override(144, 144).into(binding.iconMgmtAkun);
        LinearLayout mgmtAkun = binding.menuMgmtAkun;
        mgmtAkun.setOnClickListener(v -> onMenu418061Click(v));
        menuItems.add(new MenuEntry("418061", "", mgmtAkun));

        Glide.with(getActivity()).load(R.drawable.menuictpkt1).override(144, 144).into(binding.iconPaket1);
        LinearLayout menuPaket1 = binding.menuPaket1;
        menuPaket1.setOnClickListener(v -> onMenu418053Click(v));
        menuItems.add(new MenuEntry("418053", "", menuPaket1));

        Glide.with(getActivity()).load(R.drawable.menuictpkt7).override(144, 144).into(binding.iconPaket2);
        LinearLayout menuPaket2 = binding.menuPaket2;
        menuPaket2.setOnClickListener(v -> onMenu418054Click(v));
        menuItems.add(new MenuEntry("418054", "", menuPaket2));

        Glide.with(getActivity()).load(R.drawable.menuictalltpfn).override(144, 144).into(binding.iconAllTrip);
        LinearLayout menuAllTrip = binding.menuAllTrip;
        menuAllTrip.setOnClickListener(v -> onMenu418058Click(v));
        menuItems.add(new MenuEntry("418058", "", menuAllTrip));

        Glide.with(getActivity()).load(R.drawable.menuicthldkt).override(144, 144).into(binding.iconHaludak);
        LinearLayout haludak = binding.menuHaludak;
        haludak.setOnClickListener(v -> onMenu418057Click(v));
        menuItems.add(new MenuEntry("418057", "", haludak));

        Glide.with(getActivity()).load(R.drawable.menuicttopupkft).override(144, 144).into(binding.iconTopUp);
        LinearLayout topUp = binding.menuTopUp;
        topUp.setOnClickListener(v -> onMenu418056Click(v));
        menuItems.add(new MenuEntry("418056", "", topUp));

        Glide.with(getActivity()).load(R.drawable.menuictwdraw).override(144, 144).into(binding.iconWdraw);
        LinearLayout wdraw = binding.menuWdraw;
        wdraw.setOnClickListener(v -> onMenu418055Click(v));
        menuItems.add(new MenuEntry("418055", "", wdraw));

        Glide.with(getActivity()).load(R.drawable.menuictgetsadesa).override(144, 144).into(binding.iconSadesa);
        LinearLayout sadesa = binding.menuSadesa;
        sadesa.setOnClickListener(v -> onMenu418052Click(v));
        menuItems.add(new MenuEntry("418052", "", sadesa));

        Glide.with(getActivity()).load(R.drawable.menuicassemblenh).override(144, 144).into(binding.iconAssngen);
        LinearLayout assngen = binding.menuAssngen;
        assngen.setOnClickListener(v -> onMenu414801Click(v));
        menuItems.add(new MenuEntry("414801", "", assngen));

        Glide.with(getActivity()).load(R.drawable.menuictorderdigit).override(144, 144).into(binding.iconOrdernh);
        LinearLayout ordernh = binding.menuOrdernh;
        ordernh.setOnClickListener(v -> onMenu414803Click(v));
        menuItems.add(new MenuEntry("414803", "", ordernh));

        Glide.with(getActivity()).load(R.drawable.menuictcpcnhasm).override(144, 144).into(binding.iconToNhasm);
        LinearLayout toNhasm = binding.menuToNhasm;
        toNhasm.setOnClickListener(v -> onMenu414804Click(v));
        menuItems.add(new MenuEntry("414804", "", toNhasm));

        Glide.with(getActivity()).load(R.drawable.menuictoremelp).override(144, 144).into(binding.iconOrdereLp);
        LinearLayout ordereLp = binding.menuOrdereLp;
        ordereLp.setOnClickListener(v -> onMenu418043Click(v));
        menuItems.add(new MenuEntry("418043", "", ordereLp));

        Glide.with(getActivity()).load(R.drawable.menuicorderkit).override(144, 144).into(binding.iconOrderKitEmail);
        LinearLayout orderKitEmail = binding.menuOrderKitEmail;
        orderKitEmail.setOnClickListener(v -> onMenu418044Click(v));
        menuItems.add(new MenuEntry("418044", "", orderKitEmail));

        Glide.with(getActivity()).load(R.drawable.menuictordwa).override(144, 144).into(binding.iconOrderWa);
        LinearLayout orderWa = binding.menuOrderWa;
        orderWa.setOnClickListener(v -> onMenu418045Click(v));
        menuItems.add(new MenuEntry("418045", "", orderWa));

        Glide.with(getActivity()).load(R.drawable.menuictwagantiya).override(144, 144).into(binding.iconWaGanti);
        LinearLayout waGanti = binding.menuWaGanti;
        waGanti.setOnClickListener(v -> onMenu418046Click(v));
        menuItems.add(new MenuEntry("418046", "", waGanti));

        Glide.with(getActivity()).load(R.drawable.menuictdeviceset).override(144, 144).into(binding.iconSetDev);
        LinearLayout setDev = binding.menuSetDev;
        setDev.setOnClickListener(v -> onMenu418047Click(v));
        menuItems.add(new MenuEntry("418047", "", setDev));

        Glide.with(getActivity()).load(R.drawable.menuictorderprx).override(144, 144).into(binding.iconOrderProxy);
        LinearLayout menuOrderProxy = binding.menuOrderProxy;
        menuOrderProxy.setOnClickListener(v -> onMenu418048Click(v));
        menuItems.add(new MenuEntry("418048", "", menuOrderProxy));

        Glide.with(getActivity()).load(R.drawable.menuictponsel29u12u).override(144, 144).into(binding.iconHape);
        LinearLayout hape = binding.menuHape;
        hape.setOnClickListener(v -> onMenu418049Click(v));
        menuItems.add(new MenuEntry("418049", "", hape));


        // Opens a menu id posted through the shared view model. openRequestedMenu resets the value so
        // it fires once.
        homeViewModel.getMenuCode().observe(getViewLifecycleOwner(), code -> openRequestedMenu(code));

        // A false value pauses the slide loops and schedules an automatic resume 3000 ms later
        // through setAutoScrolling.
        homeViewModel.getSlideEnabled().observe(getViewLifecycleOwner(), enabled -> setAutoScrolling(enabled));

    }
    /**
     * onCreate reads these arguments back under the same "home" and "idmem" keys.
     */
    public static HomeFragment2 newInstance(
            int home, String idmem) {
        // Without these arguments onCreate cannot read the mode and member id, so the fragment
        // should be created through this factory.
        HomeFragment2 fragment;
        fragment = new HomeFragment2();
        Bundle args = new Bundle();
        args.putInt("home", home);
        args.putString("idmem", idmem);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set by newInstance; Bundle.getInt falls back to 0 for a missing
        // "home" key.
        Bundle args = getArguments();
        homeMode = args.getInt("home");
        memberId = args.getString("idmem");
        // Measured once in onCreate; the widths are not recomputed on later size changes.
        screenWidth = getScreenWidth(getActivity());
        // Example: a 1080 px wide window on a device failing isHighMemoryDevice gives screenWidth
        // 540 and bannerWidth 270.
        if(!isHighMemoryDevice()) {
            screenWidth = screenWidth/2;
        }
        bannerWidth = screenWidth/2;
        // Created here rather than in onViewCreated because the summary observer registered there
        // reads it.
        balanceViewModel = new ViewModelProvider(requireActivity()).get(BalanceViewModel.class);
    }
    /**
     * Returns true only when the system does not report a low-RAM device and the per-app memory
     * class, given in megabytes, is at least 128; a low-RAM device returns false without checking
     * the class.
     */
    boolean isHighMemoryDevice() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        boolean isLowMemoryDevice = am.isLowRamDevice();
        if(!isLowMemoryDevice)
        {
            int memoryClass = am.getMemoryClass();
            return (memoryClass >= 128);
        }
        return false;
    }
    /**
     * On API 30 and later the system bar insets are subtracted from the window bounds regardless
     * of bar visibility, e.g. 2340 px bounds with a 126 px right inset give 2214; older versions
     * return the display metrics widthPixels unchanged.
     */
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics =  activity.getWindowManager().getCurrentWindowMetrics();
            Insets windowInsets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return metrics.getBounds().width() - windowInsets.left - windowInsets.right;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        }
    }
    /**
     * Only clears the flag; the slide tasks stay posted and keep rescheduling, they just stop
     * moving pages.
     */
    @Override
    public void onPause() {
        super.onPause();
        autoScrolling = false;
    }
    @Override
    public void onResume() {
        super.onResume();
        autoScrolling = true;
        // Re-applies the stored summary, since views may have been re-created or left stale while
        // away; with the initial empty summary every block below is skipped.
        if(!summary.getAnnouncement().isEmpty()) {
            String text;
            text = summary.getAnnouncement().replace("[idmember]", summary.getMemberId());
            text = text.replace("[saldo]", summary.getBalance());
            text = text.replace("[komisi]", summary.getCommission());
            text = text.replace("[nama]", summary.getName());
            text = text.replace("[poin]", summary.getPoints());
            // marqueeView is set only by the observer, so this branch relies on a summary with a
            // non-empty announcement having been observed earlier in this view's life.
            marqueeView.setText(text);
            marqueeView.setSelected(true);
            if (!summary.getMenuFilter().isEmpty()) {
                menuFilter = summary.getMenuFilter();
            }
        }
        if(!summary.getMemberId().isEmpty()) {
            saldoView.setText(summary.getBalance());
            komisiView.setText(summary.getCommission());
            poinView.setText(summary.getPoints());
        }
        // Unlike the observer, this pass runs on every resume whenever the filter is non-empty,
        // whether or not it changed, so tile visibility always matches the stored summary
        // afterwards.
        if(!summary.getMenuFilter().isEmpty()) {
            menuFilter = summary.getMenuFilter();
            for(int i =0; i<menuItems.size(); i++) {
                MenuEntry entry = (MenuEntry) menuItems.get(i);
                boolean hidden = ApiClient2.isListed(entry.getCode(), "|" + menuFilter + "|");
                View tile = entry.getView();
                if(hidden) {
                    tile.setVisibility(View.GONE);
                }
                else {
                    tile.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Clears the handler a second time in case tasks were posted after onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        autoScrolling = false;
        mainHandler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onStop() {
        // Like onPause, this only stops page changes and leaves the loops scheduled.
        super.onStop();
        autoScrolling = false;
    }
    @Override
    public void onDestroyView() {
        // Stops the banner loops and releases the binding so the view tree is not retained. Any
        // use of binding after this point would fail.
        super.onDestroyView();
        // A null token removes every pending callback and message on the handler, ending all slide
        // loops; autoScrollHandler is a separate handler and is not touched here.
        mainHandler.removeCallbacksAndMessages(null);
        binding = null;
    }
    @Override
    public void onClick(View v) {
    }

    /**
     * Every handler below passes one fixed id that must match the id of the MenuEntry registered
     * for the same tile in onViewCreated.
     */
    private void onMenu418036Click(View v)
    {
        menuRouter.openMenuByCode("418036");
    }
    private void onMenu418037Click(View v)
    {
        menuRouter.openMenuByCode("418037");
    }
    private void onMenu418044Click(View v)
    {
        menuRouter.openMenuByCode("418044");
    }
    private void onMenu418043Click(View v)
    {
        menuRouter.openMenuByCode("418043");
    }
    private void onMenu418040Click(View v)
    {
        menuRouter.openMenuByCode("418040");
    }
    private void onMenu418039Click(View v)
    {
        menuRouter.openMenuByCode("418039");
    }
    private void onMenu418038Click(View v)
    {
        menuRouter.openMenuByCode("418038");
    }
    private void onMenu418045Click(View v)
    {
        menuRouter.openMenuByCode("418045");
    }
    private void onMenu418047Click(View v)
    {
        menuRouter.openMenuByCode("418047");
    }
    private void onMenu418046Click(View v)
    {
        menuRouter.openMenuByCode("418046");
    }
    private void onMenu418048Click(View v)
    {
        menuRouter.openMenuByCode("418048");
    }
    private void onMenu418041Click(View v)
    {
        menuRouter.openMenuByCode("418041");
    }
    private void onMenu418051Click(View v)
    {
        menuRouter.openMenuByCode("418051");
    }
    private void onMenu418052Click(View v)
    {
        menuRouter.openMenuByCode("418052");
    }
    private void onMenu418053Click(View v)
    {
        menuRouter.openMenuByCode("418053");
    }
    private void onMenu418054Click(View v)
    {
        menuRouter.openMenuByCode("418054");
    }
    private void onMenu418055Click(View v)
    {
        menuRouter.openMenuByCode("418055");
    }
    private void onMenu418056Click(View v)
    {
        menuRouter.openMenuByCode("418056");
    }
    private void onMenu418057Click(View v)
    {
        menuRouter.openMenuByCode("418057");
    }
    private void onMenu418058Click(View v)
    {
        menuRouter.openMenuByCode("418058");
    }
    private void onMenu418061Click(View v)
    {
        menuRouter.openMenuByCode("418061");
    }
    private void onMenu418049Click(View v)
    {
        menuRouter.openMenuByCode("418049");
    }
    private void onMenu419011Click(View v)
    {
        menuRouter.openMenuByCode("419011");
    }
    private void onMenu419010Click(View v)
    {
        menuRouter.openMenuByCode("419010");
    }
    private void onMenu418890Click(View v)
    {
        menuRouter.openMenuByCode("418890");
    }
    private void onMenu418889Click(View v)
    {
        menuRouter.openMenuByCode("418889");
    }
    private void onMenu418888Click(View v)
    {
        menuRouter.openMenuByCode("418888");
    }
    private void onMenu418887Click(View v)
    {
        menuRouter.openMenuByCode("418887");
    }
    private void onMenu418886Click(View v)
    {
        menuRouter.openMenuByCode("418886");
    }
    private void onMenu431134Click(View v)
    {
        menuRouter.openMenuByCode("431134");
    }
    private void onMenu431135Click(View v)
    {
        menuRouter.openMenuByCode("431135");
    }
    private void onMenu424949Click(View v)
    {
        menuRouter.openMenuByCode("424949");
    }
    private void onMenu418042Click(View v)
    {
        menuRouter.openMenuByCode("418042");
    }
    private void onMenu414798Click(View v)
    {
        menuRouter.openMenuByCode("414798");
    }
    private void onMenu414799Click(View v)
    {
        menuRouter.openMenuByCode("414799");
    }
    private void onMenu414800Click(View v)
    {
        menuRouter.openMenuByCode("414800");
    }
    private void onMenu414801Click(View v)
    {
        menuRouter.openMenuByCode("414801");
    }
    private void onMenu414802Click(View v)
    {
        menuRouter.openMenuByCode("414802");
    }
    private void onMenu414803Click(View v)
    {
        menuRouter.openMenuByCode("414803");
    }
    private void onMenu414804Click(View v)
    {
        menuRouter.openMenuByCode("414804");
    }

    /**
     * Empty or null ids return early, which also covers the "" this method posts back.
     */
    private void openRequestedMenu(String menuId)
    {
        if(menuId==null || menuId.isEmpty()) {
            return;
        }
        // Clearing the LiveData value first means a re-created view observing it again does not
        // reopen the same menu.
        homeViewModel.setMenuCode("");
        menuRouter.openMenuByCode(menuId);
    }
    // Requests the slider data, sending the GSM cell info when the permissions allow it
    class SliderRequest implements Callable
    {
        /**
         * Passed as the slider type in the request; loadSlider supplies "1" for the promo pager.
         */
        private String type;
        public SliderRequest(String type)
        {
            this.type = type;
        }

        @Override
        public JSONObject call() {
            ApiClient2 api;
            api = new ApiClient2();
            // Null when no "regID" preference was ever stored; it is passed on as is.
            String regID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("regID", null);
            // These defaults are sent whenever either permission is missing, the phone is not GSM,
            // the operator string is empty or there is no cell location.
            String cellId = "0";
            String lac = "0";
            String mcc = "";
            String mnc = "";
            // Both coarse location and phone state permissions must be granted before the
            // telephony calls are made.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                        String networkOperator = telephonyManager.getNetworkOperator();
                        if (networkOperator != null && !networkOperator.isEmpty()) {
                            GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                            if (cellLocation != null) {
                                cellId = Integer.toString(cellLocation.getCid());
                                // Masking keeps the low 16 bits, so a reported -1 becomes 65535.
                                lac = Integer.toString(cellLocation.getLac() & 0xFFFF);
                                // The operator string holds the 3-digit MCC followed by the MNC,
                                // e.g. "00101" splits into "001" and "01"; shorter strings leave
                                // both empty.
                                if (networkOperator.length() >= 3) {
                                    mcc = networkOperator.substring(0, 3);
                                    mnc = networkOperator.substring(3);
                                }
                            }
                        }
                    }
                }
            }
            // The member id, registration id, the "sldr2" command, the slider type and the cell
            // fields are passed positionally; ApiClient2.request defines what each slot means.
            return api.request(memberId, regID, "sldr2", "", "",
                    type, "", cellId,
                    lac, mcc, mnc);
        }
    }
    /**
     * Posts a single delayed step; advanceBanner reposts itself after each step, turning this into
     * an endless loop until the handler is cleared.
     */
    void scheduleBannerSlide(int intervalSlide, ViewPager bannerPager, BannerAdapter bannerAdapter)
    {
        mainHandler.postDelayed(() -> advanceBanner(bannerPager, bannerAdapter, intervalSlide), intervalSlide);
    }

    /**
     * true sets autoScrolling and cancels a pending resume. false clears autoScrolling and
     * schedules one resumeSliding after 3000 ms, but only when no handler exists yet. A handler
     * whose resume already fired is kept, so further false values schedule nothing until a true
     * value clears it.
     */
    private void setAutoScrolling(Boolean enabled) {
        if(enabled) {
            autoScrolling = true;
            if(autoScrollHandler!=null) {
                autoScrollHandler.removeCallbacksAndMessages(null);
                autoScrollHandler = null;
            }
        }
        else {
            autoScrolling = false;
            if (autoScrollHandler==null) {
                autoScrollHandler = new Handler(Looper.getMainLooper());
                // resumeSliding posts true to the view model, whose observer calls back here with
                // true and clears this handler; it is not mainHandler, so onDestroyView does not
                // cancel it.
                autoScrollHandler.postDelayed(() -> resumeSliding(), 3000);
            }
        }
    }
    /**
     * Same scheduling as scheduleBannerSlide but for pagers backed by a PromoSliderAdapter, which
     * the server-filled pager uses.
     */
    private void scheduleAltBannerSlide(int intervalSlide, ViewPager bannerPager, PromoSliderAdapter bannerAdapter)
    {
        mainHandler.postDelayed(() -> advanceAltBanner(bannerPager, bannerAdapter, intervalSlide), intervalSlide);
    }
    /**
     * Goes through the view model instead of setting the flag directly, so the shared
     * slide-enabled state and this fragment stay in step.
     */
    private void resumeSliding()
    {
        homeViewModel.setSlideEnabled(true);
    }

    /**
     * Wraps past the last page, e.g. with 3 items and current item 2, next becomes 3 and is reset
     * to 0; the reschedule runs even when paused so sliding can pick up again later.
     */
    private void advanceBanner(ViewPager bannerPager, BannerAdapter bannerAdapter, int interval)
    {
        if(autoScrolling) {
            int next = bannerPager.getCurrentItem()+1;
            if(next >= bannerAdapter.getCount() ) {
                next = 0;
            }
            bannerPager.setCurrentItem(next);
        }
        scheduleBannerSlide(interval, bannerPager, bannerAdapter);
    }
    /**
     * Same stepping and wrap-around as advanceBanner, applied to a PromoSliderAdapter pager.
     */
    private void advanceAltBanner(ViewPager bannerPager, PromoSliderAdapter bannerAdapter, int interval)
    {
        if(autoScrolling) {
            int next = bannerPager.getCurrentItem()+1;
            if(next >= bannerAdapter.getCount() ) {
                next = 0;
            }
            bannerPager.setCurrentItem(next);
        }
        scheduleAltBannerSlide(interval, bannerPager, bannerAdapter);
    }
    /**
     * Tries the store app through its market scheme first and falls back to the store's web page
     * when no activity can handle that scheme.
     */
    private void openPlayStore(DialogInterface dialog, int which)
    {
        dialog.cancel();
        String packageName = getActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
    /**
     * Opens MainActivity with the "logout" extra set to true; what that extra triggers is decided
     * by MainActivity.
     */
    private void logoutAndOpenMain(DialogInterface dialog, int which)
    {
        dialog.cancel();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("logout", true);
        startActivity(intent);
    }
    /**
     * Either shows one of two dialogs or fills the pager from the rows in the response, then
     * starts its slide loop and optional dots.
     */
    private void handleResponse(JSONObject response, ViewPager bannerPager,
                                int width, LinearLayout bannerDots, int interval)
    {
        try {
            Crypto crypto = new Crypto();
            // The error branch is taken when the response is null, lacks "0001", or carries
            // "0102"; the success path below needs "0001" present and "0102" absent.
            if(response==null || response.isNull("0001") || !response.isNull("0102")) {
                // With "0101", "0102" and "0103" all present, their decrypted texts become title,
                // message and button of a dialog whose button opens the store page.
                if (response != null && !response.isNull("0101")
                        && !response.isNull("0102")
                        && !response.isNull("0103")
                ) {
                    String judul, pesan, button;
                    judul = new String(crypto.decrypt(response.getString("0101"), ""));
                    pesan = new String(crypto.decrypt(response.getString("0102"), ""));
                    button = new String(crypto.decrypt(response.getString("0103"), ""));
                    new AlertDialog.Builder(getActivity())
                            .setTitle(judul)
                            .setMessage(pesan)
                            .setPositiveButton(button, (dialog, which) -> openPlayStore(dialog, which))
                            .show();
                    return;
                }
                // Otherwise, a "0001" value of "04" together with "0101" and "0102" shows a dialog
                // whose OK opens MainActivity with logout; any other error response returns
                // silently.
                if (response != null
                        && !response.isNull("0001")
                        && !response.isNull("0101")
                        && !response.isNull("0102")) {
                    if (response.getString("0001").equals("04")) {
                        String judul, pesan;
                        judul = new String(crypto.decrypt(response.getString("0101"), ""));
                        pesan = new String(crypto.decrypt(response.getString("0102"), ""));
                        new AlertDialog.Builder(getActivity())
                                .setTitle(judul)
                                .setMessage(pesan)
                                .setPositiveButton(R.string.alert_dialog_ok, (dialog, which) -> logoutAndOpenMain(dialog, which))
                                .show();
                    }
                }
                return;
            }
            // "0101" is read once as text to check it with isJson and, only if that passes, again
            // below as an array of rows.
            String payload = response.getString("0101");
            ApiClient2 api = new ApiClient2();
            if(!api.isJson(payload)) {
                return;
            }
            // total only acts as a gate. Rows are read up to rows.length(), not up to total.
            int total = response.getInt("1001");
            if (total <= 0) {
                return;
            }
            ArrayList items;
            items = new ArrayList();
            JSONArray rows;
            rows = response.getJSONArray("0101");
            // Each row must have "gambar", "jenis" and "linkweb"; one missing key throws and no
            // adapter is set. "linkweb" is stored under "link", the key the local banner maps also
            // use.
            if (rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    HashMap map = new HashMap();
                    map.put("gambar", row.getString("gambar"));
                    map.put("jenis", row.getString("jenis"));
                    map.put("link", row.getString("linkweb"));
                    items.add(map);
                }
            }
            // With a null pager the rows are parsed and then discarded.
            if(bannerPager!=null) {
                PromoSliderAdapter bannerAdapter = new PromoSliderAdapter(getActivity(), items, width, homeViewModel);
                bannerPager.setAdapter(bannerAdapter);
                bannerPager.setCurrentItem(0);
                if (bannerDots != null) {
                    // Dots start with item 0 active to match setCurrentItem(0); the page listener
                    // then receives page changes along with the dots, adapter and pager.
                    buildBannerIndicators(bannerDots, bannerAdapter.getCount(), 0, bannerPager);
                    bannerPager.addOnPageChangeListener(new BannerPageListener(this, bannerDots, bannerAdapter, bannerPager));
                }
                // Starts one more loop on mainHandler for this pager; each successful response
                // adds its own loop.
                scheduleAltBannerSlide(interval, bannerPager, bannerAdapter);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Rebuilds every dot on each call instead of toggling one. position must be within 0..count-1
     * when count is above zero. Each dot is 25x25 px with 10 px margins, so it takes 45 px of the
     * row: 5 dots take 225 px.
     */
    void buildBannerIndicators(LinearLayout bannerDots, int count, int position, ViewPager bannerPager)
    {
        ImageView[] indicators;
        indicators = new ImageView[count];
        // Old dots are removed first, so repeated calls never pile up indicators.
        bannerDots.removeAllViews();
        // Creating indicators and adding them to the dots layout
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25,25));
            params.setMargins(10, 10, 10, 10);
            indicators[i].setLayoutParams(params);
            indicators[i].setImageResource(R.drawable.indicator_inactive);
            // The lambda below needs an effectively final copy of the loop index, so each dot
            // remembers its own position.
            int num = i;
            indicators[i].setOnClickListener(v -> onIndicatorClick(bannerPager, num, bannerDots, count, v));
            bannerDots.addView(indicators[i]);
        }

        // Mark the indicator at the current position as active
        if(indicators.length>0) {
            indicators[position].setImageResource(R.drawable.indicator_active);
        }
    }
    /**
     * Views are touched only on the UI thread, so the async result is posted there; a result that
     * arrives once the fragment has left its activity is dropped.
     */
    private void handleResponseOnUi(ViewPager bannerPager, int width, LinearLayout bannerDots, int interval, JSONObject response)
    {
        // getActivity() returns null once the fragment is detached, which is what makes a late
        // response be dropped.
        Activity host = getActivity();
        if (host != null) {
            host.runOnUiThread(() -> {
                handleResponse(response, bannerPager, width, bannerDots, interval);
            });
        }
    }
    /**
     * Jumps to the tapped page and rebuilds the dots with that page active.
     */
    private void onIndicatorClick(ViewPager bannerPager, int num, LinearLayout bannerDots, int count, View v)
    {
        bannerPager.setCurrentItem(num);
        buildBannerIndicators(bannerDots, count, num, bannerPager);
    }
    /**
     * The bannerWidth parameter shadows the field, so the width passed by the caller (180 for the
     * promo pager) reaches the adapter, not the computed field value.
     */
    private void loadSlider(String type, ViewPager bannerPager, LinearLayout dots, int interval, int bannerWidth)
    {
        ApiClient api = new ApiClient();
        SliderRequest request = new SliderRequest(type);
        // The response reaches handleResponse only through handleResponseOnUi, which moves it onto
        // the UI thread.
        api.executeAsync(request, response -> handleResponseOnUi(bannerPager, bannerWidth, dots, interval, response));
    }

}
