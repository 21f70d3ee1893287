/*
 * Enables left-swipe deletion on a letter list. A swiped item is handed to the list's
 * LetterListAdapter for scheduled removal. While the item is dragged, a red band with a delete
 * icon is painted behind it. Drag-to-reorder is disabled, and items the adapter already marks as
 * pending removal cannot be swiped. The drawables and icon margin are loaded on the first draw,
 * and the RecyclerView passed in must use a LetterListAdapter, since both adapter-facing callbacks
 * cast to it.
 */
package ua.belvavex.mdmaillite.ui.letters_list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ua.belvavex.mdmaillite.R;

public class SwipeToDeleteCallback extends ItemTouchHelper.Callback {
    private final Context context;
    private boolean initialized;

    private final RecyclerView recyclerView;

    private int iconMargin;
    private Drawable deleteIcon;
    private Drawable background;

    public SwipeToDeleteCallback(Context context, RecyclerView recyclerView) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * Hands the item at the holder's position to the adapter for removal.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Uses the holder's current adapter position; the direction argument is not read because
        // LEFT is the only swipe direction enabled.
        int swipedPosition = viewHolder.getAdapterPosition();
        LetterListAdapter adapter = (LetterListAdapter)recyclerView.getAdapter();
        adapter.scheduleRemoval(swipedPosition);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        int position = viewHolder.getAdapterPosition();
        LetterListAdapter adapter = (LetterListAdapter)recyclerView.getAdapter();
        // Returning zero flags blocks any drag or swipe on an item already scheduled for removal,
        // so the same position is not scheduled twice.
        if (adapter.isPendingRemoval(position)) {
            return 0;
        }
        return makeMovementFlags(0, ItemTouchHelper.LEFT);


    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        View itemView = viewHolder.itemView;

        // holder no longer bound to a position
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        if (!initialized) {
            initResources();
        }

        // For a leftward drag, the offset passed to super.onChildDraw is capped at a third of the item
        // width. Example: width 900 and dX -500 give -300.
        float maxWidthSwipe = dX > 0 ? Math.min(-dX, viewHolder.itemView.getWidth() / 3) : Math.max(dX, viewHolder.itemView.getWidth() * -1 / 3);

        // draw red background
        background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        // The band's left edge uses the raw dX, while the item itself moves only by the capped
        // offset.
        background.draw(c);

        // draw delete icon
        int itemHeight = itemView.getBottom() - itemView.getTop();
        int intrinsicWidth = deleteIcon.getIntrinsicWidth();
        int intrinsicHeight = deleteIcon.getIntrinsicHeight();

        // The icon sits iconMargin in from the item's right edge and is centred vertically.
        // Example: with top 100, height 200 and a 48-pixel icon, xMarkTop is 100 + 76 = 176 and
        // xMarkBottom is 224.
        int xMarkLeft = itemView.getRight() - iconMargin - intrinsicWidth;
        int xMarkRight = itemView.getRight() - iconMargin;
        int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
        int xMarkBottom = xMarkTop + intrinsicHeight;
        deleteIcon.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

        deleteIcon.draw(c);

        // Only here is the capped offset applied, through the default drawing that translates the
        // item view.
        super.onChildDraw(c, recyclerView, viewHolder, maxWidthSwipe, dY, actionState, isCurrentlyActive);
    }

    private void initResources() {
        background = new ColorDrawable(Color.RED);
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete_white_24dp);
        iconMargin = (int) context.getResources().getDimension(R.dimen.ic_clear_margin);
        initialized = true;
    }
}
