/*
 * Callbacks that report an item's move, swap or change between two list positions.
 */
package unnamed;

public interface ItemMoveListener {

    void onItemMoved(int firstPosition, int targetPosition);

    void onItemSwapped(int firstPosition, int targetPosition);

    void onItemChanged(int oldPosition, int newPosition);

}
