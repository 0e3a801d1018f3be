// Stand-in for the kotlinx.android.synthetic properties (Kotlin Android Extensions, gone since Kotlin 1.8) of layout item_note_sent: each finds its view by id.
package kotlinx.android.synthetic.main.item_note_sent.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dorvira.teamup.custom.JRCircleImageView
import com.dorvira.teamup.hshi.R

/**
 * A missing id throws NullPointerException here, where the plugin's property gives null.
 */
val View.noteListProfileImage: JRCircleImageView get() = findViewById<JRCircleImageView>(R.id.noteListProfileImage)!!
val View.noteListPcStatus: ImageView get() = findViewById<ImageView>(R.id.noteListPcStatus)!!
val View.noteListUserName: TextView get() = findViewById<TextView>(R.id.noteListUserName)!!
val View.noteListTeamName: AppCompatTextView get() = findViewById<AppCompatTextView>(R.id.noteListTeamName)!!
val View.noteListNoteTitle: TextView get() = findViewById<TextView>(R.id.noteListNoteTitle)!!
val View.noteListTime: TextView get() = findViewById<TextView>(R.id.noteListTime)!!
val View.noteSentStatus: TextView get() = findViewById<TextView>(R.id.noteSentStatus)!!
val View.noteFileImageView: ImageView get() = findViewById<ImageView>(R.id.noteFileImageView)!!
val View.noteReaderCount: AppCompatTextView get() = findViewById<AppCompatTextView>(R.id.noteReaderCount)!!
