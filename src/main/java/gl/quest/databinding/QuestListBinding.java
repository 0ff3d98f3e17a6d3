/*
 * Holds the views of a notification list screen (list container, empty-state frame, header,
 * RecyclerView and toolbar) plus the NotificationPresenter a subclass binds to them. The concrete
 * subclass locates the views, passes them in, and implements setViewModel.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import gl.quest.presenter.NotificationPresenter;

public abstract class QuestListBinding extends ViewDataBinding {
    /**
     * Hands the component, root and observed-field count to ViewDataBinding, then stores the five
     * views. The two LinearLayout parameters share a type, so swapping them would still compile.
     */
    protected QuestListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout questListLayout
        , FrameLayout emptyStateLayout
        , LinearLayout headerLayout
        , RecyclerView questRecyclerView
        , Toolbar toolbar) {
            super(bindingComponent, root, localFieldCount);
            this.questListLayout = questListLayout;
            this.emptyStateLayout = emptyStateLayout;
            this.headerLayout = headerLayout;
            this.questRecyclerView = questRecyclerView;
            this.toolbar = toolbar;
    }
    public final LinearLayout questListLayout;
    public final FrameLayout emptyStateLayout;
    public final LinearLayout headerLayout;
    public final RecyclerView questRecyclerView;
    public final Toolbar toolbar;
    public abstract void setViewModel(NotificationPresenter viewModel);
    /**
     * Set by the subclass's setViewModel and read in its binding pass; null until a presenter is
     * set.
     */
    protected NotificationPresenter viewModel;
}
