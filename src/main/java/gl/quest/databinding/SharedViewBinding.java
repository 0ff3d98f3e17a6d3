/*
 * Common base that exposes a content layout, title, frame and icon as final public fields, so
 * callers can reach these views without knowing the concrete binding.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class SharedViewBinding extends ViewDataBinding {

    public final LinearLayout contentLayout;
    public final TextView titleTextView;
    public final FrameLayout contentFrame;
    public final ImageView iconImageView;

    /**
     * The subclass passes in the four views, already cast, from its own bindings array;
     * localFieldCount goes unchanged to ViewDataBinding.
     */
    protected SharedViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout contentLayout, TextView titleTextView, FrameLayout contentFrame, ImageView iconImageView) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.titleTextView = titleTextView;
        this.contentFrame = contentFrame;
        this.iconImageView = iconImageView;
    }
}
