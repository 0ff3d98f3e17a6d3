/*
 * Declares the common shape of the binding for the item_profile_quests layout. Its three public
 * view references (avatar, title, root layout) are supplied by a subclass through the constructor.
 * The protected quest, status, image loader, username, handler and view variables are filled and
 * read by that subclass's setters.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.custom.AutoResizeTextView;

public abstract class ProfileQuestsBinding extends ViewDataBinding {
  public final CircleImageView avatarImage;

  public final AutoResizeTextView titleText;

  public final RelativeLayout rootLayout;

  protected gl.quest.model.QuestDetails quest;

  protected gl.quest.model.QuestStatus status;

  protected gl.quest.util.AppUtils imageLoader;

  protected String username;

  protected gl.quest.adapter.ItemListener handler;

  protected View view;

  protected ProfileQuestsBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CircleImageView avatarImage, AutoResizeTextView titleText,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
  }

  public static ProfileQuestsBinding bind(View view,
      android.databinding.DataBindingComponent bindingComponent) {
    // Resolves the binding for a view already inflated from item_profile_quests through the static
    // ViewDataBinding helper, then casts it, so callers get the subclass instance typed as this
    // base.
    return (ProfileQuestsBinding) bind(bindingComponent, view, R.layout.item_profile_quests);
  }
}
