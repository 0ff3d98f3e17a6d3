/*
 * Holds the five views of the quest-published layout as public final fields for callers to use,
 * and passes the observable slot count up to ViewDataBinding. The concrete binding finds the views
 * and supplies them.
 */
package gl.quest.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class QuestPublishedLayoutBinding extends android.databinding.ViewDataBinding {
    // views
    public final Button button;
    public final ImageView imageView;
    public final RelativeLayout layout;
    public final TextView subtitleTextView;
    public final TextView titleTextView;
    /**
     * Views are stored exactly as passed, so the subclass must supply them in this parameter
     * order.
     */
    protected QuestPublishedLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button button
        , ImageView imageView
        , RelativeLayout layout
        , TextView subtitleTextView
        , TextView titleTextView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.imageView = imageView;
        this.layout = layout;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }
}
