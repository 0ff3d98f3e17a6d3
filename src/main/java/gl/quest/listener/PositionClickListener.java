package gl.quest.listener;

import android.view.View;

/**
 * Binds one fixed position to a click listener, so each item gets its own instance and the
 * position never changes after construction.
 */
public final class PositionClickListener implements View.OnClickListener {
    final ItemClickCallback callback;
    final int position;

    public PositionClickListener(ItemClickCallback clickCallback, int itemPosition) {
        this.callback = clickCallback;
        this.position = itemPosition;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    /**
     * Receives the position of the clicked item together with the clicked view.
     */
    public interface ItemClickCallback {
        void onItemClick(int position, View v);
    }
}
