/*
 * Declares the attribute metadata shared by endpoint managed objects in this SEMP adapter, and
 * passes distinguished-name construction to the inherited createDN helpers. The static Meta table
 * is built once, when the class is initialised, by getBaseMetadata, and getMetadata returns that
 * same instance to every Endpoint object. Subclasses can call getBaseMetadata to get a fresh table
 * with these same entries and then add their own.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class Endpoint extends JSEMPObject 
    implements com.dorlavan.im.objects.router.Endpoint
{

    protected static final String PERMISSION_NO_ACCESS = "no-access";
    protected static final String PERMISSION_READ_ONLY = "read-only";
    protected static final String PERMISSION_CONSUME = "consume";
    protected static final String PERMISSION_MODIFY_TOPIC = "modify-topic";
    protected static final String PERMISSION_DELETE = "delete";

	
	/**
	 * getMetadata reads this field on every call, so every Endpoint instance and any subclass that
	 * does not override getMetadata sees this one table.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta()
	{
		return getBaseMetadata();
	}
	
	
	/**
	 * Builds a new table on every call, so a subclass that extends the result leaves Meta
	 * untouched. Entries are added in a fixed order, and msgVpn, owner and respectTTL get
	 * different second arguments from the rest.
	 */
	protected static ManagedObjectMetadata getBaseMetadata()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add( newAttributeMetadata(
				AttributeId.msgVpn, 
				3) );
		
		meta.add( newAttributeMetadata(
				AttributeId.type, 
				2) );
		
		meta.add( newAttributeMetadata(
				AttributeId.endptId, 
				2) );

		meta.add( newAttributeMetadata(
				AttributeId.adCurrNumMsgsSpooled, 
				2) );
		
		meta.add( newAttributeMetadata(
				AttributeId.adCurrDiskUsage, 
				2) );
		
		meta.add( newAttributeMetadata(
				AttributeId.adHighWaterMark, 
				2) );
		
		meta.add( newAttributeMetadata(
				AttributeId.endptBindCount, 
				2) );
		
		meta.add( newAttributeMetadata(
				AttributeId.endptClients, 
				2) );
		
		meta.add( newAttributeMetadata(
				AttributeId.durable, 
				2) );

		meta.add( newAttributeMetadata(
				AttributeId.ingressConfigStatus, 
				2) );

		meta.add( newAttributeMetadata(
				AttributeId.egressConfigStatus, 
				2) );
		
		meta.add( newAttributeMetadata(
				AttributeId.networkTopic, 
				2) );
		
		// owner is built into a local first and is one of two entries given a third argument, here
		// NullAttributeValue.onlyInstance.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.owner, 
				71, 
				NullAttributeValue.onlyInstance );
		meta.add(attrMeta);

		meta.add( newAttributeMetadata(
				AttributeId.createdByMgmt, 
				2) );
		
		meta.add( newAttributeMetadata(
				AttributeId.permissionBitMap, 
				2) );

		// respectTTL's third argument is Boolean false, and new Boolean creates a fresh object
		// rather than reusing Boolean.FALSE.
		meta.add( newAttributeMetadata(
				AttributeId.respectTTL, 
				7, 
				new Boolean(false)) );

		meta.add( newAttributeMetadata(
				AttributeId.totalDeliveredUnackedMsgs, 
				2) );
		
		meta.add( newAttributeMetadata(
				AttributeId.totalAckedMsgsInProgress, 
				2) );
		
		meta.add( newAttributeMetadata(
				AttributeId.bindTimeForwardingMode, 
				2) );
		
		return meta;
	}

	public Endpoint(IM_SEMPProtocolAdapter protocolAdapter) 
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() 
	{
		return Meta;
	}

	
    /**
     * Both generateDN overloads pass their arguments unchanged to the inherited createDN and let
     * its MissingAttributeValueException propagate.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, 
        AttributeList attrList) throws MissingAttributeValueException
    {
        return createDN(parent, subordinateObjClass, attrList);
    }
    
    /**
     * This overload names the subordinate by a single attribute id and value instead of a whole
     * AttributeList.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, 
            AttributeId attrId, Object attrValue) throws MissingAttributeValueException
    {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    } 	
}
