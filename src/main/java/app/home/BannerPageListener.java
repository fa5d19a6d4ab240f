package app.home;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Redraws the dot row of a promo slider whenever c reports a new position.
 */
class BannerPageListener implements ViewPager.OnPageChangeListener {
        private final HomeFragment owner;
        private final LinearLayout indicators;
        private final PromoSliderAdapter adapter;
        private final ViewPager pager;

        BannerPageListener(HomeFragment owner, LinearLayout indicators, PromoSliderAdapter adapter, ViewPager pager) {
            this.owner = owner;
            this.indicators = indicators;
            this.adapter = adapter;
            this.pager = pager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void b(int state) {
        }

        /**
         * Marks position active among adapter.getCount() dots; position must stay below that
         * count.
         */
        @Override
        public void c(int position) {
            owner.setupIndicators(indicators, adapter.getCount(), position, pager);
        }
    }
