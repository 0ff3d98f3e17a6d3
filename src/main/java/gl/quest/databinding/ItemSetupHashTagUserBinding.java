/*
 * Declares the view handles and the hashtag variable for the setup-hashtag-user item: a selection
 * check box, the tag name, a user icon with its layout, and a user count text. The implementation
 * sets each of them once from its mapped view array. This class has no static bind helper.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gl.quest.model.HashTag;

public abstract class ItemSetupHashTagUserBinding extends ViewDataBinding {
    public final CheckBox selectCheckBox;
    public final TextView hashTagName;
    public final ImageView userIcon;
    public final LinearLayout userLayout;
    public final TextView userCountText;
    /**
     * Written by the implementation's setHashTagUser and read by its executeBindings.
     */
    protected HashTag hashTagUser;

    protected ItemSetupHashTagUserBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CheckBox selectCheckBox, TextView hashTagName, ImageView userIcon,
            LinearLayout userLayout, TextView userCountText) {
        super(bindingComponent, root, localFieldCount);
        this.selectCheckBox = selectCheckBox;
        this.hashTagName = hashTagName;
        this.userIcon = userIcon;
        this.userLayout = userLayout;
        this.userCountText = userCountText;
    }
}
