/*
 * Abstract holder for a layout with a list and a toolbar bound to a SampleListPresenter.
 * Subclasses pass both views to the constructor and implement setViewModel, which stores the
 * presenter in mViewModel.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import gl.quest.presenter.SampleListPresenter;

public abstract class RecyclerToolbarBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    protected SampleListPresenter mViewModel;

    protected RecyclerToolbarBinding(
            DataBindingComponent bindingComponent,
            View root,
            int localFieldCount,
            RecyclerView recyclerView,
            Toolbar toolbar) {
        // localFieldCount goes to ViewDataBinding as the number of observable registration slots
        // the subclass uses.
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(SampleListPresenter viewModel);
}
