package com.dorlavan.im.adapter.jsemp.tr_v5_5;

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
 * 
 * The base endpoint.
 * 
 *
 */
public abstract class Endpoint extends JSEMPObject implements
        com.dorlavan.im.objects.router.Endpoint {
    
    
    // Permissions
    
    protected static final String PERMISSION_NO_ACCESS          = "no-access";
    protected static final String PERMISSION_READ_ONLY          = "read-only";
    protected static final String PERMISSION_CONSUME            = "consume";
    protected static final String PERMISSION_MODIFY_TOPIC       = "modify-topic";
    protected static final String PERMISSION_DELETE             = "delete";

    
    /**
     * Initialize the standard Endpoint objects.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        // Meta holds only the base attributes, because getBaseMetadata builds a new instance on
        // every call.
        return getBaseMetadata();
    }
    
    /**
     * The metadata for the Endpoint object.
     */
    public static ManagedObjectMetadata Meta = Endpoint.InitializeMeta();
    
    /**
     * Protected metadata accessor so derived types can get the metadata for the base type and add to it.
     * @return Metadata for the base object
     */
    protected static ManagedObjectMetadata getBaseMetadata() {
        
        // A fresh instance per call lets derived endpoint types add their own attributes without
        // changing Endpoint.Meta.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        meta.add(newAttributeMetadata( AttributeId.msgVpn, 3 ));
        

        meta.add(newAttributeMetadata( AttributeId.type, 2 ));
        meta.add(newAttributeMetadata( AttributeId.endptId, 2 ));
        meta.add(newAttributeMetadata( AttributeId.adCurrNumMsgsSpooled, 2 ));
        meta.add(newAttributeMetadata( AttributeId.adCurrDiskUsage, 2 ));
        meta.add(newAttributeMetadata( AttributeId.adHighWaterMark, 2 ));
        meta.add( newAttributeMetadata( AttributeId.endptBindCount, 2 ));
        meta.add( newAttributeMetadata( AttributeId.endptClients, 2 ));
        meta.add( newAttributeMetadata( AttributeId.durable, 2 ));
        meta.add( newAttributeMetadata( AttributeId.ingressConfigStatus, 2 ));
        meta.add( newAttributeMetadata( AttributeId.egressConfigStatus, 2 ));
        meta.add( newAttributeMetadata( AttributeId.networkTopic, 2 ));
        // owner is the only attribute here given NullAttributeValue.onlyInstance as a third
        // argument. respectTTL is the only one given a Boolean false.
        AttributeMetadata attrMeta = newAttributeMetadata( AttributeId.owner, 71 ,NullAttributeValue.onlyInstance );
        meta.add(attrMeta);
        meta.add( newAttributeMetadata( AttributeId.createdByMgmt, 2 ));

        meta.add( newAttributeMetadata( AttributeId.permissionBitMap, 2 ));
        
        meta.add( newAttributeMetadata( AttributeId.respectTTL, 7, new Boolean(false) ));

        meta.add( newAttributeMetadata( AttributeId.totalDeliveredUnackedMsgs, 2 ));
        meta.add( newAttributeMetadata( AttributeId.totalAckedMsgsInProgress, 2 ));
        meta.add(newAttributeMetadata( AttributeId.bindTimeForwardingMode, 2 ));
        

        return meta;
    }
    
    

    /**
     * Constructor for the object.
     */
    public Endpoint(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
    
    /**
     * Returns the metadata for this instance.  This is equivalent to MO.Meta.
     */
    public ManagedObjectMetadata getMetadata() {
        // This always returns the base metadata, so a derived type that adds attributes must
        // override this method to expose them.
        return Endpoint.Meta;
    }
    

    /**
    * Generates the DN of an Endpoint object
    * @param parent The parent DN
    * @param subordinateObjClass This class
    * @param attrList The attributes, must contain the key attributes
    * @return The DN of this object.
    */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException {
        // This only delegates to createDN, so a MissingAttributeValueException from createDN
        // reaches the caller unchanged.
        return createDN(parent, subordinateObjClass, attrList);
    }

    /**
    * Generates the DN of an Endpoint object
    * @param parent The parent DN
    * @param subordinateObjClass This class
    * @param attrId The attribute
    * @param attrValue The value of this attribute
    * @return The DN of this object.
    */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException {
        // Same delegation as above, but for a single key attribute and value.
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
    

}
