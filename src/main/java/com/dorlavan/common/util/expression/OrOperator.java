/*
 * Binary OR step of the postfix evaluator: it takes the two latest boolean results from the
 * Expression and returns their disjunction for it to push.
 */
package com.dorlavan.common.util.expression;

/**
 * Logical OR of the two results before it.
 */
public class OrOperator implements ExpressionArgument
{
	public OrOperator()
	{
	}

	/**
	 * @throws IllegalStateException if fewer than two results precede it
	 * @throws IllegalArgumentException if either of them is not a BooleanExpressionArgument
	 */
	public ExpressionArgument evaluate(Expression expression, Object input)
	{
		// The most recent result is the right operand and is popped first; both sides are already
		// evaluated, so there is no short-circuit.
		boolean right = expression.popBoolean(this);
		boolean left = expression.popBoolean(this);
		return new BooleanExpressionArgument(left || right);
	}

	@Override
	public String toString()
	{
		return "OR";
	}
}
