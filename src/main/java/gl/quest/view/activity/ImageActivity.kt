/*
 * Shows one image full screen from the "imageUrl" extra, closed by the close button or by swiping
 * from the top edge. Glide loads the image into fullImageView while a progress bar is visible. A
 * request listener hides the progress bar once loading succeeds or fails.
 */
package gl.quest.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import gl.quest.R
import gl.quest.custom.SwipeBackActivity
import gl.quest.custom.SwipeBackLayout
import kotlinx.android.synthetic.main.fragment_image.*

class ImageActivity : SwipeBackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_image)
        this.setSwipeEdge(SwipeBackLayout.SwipeEdge.TOP)

        btn_close.setOnClickListener { finish() }

        Glide.with(this)
                .load(intent.getStringExtra("imageUrl"))
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        imageProgressBar.visibility = View.GONE
                        // Returning false in both callbacks lets Glide go on to set the image, or
                        // its failure handling, on the target as usual.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        imageProgressBar.visibility = View.GONE
                        return false
                    }

                })
                .into(fullImageView)
    }

    companion object {
        /**
         * imageUrl may be null and is passed through unchanged. The screen is started without
         * expecting a result.
         */
        fun launch(context: Context, imageUrl: String?) {

            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra("imageUrl", imageUrl)
            context.startActivity(intent)
        }
    }
}
