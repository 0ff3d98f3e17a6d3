/*
 * Shows a blocking screen that the back button cannot close. It listens on EventBus and, when an
 * InternetConnectionEvent reports online, sets RESULT_OK and finishes. The subscription is
 * disposed in onDestroy.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import gl.quest.R
import gl.quest.data.EventBus
import gl.quest.data.InternetConnectionEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class NoInternetActivity : AppCompatActivity() {

    private var subscription: Disposable?=null


    /**
     * Left empty, so back presses are swallowed while offline.
     */
    override fun onBackPressed() {
        //to do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_internet)
        // closes the screen once the connection is back
        subscription=EventBus.asObservable()
                .filter(Predicate<Any> { it is InternetConnectionEvent &&
                        it.isOnline })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    setResult(Activity.RESULT_OK)
                    finish()
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops the handler from calling finish on a destroyed activity.
        subscription?.dispose()
    }

    companion object{
        fun start(context: Activity){
            // The caller receives request code 1 in onActivityResult.
            context.startActivityForResult(Intent(context, NoInternetActivity::class.java),1)
        }
    }
}
