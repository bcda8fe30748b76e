package app.track.expr.ops.rules;

import app.track.expr.Expression;
import app.track.expr.tree.ExprTree;

import java.util.Deque;

//取值路径：name 或 name.key.0
public class StateRule extends TokenRule {
    @Override
    public int match(String expr, int start, Deque<Expression> pending) {
        char c = expr.charAt(start);
        if (!Character.isLetter(c) && c != '_' && c != '$') {
            return start;
        }
        int end = skip(expr, start, TokenRule::isNamePart);
        pending.push(new ExprTree.Path(expr.substring(start, end)));
        return end;
    }
}
