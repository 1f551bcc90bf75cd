/*
 * RecyclerView adapter base that holds the item list and leaves all per-item binding to
 * CityViewHolder.bind(position). The item count follows the list, and it is zero while the list is
 * null.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<CityViewHolder> {

    public List<T> items;

    /**
     * Stores the given list reference and doesn't call any notify method, so the caller must
     * refresh the adapter itself.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        // Passes only the position, so the holder must read its item from this adapter's list.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }
}
