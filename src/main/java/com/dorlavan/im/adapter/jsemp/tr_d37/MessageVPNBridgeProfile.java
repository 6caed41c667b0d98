/*
 * Reads router-wide bridge counts and limits with one SEMP show-bridge count request and returns
 * them as a single managed-object record. Each of the eight attributes is seeded with the null
 * value and then given the reply's number when that field is present, so the record always lists
 * the same attributes. The metadata is built once at class load and shared by all instances.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * The adapter class implementing MessageVPNBridgeProfile Managed Object
 * for TR protocol Revision d37.
 *
 */
public class MessageVPNBridgeProfile extends JSEMPObject
implements com.dorlavan.im.objects.router.MessageVPNBridgeProfile
{
	// static definition of Meta Data
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers the profile identifier with arguments 0 and "0", and each count or limit with
	 * argument 2, in the same order that getObject seeds them.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add (newAttributeMetadata(AttributeId.vpnBridgeProfileId, 0,"0"));
				
		meta.add (newAttributeMetadata(AttributeId.numTotalBridges, 2));
		meta.add (newAttributeMetadata(AttributeId.maxNumTotalBridges, 2));
		meta.add (newAttributeMetadata(AttributeId.numLocalBridges, 2));
		meta.add (newAttributeMetadata(AttributeId.maxNumLocalBridges, 2));
		meta.add (newAttributeMetadata(AttributeId.numRemoteBridges, 2));
		meta.add (newAttributeMetadata(AttributeId.maxNumRemoteBridges, 2));
		meta.add (newAttributeMetadata(AttributeId.numTotalRemoteBridgeSubscriptns, 2));
		meta.add (newAttributeMetadata(AttributeId.maxNumTotalRemoteBridgeSubscriptns, 2));

		return meta;
	}
	
	/**
	 * Passes the protocol adapter to the superclass; getObject sends its request through
	 * m_protocolAdapter.
	 */
	public MessageVPNBridgeProfile(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	

	/**
	 * No part of the DN is read to build the request, because the query covers all bridges; the
	 * record is filed under the requested DN as given.
	 */
	protected void getObject (IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// <rpc><show><bridge><bridge-name-pattern>*</bridge-name-pattern><count/><num-elements>1</num-elements></bridge></show></rpc>
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The "*" pattern matches every bridge and count asks for the totals; numElements of 1
		// keeps the listed bridge entries to one, since only the totals on the bridges element are
		// read.
		document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern("*");
		document.getRpc().getShow().getBridge().addNewCount();
		document.getRpc().getShow().getBridge().setNumElements(1L);
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet (new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// The counts and limits are read from the bridges container itself rather than from any
		// single bridge entry.
		RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges bridges = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges();
		
		AttributeList attrs = new AttributeList();
		// Seeds all eight attributes with the null value, so each appears even when the reply
		// omits its field.
		attrs.add(AttributeId.numTotalBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxNumTotalBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.numLocalBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxNumLocalBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.numRemoteBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxNumRemoteBridges, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.numTotalRemoteBridgeSubscriptns, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxNumTotalRemoteBridgeSubscriptns, NullAttributeValue.onlyInstance);

		// Each field is optional in the reply; a present one is added again under its id with the
		// reply's value, while an absent one has only its placeholder.
		if (bridges.isSetNumTotalBridges())
			attrs.add(AttributeId.numTotalBridges, bridges.getNumTotalBridges());
		if (bridges.isSetMaxNumTotalBridges())
			attrs.add(AttributeId.maxNumTotalBridges, bridges.getMaxNumTotalBridges());
		if (bridges.isSetNumLocalBridges())
			attrs.add(AttributeId.numLocalBridges, bridges.getNumLocalBridges());
		if (bridges.isSetMaxNumLocalBridges())
			attrs.add(AttributeId.maxNumLocalBridges, bridges.getMaxNumLocalBridges());
		if (bridges.isSetNumRemoteBridges())
			attrs.add(AttributeId.numRemoteBridges, bridges.getNumRemoteBridges());
		if (bridges.isSetMaxNumRemoteBridges())
			attrs.add(AttributeId.maxNumRemoteBridges, bridges.getMaxNumRemoteBridges());
		if (bridges.isSetNumTotalRemoteBridgeSubscriptions())
			attrs.add(AttributeId.numTotalRemoteBridgeSubscriptns, bridges.getNumTotalRemoteBridgeSubscriptions());
		if (bridges.isSetMaxNumTotalRemoteBridgeSubscriptions())
			attrs.add(AttributeId.maxNumTotalRemoteBridgeSubscriptns, bridges.getMaxNumTotalRemoteBridgeSubscriptions());
		
		// When the reply is read without error, one record is appended; unlike the per-bridge
		// current data, no case here raises a missing-instance error.
		retList.add (new ManagedObjectDetails(nb, dn, attrs));						
	}
	
}
