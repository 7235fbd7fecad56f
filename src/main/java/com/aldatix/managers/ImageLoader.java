package com.aldatix.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.aldatix.EdafApplication;
import com.aldatix.models.Item;
import com.aldatix.models.Visual;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Pictures through Glide: shown in views, and the download of every item picture into Glide's
 * cache so the catalogue shows them offline. The cache is emptied once a month.
 */
public class ImageLoader {
    public interface ImageProcessListener {
        void onFinished();
    }

    private final Realm realm;
    private ImageProcessListener listener;
    private Thread download;

    private ImageLoader(Realm realm, ImageProcessListener listener) {
        this.realm = realm;
        this.listener = listener;
    }

    public static ImageLoader create(Realm realm, ImageProcessListener listener) {
        return new ImageLoader(realm, listener);
    }

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadImage(ImageView imageView, Visual visual) {
        loadImage(imageView, visual == null ? null : visual.url);
    }

    public static void loadImageWithContext(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageIntoTarget(Context context, CustomTarget<Bitmap> target, String url) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    /**
     * Empties Glide's caches when the last clearing is a month old, or when forced; the callback
     * runs afterwards on the main thread (only when there was something to do).
     */
    public static void clearGlideCacheMonthly(Context context, boolean force, Runnable callback) {
        long now = System.currentTimeMillis();
        String last = EdafApplication.getPrefs().getString("glideCacheCleared", "");
        if (last.isEmpty()) {
            EdafApplication.getPrefs().putString("glideCacheCleared", String.valueOf(now));
            if (!force) return;
        } else if (!force && now - Long.parseLong(last) < TimeUnit.DAYS.toMillis(30)) {
            return;
        }
        EdafApplication.getPrefs().putString("glideCacheCleared", String.valueOf(now));
        Glide.get(context).clearMemory();
        new Thread(() -> {
            Glide.get(context).clearDiskCache();
            if (callback != null) new Handler(Looper.getMainLooper()).post(callback);
        }).start();
    }

    public void setListener(ImageProcessListener listener) {
        this.listener = listener;
    }

    /** Downloads every item's picture into the cache, then tells the listener. */
    public void start() {
        if (download != null && download.isAlive()) return;
        List<String> urls = new ArrayList<>();
        for (Item item : realm.where(Item.class).equalTo("isDeleted", false).findAll()) {
            if (item.getVisual() != null && !item.getVisual().isEmpty()) urls.add(item.getVisual());
        }
        Context context = EdafApplication.getInstance();
        Handler main = new Handler(Looper.getMainLooper());
        download = new Thread(() -> {
            for (String url : urls) {
                if (Thread.currentThread().isInterrupted()) return;
                try {
                    Glide.with(context).downloadOnly().load(url).submit().get();
                } catch (InterruptedException e) {
                    return;
                } catch (Exception ignored) {
                    // a picture that fails to load is skipped
                }
            }
            main.post(() -> {
                if (listener != null) listener.onFinished();
            });
        });
        download.start();
    }

    /** Stops a download under way. */
    public void release() {
        if (download != null) download.interrupt();
        listener = null;
    }
}
