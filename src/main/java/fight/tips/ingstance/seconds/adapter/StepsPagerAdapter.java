/*
 * Inflates a step page for each screen given to setScreens and leaves navigation to an
 * OnStepItemClickListener. A page's next button calls onNextClick with that page's position,
 * button and progress bar. setNextItem then picks between onScrollToNext and
 * onOpenAppropriateActivity. The listener must be set before any click or any setNextItem call,
 * since both use it without a null check.
 */
package fight.tips.ingstance.seconds.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.squareup.picasso.Picasso;

import fight.tips.ingstance.R;
import fight.tips.ingstance.data.api.model.Screen;
import fight.tips.ingstance.data.api.model.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per step screen: background, title, description, a progress bar at position + 1 of
 * the page count, and a next button that reports to the listener.
 */
public class StepsPagerAdapter extends PagerAdapter {

    public interface OnStepItemClickListener {
        void onNextClick(int position, CircularProgressButton button, ProgressBar progressBar);

        void onScrollToNext(int nextPosition);

        void onOpenAppropriateActivity();
    }

    /**
     * Starts empty, so getCount is zero until setScreens; the list passed in is kept, not copied.
     */
    private List<Screen> screens = new ArrayList<>();
    private OnStepItemClickListener onStepItemClickListener;

    public void setScreens(List<Screen> screens) {
        this.screens = screens;
    }

    public void setOnStepItemClickListener(OnStepItemClickListener onStepItemClickListener) {
        this.onStepItemClickListener = onStepItemClickListener;
    }

    /**
     * Called when the step at position is done: scrolls on while a later page exists, else opens
     * the screen that the config names.
     */
    public void setNextItem(int position) {
        // With three pages, positions 0 and 1 scroll on and position 2 opens the next screen.
        if (position + 1 < getCount()) {
            onStepItemClickListener.onScrollToNext(position);
        } else {
            onStepItemClickListener.onOpenAppropriateActivity();
        }
    }

    @Override
    public int getCount() {
        return screens.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.step_page, container, false);
        Screen screen = screens.get(position);
        // Only an image background with an address is loaded. Picasso fills the view
        // asynchronously.
        if (screen.getBackgroundType().equals("image") && screen.getBackground() != null) {
            Picasso.get().load(screen.getBackground()).into((ImageView) view.findViewById(R.id.step_background));
        }
        TextView title = view.findViewById(R.id.step_title);
        TextView description = view.findViewById(R.id.step_description);
        // Only the two names below set text. Other items are ignored, and a later match overwrites
        // an earlier one.
        for (ViewItem item : screen.getViewItems()) {
            if (item.getName().equals("title_text_view")) {
                title.setText(item.getText());
            } else if (item.getName().equals("description_text_view")) {
                description.setText(item.getText());
            }
        }
        ProgressBar progressBar = view.findViewById(R.id.step_progress_bar);
        // Steps count from one: with three pages, position 0 shows 1 of 3 and the last page shows
        // a full bar.
        progressBar.setMax(getCount());
        progressBar.setProgress(position + 1);
        CircularProgressButton next = view.findViewById(R.id.step_next_button);
        // The lambda captures this page's position and views, so the listener acts on the step
        // that was pressed.
        next.setOnClickListener(v -> onStepItemClickListener.onNextClick(position, next, progressBar));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
