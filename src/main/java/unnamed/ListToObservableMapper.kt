package unnamed

object ListToObservableMapper : ValueMapper<List<Any>, ItemStream<Any>> {

    /**
     * Emits the list's elements one by one as a stream.
     */
    override fun apply(param: List<Any>): ItemStream<Any> {
        return ItemStream.fromIterable(param)
    }

}
