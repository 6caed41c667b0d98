/*
 * Abstract base for router endpoints handled through the SEMP adapter. It holds the permission
 * strings, the attribute metadata common to endpoints, and DN generation that forwards to the
 * inherited createDN. getBaseMetadata builds a new metadata set on each call, which subclasses can
 * take and extend with their own attributes. Endpoint's own Meta is that base set with nothing
 * added.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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
    /**
     * Permission values used as these exact strings; protected so subclasses can refer to them.
     */
    protected static final String PERMISSION_NO_ACCESS    = "no-access";
    protected static final String PERMISSION_READ_ONLY    = "read-only";
    protected static final String PERMISSION_CONSUME      = "consume";
    protected static final String PERMISSION_MODIFY_TOPIC = "modify-topic";
    protected static final String PERMISSION_DELETE       = "delete";

    /**
     * Meta is built from getBaseMetadata alone, so Endpoint itself adds no attributes beyond the
     * shared set.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        return Endpoint.getBaseMetadata();
    }

    // Metadata shared by all endpoint types.
    protected static ManagedObjectMetadata getBaseMetadata() {
        // A new instance is created on every call, so a caller adding attributes to the result
        // does not alter Meta or another caller's set.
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

        AttributeMetadata attrMeta;
        // owner is the only attribute here given NullAttributeValue.onlyInstance as third
        // argument, the slot that respectTTL and consumerAckPropagation fill with Boolean false
        // and true.
        attrMeta = newAttributeMetadata(AttributeId.owner, 71,
                NullAttributeValue.onlyInstance);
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

    /**
     * Built once when the class loads; getMetadata hands back this shared object, not a copy.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    public Endpoint(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

	public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Both overloads pass their arguments unchanged to createDN, one with a full attribute list
     * and one with a single attribute id and value, and propagate its
     * MissingAttributeValueException.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
    		Class<?> subordinateObjClass, AttributeList attrList)
		throws MissingAttributeValueException
	{
		return createDN(parent, subordinateObjClass, attrList);
	}
	
    public DistinguishedName generateDN(DistinguishedName parent,
    		Class<?> subordinateObjClass, AttributeId attrId, Object attrValue)
		throws MissingAttributeValueException
	{
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
}
