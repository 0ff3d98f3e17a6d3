/*
 * Declares the layout binding for fragment_my_interested_quests. It exposes a progress bar, a
 * recycler view and a linear layout that the constructor fixes once. The InterestedQuestsPresenter
 * field is written by the subclass's setModel. bindWithComponent wraps an already inflated root
 * for that layout.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import gl.quest.R;

public abstract class FragmentMyInterestedQuestsBinding extends ViewDataBinding {

    public final android.widget.ProgressBar progressBar;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.LinearLayout linearLayout;
    // variables
    protected gl.quest.presenter.InterestedQuestsPresenter mModel;

    protected FragmentMyInterestedQuestsBinding(android.databinding.DataBindingComponent component, android.view.View root, int localFieldCount
        , android.widget.ProgressBar progressBar
        , android.support.v7.widget.RecyclerView recyclerView
        , android.widget.LinearLayout linearLayout
    ) {
        // localFieldCount is the number of observed objects the subclass may register.
        super(component, root, localFieldCount);
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.linearLayout = linearLayout;
    }

    public static gl.quest.databinding.FragmentMyInterestedQuestsBinding bindWithComponent(View root, android.databinding.DataBindingComponent component) {
        // Binds the root view against the fragment_my_interested_quests layout id and casts the
        // result to this type.
        return (gl.quest.databinding.FragmentMyInterestedQuestsBinding) bind(component, root, R.layout.fragment_my_interested_quests);
    }

}
