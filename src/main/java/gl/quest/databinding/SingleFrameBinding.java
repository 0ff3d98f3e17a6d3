package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.e_2;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Single FrameLayout Binding
 */
public abstract class SingleFrameBinding extends ViewDataBinding {
    /**
     * Set once in the constructor and never reassigned; the only view this base exposes.
     */
    public final FrameLayout frameLayout;

    protected SingleFrameBinding(e_2 bindingComponent, View root_, int localFieldCount,
        FrameLayout frameLayout) {
        super(bindingComponent, root_, localFieldCount);
        this.frameLayout = frameLayout;
    }
}
