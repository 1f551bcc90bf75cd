package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List row of BaseListAdapter: binds itself from its position, and a tap on the row goes to
 * onItemClick with the row's position.
 */
public abstract class CityViewHolder extends RecyclerView.ViewHolder {

    public CityViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(v, position);
                }
            }
        });
    }

    public abstract void bind(int position);

    public void onItemClick(View v, int position) {
    }

    public void onViewAttached(View root, int position) {
    }
}
