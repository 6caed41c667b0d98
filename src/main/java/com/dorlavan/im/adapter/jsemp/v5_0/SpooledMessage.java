/*
 * Abstract base for spooled-message managed objects: it defines shared metadata of six attributes
 * and provides DN generation by handing off to the inherited createDN helper. Subclasses can build
 * on getBaseMetadata to extend the attribute set.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class SpooledMessage extends JSEMPObject implements com.dorlavan.im.objects.router.SpooledMessage
{
    /**
     * Holds exactly the base attributes, since InitializeMeta adds nothing to what getBaseMetadata
     * returns.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    static private ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = getBaseMetadata();         
        
        return meta;
    }

    /**
     * Each call builds a new metadata object, so a subclass can add attributes to its own copy
     * without changing the Meta shared here.
     */
    protected static ManagedObjectMetadata getBaseMetadata()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.messageId, 2));
        meta.add(newAttributeMetadata(AttributeId.msgPublisher, 2));
        meta.add(newAttributeMetadata(AttributeId.dateSpooled, 2));            
        meta.add(newAttributeMetadata(AttributeId.contentSize, 2));
        meta.add(newAttributeMetadata(AttributeId.attachmentSize, 2));
        meta.add(newAttributeMetadata(AttributeId.messageSent, 2));
        
        return meta;
    }
                
    public SpooledMessage(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    /**
     * Both overloads pass their arguments straight to createDN and can throw
     * MissingAttributeValueException: this one takes a whole attribute list, the other a single
     * attribute id and value.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subclass, AttributeList attrList)
        throws MissingAttributeValueException
    {
        return createDN(parent, subclass, attrList);
    }
    
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subclass, AttributeId attrId, Object attrValue)
        throws MissingAttributeValueException
    {
        return createDN(parent, subclass, attrId, attrValue);
    }
}
