/*
 * Declares the views of the join-quest screen, including two FlowLayout containers and a
 * NestedScrollView, plus the JoinQuestPresenter they are bound to. A subclass passes each view
 * into the constructor once and implements setViewModel. The views are final, while the presenter
 * field can be replaced.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apmem.tools.layouts.FlowLayout;

import gl.quest.presenter.JoinQuestPresenter;

public abstract class JoinQuestBaseBinding extends ViewDataBinding {
    public final LinearLayout bottomLayout;
    public final FlowLayout matchingMembersLayout;
    public final TextView joinTitleTextView;
    public final TextView matchingTitleTextView;
    public final NestedScrollView scrollView;
    public final FlowLayout otherMembersLayout;
    public final TextView otherTitleTextView;
    public final TextView otherTextView;
    public final TextView titleTextView;
    /**
     * Protected so the subclass can read it during a rebind; null until a presenter is set.
     */
    protected JoinQuestPresenter viewModel;

    /**
     * The argument order must match the parameter list exactly. Several arguments share the type
     * TextView or FlowLayout, so a swap would still compile and put views in the wrong fields.
     */
    protected JoinQuestBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , LinearLayout bottomLayout
            , FlowLayout matchingMembersLayout
            , TextView joinTitleTextView
            , TextView matchingTitleTextView
            , NestedScrollView scrollView
            , FlowLayout otherMembersLayout
            , TextView otherTitleTextView
            , TextView otherTextView
            , TextView titleTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottomLayout;
        this.matchingMembersLayout = matchingMembersLayout;
        this.joinTitleTextView = joinTitleTextView;
        this.matchingTitleTextView = matchingTitleTextView;
        this.scrollView = scrollView;
        this.otherMembersLayout = otherMembersLayout;
        this.otherTitleTextView = otherTitleTextView;
        this.otherTextView = otherTextView;
        this.titleTextView = titleTextView;
    }

    public abstract void setViewModel(JoinQuestPresenter viewModel);

}
