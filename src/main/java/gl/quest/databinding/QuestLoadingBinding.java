/*
 * Binds a QuestViewModel to the quest screen and hosts an included loading-layout binding.
 * Property-change events from the registered quest set bits in mDirtyFlags. executeBindings turns
 * those bits into the toolbar title, the info text and its visibility, the container visibility,
 * and the action button's visibility and click listener, then always runs the included binding.
 * The action button's visibility comes from three getters read lazily: isRunning only when isOwner
 * is true, and isClosed only when the quest is owned and not running. invalidateAll and
 * hasPendingBindings also cover the included binding.
 */
package gl.quest.databinding;

import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.presenter.QuestViewModel;

public class QuestLoadingBinding extends QuestBaseBinding  {

    /**
     * There are seven slots in all; slot 4, containerLayout, includes layout_quest_loading, whose
     * binding lands in slot 5.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(4
            , new String[] {"layout_quest_loading"}
            , new int[] {5}, new int[] {R.layout.layout_quest_loading});
        sViewsWithIds = new SparseIntArray();
        // questContainer takes slot 6 by id, while slots 0 to 5 come from binding tags and the
        // include.
        sViewsWithIds.put(R.id.questContainer, 6);
    }
    // views
    private final FrameLayout containerLayout;
    private final TextView infoTextView;
    /**
     * The included layout's binding runs at the end of every pass of this one, and invalidation
     * and pending checks are forwarded to it.
     */
    private final QuestDetailBaseBinding loadingLayout;
    private final ImageButton actionButton;
    private final RelativeLayout rootLayout;
    // one bit per observed property; 0x80 requests a full rebind
    private long mDirtyFlags = -1L;

    public QuestLoadingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private QuestLoadingBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the quest registered at local field 0.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[6]
            , (Toolbar) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.infoTextView = (TextView) bindings[2];
        this.infoTextView.setTag(null);
        this.actionButton = (ImageButton) bindings[3];
        this.actionButton.setTag(null);
        this.containerLayout = (FrameLayout) bindings[4];
        this.containerLayout.setTag(null);
        this.loadingLayout = (QuestDetailBaseBinding) bindings[5];
        // Makes this binding the container of the included one, so the child's rebind requests go
        // through this binding, whose executeBindings then runs it.
        setContainedBinding(this.loadingLayout);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (72 == variableId) {
            setQuest((QuestViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuest(QuestViewModel Quest) {
        // Registers the quest at local field 0 so its events reach onQuestChanged. Bit 0x1 is in
        // every mask, so a new quest causes every getter to be re-read on the next pass.
        updateRegistration(0, Quest);
        this.quest = Quest;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onQuestChanged((QuestViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onQuestChanged(QuestViewModel Quest, int fieldId) {
        // Field id 0, the whole object, maps to 0x1. 102 sets 0x2 (mask 0x83, isReloading), 17
        // sets 0x4 (mask 0x85, description), and 9, 15 and 68 set 0x8, 0x10 and 0x20, all in mask
        // 0xb9, the action-button chain. 16 sets 0x40 (mask 0xc1, isLoading). Other ids return
        // false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 102: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 17: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 9: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 15: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 68: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 16: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so events arriving during this pass
        // trigger another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener questEditClickListenerGetQuest = null;
        int isReloadingInt0Int8 = 0;
        String questDescription = null;
        boolean isClosedJavaLangObjectNull = false;
        boolean isRunningJavaLangObjectNull = false;
        java.lang.String questTitle = null;
        boolean isLoading = false;
        int isLoadingViewVISIBLEViewGONE = 0;
        QuestViewModel Quest = this.quest;
        boolean isReloading = false;
        boolean isOwnerIsRunningJavaLangObjectNull = false;
        boolean isOwnerIsRunningJavaLangObjectNullIsClosedJavaLangObjectNull = false;
        int isRunningViewGONEViewVISIBLE = 0;
        boolean isOwner = false;

        if (((dirtyFlags & 0xffL) != 0)) {


            // With a null quest, isLoading stays false and containerLayout is GONE.
            if (((dirtyFlags & 0xc1L) != 0)) {
                    if (Quest != null) {
                        // read quest.isLoading
                        isLoading = Quest.isLoading();
                    }
                    if ((dirtyFlags & 0xc1L) != 0) {
                        if (isLoading) {
                                dirtyFlags |= (long) 32768;
                        }
                        else {
                                dirtyFlags |= (long) 16384;
                        }
                    }
                isLoadingViewVISIBLEViewGONE = ((isLoading) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0xb9 is 0x80|0x20|0x10|0x8|0x1; isOwner decides whether bit 2048 (read
            // isRunning) or bit 1024 is set.
            if (((dirtyFlags & 0xb9L) != 0)) {
                    if (Quest != null) {
                        // read quest.isOwner
                        isOwner = Quest.isOwner();
                    }
                    if ((dirtyFlags & 0xb9L) != 0) {
                        if (isOwner) {
                                dirtyFlags |= (long) 2048;
                        }
                        else {
                                dirtyFlags |= (long) 1024;
                        }
                    }
            }
            // The title and edit click listener refresh only for a new quest or a full rebind, not
            // for any single property id.
            if (((dirtyFlags & 0x81L) != 0)) {


                    if (Quest != null) {
                        // read quest.title
                        questTitle = Quest.getTitle();
                        // read quest.getEditClickListener()
                        questEditClickListenerGetQuest = Quest.getEditClickListener();
                    }
            }
            if (((dirtyFlags & 0x83L) != 0)) {
                    if (Quest != null) {
                        // read quest.isReloading
                        isReloading = Quest.isReloading();
                    }
                    if ((dirtyFlags & 0x83L) != 0) {
                        if (isReloading) {
                                dirtyFlags |= (long) 131072;
                        }
                        else {
                                dirtyFlags |= (long) 65536;
                        }
                    }
                // 0 and 8 are the values of View.VISIBLE and View.GONE, so infoTextView shows only
                // while reloading and stays hidden when the quest is null.
                isReloadingInt0Int8 = ((isReloading) ? (0) : (8));
            }
            if (((dirtyFlags & 0x85L) != 0)) {

                    if (Quest != null) {
                        // read quest.description
                        questDescription = Quest.getDescription();
                    }
            }
        }

        // only read when the quest belongs to the user
        if (((dirtyFlags & 0x800L) != 0)) {
                if (Quest != null) {
                    // read quest.isRunning
                    isRunningJavaLangObjectNull = Quest.isRunning();
                }
                // Flips the value so it means "not running"; when isOwner is false this block is
                // skipped and the value stays false.
                isRunningJavaLangObjectNull = !isRunningJavaLangObjectNull;
        }
        if (((dirtyFlags & 0xb9L) != 0)) {

                // True when the quest is owned and not running; bit 8192 then lets the next block
                // read isClosed, while bit 4096 skips it.
                isOwnerIsRunningJavaLangObjectNull = isOwner && (isRunningJavaLangObjectNull);
                if ((dirtyFlags & 0xb9L) != 0) {
                    if (isOwnerIsRunningJavaLangObjectNull) {
                            dirtyFlags |= (long) 8192;
                    }
                    else {
                            dirtyFlags |= (long) 4096;
                    }
                }
        }
        // only read when the quest is owned and not running
        if (((dirtyFlags & 0x2000L) != 0)) {
                if (Quest != null) {
                    // read quest.isClosed
                    isClosedJavaLangObjectNull = Quest.isClosed();
                }
                // Now means "not closed"; it is left false, without calling isClosed, unless the
                // quest is owned and not running.
                isClosedJavaLangObjectNull = !isClosedJavaLangObjectNull;
        }
        if (((dirtyFlags & 0xb9L) != 0)) {

                isOwnerIsRunningJavaLangObjectNullIsClosedJavaLangObjectNull = isOwnerIsRunningJavaLangObjectNull && (isClosedJavaLangObjectNull);
                if ((dirtyFlags & 0xb9L) != 0) {
                    if (isOwnerIsRunningJavaLangObjectNullIsClosedJavaLangObjectNull) {
                            dirtyFlags |= (long) 512;
                    }
                    else {
                            dirtyFlags |= (long) 256;
                    }
                }
                // For example, owned, not running and not closed gives VISIBLE. Owned and running
                // gives GONE without calling isClosed. Not owned gives GONE without calling
                // isRunning or isClosed.
                isRunningViewGONEViewVISIBLE = ((isOwnerIsRunningJavaLangObjectNullIsClosedJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x83L) != 0) {

            this.infoTextView.setVisibility(isReloadingInt0Int8);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.infoTextView, questDescription);
        }
        if ((dirtyFlags & 0xb9L) != 0) {

            this.actionButton.setVisibility(isRunningViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.actionButton.setOnClickListener(questEditClickListenerGetQuest);
            this.toolbar.setTitle(questTitle);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.containerLayout.setVisibility(isLoadingViewVISIBLEViewGONE);
        }
        // Runs on every pass, whatever the bits, so the included layout's pending changes are
        // applied together with this binding's.
        executeBindingsOn(this.loadingLayout);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        // Forwarded so a full rebind of this screen also rebinds every expression of the included
        // layout.
        loadingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, since this binding's
        // executeBindings is what runs it.
        if (loadingLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
}
