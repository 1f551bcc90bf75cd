/*
 * Shows city display names in a RecyclerView, taken from the CityWeather list passed at
 * construction and from addCity. Taps on a row or its icon are reported to a CityItemListener.
 * bindItem stores the adapter position as a tag, and the click handlers, attached once per holder
 * in createCityViewHolder, read it back. List changes call notifyDataSetChanged so those tags are
 * rebound. The first row shows a locate icon and the others a delete icon, and the inner
 * DividerDecoration draws thin separators that are doubled at the top and bottom of the list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the city list.
 */
public class CityListAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Only display names are kept, copied from each CityWeather's location.showName. Indexes into
     * this list are the positions passed to the listener.
     */
    private List<String> cities = new ArrayList<>();
    private DividerDecoration decoration;
    public CityItemListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CityViewHolder) holder, position);
    }

    /**
     * Construct adapter with initial city weather data.
     *
     * @param context context for resources
     * @param data    initial city weather entries
     */
    public CityListAdapter(Context context, List<CityWeather> data) {
        this.context = context;
        for (CityWeather item : data) {
            cities.add(item.location.showName);
        }
    }

    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_city, parent, false);

        // The delete_city view is the holder's icon, which carries the position tag, so the
        // listener gets the tapped row's index. On row 0 this same button shows the locate icon.
        view.findViewById(R.id.delete_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(v, (Integer) v.getTag());
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, (Integer) v.getTag());
                    // Rebinds all rows after the listener runs, but only when a listener is set.
                    notifyDataSetChanged();
                }
            }
        });

        return new CityViewHolder(view);
    }

    public void bindItem(CityViewHolder holder, int position) {
        // Tags are reset on each bind because recycled holders move between positions. The click
        // handlers read them back with an Integer cast.
        holder.icon.setTag(position);
        holder.label.setTag(position);
        holder.rootView.setTag(position);

        if (position == 0) {
            holder.icon.setImageResource(R.drawable.ic_locate);
        } else {
            holder.icon.setImageResource(R.drawable.ic_list_delete);
        }

        holder.label.setText(cities.get(position));
    }

    @Override
    public int getItemCount() {
        if (cities == null) {
            return 0;
        }
        return cities.size();
    }

    /**
     * Return the item decoration for horizontal dividers.
     *
     * @return divider decoration, created lazily on first call
     */
    public DividerDecoration getDecoration() {
        // Created on first call, after context is set. The same instance is returned every time,
        // so it should be added to a RecyclerView once.
        if (decoration == null) {
            decoration = new DividerDecoration();
        }
        return decoration;
    }

    /**
     * Add a city to the end of the list.
     *
     * @param city display name of the city
     */
    public void addCity(String city) {
        cities.add(city);
        notifyDataSetChanged();
    }

    /**
     * Remove the city at the given position.
     *
     * @param position zero-based index
     */
    public void removeCity(int position) {
        // notifyDataSetChanged after the removal notice rebinds the remaining rows so their
        // position tags shift. For example, removing row 1 of 3 makes the old row 2 report
        // position 1.
        cities.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setListener(CityItemListener listener) {
        this.listener = listener;
    }

    public interface CityItemListener {
        void onButtonClick(View view, int position);

        void onItemClick(View view, int position);
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;
        View rootView;

        CityViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            label = itemView.findViewById(R.id.city_name);
            icon = itemView.findViewById(R.id.delete_city);
        }
    }

    public class DividerDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;
        private Drawable divider;

        DividerDecoration() {
            super();
            divider = new ColorDrawable(Color.parseColor("#33000000"));
            // 0.4 dp converted to pixels for the current display density.
            dividerHeight = DisplayUtils.dpToPx(context, 0.4f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);
            // Index of the last adapter item, not a count of views.
            int childCount = CityListAdapter.this.getItemCount() - 1;

            // Every row gets one divider height of space above and below, so two adjacent rows are
            // two heights apart. The first row's top and the last row's bottom get two.
            outRect.top = dividerHeight;
            outRect.bottom = dividerHeight;

            // With a single item, position 0 is both first and last, so both ends double.
            if (position == 0) {
                outRect.top = dividerHeight * 2;
            }
            if (childCount == position) {
                outRect.bottom = dividerHeight * 2;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();

                // Bottom bar: one divider height directly under the child, or two under the last
                // item to fill its doubled offset.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerHeight;
                if (position == CityListAdapter.this.getItemCount() - 1) {
                    bottom += dividerHeight;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);

                // Top bar: one divider height right above the child, extended one more height
                // upward for position 0. With height 2, a child top at 100 and no margin, row 0
                // spans 96 to 100 and other rows 98 to 100.
                top = child.getTop() - params.topMargin - dividerHeight;
                bottom = child.getTop() - params.topMargin;
                if (position == 0) {
                    top -= dividerHeight;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
