/*
 * Abstract base for endpoint managed objects. It supplies the attribute metadata that all endpoint
 * kinds share and permission-level strings for subclasses. It also provides two public DN builders
 * that pass their arguments unchanged to createDN, one taking a whole attribute list and one a
 * single attribute and value.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectMetadata;

import java.util.HashSet;

/**
 * Abstract class for various types of endpoints 
 */
public abstract class Endpoint extends JSEMPObject
	implements com.dorlavan.im.objects.router.Endpoint
{
	/**
	 * Permission level strings, protected so subclasses can use them.
	 */
	protected static final String PERMISSION_NO_ACCESS = "no-access";
	protected static final String PERMISSION_READ_ONLY = "read-only";
	protected static final String PERMISSION_CONSUME = "consume";
	protected static final String PERMISSION_MODIFY_TOPIC = "modify-topic";
	protected static final String PERMISSION_DELETE = "delete";

	/**
	 * Built at class load from getBaseMetadata and returned by getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		return getBaseMetadata();
	}
	
	/**
	 * Each call builds a new ManagedObjectMetadata, so a subclass can add attributes to its own
	 * copy without changing Endpoint.Meta.
	 */
	protected static ManagedObjectMetadata getBaseMetadata()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.type,						2));
		meta.add(newAttributeMetadata(AttributeId.endptId,					2));
		meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled,     2));
		meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage,			2));
		meta.add(newAttributeMetadata(AttributeId.adHighWaterMark,			2));
		meta.add(newAttributeMetadata(AttributeId.endptBindCount,			2));
		meta.add(newAttributeMetadata(AttributeId.endptClients,				2));
		meta.add(newAttributeMetadata(AttributeId.durable,					2));
		meta.add(newAttributeMetadata(AttributeId.ingressConfigStatus,		2));
		meta.add(newAttributeMetadata(AttributeId.egressConfigStatus,		2));
		meta.add(newAttributeMetadata(AttributeId.networkTopic,				2));
		// owner defaults to the NullAttributeValue singleton, so an endpoint with no owner still
		// has an explicit value.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.owner, 
								71,
								NullAttributeValue.onlyInstance);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.createdByMgmt,			2));
		
		meta.add(newAttributeMetadata(AttributeId.permissionBitMap,			2));
		
		// respectTTL and respectCugs default to false, and closedUserGroups defaults to one empty
		// HashSet created in this call.
		meta.add(newAttributeMetadata(AttributeId.respectTTL,				7,
								new Boolean(false)));
		
		meta.add(newAttributeMetadata(AttributeId.closedUserGroups, 		27,
										    new HashSet()));
		
		meta.add(newAttributeMetadata(AttributeId.respectCugs,				7,
								Boolean.FALSE));
		
		return meta;
	}
	
	public Endpoint(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

    /**
     * Static fields are not overridden, so a subclass that declares its own Meta must also
     * override this method to return it.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

	/**
	 * Creates the DN of a subordinate object from an attribute list
	 */
	public DistinguishedName generateDN(DistinguishedName parent, 
		Class<?> subordinateObjClass, AttributeList attrList) 
	throws MissingAttributeValueException
	{
		return createDN(parent, subordinateObjClass, attrList);
	}

	/**
	 * Creates the DN of a subordinate object from a single attribute
	 */
	public DistinguishedName generateDN(DistinguishedName parent, 
		Class<?> subordinateObjClass, AttributeId attrId, Object attrValue) 
	throws MissingAttributeValueException
	{
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
} // class
