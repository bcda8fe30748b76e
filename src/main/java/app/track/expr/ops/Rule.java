package app.track.expr.ops;

import app.track.expr.Expression;

import java.util.Deque;

//词法规则：从start起匹配一段字符，把识别出的节点压入pending，返回下一个位置（不匹配时返回start）
public interface Rule {
    int match(String expr, int start, Deque<Expression> pending);
}
