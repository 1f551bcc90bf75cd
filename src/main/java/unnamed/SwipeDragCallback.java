package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SwipeDragCallback extends ll.a {

    private ItemDragListener callback;

    public SwipeDragCallback(ItemDragListener callback) {
        this.callback = callback;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.u viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        // Grid and staggered-grid managers get the wider drag set. Swipe flags are zero in both
        // branches.
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
            // up, down, left and right
            dragFlags = 15;
            swipeFlags = 0;
        }else{
            // up and down
            dragFlags = 3;
            swipeFlags = 0;
        }
        return b(dragFlags, swipeFlags);
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.u source, RecyclerView.u target) {
        // Holders whose h() values differ are refused, and the listener is not told.
        if (source.h() != target.h()) {
            return false;
        }

        // With no listener the move is still accepted and true is returned.
        if (callback != null) {
            callback.onItemMoved(source.e(), target.e());
        }

        return true;
    }

    /**
     * Empty body; nothing happens here.
     */
    @Override
    public void a(RecyclerView.u viewHolder, int direction) {

    }

}
