/*
 * Abstract binding for the fragment_quest layout. It exposes about thirty views of that layout as
 * public final fields, which the constructor fills in parameter order. It also holds a protected
 * QuestInfoViewModel that a subclass receives through setQuest and uses to update these views.
 * bind() attaches the binding to an already-inflated view of that layout.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;

import gl.quest.R;

public abstract class QuestFragmentBinding extends ViewDataBinding {
    public final android.widget.TextView titleTextView;
    public final android.widget.TextView headerTitleView;
    public final android.widget.LinearLayout dateLayout;
    public final android.widget.TextView statusTextView;
    public final android.widget.TextView dateTextView;
    public final gl.quest.custom.ExpandableTextView expandableTextView;
    public final android.widget.ImageView subtitleImageView;
    public final org.apmem.tools.layouts.FlowLayout tagsFlowLayout;
    public final de.hdodenhof.circleimageview.CircleImageView avatarCircleImageView;
    public final android.widget.Button actionButton;
    public final android.widget.RelativeLayout headerLayout;
    public final android.support.v7.widget.RecyclerView questsRecyclerView;
    public final android.widget.TextView emptyTextView;
    public final android.widget.FrameLayout frameLayout1;
    public final android.widget.FrameLayout frameLayout2;
    public final android.widget.ImageView iconImageView;
    public final android.widget.FrameLayout frameLayout3;
    public final android.widget.TextView titleView;
    public final android.widget.TextView ownerNameView;
    public final android.support.v4.widget.NestedScrollView scrollView;
    public final android.widget.TextView headerTextView;
    public final android.widget.TextView footerTextView;
    public final android.widget.FrameLayout notJoinedContainer;
    public final android.widget.FrameLayout joinedContainer;
    public final android.widget.FrameLayout frameLayout6;
    public final android.widget.FrameLayout extraContainer;
    public final android.widget.FrameLayout frameLayout8;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.RelativeLayout relativeLayout2;
    /**
     * The subclass's setQuest implementation sets this field. Code in this class never reads it.
     */
    protected gl.quest.presenter.QuestInfoViewModel quest;

    protected QuestFragmentBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView titleTextView, android.widget.TextView headerTitleView, android.widget.LinearLayout dateLayout
        , android.widget.TextView statusTextView, android.widget.TextView dateTextView, gl.quest.custom.ExpandableTextView expandableTextView
        , android.widget.ImageView subtitleImageView, org.apmem.tools.layouts.FlowLayout tagsFlowLayout, de.hdodenhof.circleimageview.CircleImageView avatarCircleImageView
        , android.widget.Button actionButton, android.widget.RelativeLayout headerLayout, android.support.v7.widget.RecyclerView questsRecyclerView
        , android.widget.TextView emptyTextView, android.widget.FrameLayout frameLayout1, android.widget.FrameLayout frameLayout2
        , android.widget.ImageView iconImageView, android.widget.FrameLayout frameLayout3, android.widget.TextView titleView
        , android.widget.TextView ownerNameView, android.support.v4.widget.NestedScrollView scrollView, android.widget.TextView headerTextView
        , android.widget.TextView footerTextView, android.widget.FrameLayout notJoinedContainer, android.widget.FrameLayout joinedContainer
        , android.widget.FrameLayout frameLayout6, android.widget.FrameLayout extraContainer, android.widget.FrameLayout frameLayout8
        , android.widget.RelativeLayout rootLayout, android.widget.RelativeLayout relativeLayout2) {
        // The local field count comes from the subclass and tells the base how many observable
        // slots to reserve for this layout.
        super(_bindingComponent, _root, _localFieldCount);
        // Each view reference is assigned once here and never changes, so callers may hold these
        // fields for the lifetime of the binding.
        this.titleTextView = titleTextView;
        this.headerTitleView = headerTitleView;
        this.dateLayout = dateLayout;
        this.statusTextView = statusTextView;
        this.dateTextView = dateTextView;
        this.expandableTextView = expandableTextView;
        this.subtitleImageView = subtitleImageView;
        this.tagsFlowLayout = tagsFlowLayout;
        this.avatarCircleImageView = avatarCircleImageView;
        this.actionButton = actionButton;
        this.headerLayout = headerLayout;
        this.questsRecyclerView = questsRecyclerView;
        this.emptyTextView = emptyTextView;
        this.frameLayout1 = frameLayout1;
        this.frameLayout2 = frameLayout2;
        this.iconImageView = iconImageView;
        this.frameLayout3 = frameLayout3;
        this.titleView = titleView;
        this.ownerNameView = ownerNameView;
        this.scrollView = scrollView;
        this.headerTextView = headerTextView;
        this.footerTextView = footerTextView;
        // notJoinedContainer, joinedContainer and extraContainer are set like the other fields.
        // This class adds no logic to show or hide them.
        this.notJoinedContainer = notJoinedContainer;
        this.joinedContainer = joinedContainer;
        this.frameLayout6 = frameLayout6;
        this.extraContainer = extraContainer;
        this.frameLayout8 = frameLayout8;
        this.rootLayout = rootLayout;
        this.relativeLayout2 = relativeLayout2;
    }

    /**
     * Subclasses decide how storing the quest marks the binding dirty and which of the views above
     * it refreshes.
     */
    public abstract void setQuest(gl.quest.presenter.QuestInfoViewModel quest);

    public static QuestFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The library picks the binding class from the layout id. The cast assumes the class built
        // for fragment_quest extends this type.
        return (QuestFragmentBinding) bind(bindingComponent, view, R.layout.fragment_quest);
    }
}
