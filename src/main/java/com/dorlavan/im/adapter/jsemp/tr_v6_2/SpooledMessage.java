/*
 * Gives this adapter's spooled-message objects a common base: a shared metadata set of twelve
 * attributes, all registered with the same second argument 2, plus public wrappers around the
 * inherited createDN. Concrete subclasses supply retrieval, and a subclass that needs more
 * attributes starts from getBaseMetadata().
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_2;

import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectMetadata;

/**
 * Shared base for spooled messages. It defines the common attributes, and concrete subclasses
 * supply retrieval.
 */
public abstract class SpooledMessage extends JSEMPObject implements com.dorlavan.im.objects.router.SpooledMessage {

	/**
	 * Assigned once by the static block below; getMetadata() returns whatever it holds at call
	 * time.
	 */
	public static ManagedObjectMetadata Meta;
	static{
		Meta = InitializeMeta();
	}

	private static ManagedObjectMetadata InitializeMeta() {
		// The base set is used unchanged for this class itself.
		return getBaseMetadata();
	}

    /**
     * Builds a new instance on each call, so a subclass can extend the result without altering
     * this class's Meta.
     */
    protected static ManagedObjectMetadata getBaseMetadata() {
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

    public SpooledMessage(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns this class's static Meta. Static fields are not overridden, so a subclass with
     * extended metadata must override this method to return its own set.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Public entry that exposes createDN to callers outside the class hierarchy.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException {
    	return createDN(parent, subordinateObjClass, attrList);
    }

    /**
     * Single-attribute form of the DN builder above.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException {
    	return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
}
