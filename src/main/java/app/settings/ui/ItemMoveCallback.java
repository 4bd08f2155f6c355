package app.settings.ui;

import android.support.v7.widget.RecyclerView;

import com.project.romk_.design.MainActivity;

import java.util.Collections;

/**
 * Drag-to-reorder callback for the list backed by activity.mainItems.
 */
public class ItemMoveCallback extends a.b.e.g.a.h.d {

    public final MainActivity activity;

    public ItemMoveCallback(MainActivity a, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        activity = a;
    }
    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.x viewHolder, RecyclerView.x target) {
        int fromPosition = viewHolder.c();
        int toPosition = target.c();
        // mainItems is swapped first so the data already matches the row order the adapter is told
        // about next.
        Collections.swap(activity.mainItems, fromPosition, toPosition);
        recyclerView.getAdapter().a.a(fromPosition, toPosition);
        return false;
    }
    @Override
    public void b(RecyclerView.x viewHolder, int direction){

    }
}
