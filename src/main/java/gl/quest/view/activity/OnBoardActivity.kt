/*
 * Shows a fixed three-item list (toolbar row, title and welcome pages) through the same adapter
 * the sign-up chat uses. No presenter is involved, and the toolbar action only closes the screen.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import gl.quest.R
import gl.quest.adapter.OnboardingAdapter
import gl.quest.model.ItemType
import gl.quest.model.OnActionListener
import gl.quest.model.OnBoardingModel
import gl.quest.model.OnBoardingToolbarMode
import kotlinx.android.synthetic.main.activity_on_board.*

/**
 * First-run tour shown once after sign-up: the welcome pages (pager with dots) under a toolbar row
 * whose button closes the tour.
 */
class OnBoardActivity : BaseActivity() {

    companion object {
        /**
         * Starts the tour from any activity; the caller stays on the back stack.
         */
        fun start(context: Activity) {
            context.startActivity(Intent(context, OnBoardActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_board)
        // The list's order is its display order: toolbar row, title, welcome pages.
        val items = arrayListOf(
                OnBoardingModel(ItemType.TOOLBAR, toolbarMode = OnBoardingToolbarMode(object : OnActionListener {
                    override fun onAction() {
                        // Closing returns to whatever activity started the tour.
                        finish()
                    }
                }, true)),
                OnBoardingModel(ItemType.TITLE),
                OnBoardingModel(ItemType.WELCOME))
        onBoardRecyclerView.layoutManager = LinearLayoutManager(this)
        onBoardRecyclerView.adapter = OnboardingAdapter(items)
    }
}
