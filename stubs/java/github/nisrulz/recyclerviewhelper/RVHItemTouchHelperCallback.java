package github.nisrulz.recyclerviewhelper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the RecyclerView helper library's touch callback, which is not served: rows are
 * dragged up and down and swiped sideways, and each move or swipe is handed to the adapter.
 */
public class RVHItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final RVHTouchAdapter adapter;
    private final boolean longPressDragEnabled, itemViewSwipeEnabled, swipeBothDirections;

    public RVHItemTouchHelperCallback(RVHTouchAdapter adapter, boolean isLongPressDragEnabled,
                                      boolean isItemViewSwipeEnabled, boolean isSwipeBothDirections) {
        this.adapter = adapter;
        this.longPressDragEnabled = isLongPressDragEnabled;
        this.itemViewSwipeEnabled = isItemViewSwipeEnabled;
        this.swipeBothDirections = isSwipeBothDirections;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = swipeBothDirections ? ItemTouchHelper.START | ItemTouchHelper.END : ItemTouchHelper.END;
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition(), direction);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return itemViewSwipeEnabled;
    }
}
