/*
 * Holds a fixed boolean that serves both as a literal operand and as the result type operators pop
 * and return.
 */
package com.dorlavan.common.util.expression;

/**
 * A true or false result; it evaluates to itself.
 */
public class BooleanExpressionArgument implements ExpressionArgument
{
	private final boolean m_value;

	public BooleanExpressionArgument(boolean value)
	{
		m_value = value;
	}

	public boolean getValue()
	{
		return m_value;
	}

	public ExpressionArgument evaluate(Expression expression, Object input)
	{
		// Returning itself means a literal is pushed unchanged and ignores the input.
		return this;
	}

	@Override
	public String toString()
	{
		return String.valueOf(m_value);
	}
}
