/*
 * Shows one image full screen, loading the URL from the "imageUrl" intent extra into fullImageView
 * with Glide. The screen can be dismissed by dragging from the top edge, and the progress bar is
 * hidden once the load ends, whether it succeeds or fails.
 */
package gl.quest.view.fragment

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

class ImageActivity: SwipeBackActivity() {

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before Glide targets fullImageView and the listener touches
        // imageProgressBar.
        setContentView(R.layout.fragment_image)

        setDragEdge(SwipeBackLayout.DragEdge.TOP)

        Glide.with(this)
                .load(intent.getStringExtra("imageUrl"))
                .listener(object: RequestListener<Drawable>{

                    // Returning false lets Glide still put the drawable into the target, so this
                    // only hides the spinner.
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        imageProgressBar.visibility = View.GONE
                        return false
                    }

                    // Returning false here too leaves failure handling on the target to Glide.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        imageProgressBar.visibility = View.GONE
                        return false
                    }
                })
                .into(fullImageView)
    }
}
