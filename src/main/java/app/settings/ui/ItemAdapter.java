package app.settings.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.project.romk_.design.R;

import java.util.List;

/**
 * Adapter over a list of LinearLayout items; a() reports how many there are.
 */
public class ItemAdapter extends RecyclerView.a_2<ItemAdapter.ItemViewHolder> {
    public List<LinearLayout> items;

    public ItemAdapter(Context context, List<LinearLayout> items) {
        LayoutInflater.from(context);
        this.items = items;
    }

    //view holder class
    public class ItemViewHolder extends RecyclerView.x implements View.OnClickListener {
        public LinearLayout v;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Keeps the recyclerItem child, and makes the whole row view the click target.
            this.v = (LinearLayout) itemView.findViewById(R.id.recyclerItem);
            //set listener
            itemView.setOnClickListener(this);
        }

        //click handler
        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public int a() {
        // Throws if items was given as null.
        return items.size();
    }

}
