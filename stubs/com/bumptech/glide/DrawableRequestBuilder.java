// Stand-in for Glide's DrawableRequestBuilder.
// A resource id shows at once; an http address shows the placeholder image, is fetched off the main thread
// (kept on disk under the cache dir, keyed by address and signature) and shown on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

public class DrawableRequestBuilder {
    /** Newest request per target (main thread only): a late older result does not overwrite a newer one. */
    private static final Map<Object, DrawableRequestBuilder> LATEST = new WeakHashMap<>();

    private final Context context;
    private final Object model; // String address or Integer resource id
    private int width, height, placeholder;
    private boolean crop;
    private String signature = "";

    DrawableRequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public DrawableRequestBuilder override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Image shown while loading and kept on failure. */
    public DrawableRequestBuilder placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    /** ALL, the only strategy, is also the default: fetched images are kept on disk. */
    public DrawableRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        // The argument is ignored and fetched files are always kept on disk; Glide honours it, so
        // NONE skips the disk cache there.
        return this;
    }

    /** Part of the cache key, so a new signature fetches again. */
    public DrawableRequestBuilder signature(StringSignature signature) {
        this.signature = signature.toString();
        return this;
    }

    /** A fetched image fills the override size exactly. */
    public DrawableRequestBuilder centerCrop() {
        crop = true;
        return this;
    }

    /** A fetched image fits inside the override size (the default). */
    public DrawableRequestBuilder fitCenter() {
        crop = false;
        return this;
    }

    public void into(ImageView view) {
        run(view, view::setImageDrawable, view::setImageDrawable, view::setImageDrawable);
    }

    public void into(SimpleTarget<? super GlideDrawable> target) {
        run(target, target::onLoadStarted, d -> target.onLoadFailed(null, d), r -> target.onResourceReady(r, null));
    }

    private void run(Object target, Consumer<Drawable> started, Consumer<Drawable> failed, Consumer<GlideDrawable> loaded) {
        LATEST.put(target, this);
        Drawable fallback = placeholder != 0 ? context.getDrawable(placeholder) : null;
        // A resource id is decoded at once on the calling thread, with no placeholder first; Glide
        // loads it asynchronously like any other model.
        if (model instanceof Integer) {
            Drawable d = null;
            try {
                d = context.getDrawable((Integer) model);
            } catch (RuntimeException e) {
                // missing resource: fall back below
            }
            if (d != null) {
                loaded.accept(new GlideDrawable(d));
            } else if (fallback != null) {
                failed.accept(fallback);
            }
            return;
        }
        if (fallback != null) {
            started.accept(fallback);
        }
        // Each load starts a new thread and there is no memory cache, so even a repeated address
        // reads disk or network and the placeholder shows first; Glide serves a memory-cached
        // image at once.
        Thread t = new Thread(() -> {
            Bitmap bmp = fetch();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (LATEST.get(target) != this) {
                    return;
                }
                if (bmp != null) {
                    loaded.accept(new GlideDrawable(new BitmapDrawable(context.getResources(), bmp)));
                } else if (fallback != null) {
                    failed.accept(fallback);
                }
            });
        }, "image-fetch");
        t.setDaemon(true);
        t.start();
    }

    private Bitmap fetch() {
        try {
            File file = new File(context.getCacheDir(),
                    "image_cache/" + URLEncoder.encode(model + "#" + signature, "UTF-8"));
            if (file.isFile()) {
                byte[] data = read(new FileInputStream(file));
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bmp != null) {
                    return resize(bmp);
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL((String) model).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            byte[] data;
            try {
                if (conn.getResponseCode() / 100 != 2) {
                    return null;
                }
                data = read(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bmp == null) {
                return null;
            }
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp" + Thread.currentThread().getId());
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(data);
            }
            tmp.renameTo(file);
            return resize(bmp);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private Bitmap resize(Bitmap src) {
        // Without override the full-size bitmap is kept; for an ImageView target Glide would
        // instead size the image to the view's measured bounds.
        if (width <= 0 || height <= 0) {
            return src;
        }
        float sx = (float) width / src.getWidth(), sy = (float) height / src.getHeight();
        float s = crop ? Math.max(sx, sy) : Math.min(sx, sy);
        int w = Math.max(1, Math.round(src.getWidth() * s)), h = Math.max(1, Math.round(src.getHeight() * s));
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        if (!crop) {
            return scaled;
        }
        int cw = Math.min(width, w), ch = Math.min(height, h);
        return Bitmap.createBitmap(scaled, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }
}
