package app.track.expr.ops.rules;

import app.track.expr.Expression;
import app.track.expr.tree.ExprTree;

import java.util.Deque;

//关键字常量：true、false、null
public class MyRule extends TokenRule {
    @Override
    public int match(String expr, int start, Deque<Expression> pending) {
        int end = skip(expr, start, TokenRule::isNamePart);
        String word = expr.substring(start, end);
        if (!word.equals("true") && !word.equals("false") && !word.equals("null")) {
            return start;
        }
        pending.push(new ExprTree.Literal(word.equals("null") ? null : Boolean.valueOf(word), word));
        return end;
    }
}
