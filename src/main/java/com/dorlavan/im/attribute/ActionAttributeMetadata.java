/*
 * Describes one action parameter: its attribute id, whether it is mandatory, and whether a null
 * value is allowed. With the two-argument constructor, null is not allowed.
 */
package com.dorlavan.im.attribute;

public class ActionAttributeMetadata
{
    private AttributeId m_attrId;
    private boolean m_mandatory;
    private boolean m_nullAllowed;

    public ActionAttributeMetadata( AttributeId attrId, boolean mandatory )
    {
        m_attrId = attrId;
        m_mandatory = mandatory;
        m_nullAllowed = false;
    }
    
    public ActionAttributeMetadata( AttributeId attrId, boolean mandatory, boolean nullAllowed )
    {
        m_attrId = attrId;
        m_mandatory = mandatory;
        m_nullAllowed = nullAllowed;
    }

    public AttributeId getAttributeId()
    {
        return m_attrId;
    }

    public boolean isMandatory()
    {
        return m_mandatory;
    }
    
    public boolean isNullAllowed()
    {
        return m_nullAllowed;
    }


    /**
     * Gives, for example, "<id>,mandatory=true,nullAllowed=false", with the id's own string form
     * first.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(m_attrId).append(","); 
        buf.append("mandatory=").append(m_mandatory).append(",");
        buf.append("nullAllowed=").append(m_nullAllowed);

        return buf.toString();
    }
}
