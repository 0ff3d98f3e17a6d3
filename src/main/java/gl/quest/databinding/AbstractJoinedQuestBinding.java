/*
 * Holds the five views of a joined-quest item layout as public final fields for code that uses the
 * binding, and passes the binding component, root view and observable-slot count up to
 * ViewDataBinding. Subclasses look the views up and call this constructor. It keeps no view model
 * of its own.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class AbstractJoinedQuestBinding extends ViewDataBinding  {
    // views
    public final Button actionButton;
    public final ImageView questImage;
    public final RelativeLayout questLayout;
    public final TextView subTitleText;
    public final TextView titleText;

    protected AbstractJoinedQuestBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
        Button actionButton, ImageView questImage, RelativeLayout questLayout, TextView subTitleText, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.questImage = questImage;
        this.questLayout = questLayout;
        this.subTitleText = subTitleText;
        this.titleText = titleText;
    }
}
