// Stand-in for htmlspanner's outer wrapping handler (htmlspanner is served by no registry here): a HandlerWrapper around another wrapper.
package unnamed;

public class OuterHandlerWrapper extends HandlerWrapper {
    public OuterHandlerWrapper(SpanHandler wrappedHandler) {
        super(wrappedHandler);
    }
}
