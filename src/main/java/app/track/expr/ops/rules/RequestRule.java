package app.track.expr.ops.rules;

import app.track.expr.Expression;
import app.track.expr.tree.ExprTree;

import java.util.Deque;

//数字常量：整数为Long，带小数为Double
public class RequestRule extends TokenRule {
    @Override
    public int match(String expr, int start, Deque<Expression> pending) {
        int end = skip(expr, start, Character::isDigit);
        if (end == start) {
            return start;
        }
        if (end + 1 < expr.length() && expr.charAt(end) == '.' && Character.isDigit(expr.charAt(end + 1))) {
            end = skip(expr, end + 1, Character::isDigit);
        }
        String text = expr.substring(start, end);
        pending.push(new ExprTree.Literal(text.indexOf('.') < 0 ? (Object) Long.valueOf(text) : Double.valueOf(text), text));
        return end;
    }
}
