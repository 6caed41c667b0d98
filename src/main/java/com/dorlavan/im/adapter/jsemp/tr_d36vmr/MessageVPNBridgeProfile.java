/*
 * Reads router-wide bridge counts and their limits over SEMP and returns them as one
 * managed-object result. A single show-bridge request is sent with a wildcard name and the count
 * option. Eight attributes are first set to null placeholders, and each is followed by a value
 * only when the reply's Bridges element carries that field. The requested DN is not looked up or
 * parsed and only labels the result.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class MessageVPNBridgeProfile extends JSEMPObject
		implements
			com.dorlavan.im.objects.router.MessageVPNBridgeProfile {
	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns this same
	 * object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// The identifying attribute passes 0 and "0", while each of the eight counters passes 2.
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
		meta.add(newAttributeMetadata(AttributeId.numTotalRemoteBridgeSubscriptns,
				2));
		meta.add(newAttributeMetadata(AttributeId.maxNumTotalRemoteBridgeSubscriptns,
				2));

		return meta;
	}

	// ----- Constructor. -----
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
		// Get the original DN provided
		DistinguishedName dn = request.getManagedObjectInstance();
		// The "*" pattern matches every bridge, and the count option is paired with numElements
		// set to 1; only the summary fields on the Bridges element are read below, never
		// individual bridge entries.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern("*");
		document.getRpc().getShow().getBridge().addNewCount();
		document.getRpc().getShow().getBridge().setNumElements(1L);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// There is no empty-result check here, because the totals live on the Bridges element
		// itself rather than on any bridge entry.
		RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges bridges = replyDocument.getRpcReply()
				.getRpc().getShow().getBridge().getBridges();
		
		AttributeList attrs = new AttributeList();
		
		// The placeholders keep all eight counters in the result when the router omits some of
		// them.
		attrs.add(AttributeId.numTotalBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxNumTotalBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.numLocalBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxNumLocalBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.numRemoteBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxNumRemoteBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.numTotalRemoteBridgeSubscriptns, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxNumTotalRemoteBridgeSubscriptns, NullAttributeValue.onlyInstance);

		// Each field is added only when the reply sets it, so an absent field keeps its null
		// placeholder. The six bridge counts are boxed with Long.valueOf, while the two
		// subscription figures are added as their getters return them.
		if (bridges.isSetNumTotalBridges())
			attrs.add(AttributeId.numTotalBridges, Long.valueOf(bridges.getNumTotalBridges()));
		if (bridges.isSetMaxNumTotalBridges())
			attrs.add(AttributeId.maxNumTotalBridges, Long.valueOf(bridges.getMaxNumTotalBridges()));
		if (bridges.isSetNumLocalBridges())
			attrs.add(AttributeId.numLocalBridges, Long.valueOf(bridges.getNumLocalBridges()));
		if (bridges.isSetMaxNumLocalBridges())
			attrs.add(AttributeId.maxNumLocalBridges, Long.valueOf(bridges.getMaxNumLocalBridges()));
		if (bridges.isSetNumRemoteBridges())
			attrs.add(AttributeId.numRemoteBridges, Long.valueOf(bridges.getNumRemoteBridges()));
		if (bridges.isSetMaxNumRemoteBridges())
			attrs.add(AttributeId.maxNumRemoteBridges, Long.valueOf(bridges.getMaxNumRemoteBridges()));
		if (bridges.isSetNumTotalRemoteBridgeSubscriptions())
			attrs.add(AttributeId.numTotalRemoteBridgeSubscriptns, bridges.getNumTotalRemoteBridgeSubscriptions());
		if (bridges.isSetMaxNumTotalRemoteBridgeSubscriptions())
			attrs.add(AttributeId.maxNumTotalRemoteBridgeSubscriptns, bridges.getMaxNumTotalRemoteBridgeSubscriptions());
		
		// One result per request, carrying the caller's name binding and the requested DN.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
