/*
 * Runs a post-composition screen: a CommentEditText that holds tag and person spans, a button row
 * and camera capture, all driven by a CreatePostPresenter that calls back through
 * CreatePostListener. The presenter is built in onCreateView only when newInstance set a questId;
 * without it the binding and the input callbacks are never wired. Typing a hashtag or person
 * trigger collapses an expanded editor and reports the trigger type to postSentListener, and
 * insertSuggestion later puts the chosen item into the text as a span. onPublishChanged resizes
 * the edit area against the parent fragment's root layout and then restores cursor and line limit.
 * The camera path keeps its MediaStore Uri across saved state so the result can reach the
 * presenter.
 */
package gl.quest.view.fragment

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import gl.quest.R
import gl.quest.custom.CommentEditText
import gl.quest.databinding.CreatePostBinding
import gl.quest.model.SearchItem
import gl.quest.model.SearchItemType
import gl.quest.presenter.CreatePostPresenter
import gl.quest.presenter.CreatePostPresenter.CreatePostListener
import gl.quest.presenter.FeedView
import gl.quest.util.AppUtils
import gl.quest.util.SlideAnimation
import gl.quest.view.activity.BaseActivity

class SearchFragment : BaseFragment(), CreatePostListener
{
    // lateinit: it must be set through newInstance before any callback fires, or Kotlin throws
    // UninitializedPropertyAccessException on access.
    lateinit var postSentListener: FeedView
    private var photoUri: Uri? = null
    private var questId: String? = null
    var presenter: CreatePostPresenter? = null
        private set
    private var buttonsLayout: LinearLayout? = null
    var editText: CommentEditText? = null
        private set
    private var editLayout: RelativeLayout? = null
    // Set by onPublishChanged from its animate flag; the trigger callbacks collapse the editor
    // only when it is true.
    var expanded = false
        private set
    // Holds the target edit height of the last resize.
    private var keyboardOffset = 0

    private val imageCaptureRequestCode = 1

    // Called on an existing instance; only the new fragment it returns gets the quest id and
    // listener, not the receiver.
    fun newInstance(questId: String, postSentListener: FeedView): SearchFragment
    {
        val searchFragment = SearchFragment()
        searchFragment.questId = questId
        searchFragment.postSentListener = postSentListener

        return searchFragment
    }

    fun setUpInput(view: View)
    {
        // mutate() gives this view its own drawable state, so the colour filter does not spread to
        // other users of the same background drawable.
        editText!!.background.mutate().setColorFilter(resources.getColor(R.color.colorQuestPostText), PorterDuff.Mode.SRC_ATOP)
        editText!!.setCallback(object : CommentEditText.Callback
        {
            override fun onRefreshRequested()
            {
                postSentListener.refresh()
            }

            override fun onHashtagTriggered()
            {
                presenter?.hidePicker()

                postSentListener.addComment(SearchItemType.HASHTAG)

                // While expanded, a trigger collapses the editor with suggestion = true, which
                // skips the selection restore, resets the resize icon to the up arrow and flips
                // the presenter's isPublic.
                if (expanded)
                {
                    onPublishChanged(false, true)
                    view!!.findViewById<ImageView>(R.id.postResizeImageView).setImageResource(R.drawable.ic_resize_up)
                    presenter?.isPublic = !presenter?.isPublic!!
                }
            }

            override fun onPersonTriggered()
            {
                presenter?.hidePicker()

                postSentListener.addComment(SearchItemType.PERSON)

                if (expanded)
                {
                    onPublishChanged(false, true)
                    view!!.findViewById<ImageView>(R.id.postResizeImageView).setImageResource(R.drawable.ic_resize_up)
                    presenter?.isPublic = !presenter?.isPublic!!
                }
            }

            override fun onSuggestionSelected(type: CommentEditText.Type?, text: String?)
            {
                // Only non-empty suggestion text is passed on, and it goes to showError.
                if (!TextUtils.isEmpty(text))
                {
                    postSentListener.showError(text!!)
                }
            }
        })


        // Posted so focus and the soft keyboard are requested after the view is attached and laid
        // out, not during onCreateView.
        view.findViewById<CommentEditText>(R.id.postEditText).post {
            view.findViewById<CommentEditText>(R.id.postEditText).requestFocus()
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view.findViewById<CommentEditText>(R.id.postEditText), InputMethodManager.SHOW_IMPLICIT)
        }

        view.findViewById<CommentEditText>(R.id.postEditText).setOnClickListener {
            presenter?.hidePicker()
        }
    }

    // Tags are inserted with no id, people carry item.id with the span, and other item types are
    // ignored.
    fun insertSuggestion(item: SearchItem)
    {
        when (item.type)
        {
            SearchItemType.HASHTAG -> editText!!.insertSpan(CommentEditText.Type.TAG, item.text, null)
            SearchItemType.PERSON -> editText!!.insertSpan(CommentEditText.Type.USER, item.text, item.id)
            else -> {}
        }
    }

    // animate is also the direction: true expands and sets expanded, false collapses. It returns
    // early before onCreateView has found the button row, or when there is no parent fragment.
    // Target height is the parent root height minus the button row, e.g. 1600 - 200 = 1400 px for
    // the edit layout.
    override fun onPublishChanged(animate: Boolean, suggestion: Boolean)
    {
        if (buttonsLayout == null)
        {
            return
        }

        // Inside run the receiver is the parent fragment, so view is the parent's root; a missing
        // parent returns early, a parent without a view throws.
        val parentLayout = parentFragment?.run { view!!.findViewById<RelativeLayout>(R.id.questRootLay) } ?: return

        val parentLayoutHeight = parentLayout.height
        val editHeight = parentLayoutHeight - buttonsLayout!!.height
        expanded = animate

        // The cursor is read before the animation starts and reapplied by the posted runnable.
        val selectionStart = editText!!.selectionStart
        val animation = SlideAnimation(editLayout!!, animate)
        animation.duration = 300
        animation.setTargetHeight(editHeight)
        editLayout!!.startAnimation(animation)

        keyboardOffset = editHeight

        // Collapses caused by a hashtag or person trigger skip the cursor and line-limit restore.
        if (!suggestion)
        {
            editText!!.post(SelectionRestoreRunnable(selectionStart, this, animate, suggestion))
        }
    }

    override fun onPostSubmitted()
    {
        postSentListener.loadMore()
    }

    override fun onPostCancelled()
    {
        editText!!.setSuggestionType(CommentEditText.Type.TAG)
    }

    override fun onPickRequested()
    {
        editText!!.setSuggestionType(CommentEditText.Type.USER)
    }

    override fun getText(): String
    {
        return editText!!.formattedText
    }

    // Runs only if some app can handle the capture intent. An empty MediaStore entry is inserted
    // first, titled with the app name and the current time in seconds, and the camera writes into
    // that Uri through EXTRA_OUTPUT, so the result Intent's data is not read.
    override fun onCaptureRequested()
    {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val activity = requireActivity()

        if (intent.resolveActivity(activity.packageManager) != null)
        {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, AppUtils.getString(R.string.app_name) + "_" + System.currentTimeMillis() / 1000 + ".jpg")
            // insert can return null; onActivityResult then stops at the null check.
            photoUri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            startActivityForResult(intent, imageCaptureRequestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this request code is handled; the saved Uri is turned into
        // a file path for the presenter.
        if (requestCode == imageCaptureRequestCode && resultCode == android.app.Activity.RESULT_OK)
        {
            val uri = photoUri ?: return
            presenter?.addImagePath(AppUtils.getFilePathFromUri(requireActivity(), uri))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val rootView = inflater.inflate(R.layout.fragment_create_post, container, false)
        buttonsLayout = rootView.findViewById(R.id.postButtonsLay)
        editText = rootView.findViewById(R.id.postEditText)
        editLayout = rootView.findViewById(R.id.postEditLay)

        // Presenter, data binding and input setup exist only when a questId was supplied; the view
        // model is bound before initAdapter and setUpInput run.
        questId?.let { qid ->
            presenter = CreatePostPresenter(rootView, activity as BaseActivity, this, qid)
            val fragBinding = CreatePostBinding.bind(rootView)
            fragBinding.setViewModel(presenter)
            presenter?.initAdapter()
            setUpInput(rootView)
        }

        return rootView
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        // Keeps the capture target across recreation while the camera app is in front;
        // onViewCreated reads it back.
        outState.putParcelable("photoUri", photoUri)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 0 with its first permission granted opens the picker; denials and
        // other codes do nothing.
        if (requestCode == 0 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            presenter?.openPicker()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to the current value when nothing was saved.
        photoUri = savedInstanceState?.getParcelable<Uri>("photoUri") ?: photoUri
    }

    // Restores the cursor and line limit once the resize animation has been started
    private class SelectionRestoreRunnable internal constructor(internal var selectionStart: Int, private val fragment: SearchFragment,
                                                                internal var expanding: Boolean,
                                                                internal var notifyListener: Boolean) : Runnable
    {
        // Runs from the editText message queue after onPublishChanged has started the animation;
        // the line limit is 11 when expanding and 5 when collapsing.
        override fun run()
        {
            fragment.editText!!.setSelection(selectionStart)
            fragment.editText!!.setMaxLines(if (expanding) 11 else 5)
        }
    }
}
