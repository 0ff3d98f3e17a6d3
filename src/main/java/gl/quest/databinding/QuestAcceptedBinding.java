/*
 * Holds final references to the quest-accepted screen's button, image, root container and two text
 * views, each assigned once by a subclass through the protected constructor.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class QuestAcceptedBinding extends ViewDataBinding {

    public final Button button1;

    public final ImageView imageView1;

    public final RelativeLayout container1;

    public final TextView textView1;

    public final TextView textView2;

    /**
     * ActivityQuestAcceptedBinding passes the give-up button as button1 and the succeed button,
     * typed only as TextView, as textView1.
     */
    protected QuestAcceptedBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount,
        Button button1, ImageView imageView1, RelativeLayout container1, TextView textView1,
        TextView textView2) {
        super(bindingComponent, root_, localFieldCount);
        this.button1 = button1;
        this.imageView1 = imageView1;
        this.container1 = container1;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

}
