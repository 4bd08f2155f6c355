/*
 * Drag callback for a RecyclerView whose rows follow activity.mainItems. Each move swaps the two
 * entries in that list and notifies the adapter of the move, while swipes leave everything
 * unchanged.
 */
package app.settings.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.project.romk_.design.MainActivity;

import java.util.Collections;

public class ItemMoveCallback extends ItemTouchHelper.SimpleCallback {

    public final MainActivity activity;

    public ItemMoveCallback(MainActivity a, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        activity = a;
    }
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // The list is swapped before notifyItemMoved so the adapter's data already matches the new
        // order. Returning true tells ItemTouchHelper the move was accepted.
        Collections.swap(activity.mainItems, fromPosition, toPosition);
        recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
        return true;
    }
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction){

    }
}
