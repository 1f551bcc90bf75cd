/*
 * Drives the channel edit dialog under Robolectric and checks, through the listener it is given,
 * how taps and drags change two channel lists. The test owns the selected and unselected lists and
 * changes them only from listener callbacks. Each assertion therefore shows which callback the
 * dialog fired and with which list indices. showDialog must run first in each test, because it
 * shows the dialog and lays out the grid.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelEditDialogTest {
    private final List<String> selected = new ArrayList<>(Arrays.asList("World", "Sports", "Tech"));
    private final List<String> unselected = new ArrayList<>(Arrays.asList("Science"));

    /** Keeps the two lists the way NewsChannelFragment does. */
    private final ItemMoveListener lists = new ItemMoveListener() {
        // Each callback removes from one list and inserts into another, so from and to are list
        // indices, not grid positions.
        public void onItemMoved(int from, int to) { selected.add(to, selected.remove(from)); }
        public void onItemSwapped(int from, int to) { selected.add(to, unselected.remove(from)); }
        public void onItemChanged(int from, int to) { unselected.add(to, selected.remove(from)); }
    };

    private ChannelEditDialog dialog;

    private RecyclerView showDialog() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        dialog = ChannelEditDialog.newInstance(selected, unselected);
        dialog.setItemMoveListener(lists);
        dialog.show(activity.getSupportFragmentManager(), "CHANNEL");
        // Runs the pending fragment transaction so the dialog and its grid exist before
        // findViewById.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = dialog.getDialog().findViewById(R.id.rv_channels);
        grid.measure(0, 0);
        // Robolectric does no layout by itself; without this fixed 480 by 800 layout the grid
        // binds no view holders and findViewHolderForAdapterPosition returns null.
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    private TextView cell(RecyclerView grid, int position, int id) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void tappingMovesChannelsBetweenSelectedAndUnselected() {
        RecyclerView grid = showDialog();
        // edit mode, then remove "Sports" (grid position 2)
        cell(grid, 0, R.id.channel_action).performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.action_image).performClick();
        assertEquals(Arrays.asList("World", "Tech"), selected);
        assertEquals(Arrays.asList("Sports", "Science"), unselected);

        // Lays the grid out again so its view holders match the adapter after the removal and
        // position 5 can be found.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // tap "Science" (now the last cell) to select it again
        cell(grid, 5, R.id.channel_title).performClick();
        assertEquals(Arrays.asList("World", "Tech", "Science"), selected);
        assertEquals(Arrays.asList("Sports"), unselected);
    }

    @Test
    public void draggingReordersSelectedChannels() {
        RecyclerView grid = showDialog();
        new SwipeDragCallback(dialog).onMove(grid, grid.findViewHolderForAdapterPosition(1),
                grid.findViewHolderForAdapterPosition(3));
        // Grid positions 1 and 3 reach the listener as onItemMoved(0, 2): removing World from
        // [World, Sports, Tech] leaves [Sports, Tech], and inserting it at 2 gives this order.
        assertEquals(Arrays.asList("Sports", "Tech", "World"), selected);
    }
}
