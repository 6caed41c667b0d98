/*
 * Reports the total REST consumer outgoing connections, both up and configured, as a single
 * managed object. It does this with one SEMP show request that uses wildcards for both the message
 * VPN and the consumer name. The static metadata describes the three attributes this object
 * exposes. getObject fills the two totals from the reply's consumer-info section and falls back to
 * null values when that section is absent.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

public class RestConsumerProfile extends JSEMPObject implements
		com.dorlavan.im.objects.router.RestConsumerProfile {
	
	/**
	 * Built once when the class loads and shared by every instance; getMetadata hands out this
	 * same object.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();		
		meta.add(newAttributeMetadata(AttributeId.restConsumerProfileId, 0, "0"));
		meta.add(newAttributeMetadata(AttributeId.totalRestConsumerOutgoingConnsUp, 2));
		meta.add(newAttributeMetadata(AttributeId.totalRestConsumerOutgoingConnsConfigured, 2));
		return meta;
	}


	public RestConsumerProfile(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();

		// Use wildcard to check profile for all vpns.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// The request asks for message-vpn "*" with the rest and rest-consumer selectors, consumer
		// name "*", and a count with one element; only the two totals are read back from the
		// reply.
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
		document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");
		document.getRpc().getShow().getMessageVpn().addNewCount();
		document.getRpc().getShow().getMessageVpn().setNumElements(1);
		
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		// The cast assumes the adapter returns the d35 reply schema; any other document type would
		// throw ClassCastException here.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo restConsumerInfo = 
				replyDocument.getRpcReply().getRpc().getShow().getMessageVpn()
								.getRestConsumerInfo();
		// If either level is missing, consumerInfo is null, and the check below then leaves the
		// null attribute values in place instead of dereferencing it.
		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = 
				(null != restConsumerInfo) ? restConsumerInfo.getConsumerInfo() : null;
		
		AttributeList attrs = new AttributeList();
		// Both totals start as the shared null value, so the object carries these attributes even
		// when the reply has no consumer-info.
		attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured, NullAttributeValue.onlyInstance);
		
		if (consumerInfo != null) {
			attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp, consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
			attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured, consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured());
		}
		
		// The DN is the one named in the request, and each call adds exactly one details entry.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}

}
