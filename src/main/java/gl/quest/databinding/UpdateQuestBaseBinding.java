/*
 * Holds the toolbar and container of the quest update screen plus an EditQuestPresenter2 slot. No
 * setViewModel is declared here, so the presenter is set through the subclass type or setVariable.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import gl.quest.presenter.EditQuestPresenter2;

public abstract class UpdateQuestBaseBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    public final FrameLayout container;
    protected EditQuestPresenter2 mViewModel;

    protected UpdateQuestBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Toolbar toolbar, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.container = container;
    }

}
