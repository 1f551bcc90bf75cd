/*
 * Adds to the move callbacks a notice of which view holder was selected.
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;
public interface ItemDragListener extends ItemMoveListener {
    void onItemSelected(BaseViewHolder selected);
}
