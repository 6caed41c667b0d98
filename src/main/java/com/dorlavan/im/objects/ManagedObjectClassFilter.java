package com.dorlavan.im.objects;

import com.dorlavan.common.util.expression.BooleanExpressionArgument;
import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.common.util.expression.ExpressionArgument;

/**
 * Expression term matching objects whose binding's subordinate class is m_moc or a subtype of it.
 */
public class ManagedObjectClassFilter implements ExpressionArgument
	{
	private Class<?>		m_moc;

	/**
	 * Constructor. Requires a managed object class.
	 */
	public ManagedObjectClassFilter(Class<?> moc)
		{
		if(moc == null)
			throw new IllegalArgumentException("ManagedObjectClassFilter requires a non-null managed object class");
		if(!ManagedObjectClass.class.isAssignableFrom(moc))
			throw new IllegalArgumentException("ManagedObjectClassFilter requires a class that implements ManagedObjectClass");
		m_moc	= moc;
		}

	/**
	 * True if the input's subordinate object class is the filter's class or a subtype of it.
	 */
	public ExpressionArgument evaluate(Expression expression, Object input)
		{
		Class<?> moc;
		// Only ManagedObject and ManagedObjectDetails inputs are accepted. Any other input,
		// including null, throws.
		if(input instanceof ManagedObject)
			moc	= ((ManagedObject)input).getNameBinding().getSubordinateObjectClass();
		else if(input instanceof ManagedObjectDetails)
			moc	= ((ManagedObjectDetails)input).getNameBinding().getSubordinateObjectClass();
		else
			throw new IllegalArgumentException("Illegal input to AttributeFilter: " + input);
		
		// A filter on X matches bindings for X and for any subinterface of X, but not for a
		// superinterface of X.
		return new BooleanExpressionArgument(m_moc.isAssignableFrom(moc));
		}

	/**
	 * Return a new expression to filter for the given managed object class.
	 * @param moc
	 * @return
	 */
	public static Expression newExpression(Class<?> moc)
		{
		Expression expr	= new Expression();
		expr.add(new ManagedObjectClassFilter(moc));
		return expr;
		}
	}
