/*
 * Builds postfix Expression objects from AttributeFilter operands and And/Or operators, then
 * evaluates them against queue details. Evaluation runs either directly or through a FilteredList,
 * whose add accepts only matching items. Evaluation behaves like a stack: each operator needs two
 * earlier results, and exactly one result must remain at the end.
 */
package com.dorlavan.common.util.expression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dorlavan.im.attribute.AttributeFilter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.router.Queue;
import com.dorlavan.im.objects.router.Router;
import com.dorlavan.im.request.Filter;
import com.dorlavan.im.request.FilteredList;

import org.junit.jupiter.api.Test;

/** Postfix filter expressions as FilteredList evaluates them. */
class ExpressionTest {

    /**
     * Used only to construct the ManagedObjectDetails that queue returns.
     */
    private static final NameBinding QUEUE_NB = new NameBinding("Queue", Queue.class, Router.class, AttributeId.name, 0, null);

    private static ManagedObjectDetails queue(String name, String vpn) {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, name);
        attrs.add(AttributeId.msgVpnName, vpn);
        return new ManagedObjectDetails(QUEUE_NB, new DistinguishedName(), attrs);
    }

    @Test
    void andOrFollowTheirOperands() {
        // name == q1 OR name == q2, AND vpn == default
        Expression expr = new Expression();
        expr.add(new AttributeFilter(AttributeId.name, "q1", true));
        expr.add(new AttributeFilter(AttributeId.name, "q2", true));
        expr.add(new OrOperator());
        expr.add(new AttributeFilter(AttributeId.msgVpnName, "default", true));
        expr.add(new AndOperator());
        // list.add returns whether the item passed the filter.
        FilteredList<ManagedObjectDetails> list = new FilteredList<ManagedObjectDetails>(new Filter(null, expr));

        assertEquals(true, list.add(queue("q1", "default")));
        assertEquals(true, list.add(queue("q2", "default")));
        assertEquals(false, list.add(queue("q3", "default")));
        assertEquals(false, list.add(queue("q1", "other")));
        // the filter's own expression is left as it was
        assertEquals(5, expr.size());
    }

    @Test
    void operatorWithoutTwoOperandsIsRejected() {
        Expression expr = new Expression();
        expr.add(new AttributeFilter(AttributeId.name, "q1", true));
        expr.add(new AndOperator());

        // AND finds only one operand, so evaluation throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> expr.evaluate(queue("q1", "default")));
    }

    @Test
    void leftoverOperandIsRejectedAndEmptyExpressionGivesNull() {
        Expression expr = new Expression();
        expr.add(new AttributeFilter(AttributeId.name, "q1", true));
        expr.add(new AttributeFilter(AttributeId.msgVpnName, "default", true));

        // Two operands with no operator leave two results, which is rejected. An expression with
        // no terms evaluates to null, not to true or false.
        assertThrows(IllegalStateException.class, () -> expr.evaluate(queue("q1", "default")));
        assertEquals(null, new Expression().evaluate(queue("q1", "default")));
    }
}
