/*
 * Builds a new oe3 only when invoked. It copies the context's nested h.c fields into a fresh zd3,
 * putting id3.a in one slot, wraps that with h.d and h.e in an ee3, and adds the context's e and s
 * and the given typeParameters.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ResolverContextFactory(
  val context: oe3,
  val typeParameters: h83
) :
  Lambda<Any?>(0),
  Function0<Any?> {
  override fun invoke(): Any? = d()

  /**
   * Nothing is cached, so each invoke constructs new objects from the context's current field
   * values.
   */
  public fun d(): Any? {
    return oe3(
      ee3(
        zd3(
          context.h.c.a,
          context.h.c.b,
          context.h.c.c,
          context.h.c.d,
          context.h.c.e,
          context.h.c.f,
          // JavaResolverCache.EMPTY takes the place of the parent's cache
          id3.a,
          context.h.c.h,
          context.h.c.i,
          context.h.c.j,
          context.h.c.k,
          context.h.c.l,
          context.h.c.m,
          context.h.c.n,
          context.h.c.o,
          context.h.c.p,
          context.h.c.q,
          context.h.c.r,
          context.h.c.s,
          context.h.c.t
        ),
        context.h.d,
        context.h.e
      ), context.e, context.s, typeParameters)
  }
}
