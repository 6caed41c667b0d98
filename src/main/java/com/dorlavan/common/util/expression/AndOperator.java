/*
 * Binary AND step of the postfix evaluator: it takes the two latest boolean results from the
 * Expression and returns their conjunction for it to push.
 */
package com.dorlavan.common.util.expression;

/**
 * Logical AND of the two results before it.
 */
public class AndOperator implements ExpressionArgument
{
	public AndOperator()
	{
	}

	/**
	 * @throws IllegalStateException if fewer than two results precede it
	 * @throws IllegalArgumentException if either of them is not a BooleanExpressionArgument
	 */
	public ExpressionArgument evaluate(Expression expression, Object input)
	{
		// The right operand is the most recent result, so it is popped first; both operands were
		// already evaluated, so there is no short-circuit.
		boolean right = expression.popBoolean(this);
		boolean left = expression.popBoolean(this);
		return new BooleanExpressionArgument(left && right);
	}

	@Override
	public String toString()
	{
		return "AND";
	}
}
