package app.track.expr.ops.rules;

import app.track.expr.Expression;
import app.track.expr.kind.ExprKind;
import app.track.expr.tree.ExprTree;

import java.util.Deque;

//运算符，两个字符的优先
public class StatsRule extends TokenRule {
    private static final String[] OPERATORS = {"==", "!=", "<=", ">=", "&&", "||", "+", "-", "*", "/", "%", "<", ">", "!"};

    @Override
    public int match(String expr, int start, Deque<Expression> pending) {
        for (String op : OPERATORS) {
            if (expr.startsWith(op, start)) {
                pending.push(new ExprTree.Symbol(ExprKind.OPERATOR, op));
                return start + op.length();
            }
        }
        return start;
    }
}
