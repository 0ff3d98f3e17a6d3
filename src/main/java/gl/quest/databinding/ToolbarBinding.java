/*
 * Declares a binding base that holds a title text view, a recycler view, an action button and a
 * toolbar, fixed once by the constructor. It also holds a MediaPickerPresenter field that
 * subclasses fill through setModel.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {

    public final android.widget.TextView titleView;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.Button actionButton;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    protected gl.quest.presenter.MediaPickerPresenter mModel;

    protected ToolbarBinding(android.databinding.DataBindingComponent component, android.view.View root, int localFieldCount
        , android.widget.TextView titleView
        , android.support.v7.widget.RecyclerView recyclerView
        , android.widget.Button actionButton
        , android.support.v7.widget.Toolbar toolbar
    ) {
        // localFieldCount is the number of observed objects that a subclass may register.
        super(component, root, localFieldCount);
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.actionButton = actionButton;
        this.toolbar = toolbar;
    }
    public abstract void setModel(gl.quest.presenter.MediaPickerPresenter model);

}
