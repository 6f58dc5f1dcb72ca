/*
 * Base visitor in which every visit method returns null unless a subclass overrides it. Each
 * method hands its node to visitDefault, either directly or through visitIdentifier or
 * visitBaseNode. A subclass can override visitDefault to give one shared result for all node
 * kinds, or override single methods to handle specific kinds.
 */
package unnamed;

public class ResultVisitor<R, D> implements NodeVisitor<R, D> {
    
    public R visitBaseNode(Node node, D data) {
        return visitDefault(node, data);
    }
    
    /**
     * Fallback that every other method here eventually reaches.
     */
    public R visitDefault(NodeBase node, D context) {
        return null;
    }
    
    /**
     * Expressions, casts and delegates all route through visitIdentifier, so overriding it changes
     * the result for all four kinds.
     */
    @Override
    public R visitExpression(Expression ctx, D context) {
        return visitIdentifier(ctx, context);
    }
    
    @Override
    public R visitLiteral(Literal ctx, D context) {
        return visitDefault(ctx, context);
    }
    
    @Override
    public R visitIdentifier(Identifier ctx, D context) {
        return visitDefault(ctx, context);
    }
    
    @Override
    public R visitStatement(ClassDescriptor ctx, D context) {
        return visitDefault(ctx, context);
    }
    
    /**
     * Relations and conditions pass through visitBaseNode before the default, so overriding
     * visitBaseNode affects just these two kinds.
     */
    @Override
    public R visitRelation(Relation ctx, D context) {
        return visitBaseNode(ctx, context);
    }
    
    @Override
    public R visitCondition(Condition ctx, D context) {
        return visitBaseNode(ctx, context);
    }
    
    @Override
    public R visitFunctionCall(FunctionCall ctx, D context) {
        return visitDefault(ctx, context);
    }
    
    @Override
    public R visitAssignment(ModuleDescriptor ctx, D context) {
        return visitDefault(ctx, context);
    }
    
    @Override
    public R visitUnary(UnaryOp ctx, D context) {
        return visitDefault(ctx, context);
    }
    
    @Override
    public R visitMember(MemberAccess ctx, D context) {
        return visitDefault(ctx, context);
    }
    
    @Override
    public R visitCast(Cast ctx, D context) {
        return visitIdentifier(ctx, context);
    }
    
    @Override
    public R visitLambda(Lambda2 ctx, D context) {
        return visitDefault(ctx, context);
    }
    
    @Override
    public R visitDelegate(Delegate ctx, D context) {
        return visitIdentifier(ctx, context);
    }
}
