/*
 * Abstract base for endpoint managed objects. It holds the shared attribute metadata and DN
 * helpers that pass their arguments to createDN. getBaseMetadata builds a new metadata object on
 * every call, so subclasses can extend their own copy without touching Meta. It also defines the
 * permission-level strings for subclasses.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class Endpoint extends JSEMPObject implements
		com.dorlavan.im.objects.router.Endpoint 
{
	/**
	 * Permission-level strings for subclasses; nothing in this class reads them.
	 */
	protected static final String PERMISSION_NO_ACCESS = "no-access";
	protected static final String PERMISSION_READ_ONLY = "read-only";
	protected static final String PERMISSION_CONSUME = "consume";
	protected static final String PERMISSION_MODIFY_TOPIC = "modify-topic";
	protected static final String PERMISSION_DELETE = "delete";
	
	/**
	 * Built at class load from getBaseMetadata, and returned by getMetadata unless a subclass
	 * overrides that method.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();	
	
	private static ManagedObjectMetadata InitializeMeta()
	{
		return getBaseMetadata ();
	}
	
	/**
	 * Each call returns a new ManagedObjectMetadata, so adding entries to the result never changes
	 * Meta.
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
		
		// Statistics
		meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin, 2));		
		
		// owner, respectTTL and consumerAckPropagation are the only entries given a third
		// argument: the null attribute value for owner, false and true for the two flags.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.owner, 71, NullAttributeValue.onlyInstance); 
		meta.add(attrMeta);	
		
		meta.add(newAttributeMetadata(AttributeId.createdByMgmt, 2));
		
		meta.add(newAttributeMetadata(AttributeId.permissionBitMap, 2));
		
		meta.add(newAttributeMetadata(AttributeId.respectTTL, 7, new Boolean(false)));
		
		meta.add(newAttributeMetadata(AttributeId.consumerAckPropagation, 7, new Boolean(true)));		
		
		meta.add(newAttributeMetadata(AttributeId.totalDeliveredUnackedMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.totalAckedMsgsInProgress, 2));
		meta.add(newAttributeMetadata(AttributeId.bindTimeForwardingMode, 2));

		return meta;		
	}

	public Endpoint(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
    /**
     * Both overloads pass their arguments unchanged to createDN; one takes a full attribute list,
     * the other a single attribute id and value.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException 
    {
		return createDN(parent, subordinateObjClass, attrList);
    }

    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException 
    {
		return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
	
}
