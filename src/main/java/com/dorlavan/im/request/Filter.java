package com.dorlavan.im.request;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObject;

/**
 * Represents a filter to be applied in specific circumstances. It can filter by
 * class or by using expressions to filter on a set of attributes. It may also
 * specify attributes that should be excluded from results.
 */
public class Filter {

    /**
     * Null, or a class accepted by ManagedObject.isValidManagedObjectClass; the constructor
     * enforces this.
     */
    private Class<?> m_preFilter;
    private Expression m_postFilter;
    private AttributeId[] m_exclusions;
    /**
     * When true, the post-filter expression is kept but never evaluated by FilteredList.
     */
    private boolean m_skipPostFiltering = false;

    /**
     * Creates a <code>Filter</code> that excludes the supplied attributes.
     * 
     * @param exclusions
     */
    public Filter(AttributeId[] exclusions) {
        // A null array throws here, because the pre- and post-filters are also null.
        this(null, null, exclusions, false);
    }

    /**
     * Creates a <code>Filter</code> that filters by the supplied class
     * 
     * @param preFilter
     */
    public Filter(Class<?> preFilter) {
        // A null class throws here, because the post-filter and exclusions are also null.
        this(preFilter, null, null, false);
    }

    /**
     * Creates a <code>Filter</code> that filters by the supplied class (a
     * sub-class of {@link ManagedObject}) and the supplied expression. The
     * expression must evaluate to a <code>BooleanExpressionArgument</code> for
     * results to pass the filter.
     * 
     * @param preFilter
     * @param postFilter
     */
    public Filter(Class<?> preFilter, Expression postFilter) {
        this(preFilter, postFilter, null, false);
    }

    /**
     * Creates a <code>Filter</code> that filters by the supplied
     * <code>Class</code> and the supplied expression. The expression must
     * evaluate to a <code>BooleanExpressionArgument</code> for results to pass
     * the filter.
     * 
     * @param preFilter
     * @param postFilter
     * @param skipPostFiltering if true any result that matches pre-filter will match the filter 
     */
    public Filter(Class<?> preFilter, Expression postFilter, boolean skipPostFiltering) {
        this(preFilter, postFilter, null, skipPostFiltering);
    }

    /**
     * Creates a <code>Filter</code> that filters by the supplied
     * <code>Class</code> and the supplied expression. The expression must
     * evaluate to a <code>BooleanExpressionArgument</code> for results to pass
     * the filter. The specified attributes are filtered out from any returned
     * results.
     * 
     * @param preFilter
     * @param postFilter
     */
    public Filter(Class<?> preFilter, Expression postFilter,
            AttributeId[] exclusions) {
        this(preFilter, postFilter, exclusions, false);
    }

    /**
     * Creates a <code>Filter</code> that filters by the supplied
     * <code>Class</code> and the supplied expression. The expression must
     * evaluate to a <code>BooleanExpressionArgument</code> for results to pass
     * the filter. The specified attributes are filtered out from any returned
     * results.
     * 
     * @param preFilter
     * @param postFilter
     * @param skipPostFiltering if true any result that matches pre-filter will match the filter 
     */
    public Filter(Class<?> preFilter, Expression postFilter,
            AttributeId[] exclusions, boolean skipPostFiltering) {
        // At least one of the three must be non-null. The skip flag alone does not make a usable
        // filter.
        if (preFilter == null && postFilter == null && exclusions == null) {
            throw new IllegalArgumentException(
                    "All of pre, post filters and exclusions cannot be null");
        }

        // Checked only when given; a null pre-filter lets every class through.
        if (preFilter != null
                && !ManagedObject.isValidManagedObjectClass(preFilter)) {
            throw new IllegalArgumentException(
                    "Pre-filter must be a interface extending ManagedObjectClass");
        }
        m_preFilter = preFilter;
        m_postFilter = postFilter;
        // The array is kept by reference, so later changes by the caller show through
        // getExclusions.
        m_exclusions = exclusions;
        m_skipPostFiltering = skipPostFiltering;
    }

    /**
     * @return the pre filter if one was used, null otherwise
     */
    public Class<?> getPreFilter() {
        return m_preFilter;
    }

    /**
     * @return the post filter if one was used, null otherwise
     */
    public Expression getPostFilter() {
        return m_postFilter;
    }

    /**
     * @return the excluded attributes if any were given, null otherwise
     */
    public AttributeId[] getExclusions() {
        return m_exclusions;
    }

    /**
     * @return flag indicating whether post-filter should be enforced or not
     */
    public boolean isSkipPostFiltering() {
        return m_skipPostFiltering;
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Gives the simple class name, e.g. "a.b.Client" becomes "Client". Without a pre-filter,
        // falls back to Object.toString.
        if (m_preFilter != null) {
            return m_preFilter.getName().substring(
                    m_preFilter.getName().lastIndexOf('.') + 1);
        }
        return super.toString();
    }

}
