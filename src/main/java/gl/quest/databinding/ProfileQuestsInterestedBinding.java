/*
 * Declares the common shape of the binding for the item_profile_quests_interested layout. Its
 * public container, avatar and title views are supplied by a subclass through the constructor. The
 * protected quest, status, username, handler and view variables are filled and read by that
 * subclass's setters.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.custom.AutoResizeTextView;

public abstract class ProfileQuestsInterestedBinding extends ViewDataBinding {
  public final FrameLayout container;

  public final CircleImageView avatarImage;

  public final AutoResizeTextView titleText;

  protected gl.quest.model.QuestDetails quest;

  protected gl.quest.model.QuestStatus status;

  protected String username;

  protected gl.quest.adapter.ItemListener handler;

  protected View view;

  protected ProfileQuestsInterestedBinding(android.databinding.DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, FrameLayout container, CircleImageView avatarImage,
      AutoResizeTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
  }

  public static ProfileQuestsInterestedBinding bind(View view,
      android.databinding.DataBindingComponent bindingComponent) {
    // Uses the static ViewDataBinding helper to find the binding of a view inflated from
    // item_profile_quests_interested, then casts the result to this base type.
    return (ProfileQuestsInterestedBinding) bind(bindingComponent, view, R.layout.item_profile_quests_interested);
  }
}
