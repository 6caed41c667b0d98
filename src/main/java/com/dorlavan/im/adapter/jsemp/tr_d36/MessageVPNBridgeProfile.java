/*
 * Reports router-wide bridge counts and their limits as one managed object. getObject sends a
 * show-bridge count request covering all bridge names. It then copies each count or maximum that
 * the reply sets into the attribute list, and any value the router leaves unset stays null. Meta
 * declares the id plus the eight count attributes that getObject fills.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class MessageVPNBridgeProfile extends JSEMPObject implements
		com.dorlavan.im.objects.router.MessageVPNBridgeProfile {

	/**
	 * Built once during static initialisation and shared by all instances; getMetadata returns
	 * this instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.vpnBridgeProfileId,
				0, "0"));
		meta.add(newAttributeMetadata(AttributeId.numTotalBridges,
				2));
		meta.add(newAttributeMetadata(AttributeId.maxNumTotalBridges,
				2));
		meta.add(newAttributeMetadata(AttributeId.numLocalBridges,
				2));
		meta.add(newAttributeMetadata(AttributeId.maxNumLocalBridges,
				2));
		meta.add(newAttributeMetadata(AttributeId.numRemoteBridges,
				2));
		meta.add(newAttributeMetadata(AttributeId.maxNumRemoteBridges,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.numTotalRemoteBridgeSubscriptns,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.maxNumTotalRemoteBridgeSubscriptns,
				2));
		
		return meta;
	}

	public MessageVPNBridgeProfile(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// The requested DN is used only to label the result. The query itself does not depend on
		// it.
		DistinguishedName dn = request.getManagedObjectInstance();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The "*" pattern together with the count flag asks for aggregate totals over every
        // bridge. setNumElements(1L) keeps the per-bridge part of the reply to at most one entry,
        // because only the totals on the Bridges element are read.
        document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern("*");
        document.getRpc().getShow().getBridge().addNewCount();
        document.getRpc().getShow().getBridge().setNumElements(1L);
   
        SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges bridges = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges();
		
		AttributeList attrs = new AttributeList();
		// All eight attributes start as the shared null value, so the result always lists the full
		// set. Each guarded add below replaces one placeholder only when the router supplied that
		// field.
		attrs.add(AttributeId.numTotalBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxNumTotalBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.numLocalBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxNumLocalBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.numRemoteBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxNumRemoteBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.numTotalRemoteBridgeSubscriptns, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxNumTotalRemoteBridgeSubscriptns, NullAttributeValue.onlyInstance);
		
		// Each count is copied only if its element is set. For example, a reply with
		// numTotalBridges present but maxNumTotalBridges absent yields that count as a Long and a
		// null maximum.
		if (bridges.isSetNumTotalBridges())	{
			attrs.add(AttributeId.numTotalBridges, Long.valueOf(bridges.getNumTotalBridges()));
		}

		if (bridges.isSetMaxNumTotalBridges()) {
			attrs.add(AttributeId.maxNumTotalBridges, Long.valueOf(bridges.getMaxNumTotalBridges()));
		}
		
		if (bridges.isSetNumLocalBridges()) {
			attrs.add(AttributeId.numLocalBridges, Long.valueOf(bridges.getNumLocalBridges()));
		}
		
		if (bridges.isSetMaxNumLocalBridges()) {
			attrs.add(AttributeId.maxNumLocalBridges, Long.valueOf(bridges.getMaxNumLocalBridges()));
		}
		
		if (bridges.isSetNumRemoteBridges()) {
			attrs.add(AttributeId.numRemoteBridges, Long.valueOf(bridges.getNumRemoteBridges()));
		}
		
		if (bridges.isSetMaxNumRemoteBridges()) {
			attrs.add(AttributeId.maxNumRemoteBridges, Long.valueOf(bridges.getMaxNumRemoteBridges()));
		}
		
		if (bridges.isSetNumTotalRemoteBridgeSubscriptions()) {
			// The two subscription values are added exactly as the getter returns them, not
			// wrapped with Long.valueOf like the other counts.
			attrs.add(AttributeId.numTotalRemoteBridgeSubscriptns, bridges.getNumTotalRemoteBridgeSubscriptions());
		}
		
		if (bridges.isSetMaxNumTotalRemoteBridgeSubscriptions()) {
			attrs.add(AttributeId.maxNumTotalRemoteBridgeSubscriptns, bridges.getMaxNumTotalRemoteBridgeSubscriptions());
		}
		
		// One result is appended per call, whatever the reply contained.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
	
}
