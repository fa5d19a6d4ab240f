/*
 * Feeds menu codes to MenuRouter from a CekSaldoActivity and inspects the Intent it starts, if
 * any. Product codes must carry the schedule mode as "modejadwal", and account screens must not.
 * Link codes give ACTION_VIEW Intents or a WebViewActivity, and logout or exit codes restart
 * MainActivity with a flag extra. The settings codes are checked with and without an app-lock
 * password by walking the prompt, error and retry dialogs through their buttons. Each router gets
 * an empty HomeSummary, so no stored user is involved.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.PilihProdukActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.SubKategoriActivity;
import com.quasarix.otoreport.TransferSaldoActivity;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.HomeSummary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Every kind of menu code, routed from a real activity. */
@RunWith(RobolectricTestRunner.class)
public class MenuRouterTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A fully set-up activity gives the router a window for its dialogs, and its shadow
        // records every Intent started.
        activity = Robolectric.setupActivity(CekSaldoActivity.class);
    }

    private Intent open(String code, String scheduleMode) {
        // A new router for every code, so no state carries over between calls.
        new MenuRouter(activity, new HomeSummary(), scheduleMode).openMenuByCode(code);
        // Idling the main looper lets any work the router posts finish before the Intent is read.
        // getNextStartedActivity also removes that Intent, so each one is seen once and null means
        // nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        // Compares only the target component, leaving extras and flags to separate checks.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void productCodesOpenTheirScreensWithTheScheduleMode() {
        Intent pulsa = open("414798", "0");
        assertScreen(IsiPulsaActivity.class, pulsa);
        assertEquals("PULSA REGULER", pulsa.getStringExtra("jenis"));
        assertEquals("0", pulsa.getStringExtra("modejadwal"));
        // The mode follows the router's argument ("0" above, "1" here) rather than being fixed per
        // screen.
        Intent kategori = open("418041", "1");
        assertScreen(PilihKategoriActivity.class, kategori);
        assertEquals("1", kategori.getStringExtra("modejadwal"));
        Intent sub = open("418038", "1");
        assertScreen(SubKategoriActivity.class, sub);
        assertEquals("VOUCHERDATA", sub.getStringExtra("grupkategori"));
        Intent produk = open("418051", "0");
        assertScreen(PilihProdukActivity.class, produk);
        // This code gives PilihProdukActivity "flowmenu" "2"; its mode is not checked here.
        assertEquals("2", produk.getStringExtra("flowmenu"));
        Intent game = open("418040", "1");
        assertEquals("VGAME", game.getStringExtra("jenis"));
        assertEquals("1", game.getStringExtra("modejadwal"));
    }

    @Test
    public void accountCodesOpenTheirScreensWithoutScheduleMode() {
        // The router is given "1", yet account screens must get no modejadwal extra at all.
        Intent info = open("414810", "1");
        assertScreen(CekSaldoActivity.class, info);
        assertEquals("Info Akun", info.getStringExtra("title"));
        assertFalse(info.hasExtra("modejadwal"));
        Intent transfer = open("sidemenu36051", "1");
        assertScreen(TransferSaldoActivity.class, transfer);
        assertEquals("Transfer Saldo", transfer.getStringExtra("title"));
        assertFalse(transfer.hasExtra("modejadwal"));
    }

    @Test
    public void linksOpenTheirAddresses() {
        // Link codes produce ACTION_VIEW Intents that carry the address as data, which leaves the
        // choice of app to the system.
        Intent wa = open("417760", "0");
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        assertEquals("https://wa.me/620000000001", wa.getDataString());
        assertEquals("https://portal.example", open("sidemenu36054", "0").getDataString());
        Intent privacy = open("sidemenu36057", "0");
        assertScreen(WebViewActivity.class, privacy);
        // Building WebViewActivity from the router's Intent shows which page its WebView, the
        // first child of the content view, loads.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://portal.example/privacypolicy.php", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void settingsOpenAtOnceWithoutLockOrPassword() {
        // With no app lock set, the settings open at once.
        assertScreen(SettingsActivity.class, open("414818", "0"));
        // With gunakanapplock true but no setpassword stored, the settings still open directly, so
        // the lock takes effect only when a password exists.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("gunakanapplock", true).commit();
        assertScreen(SettingsActivity.class, open("sidemenu36055", "0"));
    }

    private AlertDialog lockedSettings() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("gunakanapplock", true).putString("setpassword", "rahasia").commit();
        // With both stored, nothing starts right away. The router shows a password dialog instead,
        // and it is returned as the latest AlertDialog.
        assertNull(open("414818", "0"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void lockedSettingsOpenWithTheRightPassword() {
        AlertDialog prompt = lockedSettings();
        ((EditText) prompt.findViewById(R.id.ittxt_pass)).setText("rahasia");
        // In this prompt the negative button submits the entry and the positive one cancels, as
        // the cancel test below confirms.
        assertScreen(SettingsActivity.class, press(prompt, AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void wrongPasswordOffersRetryWithAnEmptyFieldOrLeaves() {
        // The entry differs from the stored password only in the case of its first letter and is
        // still rejected, so the comparison is case-sensitive.
        AlertDialog prompt = lockedSettings();
        ((EditText) prompt.findViewById(R.id.ittxt_pass)).setText("Rahasia");
        assertNull(press(prompt, AlertDialog.BUTTON_NEGATIVE));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.str_balasan_salah), shadowOf(error).getMessage().toString());
        // The error dialog's negative button retries: nothing starts, and a fresh prompt appears
        // with an empty field.
        assertNull(press(error, AlertDialog.BUTTON_NEGATIVE));
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", ((EditText) retry.findViewById(R.id.ittxt_pass)).getText().toString());

        ((EditText) retry.findViewById(R.id.ittxt_pass)).setText("salah");
        // After a second wrong entry, the positive button of the error dialog leaves the app
        // through MainActivity with "keluar" set to true.
        press(retry, AlertDialog.BUTTON_NEGATIVE);
        Intent exit = press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertScreen(MainActivity.class, exit);
        assertTrue(exit.getBooleanExtra("keluar", false));
    }

    @Test
    public void cancellingThePasswordPromptLeavesTheApp() {
        Intent exit = press(lockedSettings(), AlertDialog.BUTTON_POSITIVE);
        assertScreen(MainActivity.class, exit);
        assertTrue(exit.getBooleanExtra("keluar", false));
        // MainActivity started with that Intent must begin finishing itself during setup.
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
    }

    @Test
    public void logoutAndExitCodesRestartAtMain() {
        Intent logout = open("sidemenu36058", "0");
        assertScreen(MainActivity.class, logout);
        assertTrue(logout.getBooleanExtra("logout", false));
        Intent exit = open("sidemenu36059", "0");
        assertTrue(exit.getBooleanExtra("keluar", false));
        // The exit Intent also clears the task, so no earlier screen stays under MainActivity.
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void emptyOrUnknownCodeDoesNothing() {
        // An empty or unmatched code must start nothing.
        assertNull(open("", "0"));
        assertNull(open("999999", "0"));
    }
}
