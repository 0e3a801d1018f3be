/*
 * Default visitor whose array and call visits delegate to visitBaseNode, while all other visits
 * return null without reaching it; subclasses override the cases they handle.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

public class DefaultNodeVisitor<R, D> implements NodeVisitor<R, D> {



    @Override
    public R visitArrayNode(ArrayNode node, D data) {
        return visitBaseNode(node, data);
    }

    @Override
    public R visitCallNode(CallNode node, D data) {
        return visitBaseNode(node, data);
    }

    @Override
    public R visitConstantNode(ConstantNode node, D data) {
        // Returns null directly, so overriding visitBaseNode does not change this visit or the
        // others below that return null.
        return null;
    }

    @Override
    public R visitArgumentNode(ArgumentNode node, D data) {
        return null;
    }

    @Override
    public R visitIdentifierNode(TypeDescriptor node, D data) {
        return null;
    }

    @Override
    public R visitLiteralNode(LiteralNode node, D data) {
        return null;
    }

    @Override
    public R visitOperatorNode(TypeParameter node, D data) {
        return null;
    }

    @Override
    public R visitBaseNode(BaseNode node, D data) {
        // The statement throw null raises a NullPointerException, so array and call visits fail
        // unless a subclass overrides this method or those visits.
        throw null;
    }

    @Override
    public R visitTypeNode(ConstructorDescriptor node, D data) {
        return null;
    }

    @Override
    public R visitListNode(ModuleDescriptor node, D data) {
        return null;
    }

    @Override
    public R visitExpressionNode(SourceProvider node, D data) {
        return null;
    }


}
