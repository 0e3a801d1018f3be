/*
 * Shows mDelegate in reverse order as a mutable list: view position i maps to delegate index
 * lastIndex - i, and every change goes straight to the delegate.
 */
package unnamed

class DelegatingList<E : Any>(@JvmField val mDelegate: MutableList<E>) : AbstractMutableList<E>(), ServiceMarker
{

    override val size: Int get() = mDelegate.size

    @Throws(IndexOutOfBoundsException::class)
    override fun add(index: Int, element: E)
    {

        val size = size

        if (index < 0 || index > size)
        {
            throw IndexOutOfBoundsException("Position index $index must be in range [${0..size}].")
        }

        // An insert maps to size - index, not lastIndex - index. For example, delegate [a,b,c] is
        // viewed as [c,b,a], and add(0,x) appends at 3, giving the view [x,c,b,a].
        mDelegate.add(size - index, element)
    }

    override fun clear()
    {
        mDelegate.clear()
    }

    override fun get(index: Int): E
    {
        return mDelegate[lastIndex - index]
    }

    override fun removeAt(index: Int): E
    {
        return mDelegate.removeAt(lastIndex - index)
    }

    override fun set(index: Int, element: E): E
    {
        return mDelegate.set(lastIndex - index, element)
    }

}
