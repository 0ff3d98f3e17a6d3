/*
 * Declares the bookmark icon, title and arrow views of a saved-search row and its `savedSearch`
 * variable, and offers a static `bind` for a view already inflated from `item_saved_search`.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.model.SavedSearchModel;

public abstract class AbstractSavedSearchBinding extends ViewDataBinding {
    public final ImageView bookmarkIcon;
    public final TextView titleText;
    public final ImageView arrowIcon;
    protected SavedSearchModel savedSearch;

    protected AbstractSavedSearchBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView bookmarkIcon
        , TextView titleText
        , ImageView arrowIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookmarkIcon = bookmarkIcon;
        this.titleText = titleText;
        this.arrowIcon = arrowIcon;
    }

    /**
     * Casts the binding produced for the given view and layout; a mismatching binding type throws
     * `ClassCastException`.
     */
    public static AbstractSavedSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        return (AbstractSavedSearchBinding) bind(bindingComponent, view, R.layout.item_saved_search);
    }
}
