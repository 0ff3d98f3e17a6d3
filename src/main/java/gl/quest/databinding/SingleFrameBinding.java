/*
 * Exposes a single FrameLayout that a subclass sets once, as ActivityNetworkBinding does with the
 * view whose id is networkContainer.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Single FrameLayout Binding
 */
public abstract class SingleFrameBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;

    protected SingleFrameBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount,
        FrameLayout frameLayout) {
        super(bindingComponent, root_, localFieldCount);
        this.frameLayout = frameLayout;
    }
}
