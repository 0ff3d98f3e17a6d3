/*
 * Holds the views of the team member selection screen and its TeamPresenter slot. A subclass
 * supplies the views through the constructor, implements setViewModel to store mViewModel, and
 * writes presenter values into the toolbar and action button.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import gl.quest.presenter.TeamPresenter;

public abstract class SelectTeamMembersBaseBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final Button actionButton;
    public final FrameLayout container;
    public final Toolbar toolbar;
    /**
     * Null until setViewModel runs; it is read once at the start of each rebind pass.
     */
    protected TeamPresenter mViewModel;

    /**
     * The local field count is passed to ViewDataBinding and bounds the slots in which the
     * subclass may register observables.
     */
    protected SelectTeamMembersBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, ProgressBar progressBar, RecyclerView recyclerView, Button actionButton, FrameLayout container, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.actionButton = actionButton;
        this.container = container;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(TeamPresenter viewModel);

}
