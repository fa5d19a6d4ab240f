/*
 * Drives the dot-indicator code of HomeFragment and HomeFragment2 against one ViewPager with three
 * promo pages. A shared routine draws the dots with a fragment's own drawing method and checks
 * which dot carries the active drawable. It then attaches a BannerPageListener and moves the pager
 * both by code and by tapping a dot. Both fragments go through the same steps, so their indicators
 * must behave alike.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dots of a slider, drawn by either fragment: one marked, a tap moves there, the listener follows. */
@RunWith(RobolectricTestRunner.class)
public class BannerIndicatorsTest {
    private FragmentActivity host(Fragment fragment) {
        // Each call builds a fresh activity, so the two fragments never share a host or the
        // HomeViewModel taken from it.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container);
        activity.setContentView(container);
        activity.setFragment(R.id.container, fragment);
        return activity;
    }

    private static PromoSliderAdapter threePages(FragmentActivity activity) {
        ArrayList banners = new ArrayList();
        // Three banners are built from local drawable ids, stored as strings under "gambar" with
        // "jenis" "1" and an empty "link", so no server is involved.
        for (int drawable : new int[]{R.drawable.banneracikar, R.drawable.bannerpromo1, R.drawable.banner_insa1}) {
            HashMap banner = new HashMap();
            banner.put("gambar", String.valueOf(drawable));
            banner.put("jenis", "1");
            banner.put("link", "");
            banners.add(banner);
        }
        // The HomeViewModel is scoped to the given activity's own ViewModel store.
        return new PromoSliderAdapter(activity, banners, 40, new ViewModelProvider(activity).get(HomeViewModel.class));
    }

    private static void assertMarked(LinearLayout dots, int marked) {
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Compares the resource id each drawable was created from, read through Robolectric's
            // shadow, because drawables have no equality to compare by.
            int drawn = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertEquals(i == marked ? R.drawable.indicator_active : R.drawable.indicator_inactive, drawn);
        }
    }

    /**
     * Gives the two fragments' differently named drawing methods one shape, so each can be passed
     * as a method reference.
     */
    private interface Dots {
        void draw(LinearLayout dots, int count, int current, ViewPager pager);
    }

    private interface Listener {
        BannerPageListener follow(LinearLayout dots, PromoSliderAdapter adapter, ViewPager pager);
    }

    private static void assertDotsFollowThePager(FragmentActivity activity, Dots draw, Listener listener) {
        ViewPager pager = new ViewPager(activity, null);
        PromoSliderAdapter adapter = threePages(activity);
        pager.setAdapter(adapter);
        LinearLayout dots = new LinearLayout(activity);
        // Drawing with current 0 must give exactly three dots, with only the first active.
        draw.draw(dots, adapter.getCount(), 0, pager);
        assertMarked(dots, 0);
        pager.addOnPageChangeListener(listener.follow(dots, adapter, pager));
        // setCurrentItem fires the page-change listener, which must redraw the dots with page 2
        // marked.
        pager.setCurrentItem(2);
        assertMarked(dots, 2);
        // Tapping dot 1 must move the pager to page 1. The listener then marks that dot, so the
        // click handler and the listener work together.
        dots.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertMarked(dots, 1);
    }

    @Test
    public void dotsOfEitherFragmentFollowThePager() {
        HomeFragment first = HomeFragment.newInstance(1, "");
        assertDotsFollowThePager(host(first), first::setupIndicators,
                (dots, adapter, pager) -> new BannerPageListener(first, dots, adapter, pager));
        HomeFragment2 second = HomeFragment2.newInstance(2, "");
        assertDotsFollowThePager(host(second), second::buildBannerIndicators,
                (dots, adapter, pager) -> new BannerPageListener(second, dots, adapter, pager));
    }
}
