/*
 * Exposes the team review layout's five views as public final fields, and the nullable viewModel
 * that the concrete binding reads during each pass. setViewModel is abstract; the subclass
 * implements it and also handles change registration and dirty flags.
 */
package gl.quest.databinding;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import gl.quest.presenter.MembersViewModel;

public abstract class ReviewTeamLayoutBinding extends android.databinding.ViewDataBinding {
    // views
    public final Button actionButton;
    public final LinearLayout contentLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    // variables
    @Nullable
    protected MembersViewModel viewModel;
    // setters
    public abstract void setViewModel(@Nullable MembersViewModel viewModel);
    /**
     * Stores each view unchanged in parameter order, so the subclass's casts must follow this
     * order; localFieldCount sets how many observable slots ViewDataBinding tracks.
     */
    protected ReviewTeamLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button actionButton
        , LinearLayout contentLayout
        , ProgressBar progressBar
        , RecyclerView recyclerView
        , Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
