/*
 * Maps integer facet type codes to facet values in a HashMap. Adding a value for a code that is
 * already present replaces the old value. Lookups for a code that was never added return null.
 */
package com.dorlavan.im.attribute;

import java.util.HashMap;

/** 
 * A class for attribute facet metadata.
 *
 */
public class AttributeFacetMetadata
{

    /*------------------------------------------------------*/
    /* Facet types                                          */
    /*------------------------------------------------------*/
    
    public static final int FACET_ENUMERATION = 0;
    public static final int FACET_FRACTION_DIGITS = 1;
    public static final int FACET_LENGTH = 2;
    public static final int FACET_MAX_EXCLUSIVE = 3;
    public static final int FACET_MAX_INCLUSIVE = 4;
    public static final int FACET_MAX_LENGTH = 5;
    public static final int FACET_MIN_EXCLUSIVE = 6;
    public static final int FACET_MIN_INCLUSIVE = 7;
    public static final int FACET_MIN_LENGTH = 8;
    public static final int FACET_PATTERN = 9;
    public static final int FACET_TOTAL_DIGITS = 10;
    
    /**
     * Keys are boxed codes that compare by value, so each facet code holds at most one value.
     */
    private HashMap<Integer, Object> m_facets = new HashMap<Integer, Object>() ;
    
    public AttributeFacetMetadata()
    {
    }
    
    public void add( int facet, Object facetValue )
    {
        m_facets.put( new Integer(facet), facetValue);
    }
    
    public Object get(int facet)
    {
        // Returns null both for a code never added and for one added with a null value.
        return m_facets.get(new Integer(facet));
    }
    
    public String toString()
    {
        return m_facets.toString();
    }
    
}
