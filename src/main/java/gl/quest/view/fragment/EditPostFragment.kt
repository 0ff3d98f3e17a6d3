/*
 * Shows the edit box for a post. The edit box is created only when a post is set, and it binds an
 * EditCommentPresenter to the layout. The presenter calls back through EditCommentListener.
 * onPublishChanged slides the edit layout to fill the parent's root layout minus the buttons'
 * height, then restores the cursor. onCancelled and onSaved hide the keyboard and report to the
 * Listener, which defaults to a no-op. newInstance is a member method, so it is called on an
 * existing instance and returns a separate one.
 */
package gl.quest.view.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import gl.quest.R
import gl.quest.custom.CommentEditText
import gl.quest.databinding.FragmentEditPostBinding
import gl.quest.model.Post
import gl.quest.presenter.EditCommentPresenter
import gl.quest.util.SlideAnimation
import gl.quest.util.TagViews
import gl.quest.view.activity.BaseActivity

class EditPostFragment : BaseFragment(), EditCommentPresenter.EditCommentListener {

    private var post: Post? = null
    private var buttonsLayout: FrameLayout? = null
    private var editText: CommentEditText? = null
    private var isKeyboardShown: Boolean = false
    private var editLayout: RelativeLayout? = null
    private var listener: Listener = NoOpListener()
    private var editOffset: Int = 0
    private var presenter: EditCommentPresenter? = null

    /**
     * Sets post and listener directly on the new fragment. onCreateView needs the post, or nothing
     * gets bound.
     */
    fun newInstance(post: Post, listener: Listener): EditPostFragment {
        val f = EditPostFragment()
        f.post = post
        f.listener = listener

        return f
    }

    interface Listener {
        fun onEditVisibilityChanged(isShown: Boolean)
    }

    class NoOpListener: Listener {
        override fun onEditVisibilityChanged(isShown: Boolean) {
            //no op
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_edit_post, container, false)
        // With no post, the inflated view is returned unbound, presenter stays null, and the view
        // fields are never set.
        post?.let {
            val activity = activity as BaseActivity
            presenter = EditCommentPresenter(activity, it, this)
            val bind = FragmentEditPostBinding.bind(view)
            bind.setModel(presenter)
            setupViews(view, it)
        }


        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setupViews(view: View, comment: Post) {
        buttonsLayout = view.findViewById(R.id.postButtonsLay)
        editText = view.findViewById<View>(R.id.postEditText) as CommentEditText
        editLayout = view.findViewById(R.id.postEditLay)

        editText?.apply {
            // mutate() gives this edit text its own drawable state, so the colour filter does not
            // tint other views sharing the same background drawable.
            background?.mutate()?.setColorFilter(this@EditPostFragment.resources.getColor(R.color.colorQuestPostText), PorterDuff.Mode.SRC_ATOP)
        }
        editText?.setPost(comment)
    }

    override fun onPublishChanged(isShown: Boolean, isClosed: Boolean) {
        // Callbacks that arrive before setupViews ran are ignored, because there is nothing to
        // measure or animate.
        if(buttonsLayout == null) {
            return
        }

        val rootFragment = parentFragment

        // Needs the parent fragment's root layout. With no parent fragment the block is skipped,
        // and a parent without a view throws here.
        rootFragment?.let { it.view!!.findViewById<RelativeLayout>(R.id.questRootLay) }?.let {

            val parentHeight = it.height

            // Example: a 1000 px root with 120 px buttons gives a target height of 880 px for the
            // slide.
            val height = parentHeight - buttonsLayout!!.height

            isKeyboardShown = isShown

            // Read before the animation starts so it can be put back once the layout settles.
            val selection = this.editText!!.selectionStart

            val animation = SlideAnimation(editLayout!!, isShown)
            animation.duration = 300
            animation.setTargetHeight(height)
            editLayout!!.startAnimation(animation)

            editOffset = height

            if (!isClosed) {
                // Posting defers the restore to a later turn of the UI thread. It then also sets
                // max lines to 11 when shown and 5 otherwise.
                editText!!.post(SelectionRestorer(selection, this, isShown, isClosed))
            }
        }
    }

    fun getEditText(): CommentEditText? {
        return editText
    }

    override fun getText(): String {
        // Throws if the views were never set up or the formatted text is null.
        return editText?.formattedText!!
    }

    class SelectionRestorer(private val selectionStart: Int, private val fragment: EditPostFragment, private val isShown: Boolean, private val isClosed: Boolean) : Runnable {
        override fun run() {
            fragment.getEditText()!!.setSelection(selectionStart)
            fragment.getEditText()!!.maxLines = if (isShown) 11 else 5
        }
    }

    override fun onCancelled() {
        TagViews.hideKeyboard(activity as BaseActivity, editText!!)
        // Cancel reports false to the listener, while save reports true.
        listener.onEditVisibilityChanged(false)
    }

    override fun onSaved() {
        TagViews.hideKeyboard(activity as BaseActivity, editText!!)
        listener.onEditVisibilityChanged(true)
    }
}
