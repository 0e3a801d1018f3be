// Stand-in for the kotlinx.android.synthetic properties (Kotlin Android Extensions, gone since Kotlin 1.8) of layout item_file_horizotal_small: each finds its view by id.
package kotlinx.android.synthetic.main.item_file_horizotal_small.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvira.teamup.hshi.R

val View.fileIcon: ImageView get() = findViewById<ImageView>(R.id.fileIcon)!!
val View.fileName: TextView get() = findViewById<TextView>(R.id.fileName)!!
val View.fileSize: TextView get() = findViewById<TextView>(R.id.fileSize)!!
val View.fileMore: ImageView get() = findViewById<ImageView>(R.id.fileMore)!!
