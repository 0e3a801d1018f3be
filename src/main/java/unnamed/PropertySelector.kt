/*
 * A function object that maps a request to its receiverId.
 */
package unnamed

object PropertySelector : (RequestInfo) -> Any {

  override fun invoke(request: RequestInfo): Any {
    return request.receiverId
  }

}
