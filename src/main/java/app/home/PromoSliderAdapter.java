/*
 * Behaves exactly as BannerAdapter, passing every constructor argument through unchanged; only its
 * name differs.
 */
package app.home;

import android.content.Context;

import java.util.ArrayList;

/**
 * The name the fragments give the pager adapter of the server's promo banners.
 */
public class PromoSliderAdapter extends BannerAdapter {
    public PromoSliderAdapter(Context context, ArrayList banners, int width, HomeViewModel viewModel) {
        super(context, banners, width, viewModel);
    }
}
