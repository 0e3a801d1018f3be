// Stand-in for the kotlinx.android.synthetic properties (Kotlin Android Extensions, gone since Kotlin 1.8) of layout activitiy_bookmark_finder: each finds its view by id.
package kotlinx.android.synthetic.main.activitiy_bookmark_finder

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.dorvira.teamup.hshi.R

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
