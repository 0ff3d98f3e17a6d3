/*
 * Declares the binding type for a profile notification item. It holds an avatar, an indicator view
 * and a text view set by the subclass constructor, plus variables for the MyProfileNotification
 * shown, a View and an ItemListener handler.
 */
package gl.quest.databinding;

public abstract class ProfileNotificationBinding extends android.databinding.ViewDataBinding {

    protected ProfileNotificationBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , de.hdodenhof.circleimageview.CircleImageView avatar, android.view.View indicator, android.widget.TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.indicator = indicator;
        this.text = text;
    }

    public final de.hdodenhof.circleimageview.CircleImageView avatar;
    public final android.view.View indicator;
    public final android.widget.TextView text;

    protected gl.quest.model.MyProfileNotification mNotification;
    protected android.view.View mView;
    protected gl.quest.adapter.ItemListener mHandler;
    public static ProfileNotificationBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view inflated from item_profile_notification and casts the result to this type.
        return (ProfileNotificationBinding) bind(bindingComponent, view, gl.quest.R.layout.item_profile_notification);
    }
}
