package app.home;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Redraws the dot row of a promo slider whenever onPageSelected reports a new position, through
 * the fragment that owns it (HomeFragment or HomeFragment2). It holds the fragment for as long as
 * the pager holds it.
 */
class BannerPageListener implements ViewPager.OnPageChangeListener {
        private final HomeFragment owner;
        final HomeFragment2 homeFragment;
        private final LinearLayout indicators;
        private final PromoSliderAdapter adapter;
        private final ViewPager pager;

        BannerPageListener(HomeFragment owner, LinearLayout indicators, PromoSliderAdapter adapter, ViewPager pager) {
            this.owner = owner;
            this.homeFragment = null;
            this.indicators = indicators;
            this.adapter = adapter;
            this.pager = pager;
        }

        BannerPageListener(HomeFragment2 homeFragment, LinearLayout layout, PromoSliderAdapter adapter, ViewPager pager) {
            this.owner = null;
            this.homeFragment = homeFragment;
            this.indicators = layout;
            this.adapter = adapter;
            this.pager = pager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Marks position active among adapter.getCount() dots; position must stay below that
         * count.
         */
        @Override
        public void onPageSelected(int position) {
            if (owner != null) {
                owner.setupIndicators(indicators, adapter.getCount(), position, pager);
            } else {
                homeFragment.buildBannerIndicators(indicators, adapter.getCount(), position, pager);
            }
        }
    }
