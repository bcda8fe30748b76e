package app.track.expr.ops.rules;

import app.track.expr.Expression;
import app.track.expr.tree.ExprTree;

import java.util.Deque;

//字符串常量：'...' 或 "..."
public class SdkRule extends TokenRule {
    @Override
    public int match(String expr, int start, Deque<Expression> pending) {
        char quote = expr.charAt(start);
        if (quote != '\'' && quote != '"') {
            return start;
        }
        int close = expr.indexOf(quote, start + 1);
        if (close < 0) {
            throw new IllegalArgumentException("unclosed string at " + start + ": " + expr);
        }
        pending.push(new ExprTree.Literal(expr.substring(start + 1, close), expr.substring(start, close + 1)));
        return close + 1;
    }
}
