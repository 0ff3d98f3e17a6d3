/*
 * Shows a quest's posts as a vertical list backed by CommentAdapter and driven by PostsPresenter.
 * onCreateView inflates the layout, builds and binds the presenter, loads posts when an id was
 * given, then installs the adapter. The presenter reports back through the PostsListener
 * callbacks, and each one updates the adapter. Like clicks record the clicked post in
 * selectedPost, so the later onLiked or onUnliked callback knows which item to change. newInstance
 * must set id, title and listener before the view is created.
 */
package gl.quest.view.fragment

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import gl.quest.R
import gl.quest.adapter.CommentAdapter
import gl.quest.binder.BaseBindingAdapter
import gl.quest.custom.DividerItemDecoration
import gl.quest.databinding.FragmentPostsBinding
import gl.quest.model.Post
import gl.quest.presenter.PostsPresenter
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import kotlinx.android.synthetic.main.fragment_posts.view.*

class PostsFragment : BaseFragment(), PostsPresenter.PostsListener {
	var presenter : PostsPresenter? = null
	var adapter : CommentAdapter? = null
	// Holds only the most recent like click, so a second click before the presenter answers
	// redirects the pending update to the newer post.
	var selectedPost: Post? = null
	private var rootView: View? = null
	// When empty, onCreateView skips the initial load and the list stays empty.
	var itemId = ""
	
	// Serves as both the menu dialog title and the adapter's quest title.
	var title = ""
	
	// Offers edit and delete for one post; the chosen option is matched by its localized text, so
	// both labels must stay distinct strings.
	private fun showPostMenu(position: Int, post: Post) {
		val builder = AlertDialog.Builder(context!!)
		val options = arrayOf(AppUtils.instance.getString(R.string.edit), AppUtils.instance.getString(R.string.delete))
		builder.setTitle(title)
		builder.setItems(options) { dialog, which ->
			Toast.makeText(context, options[which], Toast.LENGTH_SHORT)
			
			if (options[which] == AppUtils.instance.getString(R.string.delete)) {
				
				val deleteDialog = AlertDialog.Builder(context!!)
				deleteDialog.setMessage(AppUtils.instance.getString(R.string.remove_comment_from_post))
				// The adapter is not touched here; the row disappears only when the presenter
				// calls onCommentDeleted.
				deleteDialog.setPositiveButton(R.string.delete_message) { dialog, _ -> presenter?.removeComment(id = post.id); dialog.dismiss() }
				deleteDialog.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
				deleteDialog.show()
			} else {
				if (options[which] == AppUtils.instance.getString(R.string.edit)) {
					// Editing is handed to the listener, which is a no-op unless newInstance
					// supplied one.
					listener.onPostSelected(post)
				}
				dialog.dismiss()
			}
		}
		builder.setCancelable(true)
		builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
		builder.show()
	}
	
	// Builds a non-animated vertical list with dividers between rows only (none before the first
	// or after the last), then attaches a fresh adapter.
	fun setupRecyclerView(view : View) {
		val layoutManager = LinearLayoutManager(activity, LinearLayout.VERTICAL, false)
		view.postsRecyclerView.itemAnimator = null
		view.postsRecyclerView.layoutManager = layoutManager
		
		view.postsRecyclerView.addItemDecoration(DividerItemDecoration.newBuilder()
				.setContext(activity)
				.setShowFirstAndLastDividers(false, false)
				.setDivider(AppUtils.instance.getDrawable(R.drawable.list_divider))
				.setDividerSize(1000)
				.build())
		
		view.postsRecyclerView.isNestedScrollingEnabled = false
		view.postsRecyclerView.adapter = createAdapter()
	}
	
	// Replaces each author's profileImageUrl in place with the density-appropriate URL, then
	// appends the posts; a null list throws.
	override fun onPostsLoaded(posts: List<Post>?) {
		for (item in posts!!) {
			item.createdBy.profileImageUrl = AppUtils.instance.pickStringByDensity(item.createdBy.profileImageUrl, item.createdBy.profileImageUrl2x)
		}
		(rootView?.postsRecyclerView?.adapter as CommentAdapter).addComments(comments = posts)
	}
	
	// Same URL substitution as onPostsLoaded, but the adapter's contents are replaced rather than
	// extended.
	override fun onPostsUpdated(posts: List<Post>?) {
		for (item in posts!!) {
			item.createdBy.profileImageUrl = AppUtils.instance.pickStringByDensity(item.createdBy.profileImageUrl, item.createdBy.profileImageUrl2x)
		}

		(rootView?.postsRecyclerView?.adapter as CommentAdapter).reloadComments(comments = posts)
	}
	
	// Stores the new adapter in the field so that onLiked, onUnliked and onCommentDeleted reach
	// the same instance the list displays.
	fun createAdapter() : CommentAdapter {
		adapter = CommentAdapter(context = context!!, items = ArrayList(), questTitle = title)
		adapter!!.setOnItemClickListener(object: CommentAdapter.ItemClickListener<Post> {
			override fun onUserClick(item: Post) {
				presenter?.openProfile(item = item)
			}
			
			override fun onImageClick(attachment: String) {
				presenter?.openImage(attachment)
			}
			
			override fun onItemClick(position: Int, item: Post) {
			
			}
			
			override fun onMoreClick(position: Int, item: Post) {
				showPostMenu(position, item)
			}
			
			override fun onLikeClick(position: Int, item: Post) {
				// Set before calling the presenter so the matching callback can find the post; the
				// item's current like state decides between liking and unliking.
				selectedPost = item
				if (!item.isLikedByCurrentUser())
					presenter?.likeComment(position, item)
				else
					presenter?.unlikeComment(position, item)
			}
		})
		return adapter!!
	}
	
	// Requests the next page when the presenter knows of more posts than the adapter shows.
	fun syncPresenterCount() {
		// The shown count doubles as the paging offset, e.g. 25 known and 20 shown calls
		// loadMorePosts(20); nothing happens while a load is running or before a presenter exists.
		val totalVisible = adapter?.itemCount ?: 0
		val currentPresenter = presenter ?: return
		if (!currentPresenter.isLoadingMore && currentPresenter.totalCount > totalVisible)
			currentPresenter.loadMorePosts(totalVisible)
	}

	// Only delegates to reloadPosts; does nothing before onCreateView has created the presenter.
	fun loadMore() {
		presenter?.reloadPosts()
	}
	
	override fun onLiked() {
		adapter?.addLike(post = selectedPost)
	}

	override fun onUnliked() {
		adapter?.removeLike(post = selectedPost)
	}

	var listener: PostListener = NoOpPostListener()
	
	
	override fun onCommentDeleted(commentId: String?) {
		// A null id throws here.
		adapter?.removeComment(id = commentId!!)
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		rootView = inflater.inflate(R.layout.fragment_posts, container, false)
		val baseActivity = activity as BaseActivity
		// The presenter is created before binding and loading, which both use it.
		presenter = PostsPresenter(baseActivity,this)
		val binding = FragmentPostsBinding.bind(rootView!!, BaseBindingAdapter())
		binding.setPosts(presenter)
		if (itemId.isNotEmpty())
		presenter!!.loadPosts(questId = itemId)
		setupRecyclerView(rootView!!)
		return rootView
	}
	
	
	override fun onDestroyView() {
		super.onDestroyView()
	}

	interface PostListener {
		fun onPostSelected(post: Post)
	}

	companion object {
		/**
		 * Values sit in plain fields, not in arguments, so a fragment re-created by the framework
		 * starts with an empty itemId and the no-op listener.
		 */
		fun newInstance(id: String, title: String, listener: PostListener): PostsFragment {
			val fragment = PostsFragment()
			fragment.itemId = id
			fragment.title = title
			fragment.listener = listener
			return fragment
		}
	}
}
