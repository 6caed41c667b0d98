/*
 * Reports bridge counts and their limits across all bridges by sending one SEMP show-bridge count
 * request with the name pattern "*". It copies whichever count fields the reply carries into
 * attributes. Fields the reply leaves out stay NullAttributeValue. The requested DN is used as
 * given: there is no DN validation and no parent lookup.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class MessageVPNBridgeProfile extends JSEMPObject implements
        com.dorlavan.im.objects.router.MessageVPNBridgeProfile
{
	/**
	 * Shared by every instance and returned by getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
    {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        meta.add(newAttributeMetadata(AttributeId.vpnBridgeProfileId, 0, "0"));
        
        // Each current count is paired with its maximum, four pairs in all, and getObject copies
        // them in the same pairs.
        meta.add(newAttributeMetadata(AttributeId.numTotalBridges, 2));
        meta.add(newAttributeMetadata(AttributeId.maxNumTotalBridges, 2));
        
        meta.add(newAttributeMetadata(AttributeId.numLocalBridges, 2));
        meta.add(newAttributeMetadata(AttributeId.maxNumLocalBridges, 2));
        
        meta.add(newAttributeMetadata(AttributeId.numRemoteBridges, 2));
        meta.add(newAttributeMetadata(AttributeId.maxNumRemoteBridges, 2));
        
        meta.add(newAttributeMetadata(AttributeId.numTotalRemoteBridgeSubscriptns, 2));
        meta.add(newAttributeMetadata(AttributeId.maxNumTotalRemoteBridgeSubscriptns, 2));
        
        return meta;
    }
	
    public MessageVPNBridgeProfile(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Always appends exactly one ManagedObjectDetails. The counts cover every bridge, so nothing
     * in the DN narrows the query.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn;
     
        dn = request.getManagedObjectInstance();
                
        //
        // Get the bridge count for all bridges.
        //
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The "*" pattern matches every bridge name, and count asks for summary counts instead of
        // per-bridge details.
        document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern("*");
        document.getRpc().getShow().getBridge().addNewCount();
        // Sets numElements to 1, so at most one bridge entry is requested; only the summary fields
        // on the bridges element are read below.
        document.getRpc().getShow().getBridge().setNumElements(1L);
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
           
        // The bridges element is read with no emptiness check, because only its summary fields are
        // used.
        RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges bridges = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges();
        
        AttributeList attrs = new AttributeList();
        
        // Each attribute starts as NullAttributeValue, so a count the reply omits still appears,
        // holding a null value.
        attrs.add(AttributeId.numTotalBridges, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.maxNumTotalBridges, NullAttributeValue.onlyInstance);
        
        attrs.add(AttributeId.numLocalBridges, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.maxNumLocalBridges, NullAttributeValue.onlyInstance);
        
        attrs.add(AttributeId.numRemoteBridges, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.maxNumRemoteBridges, NullAttributeValue.onlyInstance);
        
        attrs.add(AttributeId.numTotalRemoteBridgeSubscriptns, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.maxNumTotalRemoteBridgeSubscriptns, NullAttributeValue.onlyInstance);

        // Each value is copied only when its isSet check passes; for example, a reply with a total
        // count but no maximum gives a value for numTotalBridges and null for maxNumTotalBridges.
        if (bridges.isSetNumTotalBridges())
        	attrs.add(AttributeId.numTotalBridges , Long.valueOf(bridges.getNumTotalBridges()));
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
        
        // The subscription counts are passed straight from their getters without Long.valueOf, so
        // the stored type follows the getter's return type.
        if (bridges.isSetNumTotalRemoteBridgeSubscriptions())
        	attrs.add(AttributeId.numTotalRemoteBridgeSubscriptns, bridges.getNumTotalRemoteBridgeSubscriptions());
        if (bridges.isSetMaxNumTotalRemoteBridgeSubscriptions())
        	attrs.add(AttributeId.maxNumTotalRemoteBridgeSubscriptns, bridges.getMaxNumTotalRemoteBridgeSubscriptions());
        
        // The single result uses the requested DN unchanged.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
    
    
}
