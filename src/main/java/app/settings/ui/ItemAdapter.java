package app.settings.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.project.romk_.design.R;

import java.util.List;

/**
 * Adapter over a list of LinearLayout items; getItemCount() reports how many there are.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    public List<LinearLayout> items;

    public ItemAdapter(Context context, List<LinearLayout> items) {
        LayoutInflater.from(context);
        this.items = items;
    }

    //view holder class
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Keeps the recyclerItem child, and makes the whole row view the click target.
            this.container = itemView.findViewById(R.id.recyclerItem);
            //set listener
            itemView.setOnClickListener(this);
        }

        //click handler
        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item, parent, false));
    }

    // The card itself moves into the row, so its views stay the ones the activity finds by id.
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        LinearLayout card = items.get(position);
        if (card.getParent() == holder.container) return;
        if (card.getParent() != null) ((ViewGroup) card.getParent()).removeView(card);
        holder.container.removeAllViews();
        holder.container.addView(card);
    }

    @Override
    public int getItemCount() {
        // Throws if items was given as null.
        return items.size();
    }

}
