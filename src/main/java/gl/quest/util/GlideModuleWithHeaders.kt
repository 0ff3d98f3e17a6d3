/*
 * Replaces Glide's loader for GlideUrl models so that image requests for them are fetched through
 * the OkHttp client held by the QuestApiClient singleton, with whatever that client is configured
 * with.
 */
package gl.quest.util

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import gl.quest.api.QuestApiClient
import java.io.InputStream

@GlideModule
class GlideModuleWithHeaders : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace rather than append, so this factory becomes the only GlideUrl-to-InputStream
        // loader Glide uses.
        registry.replace(
                GlideUrl::class.java,
                InputStream::class.java,
                OkHttpUrlLoader.Factory(QuestApiClient.getInstance().getHttpClient())
        )
    }
}
