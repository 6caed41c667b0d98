package com.dorlavan.common.util.expression;

/**
 * An element of a postfix Expression: an operand, which evaluates the input to a result, or an
 * operator, which combines the results of the elements before it.
 */
public interface ExpressionArgument
{
	/**
	 * @param expression the expression being evaluated; operators take their operands' results
	 *        from it
	 * @param input the object the expression is evaluated against
	 * @return the result of this element
	 */
	ExpressionArgument evaluate(Expression expression, Object input);
}
