/*
 * Turns a list of banner maps into pager pages, one ImageView each, built when the pager asks for
 * a page and removed when it drops one. Each page loads its picture through Glide. A touch tells
 * the shared HomeViewModel to stop the pagers sliding. A tap passes the banner's link to that view
 * model as the menu code to open.
 */
package app.home;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages of banners. Each banner map holds "gambar" (a bundled drawable's id as text, or an image
 * URL), "jenis" and "link" (a menu code). Touching a banner pauses the pagers; tapping one with a
 * link hands the link to the view model as the menu code to open.
 */
public class BannerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList banners;
    private final int width;
    private final HomeViewModel viewModel;

    /** width is the smallest height, in pixels, that a page keeps while its image loads. */
    public BannerAdapter(Context context, ArrayList banners, int width, HomeViewModel viewModel) {
        this.context = context;
        this.banners = banners;
        this.width = width;
        this.viewModel = viewModel;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list is raw, so each item is cast to HashMap; the click lambda below keeps this same
        // map and reads its link again at tap time.
        HashMap banner = (HashMap) banners.get(position);
        String gambar = (String) banner.get("gambar");
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setAdjustViewBounds(true);
        image.setMinimumHeight(width);
        // Text of digits only, such as "123", is loaded as a bundled drawable id; any other text
        // goes to Glide as a URL or path.
        if (gambar.matches("\\d+")) {
            Glide.with(context).load(Integer.valueOf(gambar)).into(image);
        } else {
            Glide.with(context).load(gambar).into(image);
        }
        image.setOnTouchListener((v, event) -> {
            // Only the first finger down pauses the pagers; returning false leaves the event
            // unconsumed, so the click listener below still fires.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                viewModel.setSlideEnabled(false);
            }
            return false;
        });
        image.setOnClickListener(v -> {
            String link = (String) banner.get("link");
            // A null or empty link makes the tap do nothing.
            if (link != null && !link.isEmpty()) {
                viewModel.setMenuCode(link);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == page;
    }
}
