/*
 * Shows the details of one hashtag. The data-binding layout is bound to a HashTagDetailsPresenter,
 * which gets the tag name and quest id from the launching intent.
 */
package gl.quest.view.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle

import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.HashTagDetailsBaseBinding
import gl.quest.presenter.HashTagDetailsPresenter

import kotlinx.android.synthetic.main.activity_skill_details.*

class SkillDetailsActivity : BaseActivity(){

    companion object {
        /**
         * The default questId is a non-null string, so the QUEST extra is always set when the
         * activity is opened through this method.
         */
        fun start(context: Context, tag: String, questId: String = " ") {
            val intent = Intent(context, SkillDetailsActivity::class.java)
            intent.putExtra("TAG_NAME", tag)
            intent.putExtra("QUEST", questId)
            context.startActivity(intent)
        }
    }

    private var questId: String? = null

    fun setupToolbar() {
        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener { finish() }

        // An empty title keeps the collapsing toolbar from showing any text.
        collapsing_toolbar.title = ""
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil
                .setContentView<HashTagDetailsBaseBinding>(this, R.layout.activity_skill_details,
                                              BaseBindingAdapter())

        val viewModel = HashTagDetailsPresenter(this)
        binding.setViewModel(viewModel)

        questId = intent.getStringExtra("QUEST")
        val hashtag = intent.getStringExtra("TAG_NAME")
        // This throws when the activity was started without a QUEST extra, for example from
        // somewhere other than start.
        viewModel.bindHashtag(hashtag, questId!!)
        setupToolbar()
    }
}
