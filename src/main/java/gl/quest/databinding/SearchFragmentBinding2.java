/*
 * Abstract binding for the fragment_search layout. It exposes the results-count text, the results
 * RecyclerView, the no-items text and a FrameLayout as public final fields. The two bind overloads
 * attach it to an inflated view of that layout, either with a given binding component or with the
 * default one.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;

import gl.quest.R;

public abstract class SearchFragmentBinding2 extends ViewDataBinding {
    public final android.widget.TextView resultsCountTextView;
    public final android.support.v7.widget.RecyclerView resultsRecyclerView;
    public final android.widget.TextView noItemsTextView;
    public final android.widget.FrameLayout frameLayout;

    protected SearchFragmentBinding2(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView resultsCountTextView, android.support.v7.widget.RecyclerView resultsRecyclerView
        , android.widget.TextView noItemsTextView, android.widget.FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.resultsCountTextView = resultsCountTextView;
        this.resultsRecyclerView = resultsRecyclerView;
        this.noItemsTextView = noItemsTextView;
        this.frameLayout = frameLayout;
    }

    public static SearchFragmentBinding2 bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on the binding class that the library builds for fragment_search
        // extending this type.
        return (SearchFragmentBinding2) bind(bindingComponent, view, R.layout.fragment_search);
    }

    public static SearchFragmentBinding2 bind(android.view.View view) {
        // This uses the component registered as the default through DataBindingUtil, which may be
        // null if none was set.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
