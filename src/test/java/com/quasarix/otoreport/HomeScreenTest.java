/*
 * Launches MainActivity with the "home" preference at "1" and again at "2", against a
 * StandInServer holding the sample data. Before each test the sample's first user is written to
 * the database, and launch starts the server unless the test started its own. Tests read what the
 * screen shows and change the stored row, then raise MainActivity.reloadFlag so the screen rereads
 * it. They advance Robolectric's main-looper clock to move the sliders and inspect the Intents and
 * AlertDialogs the screen produces. The first flag picks which tile and pager ids belong to each
 * layout.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import home.UserViewModel;
import server.StandInServer;

/** The jobs of both home screens, run through MainActivity with the "home" setting 1 and 2. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class HomeScreenTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "home {0}")
    public static Collection<Object[]> homes() {
        // Each row is one constructor argument: the value stored under "home".
        return Arrays.asList(new Object[][]{{"1"}, {"2"}});
    }

    private final boolean first;
    private final String home;
    private Application app;
    private StandInServer server;
    private ActivityController<MainActivity> controller;

    public HomeScreenTest(String home) {
        this.home = home;
        // Worked out once so that tests can pick the id sets of layout 1 or layout 2.
        this.first = home.equals("1");
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Written before any launch, so MainActivity picks the matching home layout when it is
        // created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("home", home).commit();
        AppTestSupport.storeUser(app, 0);
    }

    @After
    public void tearDown() {
        // Tests that never start a server leave it null, including the one that points serverurl
        // at a bare socket.
        if (server != null) {
            server.stop();
        }
    }

    private MainActivity launch() throws Exception {
        // A test may start its own server with other data first; launch then keeps that server.
        if (server == null) {
            server = AppTestSupport.serve(app);
        }
        // setup runs create, start and resume. The controller is kept so tests can later pause,
        // stop and resume the same activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void setStored(String setClause, Object... values) {
        AppTestSupport.setStored(app, setClause, values);
    }

    /** The promo slider once the server's banners have arrived. */
    private ViewPager promo(MainActivity activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.pager_promo);
        // The adapter is set only after the banner reply arrives, so the pager is read only once
        // that has happened.
        AppTestSupport.waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by whole seconds and runs everything due in that time,
        // which is what moves the timed sliders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void showsBalanceAndRunningTextOfEachStoredSummary() throws Exception {
        MainActivity activity = launch();
        // These values come from the user row written in setUp.
        assertEquals("1.250.000", text(activity, R.id.text_saldo));
        assertEquals("35.000", text(activity, R.id.text_komisi));
        assertEquals("120", text(activity, R.id.text_poin));
        TextView running = activity.findViewById(R.id.text_running);
        assertEquals("Halo Siti Rahma (M0001), saldo Anda 1.250.000, komisi 35.000, poin 120.", running.getText().toString());
        // The running text view must be selected, which a marquee TextView needs before it
        // scrolls.
        assertTrue(running.isSelected());

        // The new flashnews is a template. The expected text below shows [nama], [saldo], [komisi]
        // and [poin] replaced by the stored values, while the unknown tag [tidak] stays as
        // written.
        setStored("saldo=?, komisi=?, poin=?, nama=?, flashnews=?", "980.000", "1.500", "7", "Siti R.",
                "[nama]: [saldo] / [komisi] / [poin] [tidak]");
        // Raising reloadFlag makes the screen reread the stored row. The change shows only after
        // the looper runs, hence waitFor.
        MainActivity.reloadFlag.setValue(true);
        AppTestSupport.waitFor(() -> text(activity, R.id.text_saldo).equals("980.000"));
        assertEquals("1.500", text(activity, R.id.text_komisi));
        assertEquals("7", text(activity, R.id.text_poin));
        assertEquals("Siti R.: 980.000 / 1.500 / 7 [tidak]", running.getText().toString());
    }

    @Test
    public void tilesShowTheirImagesAndOpenTheirMenus() throws Exception {
        MainActivity activity = launch();
        // The two layouts use different tile ids, so each run checks the first two tiles of its
        // own layout.
        int[] tiles = first ? new int[]{R.id.menu_414810, R.id.menu_414813} : new int[]{R.id.menu_shopping, R.id.menu_intal};
        int[] icons = first ? new int[]{R.id.icon_414810, R.id.icon_414813} : new int[]{R.id.icon_shopping, R.id.icon_intal};
        for (int icon : icons) {
            assertNotNull(((ImageView) activity.findViewById(icon)).getDrawable());
        }
        activity.findViewById(tiles[0]).performClick();
        // getNextStartedActivity removes the Intent it returns, so the second click's Intent is
        // read on its own.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(tiles[1]).performClick();
        Intent second = shadowOf(activity).getNextStartedActivity();
        // Layout 1's tiles open account screens, and layout 2's open product screens with schedule
        // mode "0".
        if (first) {
            assertEquals(CekSaldoActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("Info Akun", opened.getStringExtra("title"));
            assertEquals(TransferSaldoActivity.class.getName(), second.getComponent().getClassName());
            assertEquals("Transfer Saldo ke Downline", second.getStringExtra("title"));
        } else {
            assertEquals(IsiPulsaActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("PULSA REGULER", opened.getStringExtra("jenis"));
            assertEquals("0", opened.getStringExtra("modejadwal"));
            assertEquals(PilihKategoriActivity.class.getName(), second.getComponent().getClassName());
            assertEquals("PULSA TRANSFER", second.getStringExtra("jenis"));
        }
    }

    @Test
    public void menuFilterHidesListedTilesOnArrivalAndOnResume() throws Exception {
        int tileA = first ? R.id.menu_414810 : R.id.menu_shopping;
        int tileB = first ? R.id.menu_414813 : R.id.menu_intal;
        // flag holds menu codes joined by "|". One value serves both layouts: 414810 names layout
        // 1's tileA, and 414798 is the code behind layout 2's shopping tile.
        setStored("flag=?", "414810|414798");
        MainActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(tileA).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(tileB).getVisibility());

        // The second filter names each layout's tileB instead (414813, and 418041 behind intal).
        // tileA comes back, so each reload replaces the filter rather than adding to it.
        setStored("flag=?", "418041|414813");
        MainActivity.reloadFlag.setValue(true);
        AppTestSupport.waitFor(() -> activity.findViewById(tileB).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(tileA).getVisibility());

        // The tile is made visible by hand. Resuming must hide it again, so the filter is
        // reapplied on every resume and not only on reload.
        activity.findViewById(tileB).setVisibility(View.VISIBLE);
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(tileB).getVisibility());
    }

    @Test
    public void promoSliderShowsTheServersBannersAndWrapsEveryFiveSeconds() throws Exception {
        ViewPager pager = promo(launch());
        assertEquals(3, pager.getAdapter().getCount());
        ImageView page = (ImageView) pager.getChildAt(0);
        // Waiting for a BitmapDrawable and checking its width confirms that the page holds the
        // decoded image from the server.
        AppTestSupport.waitFor(() -> page.getDrawable() instanceof BitmapDrawable);
        assertEquals(720, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        // Every five seconds the slider moves one page. After the last of three it wraps, so the
        // pages run 1, 2 and then 0.
        for (int expected : new int[]{1, 2, 0}) {
            idle(5);
            assertEquals(expected, pager.getCurrentItem());
        }
    }

    @Test
    public void fixedBannersShowTheirImagesAndKeepSliding() throws Exception {
        MainActivity activity = launch();
        int[] pagers = first ? new int[]{R.id.pager_top, R.id.pager_special_tournament, R.id.pager_arena, R.id.pager_newtr}
                : new int[]{R.id.pager_top, R.id.pager_right, R.id.pager_insa_instagram, R.id.pager_insa_tiktok};
        for (int id : pagers) {
            ViewPager pager = activity.findViewById(id);
            // Each fixed pager has a single page at once, with no wait for the server.
            assertEquals(1, pager.getAdapter().getCount());
            assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        }
        // Ten seconds of sliding must leave a one-page pager on page 0.
        idle(10);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager_top)).getCurrentItem());
        if (first) {
            LinearLayout dots = activity.findViewById(R.id.dots_top);
            // Layout 1 draws one dot under the top pager, and it is the active one.
            assertEquals(1, dots.getChildCount());
            assertEquals(R.drawable.indicator_active,
                    shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void touchPausesSlidingForThreeSecondsAndATappedLinkOpensOnce() throws Exception {
        MainActivity activity = launch();
        ViewPager pager = promo(activity);
        idle(4);
        // The touch comes at four seconds. One second later, when the five-second move was due,
        // the page is unchanged, and the move to page 1 happens only within the next five seconds.
        pager.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(1);
        assertEquals(0, pager.getCurrentItem());
        idle(5);
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(0);
        pager.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(first ? PriceListActivity.class.getName() : CekSaldoActivity.class.getName(),
                opened.getComponent().getClassName());
        // A second read must find nothing, so one click on a page starts exactly one screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        MainActivity activity = launch();
        int[] buttons = {R.id.button_tukar_komisi, R.id.button_tiket_deposit, R.id.button_tukar_poin};
        Class<?>[] screens = {TukarKomisiActivity.class, TiketDepositActivity.class, TukarPoinActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each button starts its own screen. Reading the Intent after every click keeps the
            // checks apart.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pauseStopsThePagesAndResumeRestartsThemWithTheLastSummary() throws Exception {
        MainActivity activity = launch();
        ViewPager pager = promo(activity);
        // While stopped, the slider timer must not run: ten seconds pass and the pager stays on
        // page 0.
        controller.pause().stop();
        idle(10);
        assertEquals(0, pager.getCurrentItem());
        ((TextView) activity.findViewById(R.id.text_saldo)).setText("");
        controller.start().resume();
        assertEquals("1.250.000", text(activity, R.id.text_saldo));
        // After resume the timer runs again, and five seconds later the pager is on page 1.
        idle(5);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void updateReplyShowsTheStoreDialog() throws Exception {
        // A copy of the data with minVersion set to 12 makes the screen offer an update, as the
        // dialog title checks.
        server = AppTestSupport.serve(app, AppTestSupport.dataWith("minVersion", 12));
        MainActivity activity = launch();
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pembaruan tersedia", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button starts an ACTION_VIEW Intent for the store's details page of the
        // app's package.
        assertEquals("market://details?id=com.quasarix.otoreport", store.getDataString());
    }

    @Test
    public void rejectedKeysShowTheLogoutDialogThatLogsOut() throws Exception {
        // With the stored session key changed, the server's reply leads to the logout dialog.
        setStored("sessionkey=?", "ss-stale");
        MainActivity activity = launch();
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sesi berakhir", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent logout = shadowOf(activity).getNextStartedActivity();
        assertTrue(logout.getBooleanExtra("logout", false));
        // Building MainActivity from the logout Intent clears the stored user, so read then
        // reports an empty member id.
        Robolectric.buildActivity(MainActivity.class, logout).setup();
        assertEquals("", UserViewModel.read(app).getMemberId());
    }

    /** True once no request thread is busy: each is back waiting for work. */
    private static boolean requestsDone() {
        // Looks at the threads named "api-client" and accepts each one only when its stack is
        // inside getTask, where an idle ThreadPoolExecutor worker waits. With no such threads,
        // allMatch is true at once.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getName().equals("api-client"))
                .allMatch(e -> Arrays.stream(e.getValue()).anyMatch(frame -> frame.getMethodName().equals("getTask")));
    }

    @Test
    public void bannerReplyArrivingAfterTheScreenClosedIsDropped() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from any thread instead of letting them end the run, so a crash from
        // a late reply shows up in the final assertion.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The socket is bound but never accepts, so connections wait in its backlog of 50 and
            // get no reply while the activity is created and destroyed. Closing the socket
            // afterwards makes those pending requests fail late, which must not crash.
            try (ServerSocket held = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
                PreferenceManager.getDefaultSharedPreferences(app).edit().putString("serverurl",
                        "http://" + held.getInetAddress().getHostAddress() + ":" + held.getLocalPort() + "/").commit();
                Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            }
            // Waits until every request thread is idle, so any late reply has been handled before
            // the crashes are checked.
            AppTestSupport.waitFor(HomeScreenTest::requestsDone);
        } finally {
            // Restored in finally so that later tests keep the usual crash handling.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void userWithoutMemberIdGetsNoBanners() throws Exception {
        // With an empty member id the screen must request no banners: six seconds later both
        // pagers still have no adapter and the balance stays empty.
        setStored("idmember=?", "");
        MainActivity activity = launch();
        idle(6);
        assertNull(((ViewPager) activity.findViewById(R.id.pager_promo)).getAdapter());
        assertNull(((ViewPager) activity.findViewById(R.id.pager_top)).getAdapter());
        assertEquals("", text(activity, R.id.text_saldo));
    }
}
