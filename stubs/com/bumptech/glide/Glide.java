// Stand-in for Glide (served only as an AAR that needs the real androidx fragment classes):
// with(context).load(resource id or URL).override(width, height).into(imageView). A resource is
// shown at once; a URL is fetched and decoded off the main thread and shown on it.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike Glide, where with() returns a RequestManager and loads are cached in memory and on disk,
 * this stub caches nothing, so every into() fetches a URL again, and override() stretches the
 * picture to exactly width by height instead of keeping its aspect ratio.
 */
public class Glide {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "glide-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Request load(Integer resourceId) {
        return new Request(resourceId, null);
    }

    public Request load(String url) {
        return new Request(null, url);
    }

    public class Request {
        private final Integer resourceId;
        private final String url;
        private int width;
        private int height;

        Request(Integer resourceId, String url) {
            this.resourceId = resourceId;
            this.url = url;
        }

        public Request override(int w, int h) {
            width = w;
            height = h;
            return this;
        }

        public void into(ImageView view) {
            if (resourceId != null) {
                if (width > 0) {
                    view.setImageBitmap(sized(BitmapFactory.decodeResource(context.getResources(), resourceId)));
                } else {
                    view.setImageResource(resourceId);
                }
                return;
            }
            view.setTag(url);
            LOADER.execute(() -> {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = sized(BitmapFactory.decodeStream(in));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap shown = bitmap;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (shown != null && url.equals(view.getTag())) {
                        view.setImageBitmap(shown);
                    }
                });
            });
        }

        private Bitmap sized(Bitmap bitmap) {
            return bitmap == null || width <= 0 ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
    }
}
