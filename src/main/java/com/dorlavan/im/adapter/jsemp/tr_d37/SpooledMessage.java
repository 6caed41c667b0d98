/*
 * Abstract base for spooled-message managed objects, defining twelve attributes, each registered
 * with 2. getBaseMetadata builds that list fresh on every call, so subclasses can start from it.
 * Both generateDN overloads delegate directly to the inherited createDN helpers.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectMetadata;

/**
 * Represents a Spooled Message object
 * 
 */
public abstract class SpooledMessage extends JSEMPObject implements com.dorlavan.im.objects.router.SpooledMessage {

	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		return getBaseMetadata();
	}

	/**
	 * Each call returns a new metadata object, so a subclass that adds its own attributes does not
	 * alter this class's Meta.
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
	 * Subclasses that do not override this method report only the base attributes.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * DN creation from a full attribute list is passed straight to createDN, which may raise
	 * MissingAttributeValueException.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrList);
	}

	/**
	 * This overload names the child by a single attribute id and value instead of a list.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}

}
