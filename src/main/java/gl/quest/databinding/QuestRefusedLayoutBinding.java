/*
 * Keeps the quest-refused layout's five views as public final fields and hands the observable slot
 * count to ViewDataBinding. The subclass locates the views and passes them in.
 */
package gl.quest.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class QuestRefusedLayoutBinding extends android.databinding.ViewDataBinding {
    // views
    public final Button button2;
    public final ImageView imageView2;
    public final RelativeLayout layout;
    public final TextView subtitleTextView2;
    public final TextView titleTextView2;
    /**
     * Each argument is stored unchanged, so callers must pass the views in exactly this order.
     */
    protected QuestRefusedLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button button2
        , ImageView imageView2
        , RelativeLayout layout
        , TextView subtitleTextView2
        , TextView titleTextView2
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button2 = button2;
        this.imageView2 = imageView2;
        this.layout = layout;
        this.subtitleTextView2 = subtitleTextView2;
        this.titleTextView2 = titleTextView2;
    }
}
