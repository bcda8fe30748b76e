package app.track.expr.ops.rules;

import app.track.expr.Expression;

import java.util.Deque;

//空白：跳过，不产生节点
public class DefaultRule extends TokenRule {
    @Override
    public int match(String expr, int start, Deque<Expression> pending) {
        return skip(expr, start, Character::isWhitespace);
    }
}
