package com.dorlavan.im.nb;

import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.DNAttributeMetadata;
import com.dorlavan.im.dn.DefaultDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.DistinguishedNameGenerator;
import com.dorlavan.im.objects.ManagedObjectClass;
import com.dorlavan.im.objects.ManagedObjectMetadata;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Describes how objects of a subordinate managed object class are named under a superior class:
 * the naming attribute, the modifier flags and the DN generator to use.
 */
public class NameBinding
	{
	/**
	 * Modifier bit flags. Combine them with bitwise OR for the modifiers argument, and test them
	 * with supports().
	 */
	public static final int		CREATE_DELETE								= 0x01;
	public static final int		CREATE_WITH_REFERENCE_OBJECT				= 0x02;
	public static final int		CREATE_WITH_AUTOMATIC_INSTANCE_NAMING		= 0x04;
	public static final int		DELETE_ONLY_IF_NO_CONTAINED_OBJECTS			= 0x08;

	private String						m_name;
	private Class<?>					m_subordinateObjectClass;
	private Class<?>					m_superiorObjectClass;
	private AttributeId					m_namingAttribute;
	private int							m_modifiers;
	private DistinguishedNameGenerator	m_generator;
	private ArrayList<DNAttributeMetadata>	m_defaultDNAttrMeta;	
	/**
	 * Constructor.
	 * @param name
	 * @param subordinateObjectClass
	 * @param superiorObjectClass
	 * @param namingAttribute
	 * @param modifiers
	 * @param generator
	 */
	public NameBinding(String name, Class<?> subordinateObjectClass, Class<?> superiorObjectClass, AttributeId namingAttribute, int modifiers, DistinguishedNameGenerator generator)
		{
		if(name == null || name.length() == 0)
			throw new IllegalArgumentException("Illegal NameBinding name value");
		m_name = name;

		if(subordinateObjectClass == null)
			throw new IllegalArgumentException("NameBinding subordinateObjectClass cannot be null");
		if(!ManagedObjectClass.class.isAssignableFrom(subordinateObjectClass))
			throw new IllegalArgumentException("NameBinding subordinateObjectClass must be a ManagedObjectClass");
		m_subordinateObjectClass = subordinateObjectClass;

		if(superiorObjectClass == null)
			throw new IllegalArgumentException("NameBinding superiorObjectClass cannot be null");
		if(!ManagedObjectClass.class.isAssignableFrom(superiorObjectClass))
			throw new IllegalArgumentException("NameBinding superiorObjectClass must be a ManagedObjectClass");
		m_superiorObjectClass = superiorObjectClass;

		if(namingAttribute == null)
			throw new IllegalArgumentException("NameBinding namingAttribute cannot be null");
		m_namingAttribute = namingAttribute;
		// This default holds only the naming attribute. It is returned when the generator supplies
		// no DN attribute metadata of its own.
		m_defaultDNAttrMeta = new ArrayList<DNAttributeMetadata>();
		m_defaultDNAttrMeta.add(new DNAttributeMetadata(m_namingAttribute));
		m_modifiers	= modifiers;
		// A null generator falls back to DefaultDNGenerator, so m_generator is never null after
		// construction.
		if(generator == null)
			m_generator = new DefaultDNGenerator();
		else
			m_generator = generator;
		}

	/**
	 * Get name binding name
	 */
	public String getName()
		{
		return m_name;
		}

	/**
	 * Get the subordinate object class.
	 * @return
	 */
	public Class<?> getSubordinateObjectClass()	{ return m_subordinateObjectClass; }

	/**
	 * Get the superior object class.
	 * @return
	 */
	public Class<?> getSuperiorObjectClass()	{ return m_superiorObjectClass; }

	/**
	 * The naming attribute of the DN.
	 * @return
	 */
	public AttributeId getNamingAttribute()	{ return m_namingAttribute; }
	
	/**
	 * The metadata for the naming attributes in the DN.
	 * @return
	 */
	public Collection<DNAttributeMetadata> getDNAttributeMetadata()
		{
		// Generator metadata takes precedence over the single-attribute default.
		if( m_generator.getDNAttributeMetadata() == null )
			return m_defaultDNAttrMeta;
		 return m_generator.getDNAttributeMetadata();
		}
	
	/**
	 * Returns whether modifier is supported or not. Returns true if supported, false otherwise.
	 * @param modifier
	 * @return
	 */
	public boolean supports(int modifier)
		{
		// True if any bit of the mask is set in the modifiers. With modifiers 0x09, supports(0x08)
		// and supports(0x0C) are true and supports(0x04) is false. A mask of 0 is always false.
		return (m_modifiers & modifier) > 0;
		}

	/**
	 * Return the DN under the parent generated from the specified attribute list and metadata.
	 * @param parent
	 * @param attributeList
	 * @param moMeta
	 * @return
	 * @throws MissingAttributeValueException 
	 */
	public DistinguishedName getDN(DistinguishedName parent, AttributeList attributeList,
			ManagedObjectMetadata moMeta) throws MissingAttributeValueException
		{
		DistinguishedName dn	= m_generator.generateDN(parent,this,attributeList,moMeta); 
		// A null DN from the generator is reported as the naming attribute being absent from the
		// attribute list.
		if(dn == null)
			{
			throw new MissingAttributeValueException("Missing naming attribute: " + m_namingAttribute.getAttributeName(),
					m_namingAttribute);
			}
		return dn;
		}
	
	/**
	 * Return the attribute list of the given DN.
	 * @param dn
	 * @return
	 * @throws InvalidAttributeValueException
	 */
	public AttributeList reverseDN(DistinguishedName dn) throws InvalidAttributeValueException
		{
		return m_generator.decodeDN(dn);
		}

	public String toString()
		{
		return m_name;
		}
	}
