package app.track.expr.ops.rules;

import app.track.expr.Expression;
import app.track.expr.ops.Rule;

import java.util.Deque;
import java.util.function.IntPredicate;

//规则链中的一环：自己不匹配时交给下一条规则
public abstract class TokenRule implements Rule {
    public int matchThen(String expr, int start, Deque<Expression> pending, Rule next) {
        int end = match(expr, start, pending);
        return end != start ? end : next.match(expr, start, pending);
    }

    protected static int skip(String expr, int i, IntPredicate accept) {
        while (i < expr.length() && accept.test(expr.charAt(i))) {
            i++;
        }
        return i;
    }

    protected static boolean isNamePart(int c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.';
    }
}
