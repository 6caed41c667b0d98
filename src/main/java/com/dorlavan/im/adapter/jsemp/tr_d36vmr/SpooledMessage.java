/*
 * Abstract base for spooled message managed objects, defining the attributes they share and
 * exposing DN construction to callers. getBaseMetadata builds a new metadata object on each call,
 * so Meta gets its own instance and other code can obtain a fresh one to extend. Both generateDN
 * overloads pass their arguments straight to createDN, one with a whole attribute list and one
 * with a single attribute ID and value.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
     * Holds the attributes from getBaseMetadata, and getMetadata returns it.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        return getBaseMetadata();
    }

    /**
     * Protected and static so subclasses can call it when building their own metadata; every entry
     * is registered with 2.
     */
    protected static ManagedObjectMetadata getBaseMetadata()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.messageId, 2));
        meta.add(newAttributeMetadata(AttributeId.dateSpooled, 2));

        meta.add(newAttributeMetadata(AttributeId.expiryTime, 2));
        meta.add(newAttributeMetadata(AttributeId.dmqEligible, 2));

        meta.add(newAttributeMetadata(AttributeId.contentSize, 2));
        meta.add(newAttributeMetadata(AttributeId.attachmentSize, 2));
        meta.add(newAttributeMetadata(AttributeId.messageSent, 2));
        meta.add(newAttributeMetadata(AttributeId.sequenceNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.adPublisherId, 2));
        meta.add(newAttributeMetadata(AttributeId.replicated, 2));
        meta.add(newAttributeMetadata(AttributeId.replicatedMateMsgId, 2));
        meta.add(newAttributeMetadata(AttributeId.redeliveries, 2));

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

    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException 
    {
        return createDN(parent, subordinateObjClass, attrList);
    }

    /**
     * Takes one attribute ID and value instead of a list, then delegates the same way.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException 
    {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
}
