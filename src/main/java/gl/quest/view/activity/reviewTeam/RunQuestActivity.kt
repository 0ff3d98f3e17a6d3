/*
 * Runs a two-step launch confirmation for one quest and returns RESULT_OK to its caller once the
 * quest has started. onCreate shows the first step. Its confirm button locks both first-step
 * buttons and appends the second step, whose own button shrinks a spacer and adds the kick-off
 * message fragment bound to the view model. The view model, created with this activity as its
 * listener, later calls onQuestStarted, which records the event, clears the fragment, opens the
 * launched screen and closes this one.
 */
package gl.quest.view.activity.reviewTeam

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.Space
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import com.google.android.gms.analytics.HitBuilders

import gl.quest.App
import gl.quest.R
import gl.quest.presenter.EditField
import gl.quest.presenter.RunQuestViewModel
import gl.quest.util.AppUtils
import gl.quest.util.TagViews
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.QuestLaunchedActivity
import gl.quest.view.fragment.a.FragmentFactory

class RunQuestActivity : BaseActivity(), RunQuestViewModel.RunQuestListener {

    lateinit var viewModel: RunQuestViewModel

    companion object {
        /**
         * The context must be a BaseActivity, because the cast is what lets this screen be started
         * for a result with request code 101.
         */
        fun start(context: Context, questId: String) {
            val intent = Intent(context, RunQuestActivity::class.java)
            intent.putExtra("quest", questId)
            (context as BaseActivity).startActivityForResult(intent, 101)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_run_quest)
        val questId = intent.getStringExtra("quest")
        // This activity is passed twice, as the context and as the RunQuestListener that receives
        // onQuestStarted.
        viewModel = RunQuestViewModel(this, this, questId)

        val inflator = LayoutInflater.from(applicationContext)
        val firstView = inflator.inflate(R.layout.fragment_run_quest_first, null, false)
        val launchContainer = findViewById<LinearLayout>(R.id.myLaunchLinearLayout)
        launchContainer.addView(firstView)

        findViewById<Button>(R.id.confirmLaunchCancel).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.confirmLaunchButton).setOnClickListener {
            val confirmLaunchCancel = findViewById<Button>(R.id.confirmLaunchCancel)
            // Disabling both buttons makes the first step one-shot, so the second view cannot be
            // appended twice.
            confirmLaunchCancel.isEnabled = false
            val confirmLaunchButton = findViewById<Button>(R.id.confirmLaunchButton)
            confirmLaunchButton.isEnabled = false
            val secondView = inflator.inflate(R.layout.fragment_run_quest_second, null, false)
            launchContainer.addView(secondView)

            // The scroll is posted 100 ms later so the newly added second view has been laid out
            // and the scroll reaches its real bottom.
            findViewById<ScrollView>(R.id.scrollLaunch).postDelayed ( { findViewById<ScrollView>(R.id.scrollLaunch).fullScroll(View.FOCUS_DOWN) }, 100)

            // The confirmLaunch button exists only inside the second view, so it can only be
            // looked up after that view has been added.
            findViewById<Button>(R.id.confirmLaunch).setOnClickListener {

                // Shrink the spacer before showing the kick-off message
                val animator = ValueAnimator.ofInt(AppUtils.dpToPx(500f).toInt(),
                        AppUtils.dpToPx(50f).toInt())
                        .setDuration(50)

                // Each frame writes the interpolated value, going from dpToPx(500) down to
                // dpToPx(50) over 50 ms, into the spacer's layout height.
                animator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    findViewById<Space>(R.id.rewiewTeamSpace).layoutParams.height = value
                }

                val animatorSet = AnimatorSet()
                animatorSet.play(animator)
                animatorSet.start()



                // The fragment is keyed by the KICK_OFF_MESSAGE tag. Repeated taps run the
                // animation again but reuse that tag, and onQuestStarted removes the fragment by
                // the same tag.
                addFragmentIfAbsent(R.id.kickOffMessageContainer,
                        FragmentFactory.create(EditField.KICK_OFF_MESSAGE, viewModel),
                        EditField.KICK_OFF_MESSAGE.toString())
            }
        }
    }

    override fun onQuestStarted() {
        Log.i("RunQuestActivity", "run quest")
        val app = App.getInstance()!!
        app.getTracker().send(HitBuilders.EventBuilder()
                .setCategory("quest")
                .setAction("run")
                .build())

        TagViews.hideKeyboard(this, findViewById<FrameLayout>(R.id.newQuestRunContainer))
        removeFragment(EditField.KICK_OFF_MESSAGE.toString())
        // RESULT_OK lets the caller that used request code 101 react. For example,
        // SelectTeamMembersActivity passes it on and finishes as well.
        setResult(RESULT_OK)
        QuestLaunchedActivity.start(this)
        finish()
        AppUtils.logMessage("RUN QUEST FINISH")
    }
}
