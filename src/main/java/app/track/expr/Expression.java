/*
 * A parsed node that reports its kind and source text and evaluates against named JSON objects.
 */
package app.track.expr;

import app.track.expr.kind.ExprKind;

import java.util.Map;

import org.json.JSONObject;

//表达式节点
public interface Expression {
    ExprKind getKind();

    Object evaluate(Map<String, JSONObject> hashMap);

    String getText();
}
