/*
 * Turns an expression string into a tree and evaluates it against JSON data. Parsing happens in
 * the constructor. A chain of token rules consumes the source piece by piece and pushes Expression
 * objects onto a shared deque. The collected list then goes to ExprTree.build. Evaluation passes a
 * map of named JSON objects to the root expression.
 */
package app.track.expr;

import com.bytedance.adsdk.a.a.b;

import app.track.expr.ops.Rule;
import app.track.expr.ops.rules.DefaultRule;
import app.track.expr.ops.rules.HiringRule;
import app.track.expr.ops.rules.MyRule;
import app.track.expr.ops.rules.RequestRule;
import app.track.expr.ops.rules.SdkRule;
import app.track.expr.ops.rules.StateRule;
import app.track.expr.ops.rules.StatsRule;
import app.track.expr.ops.rules.TokenRule;
import app.track.expr.tree.ExprTree;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 表达式解析器
 */
public class ExprParser {
    public static final Rule ROOT_RULE;

    static {
        // The tail returns start unchanged, which parseTokens treats as no match.
        Rule chain = new Rule() {//链尾：不消费任何字符，返回起始位置
            @Override
            public int match(String expr, int start, Deque<Expression> pending) {
                return start;
            }
        };
        //倒序包装，使数组中第一个规则最先尝试
        TokenRule[] rules = new TokenRule[]{new DefaultRule(), new SdkRule(), new RequestRule(), new StatsRule(), new MyRule(), new HiringRule(), new StateRule()};
        // Looping backwards makes DefaultRule the outermost rule. Each wrapper hands its TokenRule
        // the previously built chain as the next rule, and the chain ends at the tail.
        for (int i = rules.length - 1; i > -1; i--) {
            TokenRule rule = rules[i];
            // A fresh local is needed because chain is reassigned, and the anonymous class may
            // only capture effectively final variables.
            Rule chained = chain;
            chain = new Rule() {
                @Override
                public int match(String expr, int start, Deque<Expression> pending) {
                    return rule.matchThen(expr, start, pending, chained);
                }
            };
        }
        ROOT_RULE = chain;
    }

    public final Rule rule;
    public String source;
    public Expression rootExpr;
    public Deque<Expression> pending = new LinkedList<>();


    /**
     * Any exception from parsing is rethrown as b together with the source text.
     */
    public ExprParser(String rule, Rule chain) {
        this.rule = chain;
        this.source = rule;
        try {
            parseTokens();
        } catch (Exception e) {
            throw new b(rule, e);
        }
    }


    public static ExprParser parse(String text) {
        return new ExprParser(text, ROOT_RULE);
    }

    public final void parseTokens() {
        int srcLen = source.length();
        int i;
        for (i = 0; i < srcLen; ) {//遍历每个字符，直到末尾
            int nextIndex = rule.match(source, i, pending);//一次性匹配一段字符，返回下一个位置
            // A rule that consumes nothing would loop forever, so an unchanged index stops parsing
            // and reports the text accepted so far.
            if (nextIndex == i) {
                throw new IllegalArgumentException("无法识别的表达式，解析过程预见无法识别的字符:" +
                        source.substring(0, i));
            }
            // next round
            i = nextIndex;
        }
        List<Expression> collectors = new ArrayList<>();
        // Taking items from the front and inserting each one at index 0 reverses the order, so a
        // pending deque of [x, y, z] becomes [z, y, x].
        for (; ; ) {
            Expression expression = pending.pollFirst();
            if (expression == null) {
                break;
            }
            collectors.add(0, expression);
        }

        rootExpr = ExprTree.build(collectors, source, i);
        // pending is null after this, so parseTokens must run only once per instance.
        pending = null;
    }


    /**
     * Puts the single object under the key "default_key" and evaluates it. The result is cast,
     * unchecked, to whatever type the caller expects.
     */
    public <T> T evaluateJson(JSONObject jsonObject) {
        String string = "default_key";
        Map<String, JSONObject> map = new HashMap<>();
        map.put(string, jsonObject);
        return evaluate(map);
    }

    public <T> T evaluate(Map<String, JSONObject> hashMap) {
        return (T) rootExpr.evaluate(hashMap);
    }
}
