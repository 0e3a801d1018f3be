/*
 * An interface that names a one-argument function from P to R.
 */
package unnamed

interface ParamFunction<in P, out R> : Function1<P, R>
