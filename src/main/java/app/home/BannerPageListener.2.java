package app.home;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps a pager's dots in step with its page. It holds the fragment for as long as the pager holds
 * it.
 */
class BannerPageListener implements ViewPager.OnPageChangeListener {
    final HomeFragment2 homeFragment;
    final LinearLayout layout;
    final PromoSliderAdapter adapter;
    final ViewPager pager;

    BannerPageListener(HomeFragment2 homeFragment, LinearLayout layout, PromoSliderAdapter adapter, ViewPager pager) {
        this.homeFragment = homeFragment;
        this.layout = layout;
        this.adapter = adapter;
        this.pager = pager;
    }
    @Override
    public void c(int position) {
        homeFragment.buildBannerIndicators(layout, adapter.getCount(), position, pager);
    }

    @Override
    public void a(int p1, float p2, int p3) {

    }

    @Override
    public void b(int state) {

    }
}
