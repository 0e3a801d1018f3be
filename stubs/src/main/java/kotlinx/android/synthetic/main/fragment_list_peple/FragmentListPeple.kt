// Stand-in for the kotlinx.android.synthetic properties (Kotlin Android Extensions, gone since Kotlin 1.8) of layout fragment_list_peple: each finds its view by id.
package kotlinx.android.synthetic.main.fragment_list_peple

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.hshi.R

val Fragment.listPeopleRecycler: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.listPeopleRecycler)!!
