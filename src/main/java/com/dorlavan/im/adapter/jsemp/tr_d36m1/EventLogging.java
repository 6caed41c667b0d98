/*
 * Presents event logging settings as a single managed object. Setting systemTag or publishSystem
 * sends a logging event RPC for each attribute given. getObject reads both values back from a show
 * logging event reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class EventLogging extends JSEMPObject implements com.dorlavan.im.objects.router.EventLogging {

	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {

		ManagedObjectMetadata meta;

		meta = new ManagedObjectMetadata();
		// The naming attribute's default is "0".
		meta.add(newAttributeMetadata(AttributeId.eventLoggingId, 0, "0"));
		// publishSystem defaults to false.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.publishSystem, 6, new Boolean(false));
		meta.add(attrMeta);


		// The document exists only to obtain the tag string's schema type; "a" is never sent.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewLogging().addNewEvent().addNewSystemTag().setTagString("a");
		SchemaType schemaType = document.getRpc().getLogging().getEvent().getSystemTag().xgetTagString().schemaType();

		// systemTag takes 70, an empty-string default and the tag string schema type.
		attrMeta = newAttributeMetadata(AttributeId.systemTag, 70, "", schemaType);
		meta.add(attrMeta);
		return meta;
	}

	public EventLogging(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * A null replace list does nothing. Otherwise systemTag is sent before publishSystem, each in
	 * its own RPC. Attributes whose value is null are skipped.
	 */
	public void performRequest (IMSetRequest request, NameBinding nb) throws IMException {
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes ();
		RpcDocument document = null;
		if (replaceAttrs != null) {
			Attribute systemTagAttr = replaceAttrs.get(AttributeId.systemTag);
			if ((systemTagAttr != null) && (systemTagAttr.getAttrValue() != null)) {
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				
				// Both the null value and an empty string clear the tag with a no system-tag
				// element. Any other value must be a String, or the cast throws.
				if ((systemTagAttr.getAttrValue() instanceof NullAttributeValue) || systemTagAttr.getAttrValue().equals("")) {
					document.addNewRpc().addNewLogging().addNewEvent().addNewNo().addNewSystemTag();
					m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.systemTag, "");
				}
				else {
					//set desired attribute
					document.addNewRpc().addNewLogging().addNewEvent().addNewSystemTag().setTagString((String)systemTagAttr.getAttrValue());
					m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.systemTag, (String)systemTagAttr.getAttrValue());
				}
			}
			
			Attribute pubSystemAttr = replaceAttrs.get(AttributeId.publishSystem);
			if ((pubSystemAttr != null) && (pubSystemAttr.getAttrValue() != null)) {
				// True adds a publish-system element and false wraps it in no. The adapter
				// receives the value as the text "true" or "false".
				boolean pubSystemValue = (Boolean)pubSystemAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				
				if (pubSystemValue)
					document.addNewRpc().addNewLogging().addNewEvent().addNewPublishSystem();
				else
					document.addNewRpc().addNewLogging().addNewEvent().addNewNo().addNewPublishSystem();
				m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.publishSystem, pubSystemValue + "");
			}
		}
	}

	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		validateDefaultDN(dn, nb);

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewLogging().addNewEvent();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		RpcReplyDocument.RpcReply.Rpc.Show.Logging.Event eventInfo = replyDocument.getRpcReply().getRpc().getShow().getLogging().getEvent();

		AttributeList attrs = new AttributeList();
		// Both start as the null value so the entry always carries them, and each is added again
		// only when the reply sets it.
		attrs.add(AttributeId.publishSystem, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.systemTag, NullAttributeValue.onlyInstance);
		if (eventInfo.isSetPublishSystemEventMessagesEnabled())
			attrs.add(AttributeId.publishSystem, Boolean.valueOf(eventInfo.getPublishSystemEventMessagesEnabled()));
		if (eventInfo.isSetSystemTag())
			attrs.add(AttributeId.systemTag, eventInfo.getSystemTag());
		// The entry uses the request's DN as given, after validateDefaultDN has run on it.
		retList.add( new ManagedObjectDetails(nb, dn, attrs));
	}
}
