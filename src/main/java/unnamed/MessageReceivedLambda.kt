/*
 * Function object that passes each key to the owner's outer handleKey.
 */
package unnamed

class MessageReceivedLambda(val owner: SyncScope) : Function1<AbstractDescriptorKey, Unit> {
  operator override fun invoke(key: AbstractDescriptorKey) {
    owner.outer.handleKey(key)
  }
}
