package app.track.expr.tree;

import app.track.expr.Expression;
import app.track.expr.ExpressionVisitor;
import app.track.expr.kind.ExprKind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

//把按源码顺序排列的节点按运算符优先级组装成一棵树
public final class ExprTree {
    //优先级由低到高，一元 ! - 最高
    private static final List<List<String>> LEVELS = Arrays.asList(Arrays.asList("||"), Arrays.asList("&&"),
            Arrays.asList("==", "!="), Arrays.asList("<", "<=", ">", ">="), Arrays.asList("+", "-"), Arrays.asList("*", "/", "%"));

    private final List<Expression> tokens;
    private final String src;
    private final int end;
    private int pos;

    private ExprTree(List<Expression> tokens, String src, int end) {
        this.tokens = tokens;
        this.src = src;
        this.end = end;
    }

    public static Expression build(List<Expression> tokens, String src, int end) {
        ExprTree tree = new ExprTree(tokens, src, end);
        Expression root = tree.binary(0);
        if (tree.pos < tokens.size()) {
            throw tree.unexpected(tokens.get(tree.pos));
        }
        return root;
    }

    private Expression binary(int level) {
        if (level == LEVELS.size()) {
            return unary();
        }
        Expression left = binary(level + 1);
        while (pos < tokens.size() && tokens.get(pos).getKind() == ExprKind.OPERATOR
                && LEVELS.get(level).contains(tokens.get(pos).getText())) {
            String op = tokens.get(pos++).getText();
            left = new Operation(op, left, binary(level + 1));
        }
        return left;
    }

    private Expression unary() {
        Expression token = next();
        switch (token.getKind()) {
            case LITERAL:
            case PATH:
                return token;
            case OPERATOR:
                if (token.getText().equals("!") || token.getText().equals("-")) {
                    return new Operation(token.getText(), null, unary());
                }
                throw unexpected(token);
            case OPEN:
                Group group = new Group();
                group.onOpen(token);
                for (; ; ) {
                    Expression item = binary(0);
                    Expression after = next();
                    if (after.getKind() == ExprKind.CLOSE) {
                        group.onClose(item);
                        return group;
                    }
                    if (after.getKind() != ExprKind.SEPARATOR) {
                        throw unexpected(after);
                    }
                    group.onSeparate(item);
                }
            default:
                throw unexpected(token);
        }
    }

    private Expression next() {
        if (pos == tokens.size()) {
            throw new IllegalArgumentException("expression ends early at " + end + ": " + src);
        }
        return tokens.get(pos++);
    }

    private IllegalArgumentException unexpected(Expression token) {
        return new IllegalArgumentException("unexpected '" + token.getText() + "' in: " + src);
    }

    //常量：字符串、数字、true/false/null
    public static final class Literal implements Expression {
        private final Object value;
        private final String text;

        public Literal(Object value, String text) {
            this.value = value;
            this.text = text;
        }

        @Override
        public ExprKind getKind() {
            return ExprKind.LITERAL;
        }

        @Override
        public Object evaluate(Map<String, JSONObject> hashMap) {
            return value;
        }

        @Override
        public String getText() {
            return text;
        }
    }

    //取值路径：首段是表里的名字时从该JSON开始，否则从含有该键的JSON开始；数组按下标取
    public static final class Path implements Expression {
        private final String text;

        public Path(String text) {
            this.text = text;
        }

        @Override
        public ExprKind getKind() {
            return ExprKind.PATH;
        }

        @Override
        public Object evaluate(Map<String, JSONObject> hashMap) {
            String[] names = text.split("\\.");
            Object value = hashMap.get(names[0]);
            int i = 1;
            if (!hashMap.containsKey(names[0])) {
                i = 0;
                for (JSONObject json : hashMap.values()) {
                    if (json != null && json.has(names[0])) {
                        value = json;
                        break;
                    }
                }
            }
            for (; i < names.length && value != null; i++) {
                value = value instanceof JSONObject ? ((JSONObject) value).opt(names[i])
                        : value instanceof JSONArray ? ((JSONArray) value).opt(Integer.parseInt(names[i])) : null;
            }
            return value == JSONObject.NULL ? null : value;
        }

        @Override
        public String getText() {
            return text;
        }
    }

    //运算符、括号、逗号：只在组装时使用
    public static final class Symbol implements Expression {
        private final ExprKind kind;
        private final String text;

        public Symbol(ExprKind kind, String text) {
            this.kind = kind;
            this.text = text;
        }

        @Override
        public ExprKind getKind() {
            return kind;
        }

        @Override
        public Object evaluate(Map<String, JSONObject> hashMap) {
            throw new IllegalStateException(text);
        }

        @Override
        public String getText() {
            return text;
        }
    }

    //括号：一项时取其值，逗号分隔的多项组成JSONArray
    public static final class Group implements ExpressionVisitor {
        private final List<Expression> items = new ArrayList<>();

        @Override
        public void onOpen(Expression expression) {
            items.clear();
        }

        @Override
        public void onClose(Expression expression) {
            items.add(expression);
        }

        @Override
        public void onSeparate(Expression expression) {
            items.add(expression);
        }

        @Override
        public ExprKind getKind() {
            return ExprKind.GROUP;
        }

        @Override
        public Object evaluate(Map<String, JSONObject> hashMap) {
            if (items.size() == 1) {
                return items.get(0).evaluate(hashMap);
            }
            JSONArray array = new JSONArray();
            for (Expression item : items) {
                array.put(item.evaluate(hashMap));
            }
            return array;
        }

        @Override
        public String getText() {
            StringBuilder text = new StringBuilder("(");
            for (Expression item : items) {
                text.append(text.length() > 1 ? ", " : "").append(item.getText());
            }
            return text.append(')').toString();
        }
    }

    //一元（left为null）或二元运算
    public static final class Operation implements Expression {
        private final String op;
        private final Expression left;
        private final Expression right;

        public Operation(String op, Expression left, Expression right) {
            this.op = op;
            this.left = left;
            this.right = right;
        }

        @Override
        public ExprKind getKind() {
            return left == null ? ExprKind.UNARY : ExprKind.BINARY;
        }

        @Override
        public String getText() {
            return left == null ? op + right.getText() : left.getText() + " " + op + " " + right.getText();
        }

        @Override
        public Object evaluate(Map<String, JSONObject> hashMap) {
            if (left == null) {
                Object value = right.evaluate(hashMap);
                return op.equals("!") ? !truthy(value) : number(-toDouble(value));
            }
            Object a = left.evaluate(hashMap);
            if (op.equals("&&")) {
                return truthy(a) && truthy(right.evaluate(hashMap));
            }
            if (op.equals("||")) {
                return truthy(a) || truthy(right.evaluate(hashMap));
            }
            Object b = right.evaluate(hashMap);
            switch (op) {
                case "==":
                    return same(a, b);
                case "!=":
                    return !same(a, b);
                case "+":
                    return a instanceof String || b instanceof String ? String.valueOf(a) + b : number(toDouble(a) + toDouble(b));
                case "-":
                    return number(toDouble(a) - toDouble(b));
                case "*":
                    return number(toDouble(a) * toDouble(b));
                case "/":
                    return number(toDouble(a) / toDouble(b));
                case "%":
                    return number(toDouble(a) % toDouble(b));
                case "<":
                    return compare(a, b) < 0;
                case "<=":
                    return compare(a, b) <= 0;
                case ">":
                    return compare(a, b) > 0;
                default:
                    return compare(a, b) >= 0;
            }
        }

        private static boolean truthy(Object v) {
            if (v instanceof Boolean) {
                return (Boolean) v;
            }
            if (v instanceof Number) {
                return ((Number) v).doubleValue() != 0;
            }
            return v instanceof String ? !((String) v).isEmpty() : v != null;
        }

        private static boolean same(Object a, Object b) {
            return a instanceof Number && b instanceof Number ? toDouble(a) == toDouble(b) : Objects.equals(a, b);
        }

        private static int compare(Object a, Object b) {
            return a instanceof Number && b instanceof Number ? Double.compare(toDouble(a), toDouble(b))
                    : String.valueOf(a).compareTo(String.valueOf(b));
        }

        private static double toDouble(Object v) {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
        }

        //整数结果为Long，其余为Double
        private static Object number(double d) {
            return d == (long) d ? (Object) (long) d : (Object) d;
        }
    }
}
