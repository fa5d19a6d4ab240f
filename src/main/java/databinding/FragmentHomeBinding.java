// View binding of layout fragment_home, written by hand as there is no Gradle; c is inflate and b getRoot,
// as HomeFragment calls them. Its field R hides the R class, so the class is named in full.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public final class FragmentHomeBinding {
    private final View rootView;
    public final ImageView A;
    public final ImageView B;
    public final TextView C;
    public final TextView D;
    public final TextView E;
    public final LinearLayout F;
    public final LinearLayout G;
    public final LinearLayout H;
    public final LinearLayout I;
    public final LinearLayout J;
    public final LinearLayout K;
    public final LinearLayout L;
    public final LinearLayout M;
    public final LinearLayout N;
    public final LinearLayout O;
    public final LinearLayout P;
    public final LinearLayout Q;
    public final LinearLayout R;
    public final LinearLayout S;
    public final LinearLayout T;
    public final LinearLayout U;
    public final LinearLayout V;
    public final LinearLayout W;
    public final LinearLayout X;
    public final LinearLayout Y;
    public final LinearLayout Z;
    public final Button a0;
    public final ViewPager b;
    public final Button b0;
    public final ViewPager c;
    public final Button c0;
    public final ViewPager d;
    public final ViewPager e;
    public final ViewPager f;
    public final TextView h;
    public final ImageView i;
    public final ImageView j;
    public final ImageView k;
    public final ImageView l;
    public final ImageView m;
    public final ImageView n;
    public final ImageView o;
    public final ImageView p;
    public final ImageView q;
    public final ImageView r;
    public final ImageView s;
    public final ImageView t;
    public final ImageView u;
    public final ImageView v;
    public final ImageView w;
    public final ImageView x;
    public final ImageView y;
    public final ImageView z;

    private FragmentHomeBinding(View rootView) {
        this.rootView = rootView;
        A = rootView.findViewById(com.quasarix.otoreport.R.id.icon_418423);
        B = rootView.findViewById(com.quasarix.otoreport.R.id.icon_428907);
        C = rootView.findViewById(com.quasarix.otoreport.R.id.text_komisi);
        D = rootView.findViewById(com.quasarix.otoreport.R.id.text_poin);
        E = rootView.findViewById(com.quasarix.otoreport.R.id.text_saldo);
        F = rootView.findViewById(com.quasarix.otoreport.R.id.dots_top);
        G = rootView.findViewById(com.quasarix.otoreport.R.id.menu_414810);
        H = rootView.findViewById(com.quasarix.otoreport.R.id.menu_414812);
        I = rootView.findViewById(com.quasarix.otoreport.R.id.menu_414813);
        J = rootView.findViewById(com.quasarix.otoreport.R.id.menu_414814);
        K = rootView.findViewById(com.quasarix.otoreport.R.id.menu_414816);
        L = rootView.findViewById(com.quasarix.otoreport.R.id.menu_414817);
        M = rootView.findViewById(com.quasarix.otoreport.R.id.menu_414818);
        N = rootView.findViewById(com.quasarix.otoreport.R.id.menu_414819);
        O = rootView.findViewById(com.quasarix.otoreport.R.id.menu_414820);
        P = rootView.findViewById(com.quasarix.otoreport.R.id.menu_414821);
        Q = rootView.findViewById(com.quasarix.otoreport.R.id.menu_414825);
        R = rootView.findViewById(com.quasarix.otoreport.R.id.menu_417757);
        S = rootView.findViewById(com.quasarix.otoreport.R.id.menu_417758);
        T = rootView.findViewById(com.quasarix.otoreport.R.id.menu_417760);
        U = rootView.findViewById(com.quasarix.otoreport.R.id.menu_417761);
        V = rootView.findViewById(com.quasarix.otoreport.R.id.menu_417762);
        W = rootView.findViewById(com.quasarix.otoreport.R.id.menu_417763);
        X = rootView.findViewById(com.quasarix.otoreport.R.id.menu_418066);
        Y = rootView.findViewById(com.quasarix.otoreport.R.id.menu_418423);
        Z = rootView.findViewById(com.quasarix.otoreport.R.id.menu_428907);
        a0 = rootView.findViewById(com.quasarix.otoreport.R.id.button_tiket_deposit);
        b = rootView.findViewById(com.quasarix.otoreport.R.id.pager_promo);
        b0 = rootView.findViewById(com.quasarix.otoreport.R.id.button_tukar_komisi);
        c = rootView.findViewById(com.quasarix.otoreport.R.id.pager_newtr);
        c0 = rootView.findViewById(com.quasarix.otoreport.R.id.button_tukar_poin);
        d = rootView.findViewById(com.quasarix.otoreport.R.id.pager_arena);
        e = rootView.findViewById(com.quasarix.otoreport.R.id.pager_special_tournament);
        f = rootView.findViewById(com.quasarix.otoreport.R.id.pager_top);
        h = rootView.findViewById(com.quasarix.otoreport.R.id.text_running);
        i = rootView.findViewById(com.quasarix.otoreport.R.id.icon_414810);
        j = rootView.findViewById(com.quasarix.otoreport.R.id.icon_414812);
        k = rootView.findViewById(com.quasarix.otoreport.R.id.icon_414813);
        l = rootView.findViewById(com.quasarix.otoreport.R.id.icon_414814);
        m = rootView.findViewById(com.quasarix.otoreport.R.id.icon_414816);
        n = rootView.findViewById(com.quasarix.otoreport.R.id.icon_414817);
        o = rootView.findViewById(com.quasarix.otoreport.R.id.icon_414818);
        p = rootView.findViewById(com.quasarix.otoreport.R.id.icon_414819);
        q = rootView.findViewById(com.quasarix.otoreport.R.id.icon_414820);
        r = rootView.findViewById(com.quasarix.otoreport.R.id.icon_414821);
        s = rootView.findViewById(com.quasarix.otoreport.R.id.icon_414825);
        t = rootView.findViewById(com.quasarix.otoreport.R.id.icon_417757);
        u = rootView.findViewById(com.quasarix.otoreport.R.id.icon_417758);
        v = rootView.findViewById(com.quasarix.otoreport.R.id.icon_417760);
        w = rootView.findViewById(com.quasarix.otoreport.R.id.icon_417761);
        x = rootView.findViewById(com.quasarix.otoreport.R.id.icon_417762);
        y = rootView.findViewById(com.quasarix.otoreport.R.id.icon_417763);
        z = rootView.findViewById(com.quasarix.otoreport.R.id.icon_418066);
    }

    public static FragmentHomeBinding c(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.quasarix.otoreport.R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentHomeBinding(root);
    }

    public View b() {
        return rootView;
    }
}
