/*
 * Gives the read-line cell its layout; the cast rejects non-chat factories.
 */
package unnamed

import com.dorvira.teamup.hshi.R

object ReadLineCellType : AdapterItem {
	override fun type(typeFactory: TypeFactory): Int {
		typeFactory as ChatTypeFactory
		return R.layout.chat_cell_read_line
	}
}
