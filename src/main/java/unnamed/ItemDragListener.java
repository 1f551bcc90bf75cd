package unnamed;

public interface ItemDragListener extends ItemMoveListener {
    /**
     * Adds a selection callback to the move, swap and change events.
     */
    void onItemSelected(ItemHolder selected);
}
