/*
 * Turns a menu code string into an Android screen and starts it from the held activity. An empty
 * or unknown code starts nothing. Product codes build an intent with a fixed set of string extras
 * that describe the purchase form, plus the schedule mode stored at construction. Account,
 * history, link and side-menu codes start their screen straight away, with at most a title and a
 * "jenis" extra. Two settings codes read an app-lock preference and, when a password is stored, go
 * through a password dialog whose buttons open settings, show the prompt again or restart the main
 * task. Every intent, dialog and preference lookup uses the constructor's activity, so that
 * activity must still be usable whenever a code is opened.
 */
package app.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.CsoActivity;
import com.quasarix.otoreport.DaftarkanAgenActivity;
import com.quasarix.otoreport.HistoryMutasiActivity;
import com.quasarix.otoreport.HistoryTrxActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.ListDownlineActivity;
import com.quasarix.otoreport.ListPengirim;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.PilihProdukActivity;
import com.quasarix.otoreport.PriceListActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.RekapPiutangActivity;
import com.quasarix.otoreport.Settings2Activity;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.StrukActivity;
import com.quasarix.otoreport.SubKategoriActivity;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TransaksiDownlineActivity;
import com.quasarix.otoreport.TransferSaldoActivity;
import com.quasarix.otoreport.TukarKomisiActivity;
import com.quasarix.otoreport.TukarPoinActivity;
import com.quasarix.otoreport.TukarPoinSaldoActivity;
import com.quasarix.otoreport.VerifikasiAkunActivity;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.HomeSummary;

/**
 * Apart from its three fields, set once in a constructor, the router keeps no state, so
 * openMenuByCode can be called any number of times. Each call builds its own intent, and the lock
 * check reads the preferences again each time.
 */
public class MenuRouter {
    /**
     * Serves as the Context for every Intent, LayoutInflater, AlertDialog.Builder and preference
     * lookup below. It is also the component whose startActivity launches each screen, so every
     * screen opened here lands on its task.
     */
    Activity activity;
    HomeSummary homeSummary;
    /**
     * Copied unchanged into the "modejadwal" extra on product intents and never changed after
     * construction; one router instance always passes the same value.
     */
    String scheduleMode;

    /**
     * Uses "0" as the schedule mode, so product screens opened through a router built this way
     * receive "modejadwal" = "0".
     */
    public MenuRouter(Activity activity, HomeSummary homeSummary) {
        this.activity = activity;
        this.homeSummary = homeSummary;
        this.scheduleMode = "0";
    }

    /**
     * Stores the given schedule mode with no check or conversion. Whatever string is passed here
     * is what every product screen opened by this instance receives.
     */
    public MenuRouter(Activity activity, HomeSummary homeSummary, String scheduleMode) {
        this.activity = activity;
        this.homeSummary = homeSummary;
        this.scheduleMode = scheduleMode;
    }

    // Product menus receive the schedule mode; account, link and side menus are started without it
    public void openMenuByCode(String menucode) {

        // A null menucode throws NullPointerException here because isEmpty is called on it, so
        // callers must pass a non-null code. An empty string skips the whole switch and starts
        // nothing.
        if (!menucode.isEmpty()) {

            // Declared without a value. Each case either assigns it and breaks to the shared
            // launch after the switch, or starts it and returns. The default case returns too, and
            // that is what lets the compiler treat intent as assigned at the final putExtra; a new
            // case that breaks without assigning it will not compile.
            Intent intent;

            // A String switch matches with equals, so a code must match exactly, including the
            // "sidemenu" prefix on side-drawer codes. For example "414798 " with a trailing space
            // falls to default and opens nothing.
            switch (menucode) {


                // Every case below that ends in break sets the same thirteen keys, from jenis to
                // tujuan, and SubKategoriActivity cases add grupkategori. The receiving screen
                // finds nothing for any key left out. This case sends IsiPulsaActivity flowmenu
                // "5", with empty buyer-number and quantity texts.
                case "414799":

                    intent = new Intent(activity, IsiPulsaActivity.class);
                    intent.putExtra("jenis", "PAKET DATA");
                    intent.putExtra("title", "Paket Data");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "");
                    intent.putExtra("textnoenduser", "");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "");
                    intent.putExtra("textqty", "");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "5");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");


                    break;

                // Matches the case above except for jenis and title. Of the IsiPulsaActivity
                // cases, these two are the only ones that use flowmenu "5" and leave the
                // buyer-number and quantity prompts blank.
                case "414798":

                    intent = new Intent(activity, IsiPulsaActivity.class);
                    intent.putExtra("jenis", "PULSA REGULER");
                    intent.putExtra("title", "Pulsa Reguler");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "");
                    intent.putExtra("textnoenduser", "");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "");
                    intent.putExtra("textqty", "");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "5");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");


                    break;

                // The first SubKategoriActivity route, and that activity is the only target given
                // a grupkategori extra. Every SubKategoriActivity case in this switch sends
                // flowmenu "7", except code 419010, which sends "6".
                case "418038":

                    intent = new Intent(activity, SubKategoriActivity.class);
                    intent.putExtra("grupkategori", "VOUCHERDATA");
                    intent.putExtra("jenis", "VOUCHER DATA");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "7");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // Every PilihKategoriActivity case in this switch sends flowmenu "4". This one
                // leaves title empty and fills in the buyer-number and quantity prompts, the
                // pattern most product cases follow.
                case "418041":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "PULSA TRANSFER");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // Same PilihKategoriActivity shape as 418041, but with a non-empty title and blank
                // buyer-number and quantity texts, like the two IsiPulsaActivity cases at the top.
                case "414800":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "TELPON SMS");
                    intent.putExtra("title", "Telpon & SMS");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "");
                    intent.putExtra("textnoenduser", "");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "");
                    intent.putExtra("textqty", "");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // Carries the same extras as 418041 except jenis, so both send this activity the
                // same form settings.
                case "418037":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "MASA AKTIF");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // Follows the 418038 pattern. grupkategori and jenis are separate extras and each
                // case sets both, so editing one string does not change the other.
                case "418039":

                    intent = new Intent(activity, SubKategoriActivity.class);
                    intent.putExtra("grupkategori", "DOMPETDIGITAL");
                    intent.putExtra("jenis", "DOMPET DIGITAL");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "7");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // One of three cases, with 414801 and 414804, that set descnotujuan to "ID
                // Pelanggan:" instead of "Nomor Tujuan:". The label travels as text in the intent,
                // so changing it here changes only this menu's form.
                case "414802":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "TOKEN PLN");
                    intent.putExtra("title", "Token PLN");
                    intent.putExtra("descnotujuan", "ID Pelanggan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "");
                    intent.putExtra("textnoenduser", "");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "");
                    intent.putExtra("textqty", "");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;


                // title and jenis are set independently and hold different text here. Changing the
                // title does not change the jenis value the next screen receives.
                case "414803":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "TAGIHAN INTERNET");
                    intent.putExtra("title", "Telkom");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "");
                    intent.putExtra("textnoenduser", "");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "");
                    intent.putExtra("textqty", "");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");


                    break;

                // A SubKategoriActivity route with the "ID Pelanggan:" label and blank buyer and
                // quantity prompts. It sends flowmenu "7" like the other SubKategoriActivity cases
                // except 419010.
                case "414801":

                    intent = new Intent(activity, SubKategoriActivity.class);
                    intent.putExtra("grupkategori", "PLNPASCA");
                    intent.putExtra("jenis", "PLN PASCA");
                    intent.putExtra("title", "Tagihan PLN");
                    intent.putExtra("descnotujuan", "ID Pelanggan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "");
                    intent.putExtra("textnoenduser", "");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "");
                    intent.putExtra("textqty", "");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "7");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");


                    break;

                // The third case with the "ID Pelanggan:" label, again with blank buyer and
                // quantity texts and a non-empty title, through PilihKategoriActivity with
                // flowmenu "4".
                case "414804":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "PDAM");
                    intent.putExtra("title", "PDAM");
                    intent.putExtra("descnotujuan", "ID Pelanggan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "");
                    intent.putExtra("textnoenduser", "");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "");
                    intent.putExtra("textqty", "");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");


                    break;

                // The only case that targets PilihProdukActivity and the only one that sends
                // flowmenu "2". It skips the category step that the PilihKategoriActivity and
                // SubKategoriActivity routes go through.
                case "418051":

                    intent = new Intent(activity, PilihProdukActivity.class);
                    intent.putExtra("jenis", "CEK STATUS");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "2");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // SubKategoriActivity route whose grupkategori is the jenis text without its
                // space. It sends flowmenu "7" and the standard buyer-number prompt.
                case "418052":

                    intent = new Intent(activity, SubKategoriActivity.class);
                    intent.putExtra("grupkategori", "AKTIVASIPERDANA");
                    intent.putExtra("jenis", "AKTIVASI PERDANA");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "7");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;


                // This case and the next five (418053, 418054, 418055, 418057, 418056, 418058, in
                // that order in the source) differ only in jenis. All six go to
                // PilihKategoriActivity with flowmenu "4" and the standard prompts.
                case "418053":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "AKTIVASI AXIS");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;


                // Second of the six activation cases; only jenis differs from 418053.
                case "418054":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "AKTIVASI INDOSAT");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;


                // Third activation case; same extras as 418053 except jenis.
                case "418055":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "AKTIVASI SMARTFREN");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // Comes before 418056 in the source. The order of cases has no effect on matching,
                // since each label is compared on its own.
                case "418057":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "AKTIVASI TELKOMSEL");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");


                    break;


                // Fifth activation case; same extras as 418053 except jenis.
                case "418056":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "AKTIVASI THREE");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;


                // Last of the six activation cases; same extras as 418053 except jenis.
                case "418058":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "AKTIVASI XL");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;


                // The bulk-activation route goes through SubKategoriActivity with grupkategori
                // set, unlike the single activation cases above, which use PilihKategoriActivity.
                case "418061":

                    intent = new Intent(activity, SubKategoriActivity.class);
                    intent.putExtra("grupkategori", "AKTIVASIMASAL");
                    intent.putExtra("jenis", "AKTIVASI MASAL");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "7");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");


                    break;


                // Starts the deposit screen with empty title and jenis and returns, so unlike the
                // product cases it gets no "modejadwal". Code 414812 opens the same activity with
                // a non-empty title.
                case "418066":

                    intent = new Intent(activity, TiketDepositActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;

                // SubKategoriActivity route with flowmenu "7". Its grupkategori does not equal
                // jenis with the spaces removed, so each must be kept in step by hand if either
                // changes.
                case "418886":

                    intent = new Intent(activity, SubKategoriActivity.class);
                    intent.putExtra("grupkategori", "BYUDATA");
                    intent.putExtra("jenis", "BYU");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "7");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // This case and the next three IsiPulsaActivity cases, plus 419011, send flowmenu
                // "1" with the buyer prompts filled in. The two IsiPulsaActivity cases at the top
                // send "5" with those prompts blank.
                case "418887":

                    intent = new Intent(activity, IsiPulsaActivity.class);
                    intent.putExtra("jenis", "XL AXIS CUAN");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "1");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // IsiPulsaActivity with flowmenu "1"; only jenis differs from 418887.
                case "418888":

                    intent = new Intent(activity, IsiPulsaActivity.class);
                    intent.putExtra("jenis", "THREE CUANMAX");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "1");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;


                // IsiPulsaActivity with flowmenu "1"; only jenis differs from 418887.
                case "418889":

                    intent = new Intent(activity, IsiPulsaActivity.class);
                    intent.putExtra("jenis", "TELKOMSEL DIGIPOS");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "1");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // IsiPulsaActivity with flowmenu "1"; only jenis differs from 418887.
                case "418890":

                    intent = new Intent(activity, IsiPulsaActivity.class);
                    intent.putExtra("jenis", "INDOSAT HOT PROMO");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "1");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // The only SubKategoriActivity case, and the only case in the switch, that sends
                // flowmenu "6". Otherwise it uses the standard prompts, and grupkategori equals
                // jenis.
                case "419010":

                    intent = new Intent(activity, SubKategoriActivity.class);
                    intent.putExtra("grupkategori", "OMNI");
                    intent.putExtra("jenis", "OMNI");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "6");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // The last IsiPulsaActivity case with flowmenu "1", and the same extras as 418887
                // except jenis.
                case "419011":

                    intent = new Intent(activity, IsiPulsaActivity.class);
                    intent.putExtra("jenis", "ORBIT");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "1");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");


                    break;


                // One of two cases, with 431135, whose end-user prompt asks for a physical voucher
                // code instead of the buyer's phone number. Only titlenoenduser and textnoenduser
                // change; the field style stays "0".
                case "418042":

                    intent = new Intent(activity, SubKategoriActivity.class);
                    intent.putExtra("grupkategori", "MENULAIN");
                    intent.putExtra("jenis", "MENU LAIN");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor kode Voucher Fisik");
                    intent.putExtra("textnoenduser", "Silahkan gosok hologram & Isi Nomor Kode Voucher Fisik nya");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "7");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");


                    break;

                // PilihKategoriActivity route with flowmenu "4", the same extras as 418041 except
                // jenis.
                case "431134":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "PRODUK PROMO");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // Pairs with 418042: SubKategoriActivity, flowmenu "7" and the voucher-code
                // prompt. grupkategori is the jenis text without its space.
                case "431135":

                    intent = new Intent(activity, SubKategoriActivity.class);
                    intent.putExtra("grupkategori", "REDEEMVOUCHER");
                    intent.putExtra("jenis", "REDEEM VOUCHER");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor kode Voucher Fisik");
                    intent.putExtra("textnoenduser", "Silahkan gosok hologram & Isi Nomor Kode Voucher Fisik nya");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "7");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");

                    break;

                // From here on, account and history cases start their screen and return at once
                // with only title and jenis. They never reach the "modejadwal" line after the
                // switch.
                case "414810":

                    intent = new Intent(activity, CekSaldoActivity.class);
                    intent.putExtra("title", "Info Akun");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;

                // Account verification screen, titled and with an empty jenis, started at once.
                case "417758":

                    intent = new Intent(activity, VerifikasiAkunActivity.class);
                    intent.putExtra("title", "Verifikasi Akun");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;

                // Same activity as 418066 but with a title set, so the two codes open one screen
                // with different headings.
                case "414812":

                    intent = new Intent(activity, TiketDepositActivity.class);
                    intent.putExtra("title", "Tambah Saldo");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;


                // Receipt screen, started at once with a title and an empty jenis.
                case "414816":

                    intent = new Intent(activity, StrukActivity.class);
                    intent.putExtra("title", "Cetak Struk");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;


                // Settings is behind the app lock. With the lock flag off or no stored password it
                // opens directly; otherwise the password dialog decides.
                case "414818":


                    // Locals declared in a case stay in scope for the rest of the switch block.
                    // That is why the later settings case uses settings2, gunakanapplockb2 and
                    // setpassword2: reusing these names there would not compile.
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
                    boolean gunakanapplockb = settings.getBoolean("gunakanapplock",false);
                    String setpassword = settings.getString("setpassword",null);

                    // Opens settings directly if the lock flag is false (also the default when the
                    // key is missing), if no password is stored, or if the stored one is empty.
                    // Example: flag true with "1234" stored goes to the dialog, while flag true
                    // with nothing stored goes straight to settings.
                    if(gunakanapplockb != true || setpassword == null || setpassword.equals("")){

                        intent = new Intent(activity, SettingsActivity.class);

                    } else {

                          // The dialog starts SettingsActivity itself after a correct entry.
                          // intent is never assigned on this branch, so it must return here
                          // instead of reaching startActivity below.
                          showPasswordDialog();
                          return;

                    }

                    activity.startActivity(intent);
                    return;

                // Receivables summary screen, with a title and an empty jenis.
                case "417757":

                    intent = new Intent(activity, RekapPiutangActivity.class);
                    intent.putExtra("title", "Rekap Piutang");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;

                // ListPengirim is opened by this side-menu code and by 414820. Only the title
                // extra differs, so one activity serves both entries.
                case "sidemenu36053":

                    intent = new Intent(activity, ListPengirim.class);
                    intent.putExtra("title", "Pengirim Terdaftar");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;

                // Same activity as sidemenu36053; only the title differs.
                case "414820":

                    intent = new Intent(activity, ListPengirim.class);
                    intent.putExtra("title", "List Paralel");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;

                // Opens an external chat link with ACTION_VIEW, leaving the choice of app to the
                // system. If no installed app handles the URI, startActivity throws
                // ActivityNotFoundException, and nothing in this method catches it.
                case "417760":

                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://wa.me/620000000001"));


                    activity.startActivity(intent);
                    return;

                // A second external chat link, handled the same way as 417760.
                case "414819":

                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://wa.me/620000000002"));


                    activity.startActivity(intent);
                    return;

                // A messaging link, opened through ACTION_VIEW like the other external links.
                case "417761":

                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://t.me/example_support"));


                    activity.startActivity(intent);
                    return;

                // Two labels share one body, so the grid code and the side-menu code open
                // DaftarkanAgenActivity with identical extras. Adding a differing extra means
                // splitting the labels.
                case "414814":
                case "sidemenu36052":

                    intent = new Intent(activity, DaftarkanAgenActivity.class);
                    intent.putExtra("title", "Daftarkan Agen");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;

                // Downline list screen, with a title and an empty jenis.
                case "414817":

                    intent = new Intent(activity, ListDownlineActivity.class);
                    intent.putExtra("title", "List Downline");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;

                // TransferSaldoActivity is also opened by sidemenu36051. The two codes differ only
                // in the title text passed.
                case "414813":

                    intent = new Intent(activity, TransferSaldoActivity.class);
                    intent.putExtra("title", "Transfer Saldo ke Downline");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;

                // Same activity as 414813 with a shorter title.
                case "sidemenu36051":

                    intent = new Intent(activity, TransferSaldoActivity.class);
                    intent.putExtra("title", "Transfer Saldo");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;

                // Downline transaction count screen, with a title and an empty jenis.
                case "414821":

                    intent = new Intent(activity, TransaksiDownlineActivity.class);
                    intent.putExtra("title", "Jml Transaksi Downline");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;

                // Commission exchange screen, started at once.
                case "417762":

                    intent = new Intent(activity, TukarKomisiActivity.class);
                    intent.putExtra("title", "Tukar Komisi");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;

                // TukarPoinActivity and TukarPoinSaldoActivity (428907) are separate screens, each
                // reached by its own code.
                case "417763":

                    intent = new Intent(activity, TukarPoinActivity.class);
                    intent.putExtra("title", "Tukar Poin");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;

                // Points-to-balance screen, started at once with a title.
                case "428907":

                    intent = new Intent(activity, TukarPoinSaldoActivity.class);
                    intent.putExtra("title", "Tukar Poin ke Saldo");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;


                // Transaction history is started with both title and jenis empty; any heading has
                // to come from the activity itself.
                case "414827":

                    intent = new Intent(activity, HistoryTrxActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;


                // This case and the next two open HistoryMutasiActivity with an empty title. They
                // differ only in the jenis value ("tambahsaldo", "transfersaldo", "tukarkomisi"),
                // so the one activity receives three different jenis values.
                case "414828":

                    intent = new Intent(activity, HistoryMutasiActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("jenis", "tambahsaldo");


                    activity.startActivity(intent);
                    return;


                // Same activity as 414828, with jenis "transfersaldo".
                case "414822":

                    intent = new Intent(activity, HistoryMutasiActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("jenis", "transfersaldo");


                    activity.startActivity(intent);
                    return;


                // Same activity as 414828, with jenis "tukarkomisi".
                case "414823":

                    intent = new Intent(activity, HistoryMutasiActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("jenis", "tukarkomisi");


                    activity.startActivity(intent);
                    return;


                // Customer service screen, opened from the side menu with a title.
                case "sidemenu36050":

                    intent = new Intent(activity, CsoActivity.class);
                    intent.putExtra("title", "Customer Service");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;


                // Side-menu link handed to an external viewer through ACTION_VIEW, with the same
                // failure behaviour as the chat links.
                case "sidemenu36054":

                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://portal.example"));


                    activity.startActivity(intent);
                    return;

                // This case and those through 418049, plus 418036, are PilihKategoriActivity
                // routes that are identical except for jenis. All send flowmenu "4" and the
                // standard buyer and quantity prompts, then break to the shared launch.
                case "418043":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "BPJS");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");
                    break;


                // Same extras as 418043 except jenis.
                case "418044":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "FINANCE");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");
                    break;

                // Same extras as 418043 except jenis.
                case "418045":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "PBB");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");
                    break;


                // Same extras as 418043 except jenis.
                case "418046":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "HP");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");
                    break;


                // Same extras as 418043 except jenis.
                case "418047":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "PGN");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");
                    break;


                // Same extras as 418043 except jenis.
                case "418048":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "TV");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");
                    break;


                // Same extras as 418043 except jenis.
                case "418049":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "LAIN");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");
                    break;


                // Same extras as 418043 except jenis; flowmenu "4" and the standard prompts.
                case "418036":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "GAME");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");
                    break;


                // Adds "modejadwal" and starts the activity itself instead of breaking. The
                // resulting intent equals what the shared launch after the switch would build, so
                // a change to that launch must be repeated here.
                case "418040":

                    intent = new Intent(activity, PilihKategoriActivity.class);
                    intent.putExtra("jenis", "VGAME");
                    intent.putExtra("title", "");
                    intent.putExtra("descnotujuan", "Nomor Tujuan:");
                    intent.putExtra("styleinput", "0");
                    intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                    intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                    intent.putExtra("styleinputenduser", "0");
                    intent.putExtra("titleqty", "Tentukan Jumlah");
                    intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                    intent.putExtra("styleinputqty", "0");
                    intent.putExtra("flowmenu", "4");
                    intent.putExtra("subkategori", "0");
                    intent.putExtra("tujuan", "");
                    intent.putExtra("modejadwal", this.scheduleMode);
                    activity.startActivity(intent);
                    return;

                // External website opened through ACTION_VIEW, with no extras and no schedule
                // mode.
                case "424949":

                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.tiket.com/"));

                    activity.startActivity(intent);
                    return;

                // Price list screen, with a title and an empty jenis.
                case "414825":

                    intent = new Intent(activity, PriceListActivity.class);
                    intent.putExtra("title", "Price List");
                    intent.putExtra("jenis", "");


                    activity.startActivity(intent);
                    return;


                // Settings2Activity is started with no extras and no lock check, unlike
                // SettingsActivity, which both lock cases guard.
                case "sidemenu36056":

                    intent = new Intent(activity, Settings2Activity.class);


                    activity.startActivity(intent);
                    return;


                // Side-menu entry to SettingsActivity. It reads the same two preferences as 414818
                // and opens settings directly with the lock off or no stored password; otherwise
                // it shows the password dialog and returns.
                case "sidemenu36055":

                    SharedPreferences settings2 = PreferenceManager.getDefaultSharedPreferences(activity);
                    boolean gunakanapplockb2 = settings2.getBoolean("gunakanapplock",false);
                    String setpassword2 = settings2.getString("setpassword",null);

                    if(gunakanapplockb2 != true || setpassword2 == null || setpassword2 == ""){

                        intent = new Intent(activity, SettingsActivity.class);

                    } else {

                        showPasswordDialog();
                        return;

                    }

                    activity.startActivity(intent);
                    return;


                // The only case that uses the "target" and "modekhusus" keys, sending
                // WebViewActivity a page address and the mode value "1".
                case "sidemenu36057":

                    intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("target", "https://portal.example/privacypolicy.php");
                    intent.putExtra("modekhusus", "1");


                    activity.startActivity(intent);
                    return;

                // External page opened through ACTION_VIEW.
                case "418423":

                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://wallet.example/wallet/sampleshop"));


                    activity.startActivity(intent);
                    return;


                // Logout starts MainActivity with a boolean "logout" extra and no task flags, so
                // it is pushed on top of the current task instead of replacing it.
                case "sidemenu36058":

                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("logout", true);


                    activity.startActivity(intent);
                    return;

                // makeRestartActivityTask returns an intent with NEW_TASK and CLEAR_TASK for
                // MainActivity's component, so the existing task is cleared and MainActivity
                // becomes its root. The ComponentName is taken from a throwaway Intent.
                case "sidemenu36059":

                    intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // With NO_HISTORY, this MainActivity instance is not kept on the back stack
                    // once the user moves away from it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // This boolean "keluar" intent matches the one built in exitToMain and
                    // goToMainFromPrompt; the three must be changed together.
                    intent.putExtra("keluar", true);


                    activity.startActivity(intent);
                    return;


                // Unknown codes open nothing and report nothing, so a mistyped code in a menu
                // definition shows up only as a tap that does nothing.
                default:
                    return;


            }

            // The shared tail for every case that ends in break: it attaches the schedule mode and
            // starts the screen. Example: a router built with the two-argument constructor and
            // code "418041" opens PilihKategoriActivity with flowmenu "4" and modejadwal "0".
            intent.putExtra("modejadwal", this.scheduleMode);
            activity.startActivity(intent);

        }


    }


    /**
     * Runs from the Cancel button of the wrong-password dialog. It dismisses that dialog and
     * starts the same restart intent as sidemenu36059, so the user leaves with a fresh main task
     * instead of reaching settings.
     */
    private void exitToMain(DialogInterface dialog, int id) {
            dialog.dismiss();
            Intent intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("keluar", true);
            activity.startActivity(intent);
    }


    /**
     * Builds and shows a new password dialog from scratch, with a freshly inflated layout. The
     * error dialog has already closed, because AlertDialog buttons dismiss their dialog when
     * pressed.
     */
    private void retryPasswordPrompt(DialogInterface dialog, int id) {
            showPasswordDialog();
    }




    /**
     * Shows a dialog that cannot be cancelled, so back presses and outside touches do not close
     * it; only its two buttons do. The method returns right after show(), and the outcome arrives
     * later through the button lambdas.
     */
    public void showPasswordDialog(){

        // Inflated with a null root, so layout parameters on the XML root are not applied before
        // the view is handed to setView.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_pass, null);

        // Membuat AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);

        // Captured for the button lambda, which reads its text when the button is pressed, not
        // when the dialog is built.
        final EditText passwordField = dialogView.findViewById(R.id.ittxt_pass);


        // The confirm label is on the negative button and "Cancel" on the positive one. Button
        // slots only set placement; the lambdas decide behaviour, so swapping the labels means
        // swapping the lambdas too.
        builder.setCancelable(false)
                .setNegativeButton(activity.getString(R.string.buttonok), (dialog, id) -> checkPassword(passwordField, dialog, id))
                .setPositiveButton("Cancel", (dialog, id) -> goToMainFromPrompt(dialog, id));


        // Each call creates a separate dialog. Calling this twice without pressing a button would
        // stack two prompts.
        AlertDialog passwordDialog = builder.create();
        passwordDialog.show();


    }


    /**
     * Reads the stored password again when the button is pressed rather than reusing the value
     * read in openMenuByCode, so the comparison uses whatever is stored at that moment.
     */
    private void checkPassword(EditText passwordField, DialogInterface dialog, int id) {
            String inputPass = passwordField.getText().toString();
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
            String storedPassword = settings.getString("setpassword",null);
            // The input must match the stored password exactly, with case and spaces counted.
            // Example: stored "1234" and typed "1234 " takes the error path.
            if(storedPassword != null && storedPassword != "" && inputPass.equals(storedPassword)) {
                // Closes the prompt before launching SettingsActivity, so the prompt is gone when
                // the new screen starts.
                dialog.dismiss();
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
            } else {
                // On a mismatch or a missing password, an error dialog offers two ways out.
                // "Cancel" restarts the main task through exitToMain, and the retry button reopens
                // the prompt through retryPasswordPrompt, so a user can keep trying.
                String msg = activity.getString(R.string.str_balasan_salah);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Error");
                builder.setMessage(msg);
                builder.setPositiveButton("Cancel", (dialogL, idl) -> exitToMain(dialogL, idl));
                builder.setNegativeButton(activity.getString(R.string.str_berusaha_lagi), (dialogL, idl) -> retryPasswordPrompt(dialogL, idl));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
    }


    /**
     * Cancel on the password prompt does not just close the dialog. It dismisses it and starts the
     * same restart intent as exitToMain, replacing the current task with a fresh MainActivity.
     */
    private void goToMainFromPrompt(DialogInterface dialog, int id) {
            dialog.dismiss();
            Intent intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("keluar", true);
            activity.startActivity(intent);
    }
}
