/*
 * Extends Expression with three callbacks, each receiving another Expression.
 */
package app.track.expr;

public interface ExpressionVisitor extends Expression {
    void onOpen(Expression expression);

    void onClose(Expression expression);

    void onSeparate(Expression expression);
}
