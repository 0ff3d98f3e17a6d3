/*
 * Holds the finished-quest screen's root layout, done button, title and subtitle text views, and
 * image as public final fields, which a subclass constructor fills by position; it declares no
 * variable to bind.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class FinishedQuestBaseBinding extends ViewDataBinding {
    // views
    public final RelativeLayout rootLayout;
    public final Button doneButton;
    public final TextView titleTextView;
    public final TextView subTitleTextView;
    public final ImageView questImageView;


    /**
     * subTitleTextView and titleTextView are adjacent TextView parameters, so passing them in the
     * other order would compile and silently swap the two views.
     */
    protected FinishedQuestBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button doneButton
        , ImageView questImageView
        , RelativeLayout rootLayout
        , TextView subTitleTextView
        , TextView titleTextView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.doneButton = doneButton;
        this.questImageView = questImageView;
        this.rootLayout = rootLayout;
        this.subTitleTextView = subTitleTextView;
        this.titleTextView = titleTextView;
    }
}
