/*
 * Supplies a PostListener that ignores every selected post, serving as PostsFragment's default.
 */
package gl.quest.view.fragment

import gl.quest.model.Post

class NoOpPostListener : PostsFragment.PostListener {
	override fun onPostSelected(post: Post) {

	}

}
