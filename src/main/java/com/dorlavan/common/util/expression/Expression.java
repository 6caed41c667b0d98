/*
 * Evaluates its own elements as a postfix program over a result stack that exists only during one
 * evaluate call. Operands are pushed as they are evaluated, and operators reach back into the
 * stack through pop and popBoolean to replace their operands with one result.
 */
package com.dorlavan.common.util.expression;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

/**
 * A postfix expression: operators follow their operands. For example, the elements a, b, OR, c,
 * AND stand for (a OR b) AND c.
 */
public class Expression extends ArrayList<ExpressionArgument>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Results of the elements evaluated so far; only used during evaluate.
	 */
	private transient Deque<ExpressionArgument> m_results = null;

	public Expression()
	{
	}

	/**
	 * A copy holding the same elements.
	 */
	public Expression(Expression other)
	{
		// The new list holds the same element objects as the other one, and no evaluation state is
		// carried over.
		super(other);
	}

	/**
	 * Evaluates the elements in order: each one's result is kept, and an operator takes the
	 * results before it in place of its operands.
	 *
	 * @return the single result left at the end, or null for an empty expression
	 * @throws IllegalStateException if an operator lacks operands or more than one result is left
	 */
	public ExpressionArgument evaluate(Object input)
	{
		// A fresh stack for each call; since it is one field, only one evaluation of a given
		// instance can run at a time.
		m_results = new ArrayDeque<ExpressionArgument>();
		try
		{
			for (ExpressionArgument arg : this)
			{
				ExpressionArgument result = arg.evaluate(this, input);
				if (result == null)
					throw new IllegalStateException("No result from " + arg + " in expression " + this);
				// Trace for a, b, OR, c, AND with a=true, b=false, c=true: [true], then [true,
				// false], OR leaves [true], then [true, true], and AND leaves [true].
				m_results.push(result);
			}
			if (m_results.isEmpty())
				return null;
			if (m_results.size() > 1)
				throw new IllegalStateException("Operands without operator in expression " + this);
			return m_results.pop();
		}
		finally
		{
			// Clearing in finally means that a pop after evaluate has ended, including after a
			// failed run, throws instead of reading stale results.
			m_results = null;
		}
	}

	/**
	 * Takes the latest result as an operand of the operator.
	 */
	ExpressionArgument pop(ExpressionArgument operator)
	{
		// m_results is null outside evaluate, so a call at that point also reports a missing
		// operand.
		if (m_results == null || m_results.isEmpty())
			throw new IllegalStateException("Missing operand for " + operator + " in expression " + this);
		return m_results.pop();
	}

	/**
	 * Takes the latest result as a boolean operand of the operator.
	 */
	boolean popBoolean(ExpressionArgument operator)
	{
		ExpressionArgument operand = pop(operator);
		if (!(operand instanceof BooleanExpressionArgument))
			throw new IllegalArgumentException("Operand of " + operator + " is not boolean: " + operand);
		return ((BooleanExpressionArgument) operand).getValue();
	}
}
