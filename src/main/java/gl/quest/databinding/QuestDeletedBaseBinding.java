/*
 * Holds the deleted-quest layout's views as final public fields that the constructor fills in
 * parameter order. No binding variables or rebind logic are declared here.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base for the deleted-quest layout: views only, no variables.
 */
public abstract class QuestDeletedBaseBinding extends ViewDataBinding {
    public final Button continueButton;
    public final ImageView questImageView;
    public final RelativeLayout rootLayout;
    public final TextView subTitleTextView;
    public final TextView titleTextView;

    protected QuestDeletedBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button continueButton
        , ImageView questImageView
        , RelativeLayout rootLayout
        , TextView subTitleTextView
        , TextView titleTextView
        ) {
        // localFieldCount goes to ViewDataBinding unchanged; this class has no observable fields
        // of its own.
        super(bindingComponent, root, localFieldCount);
        this.continueButton = continueButton;
        this.questImageView = questImageView;
        this.rootLayout = rootLayout;
        this.subTitleTextView = subTitleTextView;
        this.titleTextView = titleTextView;
    }
}
