/*
 * Sets the holder's text from a helper result, then applies ALWAYS_PARENTHESIZED to the same
 * holder.
 */
package unnamed

object ParenthesizedRenderer : (zm3) -> Unit {
    override fun invoke(viewHolder: zm3) {
        val textList = pv.a(x63.n.w)
        val displayText = pv.a(viewHolder.b(), textList)
        viewHolder.a(displayText)
        viewHolder.a(pm3.ALWAYS_PARENTHESIZED)
    }
}
