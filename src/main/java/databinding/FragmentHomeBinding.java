// View binding of layout fragment_home, written by hand as there is no Gradle.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.R;

/**
 * Looks up every named view of fragment_home once, in the constructor, and exposes each as a final
 * field. A field is null when the inflated layout has no view with that id. A binding can be
 * created only through inflate.
 */
public final class FragmentHomeBinding {
    /**
     * The inflated layout's top view, returned by getRoot for the fragment to show.
     */
    private final View rootView;
    public final Button buttonTiketDeposit;
    public final Button buttonTukarKomisi;
    public final Button buttonTukarPoin;
    /**
     * A LinearLayout named for dots; this binding only finds it and adds no children.
     */
    public final LinearLayout dotsTop;
    /**
     * Each icon field has a menu field with the same number below, found by the matching icon_ and
     * menu_ ids, and both lists keep the same order.
     */
    public final ImageView icon414810;
    public final ImageView icon414812;
    public final ImageView icon414813;
    public final ImageView icon414814;
    public final ImageView icon414816;
    public final ImageView icon414817;
    public final ImageView icon414818;
    public final ImageView icon414819;
    public final ImageView icon414820;
    public final ImageView icon414821;
    public final ImageView icon414825;
    public final ImageView icon417757;
    public final ImageView icon417758;
    public final ImageView icon417760;
    public final ImageView icon417761;
    public final ImageView icon417762;
    public final ImageView icon417763;
    public final ImageView icon418066;
    public final ImageView icon418423;
    public final ImageView icon428907;
    /**
     * The menu layouts, one per number above; these are the kind of view a MenuEntry pairs with a
     * menu code so that the filter can hide or show it.
     */
    public final LinearLayout menu414810;
    public final LinearLayout menu414812;
    public final LinearLayout menu414813;
    public final LinearLayout menu414814;
    public final LinearLayout menu414816;
    public final LinearLayout menu414817;
    public final LinearLayout menu414818;
    public final LinearLayout menu414819;
    public final LinearLayout menu414820;
    public final LinearLayout menu414821;
    public final LinearLayout menu414825;
    public final LinearLayout menu417757;
    public final LinearLayout menu417758;
    public final LinearLayout menu417760;
    public final LinearLayout menu417761;
    public final LinearLayout menu417762;
    public final LinearLayout menu417763;
    public final LinearLayout menu418066;
    public final LinearLayout menu418423;
    public final LinearLayout menu428907;
    /**
     * Five pagers, which start with no adapter; they show pages only once one, such as
     * BannerAdapter, is set on them.
     */
    public final ViewPager pagerArena;
    public final ViewPager pagerNewtr;
    public final ViewPager pagerPromo;
    public final ViewPager pagerSpecialTournament;
    public final ViewPager pagerTop;
    /**
     * Four TextViews found by their text_ ids; nothing in this binding sets their text.
     */
    public final TextView textKomisi;
    public final TextView textPoin;
    public final TextView textRunning;
    public final TextView textSaldo;

    /**
     * Private, so a binding exists only through inflate and always wraps a layout that is already
     * inflated.
     */
    private FragmentHomeBinding(View rootView) {
        this.rootView = rootView;
        // findViewById infers each field's type and casts to it, so a layout view of another class
        // throws ClassCastException here, while the binding is built.
        buttonTiketDeposit = rootView.findViewById(R.id.button_tiket_deposit);
        buttonTukarKomisi = rootView.findViewById(R.id.button_tukar_komisi);
        buttonTukarPoin = rootView.findViewById(R.id.button_tukar_poin);
        dotsTop = rootView.findViewById(R.id.dots_top);
        icon414810 = rootView.findViewById(R.id.icon_414810);
        icon414812 = rootView.findViewById(R.id.icon_414812);
        icon414813 = rootView.findViewById(R.id.icon_414813);
        icon414814 = rootView.findViewById(R.id.icon_414814);
        icon414816 = rootView.findViewById(R.id.icon_414816);
        icon414817 = rootView.findViewById(R.id.icon_414817);
        icon414818 = rootView.findViewById(R.id.icon_414818);
        icon414819 = rootView.findViewById(R.id.icon_414819);
        icon414820 = rootView.findViewById(R.id.icon_414820);
        icon414821 = rootView.findViewById(R.id.icon_414821);
        icon414825 = rootView.findViewById(R.id.icon_414825);
        icon417757 = rootView.findViewById(R.id.icon_417757);
        icon417758 = rootView.findViewById(R.id.icon_417758);
        icon417760 = rootView.findViewById(R.id.icon_417760);
        icon417761 = rootView.findViewById(R.id.icon_417761);
        icon417762 = rootView.findViewById(R.id.icon_417762);
        icon417763 = rootView.findViewById(R.id.icon_417763);
        icon418066 = rootView.findViewById(R.id.icon_418066);
        icon418423 = rootView.findViewById(R.id.icon_418423);
        icon428907 = rootView.findViewById(R.id.icon_428907);
        menu414810 = rootView.findViewById(R.id.menu_414810);
        menu414812 = rootView.findViewById(R.id.menu_414812);
        menu414813 = rootView.findViewById(R.id.menu_414813);
        menu414814 = rootView.findViewById(R.id.menu_414814);
        menu414816 = rootView.findViewById(R.id.menu_414816);
        menu414817 = rootView.findViewById(R.id.menu_414817);
        menu414818 = rootView.findViewById(R.id.menu_414818);
        menu414819 = rootView.findViewById(R.id.menu_414819);
        menu414820 = rootView.findViewById(R.id.menu_414820);
        menu414821 = rootView.findViewById(R.id.menu_414821);
        menu414825 = rootView.findViewById(R.id.menu_414825);
        menu417757 = rootView.findViewById(R.id.menu_417757);
        menu417758 = rootView.findViewById(R.id.menu_417758);
        menu417760 = rootView.findViewById(R.id.menu_417760);
        menu417761 = rootView.findViewById(R.id.menu_417761);
        menu417762 = rootView.findViewById(R.id.menu_417762);
        menu417763 = rootView.findViewById(R.id.menu_417763);
        menu418066 = rootView.findViewById(R.id.menu_418066);
        menu418423 = rootView.findViewById(R.id.menu_418423);
        menu428907 = rootView.findViewById(R.id.menu_428907);
        // Every lookup starts from the same root, so views of other layouts are never found.
        pagerArena = rootView.findViewById(R.id.pager_arena);
        pagerNewtr = rootView.findViewById(R.id.pager_newtr);
        pagerPromo = rootView.findViewById(R.id.pager_promo);
        pagerSpecialTournament = rootView.findViewById(R.id.pager_special_tournament);
        pagerTop = rootView.findViewById(R.id.pager_top);
        textKomisi = rootView.findViewById(R.id.text_komisi);
        textPoin = rootView.findViewById(R.id.text_poin);
        textRunning = rootView.findViewById(R.id.text_running);
        textSaldo = rootView.findViewById(R.id.text_saldo);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false still lets the parent supply layout parameters, and returns the layout's
        // own root, which the binding needs.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            // Adding the view by hand gives the same attached result; in this case parent must not
            // be null.
            parent.addView(root);
        }
        return new FragmentHomeBinding(root);
    }

    /**
     * The view to hand to the system, for example as the return value of a fragment's
     * onCreateView.
     */
    public View getRoot() {
        return rootView;
    }
}
