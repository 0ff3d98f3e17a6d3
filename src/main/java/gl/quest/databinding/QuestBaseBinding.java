/*
 * Holds the quest container and toolbar views, plus the QuestViewModel that subclasses such as
 * QuestLoadingBinding bind, leaving setQuest to the subclass.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import gl.quest.presenter.QuestViewModel;

public abstract class QuestBaseBinding extends ViewDataBinding {
    // variables
    protected QuestViewModel quest;


    protected QuestBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , FrameLayout questContainer
        , Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.questContainer = questContainer;
        this.toolbar = toolbar;
    }
    /**
     * Declared after the constructor but still assigned in it, as Java requires for final fields.
     */
    public final FrameLayout questContainer;
    public final Toolbar toolbar;
    public abstract void setQuest(QuestViewModel quest);
}
