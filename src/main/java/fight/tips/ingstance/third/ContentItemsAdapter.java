package fight.tips.ingstance.third;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import fight.tips.ingstance.R;
import fight.tips.ingstance.data.api.model.Screen;
import fight.tips.ingstance.data.api.model.ViewItem;

import java.util.List;

/**
 * Shows one card per Screen. setItems must be called before the list is attached, because
 * getItemCount and binding read items with no null check.
 */
public class ContentItemsAdapter extends RecyclerView.Adapter<ContentItemsAdapter.CustomContentItemsView> {

    public interface OnItemContentListener {
        void onItemClickListener(Screen item);
    }

    private List<Screen> items;
    private OnItemContentListener listener;

    public void setListener(OnItemContentListener listener) {
        this.listener = listener;
    }

    public void setItems(List<Screen> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public CustomContentItemsView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomContentItemsView(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_items_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomContentItemsView holder, int position) {
        // The background loads only when the type is "image" and a background is set. Otherwise the
        // image is cleared, so a recycled holder does not show the one it showed before.
        Picasso.get().cancelRequest(holder.image);
        holder.image.setImageDrawable(null);
        if (items.get(position).getBackgroundType().equals("image")) {
            if (items.get(position).getBackground() != null) {
                Picasso.get().load(items.get(position).getBackground()).into(holder.image);
            }
        }
        // The first view item named "title_text_view" sets the title. Without one, the holder
        // keeps its previous text.
        for (ViewItem item : items.get(position).getViewItems()) {
            if (item.getName().equals("title_text_view")) {
                holder.title.setText(item.getText());
                break;
            }
        }
        // The listener must be set before any click. The lambda captures the position from bind
        // time.
        holder.buttonDetails.setOnClickListener(v -> listener.onItemClickListener(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CustomContentItemsView extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;
        public Button buttonDetails;

        public CustomContentItemsView(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.content_items_item_title);
            image = itemView.findViewById(R.id.content_items_items_image);
            buttonDetails = itemView.findViewById(R.id.content_items_item_button_read_more);
        }
    }
}
