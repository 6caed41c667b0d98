/*
 * Reads and sets one router logging option, whether log timestamps carry milliseconds, as a
 * managed object. performRequest turns a replaced Boolean into a SEMP logging command sent through
 * the adapter. getObject reads the option back from a show logging config reply.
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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class LoggingConfig 
	extends JSEMPObject
	implements com.dorlavan.im.objects.router.LoggingConfig
{
	/**
	 * Holds the id attribute with default "0" and the millisecond flag with default false.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	// Initialize meta data
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.loggingConfigId, 0, "0"));
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.millisecondTimestampEnabled, 6, new Boolean(false));
		meta.add(attrMeta);

		return meta;
	}
	
	public LoggingConfig(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		// Only replace modifications are handled. A request without them, or without a non-null
		// millisecond value, sends nothing.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		RpcDocument document = null;
		
		if (replaceAttrs != null)
		{
			Attribute milliTimestampAttr = replaceAttrs.get(AttributeId.millisecondTimestampEnabled);
			
			if (milliTimestampAttr != null && milliTimestampAttr.getAttrValue() != null)
			{
				// The value must be a Boolean, or the cast throws ClassCastException.
				boolean milliTimestampValue = ((Boolean)milliTimestampAttr.getAttrValue()).booleanValue();
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				
				// true sends the plain millisecond-timestamp command; false wraps the same element
				// in a "no" element to turn it off.
				if (milliTimestampValue)
				{
					document.addNewRpc().addNewLogging().addNewMillisecondTimestamp();
				}
				else
				{
					document.addNewRpc().addNewLogging().addNewNo().addNewMillisecondTimestamp();
				}
				
				// The value is also passed as text, "true" or "false", together with the attribute
				// id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.millisecondTimestampEnabled, milliTimestampValue +"");
				
			}
		}
	}
	
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		validateDefaultDN(dn, nb);
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewLogging().addNewConfig();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// get attribute list
		AttributeList attrs = new AttributeList();
		// A null placeholder is added first, so the attribute appears even when the reply has no
		// config element. When that element is present, a second add carries the reply's value.
		attrs.add(AttributeId.millisecondTimestampEnabled, NullAttributeValue.onlyInstance);
		
		if (replyDocument.getRpcReply().getRpc().getShow().getLogging().isSetConfig())
			attrs.add(AttributeId.millisecondTimestampEnabled, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getLogging().getConfig().getMillisecondTimestampEnabled()));
		
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
