/*
 * Xpe that carries a priority; equality and hash code extend Xpe's so that the priority counts
 * too.
 */
package com.dorlavan.common.xpe;

/**
 * An XPE filter that gives matching messages a priority. The priority is part of equality.
 */
public class PriorityXpe extends Xpe
{
	private static final long serialVersionUID = 1L;

	private final int m_priority;

	public PriorityXpe(String xpe, int priority)
	{
		super(xpe);
		m_priority = priority;
	}

	public PriorityXpe(String xpe, String[] namespaces, int priority)
	{
		super(xpe, namespaces);
		m_priority = priority;
	}

	public int getPriority()
	{
		return m_priority;
	}

	@Override
	public boolean equals(Object obj)
	{
		// super.equals has already checked the exact class, so the cast cannot fail; two filters
		// with the same expression and namespaces but priorities 1 and 2 are not equal.
		return super.equals(obj) && ((PriorityXpe) obj).m_priority == m_priority;
	}

	@Override
	public int hashCode()
	{
		// The priority is mixed in so that objects unequal only by priority usually hash apart.
		return 31 * super.hashCode() + m_priority;
	}

	@Override
	public String toString()
	{
		return super.toString() + " (" + m_priority + ")";
	}
}
