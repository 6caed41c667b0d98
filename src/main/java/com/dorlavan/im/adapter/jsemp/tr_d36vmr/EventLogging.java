/*
 * Maps the router's event-logging settings, a system tag string and a publish-system flag, onto a
 * managed object with no create or destroy. The static metadata declares the attributes, and
 * `getMetadata` returns it. A set request turns each replaced attribute into its own SEMP RPC
 * document and sends it through the protocol adapter. A get request sends one show-logging-event
 * RPC and reads both settings from the reply into a single attribute list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

@SuppressWarnings("unused")

/** 
 * EventLogging class
 */
public class EventLogging
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.EventLogging
{

 
    /**
     * Built once at class load and shared by every instance; `getMetadata` returns this same
     * object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
	AttributeMetadata attrMeta;
        // Create/Destroy not allowed
		meta.add(newAttributeMetadata( AttributeId.eventLoggingId,     0,         "0"));
		// Set Attributes
		attrMeta = newAttributeMetadata(
			AttributeId.publishSystem,
			6,
			new Boolean(false));
		meta.add(attrMeta);
		
		// Get the schema type for this string
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// This document is never sent. Setting a tag string creates the element, so
		// `xgetTagString` can return its XML schema type, which is attached to the `systemTag`
		// metadata.
		document.addNewRpc().addNewLogging().addNewEvent().addNewSystemTag().setTagString("a");
		SchemaType schemaType = document.getRpc().getLogging().getEvent().getSystemTag().xgetTagString().schemaType();
		// Pass the schema type onto the attribute metadata
		attrMeta = newAttributeMetadata(
			AttributeId.systemTag,
			70,
			"",
			schemaType
		);
		meta.add(attrMeta);
        return meta;
    }

    /**
     * Creates an EventLogging object (constructor)
     * @param protocolAdapter Associated protocol adapter
     */
    public EventLogging(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
        throws IMException
    {
        // Only replace attributes are handled; any other modification in the request is ignored
        // and sends nothing.
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        RpcDocument document = null;

        // Set only processed Attributes

		if (replaceAttrs != null) {
			// SystemTag
			Attribute systemTagAttr = replaceAttrs.get(AttributeId.systemTag);
			// An absent attribute or one with a null value sends no request for the system tag.
			if ((systemTagAttr != null) && (systemTagAttr.getAttrValue() != null))
			{
				// Each attribute gets a fresh document and its own `sendSet`, so a request
				// replacing both sends two RPCs, system tag first.
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				// A null or empty value removes the system tag
				if( systemTagAttr.getAttrValue() instanceof NullAttributeValue
					|| systemTagAttr.getAttrValue().equals("") ) {
						// Clearing uses the "no" form of the command, and the adapter is told the
						// new value is the empty string.
						document.addNewRpc().addNewLogging().addNewEvent().addNewNo().addNewSystemTag();
						m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.systemTag, "" );
				}
				else {
					// Set the system tag from the incoming string
					document.addNewRpc().addNewLogging().addNewEvent().addNewSystemTag().setTagString( (String)systemTagAttr.getAttrValue() );
					// The value is cast to `String`, so any other value type throws
					// `ClassCastException` before anything is sent.
					m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.systemTag, (String)systemTagAttr.getAttrValue() );
				}
			}
			// PublishSystem
			Attribute pubSystemAttr = replaceAttrs.get(AttributeId.publishSystem);
			if ((pubSystemAttr != null) && (pubSystemAttr.getAttrValue() != null))
			{
				// The value must be a `Boolean`; any other type throws `ClassCastException` here.
				boolean pubSystemValue = ((Boolean)pubSystemAttr.getAttrValue()).booleanValue();
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				// Enable or disable ("no") publishing of system events
				if (pubSystemValue == true)
					document.addNewRpc().addNewLogging().addNewEvent().addNewPublishSystem();
				else // pubSystemValue == false
					document.addNewRpc().addNewLogging().addNewEvent().addNewNo().addNewPublishSystem();
				// The flag is passed as text, for example `false` becomes "false".
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishSystem, pubSystemValue+"");
			}

		}
    }

    @Override
    public void getObject(
        IMGetRequest request,
        NameBinding nb,
        List<ManagedObjectDetails> retList)
        throws IMException
    {
        // Get Name Binding Instance validation
        DistinguishedName dn = request.getManagedObjectInstance();
        // The DN is checked against the name binding before any request is sent.
        validateDefaultDN(dn, nb);

        // Get System Tag
        // Get Publish System Event Messages Enabled
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // One show request returns both settings.
        document.addNewRpc().addNewShow().addNewLogging().addNewEvent();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document) );
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        RpcReplyDocument.RpcReply.Rpc.Show.Logging.Event eventInfo = 
                        replyDocument.getRpcReply().getRpc().getShow().getLogging().getEvent();

        // Save into the attribute list
        // Start with null for all the attributes
        AttributeList attrs = new AttributeList();
        // Both attributes start as `NullAttributeValue`, so each appears in the result even when
        // the reply leaves it unset.
        attrs.add(AttributeId.publishSystem, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.systemTag, NullAttributeValue.onlyInstance);

        // Only if the attribute is set
        if (eventInfo.isSetPublishSystemEventMessagesEnabled()) {
            attrs.add(AttributeId.publishSystem, Boolean.valueOf(eventInfo.getPublishSystemEventMessagesEnabled()));
        }
        if (eventInfo.isSetSystemTag()) {
            attrs.add(AttributeId.systemTag, eventInfo.getSystemTag());
        }
        // Exactly one entry is returned, keyed by the DN from the request.
        retList.add( new ManagedObjectDetails(nb, dn, attrs) );
    }

}
