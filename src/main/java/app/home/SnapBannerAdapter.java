/*
 * Fills a horizontal RecyclerView of banner images from untyped maps. Each item view is sized when
 * it is created and given a touch listener when it is bound. All items share one main-thread
 * Handler and the two Runnables built in the constructor, so a touch on any banner reschedules the
 * same pending tasks instead of queueing more of them. The listener drives the pause in the view
 * model and also feeds a GestureDetector; a single tap it recognises then picks the action from
 * the banner's jenis.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.otoreport.WebViewActivity;
import com.otoreport.sukapayapp.R;

import java.util.HashMap;
import java.util.List;

/**
 * The snap banner strip: one image per banner map ("gambar" resource id, "jenis", "link"). Taps
 * are handled as ImageSliderAdapter does: jenis "2" opens the link, "3" WebViewActivity, "4" the
 * menu key through the view model. Each banner takes half the screen width. With pauseOnTouch a
 * touch also pauses the home slides and tab swiping for a while.
 */
public class SnapBannerAdapter extends RecyclerView.Adapter<SnapBannerAdapter.BannerHolder> {
    private final Activity activity;
    private final List items;
    private final int layoutRes;
    private final int heightDp;
    private final HomeViewModel viewModel;
    private final boolean pauseOnTouch;
    /**
     * This Handler uses the main looper, so the delayed tasks run on the UI thread, the same
     * thread the touch listener runs on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both tasks are kept as fields so that removeCallbacks can find and cancel the earlier post
     * of the same task.
     */
    private final Runnable enableSwipeTask;
    private final Runnable resumeSlideTask;

    public SnapBannerAdapter(Activity activity, List items, int layoutRes, int heightDp, HomeViewModel viewModel, boolean pauseOnTouch) {
        this.activity = activity;
        this.items = items;
        this.layoutRes = layoutRes;
        this.heightDp = heightDp;
        this.viewModel = viewModel;
        this.pauseOnTouch = pauseOnTouch;
        this.enableSwipeTask = () -> viewModel.setSwipeEnabled(true);
        this.resumeSlideTask = () -> viewModel.setAutoSlide(true);
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(layoutRes, parent, false);
        // The width is set on the inflated layout params, so each item is half of what
        // ImageSliderAdapter.getScreenWidth returns. For example, 1080 px gives 540 px per banner.
        itemView.getLayoutParams().width = ImageSliderAdapter.getScreenWidth(activity) / 2;
        return new BannerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
        HashMap item = (HashMap) items.get(position);
        final String jenis = (String) item.get("jenis");
        final String link = (String) item.get("link");
        // gambar holds a drawable resource id as a decimal string. A missing or non-numeric value
        // throws NumberFormatException here.
        holder.image.setImageResource(Integer.parseInt((String) item.get("gambar")));
        // heightDp is converted to pixels for the display density. For example, 120 dp at density
        // 2.0 becomes 240 px.
        holder.image.getLayoutParams().height = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, heightDp, activity.getResources().getDisplayMetrics()));
        // A new detector is made on every bind. Because onSingleTapUp returns true, onTouchEvent
        // reports true for the up event that ends a single tap.
        final GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        holder.image.setOnTouchListener((view, event) -> {
            // When pauseOnTouch is false the switch gets -1, which matches no case, so only the
            // tap handling below runs.
            switch (pauseOnTouch ? event.getAction() : -1) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    viewModel.setAutoSlide(false);
                    viewModel.setSwipeEnabled(false);
                    handler.removeCallbacks(enableSwipeTask);
                    // Each down or move pushes the swipe re-enable to 3 s after the latest event,
                    // so tab swiping stays off while the finger keeps moving.
                    handler.postDelayed(enableSwipeTask, 3000L);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(resumeSlideTask);
                    // Auto slide is turned back on 1 s after the finger lifts or the gesture is
                    // cancelled. Another lift within that second restarts the delay.
                    handler.postDelayed(resumeSlideTask, 1000L);
                    break;
            }
            // The detector sees every event, whether or not pausing is on. A null jenis, or any
            // value other than 2, 3 or 4, makes a tap do nothing.
            if (gestureDetector.onTouchEvent(event) && jenis != null) {
                switch (jenis) {
                    case "2":
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(link));
                        activity.startActivity(webIntent);
                        break;
                    case "3":
                        Intent browserIntent = new Intent(activity, WebViewActivity.class);
                        browserIntent.putExtra("target", link);
                        activity.startActivity(browserIntent);
                        break;
                    case "4":
                        viewModel.setMenuAction(link);
                        break;
                }
            }
            // Returning true keeps every event away from the image's own onTouchEvent, so taps are
            // handled only through the detector above.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        BannerHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
