/*
 * Presents router event-logging settings as one managed object with three attributes: an id, the
 * publish-system flag and the system tag. A set request becomes one SEMP RPC per changed
 * attribute, sent in order: the system tag first, then publish-system. A get request first checks
 * the DN against the default instance, then sends a show-logging-event RPC. The two optional reply
 * fields are mapped into attributes, and each starts as NullAttributeValue.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class EventLogging extends JSEMPObject implements
		com.dorlavan.im.objects.router.EventLogging {

	static public ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		AttributeMetadata attrMeta;

		// eventLoggingId default/required
		meta.add(newAttributeMetadata(AttributeId.eventLoggingId, 0, "0"));

		// publish system
		attrMeta = newAttributeMetadata(AttributeId.publishSystem,
				6, new Boolean(false));
		meta.add(attrMeta);
		
		// initialize an rpc doc for xsd validation info
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The tag "a" is never sent; it only creates the tagString element so its schema type can
		// be taken for validating systemTag values.
		document.addNewRpc().addNewLogging().addNewEvent().addNewSystemTag()
				.setTagString("a");
		SchemaType schemaType = document.getRpc().getLogging().getEvent()
				.getSystemTag().xgetTagString().schemaType();

		// system tag
		attrMeta = newAttributeMetadata(AttributeId.systemTag,
				70, "", schemaType);
		meta.add(attrMeta);

		return meta;
	}

	public EventLogging(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	// return the metadata information
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	// Process set requests
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {

		// When the request has no replace list, no RPC is sent at all.
		AttributeList replaceAttrs = request.getModificationList()
				.getReplaceAttributes();
		RpcDocument document = null;

		if (replaceAttrs != null) {
			Attribute systemTagAttr = replaceAttrs
					.get(AttributeId.systemTag);
			// A systemTag entry whose value is Java null is ignored; a NullAttributeValue value is
			// handled below.
			if (systemTagAttr != null && systemTagAttr.getAttrValue() != null) {

				document = IM_SEMPProtocolTRAdapterd37.newDocument();

				// A NullAttributeValue or an empty string clears the tag with "no system-tag" and
				// passes "" to sendSet. Any other value is cast to String and set as the tag.
				if ((systemTagAttr.getAttrValue() instanceof NullAttributeValue)
						|| (systemTagAttr.getAttrValue().equals(""))) {
					document.addNewRpc().addNewLogging().addNewEvent()
							.addNewNo().addNewSystemTag();

					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
							AttributeId.systemTag, "");
				} else {
					document.addNewRpc().addNewLogging().addNewEvent()
							.addNewSystemTag().setTagString(
									(String) systemTagAttr.getAttrValue());

					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
							AttributeId.systemTag, (String) systemTagAttr.getAttrValue());
				}
			}
			
			Attribute pubSystemAttr = replaceAttrs
			.get(AttributeId.publishSystem);
			if (pubSystemAttr != null && pubSystemAttr.getAttrValue() != null) {
				// Unboxed to boolean. True sends "publish-system" and false sends "no
				// publish-system"; the value goes to sendSet as the string "true" or "false",
				// built by string concatenation.
				boolean pubSystemValue = (Boolean)pubSystemAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd37.newDocument();
				
				if (pubSystemValue)
					// publish system
					document.addNewRpc().addNewLogging().addNewEvent()
						.addNewPublishSystem();
				else
					// no publish system
					document.addNewRpc().addNewLogging().addNewEvent()
						.addNewNo().addNewPublishSystem();

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.publishSystem, pubSystemValue+"");
				
			}
		}
	}

	// Process get requests
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// singleton management object
		DistinguishedName dn = request.getManagedObjectInstance();
		// The DN is checked against the default instance before any RPC is sent, as fits a
		// single-instance object.
		validateDefaultDN(dn, nb);
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewLogging().addNewEvent();

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		RpcReplyDocument.RpcReply.Rpc.Show.Logging.Event eventInfo = replyDocument
				.getRpcReply().getRpc().getShow().getLogging().getEvent();

		// extract attribute information
		AttributeList attrs = new AttributeList();
		// Both attributes start as NullAttributeValue and are replaced only when the reply sets
		// the matching element, so a missing field reads as null and not as stale data.
		attrs.add(AttributeId.publishSystem, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.systemTag, NullAttributeValue.onlyInstance);

		if (eventInfo.isSetPublishSystemEventMessagesEnabled()) {
			attrs.add(AttributeId.publishSystem, eventInfo
							.getPublishSystemEventMessagesEnabled());
		}
		
		if (eventInfo.isSetSystemTag()) {
			attrs.add(AttributeId.systemTag, eventInfo
					.getSystemTag());
		}

		// build managed object details object
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
