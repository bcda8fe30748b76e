package app.track.expr.kind;

//表达式节点的种类
public enum ExprKind {
    LITERAL, PATH, OPERATOR, OPEN, CLOSE, SEPARATOR, GROUP, UNARY, BINARY
}
