/*
 * Decodes an image stream, closes it, and redraws the image onto a new bitmap of the same size and
 * config that was filled with white first. Transparent pixels therefore come out white once the
 * image is saved without alpha.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import io.reactivex.functions.Function
import java.io.FileInputStream

object BitmapDecoder: Function<FileInputStream, Bitmap> {

    override fun apply(t: FileInputStream): Bitmap {
        val bitmap = BitmapFactory.decodeStream(t)
        t.close()

        val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        with(newBitmap) {
            eraseColor(Color.WHITE)
            Canvas(newBitmap).drawBitmap(bitmap, 0f, 0f, null)
        }

        return newBitmap
    }
}
