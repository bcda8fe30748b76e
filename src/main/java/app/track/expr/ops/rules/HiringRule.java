package app.track.expr.ops.rules;

import app.track.expr.Expression;
import app.track.expr.kind.ExprKind;
import app.track.expr.tree.ExprTree;

import java.util.Deque;

//分组符号：( ) ,
public class HiringRule extends TokenRule {
    private static final ExprKind[] KINDS = {ExprKind.OPEN, ExprKind.CLOSE, ExprKind.SEPARATOR};

    @Override
    public int match(String expr, int start, Deque<Expression> pending) {
        int at = "(),".indexOf(expr.charAt(start));
        if (at < 0) {
            return start;
        }
        pending.push(new ExprTree.Symbol(KINDS[at], expr.substring(start, start + 1)));
        return start + 1;
    }
}
