/*
 * Abstract base for endpoint managed objects that holds permission string constants and the
 * attribute metadata shared by endpoint types. getBaseMetadata builds a fresh metadata object on
 * each call; Meta is built from it once, and subclasses can call it to start their own metadata.
 * Both generateDN overloads pass straight to the inherited createDN, one with a whole attribute
 * list and one with a single attribute id and value.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectMetadata;

/**
 * Base class for endpoints; holds the known permission strings and the
 * metadata shared by all endpoint types.
 */
public abstract class Endpoint
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.Endpoint 
{
    /**
     * Protected so subclasses can compare permission values against these literal strings.
     */
    protected static final String PERMISSION_NO_ACCESS = "no-access";
    protected static final String PERMISSION_READ_ONLY = "read-only";
    protected static final String PERMISSION_CONSUME = "consume";
    protected static final String PERMISSION_MODIFY_TOPIC = "modify-topic";
    protected static final String PERMISSION_DELETE = "delete";
    
    /**
     * Initialised once at class load from getBaseMetadata and shared by every instance unless a
     * subclass overrides getMetadata.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta(); 
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        return getBaseMetadata();
    }
    
    /**
     * Returns a new object per call, so a subclass that adds attributes to its copy leaves
     * Endpoint.Meta untouched.
     */
    protected static ManagedObjectMetadata getBaseMetadata()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
        meta.add(newAttributeMetadata(AttributeId.type, 2));
        meta.add(newAttributeMetadata(AttributeId.endptId, 2));    
        meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2));
        meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2));    
        meta.add(newAttributeMetadata(AttributeId.adHighWaterMark, 2));
        meta.add(newAttributeMetadata(AttributeId.endptBindCount, 2));
        meta.add(newAttributeMetadata(AttributeId.endptClients, 2));       
        meta.add(newAttributeMetadata(AttributeId.durable, 2));
        meta.add(newAttributeMetadata(AttributeId.ingressConfigStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.egressConfigStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.networkTopic, 2));
        meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin, 2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin, 2));
        meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin, 2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin, 2));

        // owner is the one attribute here given NullAttributeValue.onlyInstance as a third
        // argument, and it is built in a local before being added.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.owner, 71, NullAttributeValue.onlyInstance);
        meta.add(attrMeta);        
        meta.add(newAttributeMetadata(AttributeId.createdByMgmt, 2));
        
        meta.add(newAttributeMetadata(AttributeId.permissionBitMap, 2));
        // respectTTL and consumerAckPropagation take Boolean third arguments, false and true
        // respectively, alongside their numeric argument of 7.
        meta.add(newAttributeMetadata(AttributeId.respectTTL, 7, new Boolean(false)));
        meta.add(newAttributeMetadata(AttributeId.consumerAckPropagation, 
            7, new Boolean(true)));
        
        meta.add(newAttributeMetadata(AttributeId.totalDeliveredUnackedMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.totalAckedMsgsInProgress, 2));
        meta.add(newAttributeMetadata(AttributeId.bindTimeForwardingMode, 2));
        
        return meta;
    }
    
    public Endpoint(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the base metadata even for a subclass instance unless that subclass overrides this
     * method.
     */
    public ManagedObjectMetadata getMetadata() {
        return Endpoint.Meta;
    }



    /* (non-Javadoc)
     * @see com.dorlavan.im.objects.router.Endpoint#generateDN(com.dorlavan.im.dn.DistinguishedName, java.lang.Class, com.dorlavan.im.attribute.AttributeList)
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass,
            AttributeList attrList) throws MissingAttributeValueException {
        
        // Delegates to the inherited createDN; a MissingAttributeValueException it raises passes
        // through to the caller.
        return createDN(parent, subordinateObjClass, attrList);
    }

    
    /* (non-Javadoc)
     * @see com.dorlavan.im.objects.router.Endpoint#generateDN(com.dorlavan.im.dn.DistinguishedName, java.lang.Class, com.dorlavan.im.attribute.AttributeId, java.lang.Object)
     */
    public DistinguishedName generateDN(DistinguishedName parent,
            Class<?> subordinateObjClass, AttributeId attrId,
            Object attrValue) throws MissingAttributeValueException 
    {    
        // Same delegation as the list overload, for a DN built from a single attribute id and
        // value.
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }

}
