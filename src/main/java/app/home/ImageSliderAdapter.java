/*
 * Supplies ViewPager pages, each showing a banner image taken from a resource id and sized to the
 * window width and a fixed dp height. instantiateItem reads each item map, starts loadImage, and
 * attaches a touch listener that pauses auto-slide and swiping through the shared HomeViewModel
 * and acts on single taps. Decoded bitmaps go into a byte-sized LruCache keyed by resource, size
 * and pixel format. loadingKeys tracks decodes still running, so a second page asking for the same
 * key waits instead of decoding twice. One main-looper Handler runs the delayed cache retry and
 * the swipe and auto-slide resume tasks.
 */
package app.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.BackgroundTask;
import com.otoreport.sukapayapp.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ImageSliderAdapter extends PagerAdapter {
    private final Activity activity;
    private final HomeViewModel viewModel;
    private final int heightDp;
    /**
     * Each element is a HashMap with string values under "gambar", "jenis" and "link".
     */
    private List items;
    private final LruCache bitmapCache;
    /**
     * Keys whose decode has started and whose result callback has not yet run.
     */
    private final HashSet loadingKeys = new HashSet();

    public ImageSliderAdapter(Activity activity, List items, int heightDp, HomeViewModel viewModel) {
        this.activity = activity;
        this.items = items;
        this.heightDp = heightDp;
        this.viewModel = viewModel;
        // items must already be assigned at this point, because computeCacheSize reads its size to
        // set the capacity.
        this.bitmapCache = new LruCache(this.computeCacheSize()) {
            protected int byteSize(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }

            // Entries are weighed by their byte count, so the LruCache capacity passed above is a
            // number of bytes, not a number of entries.
            @Override
            protected int sizeOf(Object key, Object value) {
                return this.byteSize((String)key, (Bitmap)value);
            }
        };
    }

    // Room for one bitmap per slide, capped at an eighth of the memory class, at least 2 MB
    private int computeCacheSize() {
        // Example: a memory class of 192 gives 201,326,592 bytes and a budget of 25,165,824. A
        // 1080 px width and 495 px height at 4 bytes per pixel gives 2,138,400 bytes per slide.
        // Five slides need 10,692,000 bytes, which is under the budget and over the 2 MB floor, so
        // that is the capacity.
        int maxMemory = ((ActivityManager)this.activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024;
        int cacheBudget = maxMemory / 8;
        int heightPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.heightDp, this.activity.getResources().getDisplayMetrics()));
        // The 4 or 2 bytes per pixel matches the ARGB_8888 or RGB_565 format that instantiateItem
        // picks using the same hasHighMemory test.
        long estimatedBitmapBytes = (long)getScreenWidth(this.activity) * heightPx * (this.hasHighMemory() ? 4 : 2);
        int count = this.items != null ? this.items.size() : 0;
        int desiredCache = (int)Math.max(2097152L, Math.min(estimatedBitmapBytes * Math.max(count, 1), cacheBudget));
        return desiredCache;
    }

    /**
     * Because size and format are part of the key, a different window width or memory tier creates
     * new entries instead of reusing old ones. A recycled cached bitmap counts as a miss.
     */
    private void loadImage(final ImageView imageView, final int resId, final int width, final int height, final Bitmap.Config config) {
        final String key = resId + "_" + width + "x" + height + "_" + config.name();
        Bitmap cached = (Bitmap)this.bitmapCache.get(key);
        if (cached != null && !cached.isRecycled()) {
            imageView.setImageBitmap(cached);
        } else if (this.loadingKeys.contains(key)) {
            // Another page is already decoding this key; check the cache again shortly
            this.handler.postDelayed(() -> {
                // There is only one retry. If the other decode has not finished by then, or it
                // failed, the view falls back to the plain resource drawable.
                Bitmap cached2 = (Bitmap)this.bitmapCache.get(key);
                if (cached2 != null && !cached2.isRecycled()) {
                    imageView.setImageBitmap(cached2);
                } else {
                    imageView.setImageResource(resId);
                }
            }, 150L);
        } else {
            this.loadingKeys.add(key);
            final Context appContext = imageView.getContext().getApplicationContext();
            (new BackgroundTask()).execute(() -> ImageSliderAdapter.decodeScaledBitmap(appContext, resId, width, height, config), (decoded) -> {
                this.loadingKeys.remove(key);
                if (decoded != null) {
                    this.bitmapCache.put(key, decoded);
                    imageView.setImageBitmap(decoded);
                } else {
                    imageView.setImageResource(resId);
                }
            });
        }
    }

    /**
     * Doubles the power-of-two factor while half the source size divided by it still covers the
     * request. Example: a 2000x1000 source with a 500x250 request tries 1 (500 and 1000 pass),
     * then 2 (250 and 500 pass), then stops at 4, giving a decode of about 500x250.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            int halfHeight = height / 2;
            for(int halfWidth = width / 2; halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth; inSampleSize *= 2) {
            }
        }

        return inSampleSize;
    }

    /**
     * Returns null when the requested size is not positive or the resource bounds cannot be read.
     * The first pass only reads bounds so that inSampleSize can be chosen before any pixels are
     * allocated.
     */
    private static Bitmap decodeScaledBitmap(Context context, int resId, int reqWidth, int reqHeight, Bitmap.Config config) {
        if (reqWidth > 0 && reqHeight > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), resId, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = config;
                Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), resId, options);
                if (decoded == null) {
                    return null;
                } else if (decoded.getWidth() <= reqWidth && decoded.getHeight() <= reqHeight) {
                    return decoded;
                } else {
                    // Width and height are each capped on their own, so a result still larger on
                    // both axes is squeezed to exactly the requested box.
                    Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.min(decoded.getWidth(), reqWidth), Math.min(decoded.getHeight(), reqHeight), true);
                    // createScaledBitmap can return the same object when no scaling is needed, so
                    // the source is recycled only when it is a different bitmap.
                    if (scaled != decoded) {
                        decoded.recycle();
                    }

                    return scaled;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * From API 30 the width excludes left and right system-bar insets. Older versions use the full
     * display width in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    /**
     * Memory class is in megabytes, so this needs at least 128 MB and a device not flagged as
     * low-RAM.
     */
    boolean hasHighMemory() {
        ActivityManager activityManager = (ActivityManager)this.activity.getSystemService(Context.ACTIVITY_SERVICE);
        return !activityManager.isLowRamDevice() && activityManager.getMemoryClass() >= 128;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((RelativeLayout)object);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HashMap item = (HashMap)this.items.get(position);
        String gambarStr = (String)item.get("gambar");
        final String jenis = (String)item.get("jenis");
        final String link = (String)item.get("link");
        // "gambar" holds a resource id as decimal text. Non-numeric text throws
        // NumberFormatException here.
        int gambar = Integer.parseInt(gambarStr);
        LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_image_slider, container, false);
        ImageView imageView = itemView.findViewById(R.id.image);
        int heightPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.heightDp, this.activity.getResources().getDisplayMetrics()));
        // The request size is the window width by the dp height in pixels. The format is 4-byte
        // ARGB_8888 on high-memory devices and 2-byte RGB_565 otherwise.
        this.loadImage(imageView, gambar, getScreenWidth(this.activity), heightPx, this.hasHighMemory() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        imageView.getLayoutParams().height = heightPx;
        final GestureDetector gestureDetector = new GestureDetector(this.activity, new SingleTapListener());
        // Down (0) and move (2) pause auto-slide and swiping, and swiping comes back 3 s after the
        // last such event. Up (1) and cancel (3) post resumeSlideTask, which turns auto-slide
        // back on after 1 s.
        imageView.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    this.viewModel.setAutoSlide(false);
                    this.viewModel.setSwipeEnabled(false);
                    this.handler.removeCallbacks(this.enableSwipeTask);
                    this.handler.postDelayed(this.enableSwipeTask, 3000L);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.handler.removeCallbacks(this.resumeSlideTask);
                    this.handler.postDelayed(this.resumeSlideTask, 1000L);
            }

            // On a single tap, jenis "2" opens the link with a VIEW intent, "3" opens
            // WebViewActivity with the "target" extra, and "4" goes to setMenuAction. Any other type is
            // consumed with no action.
            if (gestureDetector.onTouchEvent(event)) {
                if (jenis != null) {
                    switch (jenis) {
                        case "2":
                            Intent webIntent = new Intent(Intent.ACTION_VIEW);
                            webIntent.setData(Uri.parse(link));
                            this.activity.startActivity(webIntent);
                            return true;
                        case "3":
                            Intent browserIntent = new Intent(this.activity, WebViewActivity.class);
                            browserIntent.putExtra("target", link);
                            this.activity.startActivity(browserIntent);
                            return true;
                        case "4":
                            this.viewModel.setMenuAction(link);
                            return true;
                    }
                }

                return true;
            } else {
                // Every event other than a completed single tap disables swiping again. Only the 3
                // s enableSwipeTask from the last down or move turns it back on, and the listener
                // always consumes the event.
                this.viewModel.setSwipeEnabled(false);
                return true;
            }
        });
        ((ViewPager)container).addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (RelativeLayout)object;
    }

    /**
     * Initialised before the constructor body runs. The tasks are kept as fields so that
     * removeCallbacks can cancel a pending one and each new touch restarts its delay.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable enableSwipeTask = () -> ImageSliderAdapter.this.viewModel.setSwipeEnabled(true);
    private final Runnable resumeSlideTask = () -> ImageSliderAdapter.this.viewModel.setAutoSlide(true);

    /**
     * Returning true on tap-up makes gestureDetector.onTouchEvent report true only for the up
     * event that ends a single tap.
     */
    private static class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }
}
