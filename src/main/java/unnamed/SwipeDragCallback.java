/*
 * Configures ItemTouchHelper for drag-only reordering. Grid layouts may drag in four directions
 * and other layouts only up and down. Swiping is off, and a long press does not start a drag, so a
 * drag begins only through ItemTouchHelper.startDrag. Each accepted move between holders of the
 * same view type goes to the ItemDragListener.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SwipeDragCallback extends ItemTouchHelper.Callback {

    private ItemDragListener callback;

    public SwipeDragCallback(ItemDragListener callback) {
        this.callback = callback;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
            // up, down, left and right
            dragFlags = 15;
            swipeFlags = 0;
        }else{
            // up and down
            dragFlags = 3;
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Holders of different view types are refused, and the listener is not told.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        if (callback != null) {
            // The adapter positions are read at the moment the move is accepted.
            callback.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }

        // Returning true lets ItemTouchHelper treat the move as done, whether or not a listener is
        // set.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

}
