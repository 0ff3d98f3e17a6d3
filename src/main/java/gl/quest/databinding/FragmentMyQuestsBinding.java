/*
 * Declares the layout binding for fragment_my_quests. It exposes a progress bar, a recycler view
 * and a linear layout that the constructor fixes once. The PaginatedQuestsPresenter field is
 * written by the subclass's setModel.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import gl.quest.R;

public abstract class FragmentMyQuestsBinding extends ViewDataBinding {

    public final android.widget.ProgressBar progressBar;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.LinearLayout linearLayout;
    // variables
    protected gl.quest.presenter.PaginatedQuestsPresenter mModel;

    protected FragmentMyQuestsBinding(android.databinding.DataBindingComponent component, android.view.View root, int localFieldCount
        , android.widget.ProgressBar progressBar
        , android.support.v7.widget.RecyclerView recyclerView
        , android.widget.LinearLayout linearLayout
    ) {
        super(component, root, localFieldCount);
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.linearLayout = linearLayout;
    }

    /**
     * This two-argument bind has a different parameter list from the three-argument library bind
     * it calls, so the call resolves to the library method and not back to this one.
     */
    public static gl.quest.databinding.FragmentMyQuestsBinding bind(View root, android.databinding.DataBindingComponent component) {
        return (gl.quest.databinding.FragmentMyQuestsBinding) bind(component, root, R.layout.fragment_my_quests);
    }

}
