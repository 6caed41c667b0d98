/*
 * Exposes the router's event-logging settings as one managed object with two settable attributes:
 * the publish-system flag and the system tag. The metadata is built once when the class loads and
 * returned by getMetadata. performRequest turns the replaced attributes into separate SEMP set
 * RPCs through the inherited protocol adapter. getObject sends one show request and maps the reply
 * onto the same attribute ids. Apart from the static Meta and the adapter passed to the
 * constructor, the class keeps no state between calls.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Event logging settings for the router, exposed as a single object under the default DN.
 */
public class EventLogging extends JSEMPObject implements com.dorlavan.im.objects.router.EventLogging
{
    /**
     * Shared by every instance. InitializeMeta runs once during class initialisation, so the
     * throwaway XMLBeans document below is built only once.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // The key attribute eventLoggingId is given the value "0".
        meta.add(newAttributeMetadata(AttributeId.eventLoggingId, 0, "0"));
        
        AttributeMetadata am = newAttributeMetadata(AttributeId.publishSystem, 6, new Boolean(false));
        meta.add(am);
        
        // This document is never sent to the router; it exists only to reach the generated
        // XMLBeans type of the tag string.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // The tag is set to a dummy value only so that xgetTagString returns the element and its
        // schema type can be read.
        document.addNewRpc().addNewLogging().addNewEvent().addNewSystemTag().setTagString("a");
        // xgetTagString returns the typed XMLBeans value rather than a plain String, and
        // schemaType() on it gives the schema type that is attached to the systemTag metadata
        // below.
        SchemaType schemaType = document.getRpc().getLogging().getEvent().getSystemTag().xgetTagString().schemaType();
        am = newAttributeMetadata(AttributeId.systemTag, 
                70, "", schemaType);
        meta.add(am);
        
        return meta;
    }
    
    public EventLogging(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
	/**
	 * Only the replace list of the modification list is read, so the key eventLoggingId is never
	 * sent. Each RPC is sent as soon as it is built, so if publishSystem fails, a systemTag change
	 * that was already sent stays in place.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        RpcDocument document = null;

		// A null replace list sends nothing. systemTag and publishSystem each go out as their own
		// request, systemTag first.
		if (replaceAttrs != null) {
			// check for a systemTag
			Attribute attr = replaceAttrs.get(AttributeId.systemTag);
			// An absent attribute, or one whose Java value is null, leaves the router's tag
			// unchanged and sends nothing.
			if (attr != null && attr.getAttrValue() != null)
			{
		        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
				// A null attribute value or an empty string clears the tag with "no system-tag"
				// and records "". Any other value is sent and recorded as the new tag.
				if (attr.getAttrValue() instanceof NullAttributeValue || attr.getAttrValue().equals("")) {
			        document.addNewRpc().addNewLogging().addNewEvent().addNewNo().addNewSystemTag();
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.systemTag, "");
				}
				else
				{
					document.addNewRpc().addNewLogging().addNewEvent().addNewSystemTag().setTagString((String) attr.getAttrValue());
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.systemTag, (String) attr.getAttrValue());
				}
			}

			attr = replaceAttrs.get(AttributeId.publishSystem);
			if (attr != null && attr.getAttrValue() != null)
			{
				// The value must be a Boolean; anything else throws ClassCastException.
				boolean publish = ((Boolean) attr.getAttrValue()).booleanValue();
				// A fresh document is built for publishSystem, so the earlier systemTag RPC is
				// never mixed into this one.
				document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
				if (publish)
				{
					// Enabling is expressed by the bare publishSystem element, and disabling by
					// the same element wrapped in "no". The same pattern appears for systemTag
					// above.
					document.addNewRpc().addNewLogging().addNewEvent().addNewPublishSystem();
				}
				else
				{
					document.addNewRpc().addNewLogging().addNewEvent().addNewNo().addNewPublishSystem();
				}
				// The new value is recorded as the text "true" or "false".
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishSystem, publish + "");
			}
		}
		return;
	}

    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        
        // The DN is checked before any request is built, so a request that fails this check sends
        // nothing to the router.
        validateDefaultDN(dn, nb);

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewLogging().addNewEvent();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // The path down to the event element assumes the reply carries show/logging/event.
        RpcReplyDocument.RpcReply.Rpc.Show.Logging.Event eventInfo = replyDocument.getRpcReply().getRpc().getShow().getLogging().getEvent();
        AttributeList attrs = new AttributeList();
        // Both attributes start as null placeholders and are filled only when the reply carries
        // them, so an unset tag reads as null, not as an empty string.
        attrs.add(AttributeId.publishSystem, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.systemTag, NullAttributeValue.onlyInstance);
        if (eventInfo.isSetPublishSystemEventMessagesEnabled())
        {
            // The reply field publishSystemEventMessagesEnabled is boxed into a Boolean, the same
            // type that performRequest casts publishSystem to.
            attrs.add(AttributeId.publishSystem, Boolean.valueOf(eventInfo.getPublishSystemEventMessagesEnabled()));
        }
        if (eventInfo.isSetSystemTag())
        {
        	attrs.add(AttributeId.systemTag, eventInfo.getSystemTag());
        }
        // Exactly one details entry is added per call, named by the request DN as given.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
    
}
