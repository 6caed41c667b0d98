/*
 * Holds the attribute metadata shared by every endpoint type and exposes endpoint naming through
 * the base object. The metadata is built once, when the class loads, by getBaseMetadata() and
 * stored in the static Meta, which getMetadata() returns. Both generateDN overloads only forward
 * their arguments to the inherited createDN, so callers outside the class hierarchy can build
 * distinguished names. The class is abstract, and concrete endpoint types get their request
 * handling from subclasses.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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
 * This ManagedObject represents a base definition for all  endpoint (routing destinations).
 * It is an abstract class.
 */
public abstract class Endpoint extends JSEMPObject implements com.dorlavan.im.objects.router.Endpoint
{   
    // Permission values for JSEMP.
    protected static final String PERMISSION_NO_ACCESS = "no-access";
    protected static final String PERMISSION_READ_ONLY = "read-only";
    protected static final String PERMISSION_CONSUME = "consume";
    protected static final String PERMISSION_MODIFY_TOPIC = "modify-topic";
    protected static final String PERMISSION_DELETE = "delete";
    
	/**
	 * Metadata for the attributes in this object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
    
    /**
     * Initializes Meta
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta;
            
        // Meta is exactly the base set, because Endpoint adds nothing of its own.
        meta = getBaseMetadata();      
        
        return meta;
    }

    // Base metadata for endpoints.
    protected static ManagedObjectMetadata getBaseMetadata()
    {
        // Each call returns a new instance, so a caller that adds entries to the result does not
        // change Endpoint.Meta.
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
        
        // owner is the one entry here given the null attribute value as its default, so an
        // endpoint without an owner still reports the attribute.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.owner, 
                                                          71,
                                                          NullAttributeValue.onlyInstance);
        meta.add(attrMeta);
        
        meta.add(newAttributeMetadata(AttributeId.createdByMgmt, 2));

        meta.add(newAttributeMetadata(AttributeId.permissionBitMap, 2));        

        // respectTTL defaults to false when no value is supplied.
        meta.add(newAttributeMetadata(AttributeId.respectTTL, 
                                      7, 
                                      new Boolean(false)));

        meta.add(newAttributeMetadata(AttributeId.totalDeliveredUnackedMsgs, 2));

        meta.add(newAttributeMetadata(AttributeId.totalAckedMsgsInProgress, 2));

        meta.add(newAttributeMetadata(AttributeId.bindTimeForwardingMode, 2));

        return meta;
    }
    
	/**
	 * Constructor that sets protocol adapter used to service requests.
	 * 
	 * @param protocolAdapter Protocol adapter servicing requests for this object.
	 */
	public Endpoint(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
    
	/**
	 * For a  endpoint the metadata is obtained directly from Meta.
	 */
    public ManagedObjectMetadata getMetadata()
    {
        // Returns the static base metadata, so a subclass that needs extra attributes must
        // override this method.
        return Meta;
    }
	
    
    /**
     * Public re-declaration of the createDN method.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList)
            throws MissingAttributeValueException
    {
        // Takes the subordinate's naming attributes as a whole list; createDN declares
        // MissingAttributeValueException.
        return createDN(parent, subordinateObjClass, attrList);
    }
    
    
    /**
     * Public re-declaration of the createDN method.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
                                        Class<?> subordinateObjClass,
                                        AttributeId attrId,
                                        Object attrValue)
            throws MissingAttributeValueException
    {
        // Single-attribute form: the naming value is passed as one id/value pair instead of a
        // list.
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
    

}
