package unnamed;

/** Visits the nodes of a parsed expression tree (ResultVisitor is the default, answering null). */
public interface NodeVisitor<R, D> {
    R visitExpression(Expression ctx, D context);

    R visitLiteral(Literal ctx, D context);

    R visitIdentifier(Identifier ctx, D context);

    R visitStatement(ClassDescriptor ctx, D context);

    R visitRelation(Relation ctx, D context);

    R visitCondition(Condition ctx, D context);

    R visitFunctionCall(FunctionCall ctx, D context);

    R visitAssignment(ModuleDescriptor ctx, D context);

    R visitUnary(UnaryOp ctx, D context);

    R visitMember(MemberAccess ctx, D context);

    R visitCast(Cast ctx, D context);

    R visitLambda(Lambda2 ctx, D context);

    R visitDelegate(Delegate ctx, D context);
}

// The node kinds of the tree: names stand for other names (Identifier), compound nodes (Node) hold parts.
interface NodeBase {}

interface Node extends NodeBase {}

class Identifier implements NodeBase {}

class Expression extends Identifier {}

class Cast extends Identifier {}

class Delegate extends Identifier {}

class Literal implements NodeBase {}

class FunctionCall implements NodeBase {}

class UnaryOp implements NodeBase {}

class MemberAccess implements NodeBase {}

class Lambda2 implements NodeBase {}

class ClassDescriptor implements NodeBase {}

class ModuleDescriptor implements NodeBase {}

class Relation implements Node {}

class Condition implements Node {}
