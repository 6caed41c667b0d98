/*
 * Holds the metadata for one attribute, as set up by the constructors. This covers a bit mask of
 * access rights that the can* methods test, an optional default value that is also kept wrapped as
 * an Attribute, and lists of dependent attribute ids keyed by modify operator. It also holds facet
 * metadata, created on first request, and a separate parameter mark. Only the dependency map, the
 * facets and the parameter mark change after construction.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.im.request.ModifyOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class contains Attribute metadata.
 */
public class AttributeMetadata
{

	// Attribute access rights
	public static final int SET_ON_CREATE      = 0x00000001;
	/**
	 * Each right is a distinct bit, so rights combine with OR. For example, GET | SET gives 0x6.
	 */
	public static final int GET                = 0x00000002;
	public static final int SET                = 0x00000004;
	public static final int ADD                = 0x00000008;
	public static final int REMOVE             = 0x00000010;
	public static final int SET_TO_DEFAULT     = 0x00000020;
	public static final int SET_TO_NULL        = 0x00000040;
	public static final int SUMMARY            = 0x00000080;
	public static final int EXCLUDE            = 0x00000100;
	
	// Action Parameter Flags
	private static final int SET_PARAM            = 0x00000001;
	private static final int SET_TO_DEFAULT_PARAM = 0x00000002;
	

	private AttributeId  m_attrId;
	private int          m_flags;
	private Object       m_defaultValue;
	private Attribute    m_defaultAttribute;
	private HashMap<String, ArrayList<AttributeId>> m_dependencies;
	private AttributeFacetMetadata m_facets;
	/**
	 * Starts at 0, so both isSetParameter and isSetToDefaultParameter return false until a markAs
	 * method is called.
	 */
	private int          m_paramFlags;
	
	public AttributeMetadata( AttributeId attrId, int flags )
	{
		m_attrId = attrId;
		m_flags = flags;
		m_defaultValue = null;
		m_defaultAttribute = null;
		m_dependencies = new HashMap<String, ArrayList<AttributeId>>();
		m_facets = null;
	}
	
	public AttributeMetadata( AttributeId attrId, int flags, AttributeFacetMetadata facets )
	{
	    this( attrId, flags );
	    m_facets = facets;
	}
	
	public AttributeMetadata( AttributeId attrId, int flags, Object defaultValue )
	{
		this( attrId, flags );
		m_defaultValue = defaultValue;
		// The Attribute constructor rejects a null default, or one that does not fit the
		// attribute's class, with IllegalArgumentException. Construction fails in that case.
		m_defaultAttribute = new Attribute( m_attrId, defaultValue );
	}
	
    public AttributeMetadata( AttributeId attrId, int flags, Object defaultValue, AttributeFacetMetadata facets )
    {
        this( attrId, flags, defaultValue );
        m_facets = facets;
    }
	
	public void addDependency( ModifyOperator operator, AttributeId attrId )
	{
		// Lists are keyed by operator.toString(), so operators with equal string forms share one
		// list.
		ArrayList<AttributeId> attrList = m_dependencies.get(operator.toString());
		
		if ( attrList == null )
		{
			attrList = new ArrayList<AttributeId>();
			m_dependencies.put(operator.toString(), attrList);
		}
		
		// Duplicates are kept and the list keeps the order in which ids were added.
		attrList.add(attrId);
	}
	
	public List<?> getDependency( ModifyOperator operator )
	{
		// Returns null when no dependency was added for the operator. Otherwise it returns the
		// stored list itself.
		return m_dependencies.get(operator.toString());
	}

	public AttributeId getAttrId()
	{
		return m_attrId;
	}
	
	public AttributeFacetMetadata getFacetMetadata()
	{
	    // Created lazily, so this never returns null, and facets added through the returned object
	    // stay with this metadata.
	    if ( m_facets == null )
	    {
	        m_facets = new AttributeFacetMetadata();
	    }
	    
	    return m_facets;
	}
	
	public boolean canSetOnCreate()
	{
		// With flags 0x6, this gives 0x6 & 0x1 = 0, so false. canGet gives 0x6 & 0x2 = 2, so true.
		return ( m_flags & AttributeMetadata.SET_ON_CREATE ) != 0;
	}

	public boolean canGet()
	{
		return ( m_flags & AttributeMetadata.GET ) != 0;
	}

	public boolean canSet()
	{
		return ( m_flags & AttributeMetadata.SET ) != 0;
	}
	
	public boolean canAdd()
	{
		return ( m_flags & AttributeMetadata.ADD ) != 0;
	}

	public boolean canRemove()
	{
		return ( m_flags & AttributeMetadata.REMOVE ) != 0;
	}

	public boolean canSetToDefault()
	{
		return ( m_flags & AttributeMetadata.SET_TO_DEFAULT ) != 0;
	}
	
	public boolean canSetToNull()
	{
		return ( m_flags & AttributeMetadata.SET_TO_NULL ) != 0;
	}
	
	public boolean isSummaryAttribute()
	{
	    return ( m_flags & AttributeMetadata.SUMMARY ) != 0;
	}
	
	public boolean canExclude()
	{
	    return ( m_flags & AttributeMetadata.EXCLUDE ) != 0;
	}
	
	public int getFlags()
	{
	    return m_flags;
	}
	
	public Attribute getDefaultAttributeValue()
	{
		return m_defaultAttribute;
	}

	public Object getDefaultValue()
	{
		return m_defaultValue;
	}
	
	public void markAsSetParameter()
	{
	    // This assigns rather than ORs. A later markAsSetToDefaultParameter replaces this mark,
	    // and isSetParameter then returns false.
	    m_paramFlags = SET_PARAM;
	}

	public boolean isSetParameter()
	{
	    return (( m_paramFlags & SET_PARAM ) != 0 );
	}

    public void markAsSetToDefaultParameter()
    {
        m_paramFlags = SET_TO_DEFAULT_PARAM;
    }

    public boolean isSetToDefaultParameter()
    {
        return (( m_paramFlags & SET_TO_DEFAULT_PARAM ) != 0 );
    }
}
