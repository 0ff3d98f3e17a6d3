/*
 * Decides where the app goes at launch. When preferences hold both a token and the registration
 * flag and the device is online, it logs in and opens MainActivity, or the welcome screen if login
 * fails, and finishes itself either way. Offline users are sent to NoInternetActivity. Anyone else
 * goes straight to the welcome screen.
 */
package gl.quest.view.activity

import android.content.Intent
import android.os.Bundle

import gl.quest.R
import gl.quest.api.AuthManager
import gl.quest.prefs.AppPreferences
import gl.quest.util.AppUtils

class SplashActivity : BaseActivity() {

    fun openWelcome() {
        WelcomeActivity.start(this@SplashActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result with request code 1, whatever its resultCode, runs the same login attempt
        // again, with the same two outcomes as onCreate.
        if (requestCode == 1){
            AuthManager.login(this@SplashActivity, {
                MainActivity.start(this@SplashActivity)
                this@SplashActivity.finish()
            }, {
                openWelcome()
                this@SplashActivity.finish()
            })
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)



        val sharedPreferences = AppPreferences(this@SplashActivity)
        AppUtils.getKeyHash(this@SplashActivity)
        if (sharedPreferences.hasToken() && sharedPreferences.isRegistration()) {
            if (AppUtils.isNetworkConnected()){
                AuthManager.login(this@SplashActivity, {
                    MainActivity.start(this@SplashActivity)
                    this@SplashActivity.finish()
                }, {
                    openWelcome()
                    this@SplashActivity.finish()
                })
            } else {
                // The splash screen is not finished on this path, so it stays in the back stack
                // under the offline screen.
                NoInternetActivity.start(this@SplashActivity)
            }

        } else {
            openWelcome()
            this@SplashActivity.finish()
        }
    }

}
