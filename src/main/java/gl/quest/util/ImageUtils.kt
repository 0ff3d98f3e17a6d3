/*
 * Turns images into JPEG bytes at quality 98 on a new background thread and hands them to a
 * callback along with the extension "jpg". A file path is decoded by decodeScaledFile into a
 * bitmap of the given width, rotated upright using the file's EXIF orientation, then compressed. A
 * bitmap already in memory is compressed without rotation. Callbacks run on the worker thread, and
 * a file that cannot be decoded produces no callback at all.
 */
package gl.quest.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.ByteArrayOutputStream
import kotlin.concurrent.thread

object ImageUtils {

    private fun decodeScaledFile(path: String, destinationWidth: Int): Bitmap {
        val options = BitmapFactory.Options()
        // Only read the image bounds
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)

        // Height of the result bitmap, keeping the aspect ratio
        val destinationHeight = destinationWidth * options.outHeight / options.outWidth

        // Read and decode the file.
        options.inJustDecodeBounds = false
        // Decodes at full resolution, since no sample size is set, and only then resizes; a
        // failure along this path throws, and compressFileToJpeg catches it.
        val sourceBitmap = BitmapFactory.decodeFile(path, options)

        return Bitmap.createScaledBitmap(sourceBitmap, destinationWidth, destinationHeight, false)
    }

    fun compressBitmapToJpeg(context: Context, bitmap: Bitmap, callback: (ByteArray, String) -> Unit) {
        thread {
            if (bitmap != null) {

                val bytes = ByteArrayOutputStream()
                val matrix = Matrix()
                // The matrix stays identity, so an in-memory bitmap is never rotated.
                val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 98, bytes)

                callback.invoke(bytes.toByteArray(), "jpg")
            }
        }
    }

    fun compressFileToJpeg(context: Context, path: String, destinationWidth: Int, callback: (ByteArray, String) -> Unit) {
        thread {
            val bitmap: Bitmap? = try {
                decodeScaledFile(path, destinationWidth)
            } catch (e: Exception) {
                // The file is missing, unreadable or not a decodable image.
                null
            }
            if (bitmap != null) {
                val bytes = ByteArrayOutputStream()

                // Orientation is read from the original file because the decoded bitmap carries no
                // EXIF data.
                val exif = ExifInterface(path)
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                val rotation: Float
                // Mirrored and unknown orientations fall to 0, so only pure rotations are
                // corrected.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90f
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180f
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270f
                    else -> rotation = 0f
                }

                val matrix = Matrix()
                matrix.postRotate(rotation)

                // A 90 or 270 degree rotation swaps the sides, so the 1080x810 example becomes
                // 810x1080.
                val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 98, bytes)

                callback.invoke(bytes.toByteArray(), "jpg")
            }
        }
    }
}
