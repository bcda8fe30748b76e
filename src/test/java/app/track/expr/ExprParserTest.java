package app.track.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bytedance.adsdk.a.a.b;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExprParserTest {
    private static final String EVENT = "{\"user\":{\"age\":20,\"name\":\"ann\",\"vip\":null},"
            + "\"items\":[{\"sku\":\"a1\",\"price\":2.5},{\"sku\":\"b2\",\"price\":4}]}";

    private static Object eval(String expr) throws Exception {
        return ExprParser.parse(expr).evaluateJson(new JSONObject(EVENT));
    }

    @Test
    public void expressionEvaluatesOverJsonValues() throws Exception {
        assertEquals(true, eval("user.age >= 18 && user.name == 'ann'"));

        Map<String, JSONObject> values = new HashMap<>();
        values.put("order", new JSONObject("{\"count\":3,\"price\":2.5}"));
        values.put("event", new JSONObject(EVENT));
        assertEquals(8.5, (Object) ExprParser.parse("order.count * order.price + event.items.1.price / 4").evaluate(values));
    }

    @Test
    public void tokenRulesReadLiteralsAndPaths() throws Exception {
        assertEquals("a\"b", eval("'a\"b'"));
        assertEquals("it's", eval("\"it's\""));
        assertEquals(42L, eval("42"));
        assertEquals(0.25, eval("0.25"));
        assertEquals(false, eval("false"));
        assertNull(eval("null"));
        assertEquals("b2", eval("items.1.sku"));
        assertNull(eval("user.vip"));
        assertNull(eval("user.missing.deeper"));
        assertEquals(true, eval("user.vip == null && nothing == null"));
        assertEquals(true, eval("truely == null"));
    }

    @Test
    public void operatorsFollowPrecedenceAndGrouping() throws Exception {
        assertEquals(7L, eval("1 + 2 * 3"));
        assertEquals(9L, eval("(1 + 2) * 3"));
        assertEquals(3L, eval("-2+5"));
        assertEquals(3.5, eval("7 / 2"));
        assertEquals(1L, eval("7 % 2"));
        assertEquals(true, eval("1 < 2 == 2 > 1"));
        assertEquals(true, eval("!(1 > 2) || false && false"));
        assertEquals(true, eval("items.0.price <= 2.5 && 'abc' < 'abd' && 1 != 2"));
        assertEquals("ann20", eval("user.name + user.age"));
        assertEquals("[1,\"x\",6]", eval("(1, 'x', 2 * 3)").toString());
    }

    @Test
    public void malformedExpressionThrowsParseException() {
        for (String bad : new String[]{"a # b", "1 +", "(1 + 2", "1 2", "* 3", "'open", "(1 +)", "  "}) {
            try {
                ExprParser.parse(bad);
                fail(bad);
            } catch (b e) {
                assertEquals(bad, e.getMessage());
                assertTrue(bad, e.getCause() instanceof IllegalArgumentException);
            }
        }
    }
}
