/*
 * Declares a header binding with two auto-resizing text views for title and subtitle. It also
 * declares an abstract setter for each of its title, subtitle and count variables, which a
 * subclass implements.
 */
package gl.quest.databinding;

public abstract class TitleSubtitleBinding extends android.databinding.ViewDataBinding {

    protected TitleSubtitleBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , gl.quest.custom.AutoResizeTextView subtitleView, gl.quest.custom.AutoResizeTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    public abstract void setTitle(String title);
    public abstract void setCount(Integer count);
    public abstract void setSubtitle(String subtitle);
    public final gl.quest.custom.AutoResizeTextView subtitleView;
    public final gl.quest.custom.AutoResizeTextView titleView;

    protected Integer count;
    protected String title;
    protected String subtitle;
}
