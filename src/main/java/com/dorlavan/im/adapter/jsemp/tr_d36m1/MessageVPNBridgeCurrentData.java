/*
 * Reads the live statistics of one message VPN bridge over SEMP and turns them into a
 * managed-object attribute list. getObject checks the requested DN, then reverses the parent
 * bridge's DN to get the bridge name, redundancy type and VPN name. It sends a show-bridge stats
 * request built from those values and copies the counters of the first returned bridge into
 * attributes. Meta declares the same counters that getObject fills, and getMetadata returns it.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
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
import sempSchemaTrD36m1.SolStatsType;

public class MessageVPNBridgeCurrentData extends CurrentData implements
        com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Built once when the class loads and shared by every instance; getMetadata hands out this
	 * same object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // The entries below come in received/sent or ingress/egress pairs and match the counters
        // getObject fills, so when a counter is added here it also needs a null default and a copy
        // step in getObject.
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));

        meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsSent, 2));
        
        meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesSent, 2));
        
        meta.add(newAttributeMetadata(AttributeId.clientDataMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.clientDataMsgsSent, 2));
        
        meta.add(newAttributeMetadata(AttributeId.persistentMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.persistentMsgsSent, 2));
        
        meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsSent, 2));
        
        meta.add(newAttributeMetadata(AttributeId.directMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.directMsgsSent, 2));
        
        meta.add(newAttributeMetadata(AttributeId.clientDataBytesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.clientDataBytesSent, 2));
        
        meta.add(newAttributeMetadata(AttributeId.persistentBytesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.persistentBytesSent, 2));
        
        meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesSent, 2));
        
        meta.add(newAttributeMetadata(AttributeId.directBytesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.directBytesSent, 2));
        
        meta.add(newAttributeMetadata(AttributeId.totalClientMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.totalClientMsgsSent, 2));
        
        meta.add(newAttributeMetadata(AttributeId.totalClientBytesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.totalClientBytesSent, 2));
        
        meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec, 2));
        
        meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin, 2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin, 2));
        
        meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec, 2));
        
        meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin, 2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin, 2));

        // The two discard totals are not top-level stats fields; getObject reads them from the
        // nested ingress and egress discard elements.
        meta.add(newAttributeMetadata(AttributeId.inDscrdTotal, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2));
        
        return meta;
    }
	
    public MessageVPNBridgeCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Compared case-insensitively with the parent's redundancyType, so "Backup", "BACKUP" and
     * "backup" all ask for backup stats, and any other value asks for primary stats.
     */
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";
    
    /**
     * Produces exactly one ManagedObjectDetails for the requested DN, or throws
     * NoSuchObjectInstanceException when the router reports no matching bridge. The bridge
     * identity comes from the parent DN, not from this object's own DN.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn;
     
        //
        // First, check that the DN specifies our base objet.
        //
        
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        // The DN is taken only after validateDefaultDN has checked it against nb.
        dn = request.getManagedObjectInstance();
                
        //
        // Get the bridge name, redundancy type and message VPN from the
        // parent bridge's DN.
        //
		
		DistinguishedName parentDn = dn.getParent(); 
		// The parent's name binding comes from the shared IMManager instance so the parent DN can
		// be reversed with the binding that built it.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
		
		// The three reads below expect this list to hold name, redundancyType and localMsgVpn for
		// the parent bridge.
		AttributeList dnAttrList = parentNB.reverseDN(parentDn); 
    	
    	String bridgeName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
    	String type = (String)dnAttrList.get(AttributeId.redundancyType).getAttrValue();
    	
    	// localMsgVpn holds a DN, not a string; the VPN name is that DN's RDN value.
    	DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
    	String vpnName = (String) vpnDn.getRDNValue();
          
        //
        // Now, get the current data.
        //
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The addNew calls create the rpc/show/bridge path once; the getter chains on the
        // following lines return those same elements and add the VPN pattern, side and stats flag
        // to them.
        document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);

        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
        	document.getRpc().getShow().getBridge().addNewBackup();
        else
        	document.getRpc().getShow().getBridge().addNewPrimary();
        // Asks for statistics in the reply; without this element the reply would carry no stats
        // for the code below to read.
        document.getRpc().getShow().getBridge().addNewStats();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // The reply is cast to RpcReplyDocument, so the response has to be a parsed rpc-reply for
        // this schema.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    	
        //
        // Sanity check the response. If the bridge doesn't exist the reply
        // contains no bridge entries.
        //
        
        if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() == 0)
        {
        	// The exception names the common CurrentData interface and the requested DN, not the
        	// parent bridge's DN.
        	throw new NoSuchObjectInstanceException("MessageVPNBridgeCurrentDatae doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        }

        AttributeList attrList = new AttributeList();

        // Only entry 0 is read. The request is narrowed by bridge name, VPN and side, and any
        // further matches are ignored.
        RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);
        
		// Every counter starts as NullAttributeValue, so a reply without client stats, or without
		// an optional byte rate, still returns each attribute, holding a null value.
		attrList.add(AttributeId.clientCtrlMsgsRecvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.clientCtrlMsgsSent, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.clientCtrlBytesRecvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.clientCtrlBytesSent, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.clientDataMsgsRecvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.clientDataMsgsSent, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.persistentMsgsRecvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.persistentMsgsSent, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.nonPersistentMsgsRecvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.nonPersistentMsgsSent, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.directMsgsRecvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.directMsgsSent, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.clientDataBytesRecvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.clientDataBytesSent, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.persistentBytesRecvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.persistentBytesSent, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.nonPersistentBytesRecvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.nonPersistentBytesSent, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.directBytesRecvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.directBytesSent, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.totalClientMsgsRecvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.totalClientMsgsSent, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.totalClientBytesRecvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.totalClientBytesSent, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.currIngressRatePerSec, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.currEgressRatePerSec, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.avgIngressRatePerMin, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.avgEgressRatePerMin, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.inDscrdTotal, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egDscrdTotal, NullAttributeValue.onlyInstance);
        
        // Both the client element and its stats must be present; if either is missing, all
        // counters keep their null defaults.
        if (bridgeInfo.isSetClient())
        {
        	if (bridgeInfo.getClient().isSetStats())
        	{
        		SolStatsType stats = bridgeInfo.getClient().getStats();
        		// Each counter is boxed with new Long as it comes from the reply; no scaling or
        		// conversion is done.
        		attrList.add(AttributeId.clientCtrlMsgsRecvd, new Long(stats.getClientControlMessagesReceived()));
        		attrList.add(AttributeId.clientCtrlMsgsSent, new Long(stats.getClientControlMessagesSent()));
        		
        		attrList.add(AttributeId.clientCtrlBytesRecvd, new Long(stats.getClientControlBytesReceived()));
        		attrList.add(AttributeId.clientCtrlBytesSent, new Long(stats.getClientControlBytesSent()));
        		
        		attrList.add(AttributeId.clientDataMsgsRecvd, new Long(stats.getClientDataMessagesReceived()));
        		attrList.add(AttributeId.clientDataMsgsSent, new Long(stats.getClientDataMessagesSent()));
        		
       			attrList.add(AttributeId.persistentMsgsRecvd, new Long(stats.getClientPersistentMessagesReceived()));
        		attrList.add(AttributeId.persistentMsgsSent, new Long(stats.getClientPersistentMessagesSent()));
        		
        		attrList.add(AttributeId.nonPersistentMsgsRecvd, new Long(stats.getClientNonPersistentMessagesReceived()));
        		attrList.add(AttributeId.nonPersistentMsgsSent, new Long(stats.getClientNonPersistentMessagesSent()));
        		
        		attrList.add(AttributeId.directMsgsRecvd, new Long(stats.getClientDirectMessagesReceived()));
        		attrList.add(AttributeId.directMsgsSent, new Long(stats.getClientDirectMessagesSent()));
        		
        		attrList.add(AttributeId.clientDataBytesRecvd, new Long(stats.getClientDataBytesReceived()));
        		attrList.add(AttributeId.clientDataBytesSent, new Long(stats.getClientDataBytesSent()));
        		
        		attrList.add(AttributeId.persistentBytesRecvd, new Long(stats.getClientPersistentBytesReceived()));
        		attrList.add(AttributeId.persistentBytesSent, new Long(stats.getClientPersistentBytesSent()));
        		
        		attrList.add(AttributeId.nonPersistentBytesRecvd, new Long(stats.getClientNonPersistentBytesReceived()));
        		attrList.add(AttributeId.nonPersistentBytesSent, new Long(stats.getClientNonPersistentBytesSent()));
        		
        		attrList.add(AttributeId.directBytesRecvd, new Long(stats.getClientDirectBytesReceived()));
        		attrList.add(AttributeId.directBytesSent, new Long(stats.getClientDirectBytesSent()));
        		
        		attrList.add(AttributeId.totalClientMsgsRecvd, new Long(stats.getTotalClientMessagesReceived()));
        		attrList.add(AttributeId.totalClientMsgsSent, new Long(stats.getTotalClientMessagesSent()));
        		
        		attrList.add(AttributeId.totalClientBytesRecvd, new Long(stats.getTotalClientBytesReceived()));
        		attrList.add(AttributeId.totalClientBytesSent, new Long(stats.getTotalClientBytesSent()));
        		
        		attrList.add(AttributeId.currIngressRatePerSec, new Long(stats.getCurrentIngressRatePerSecond()));
        		attrList.add(AttributeId.currEgressRatePerSec, new Long(stats.getCurrentEgressRatePerSecond()));
        		
        		attrList.add(AttributeId.avgIngressRatePerMin, new Long(stats.getAverageIngressRatePerMinute()));
                attrList.add(AttributeId.avgEgressRatePerMin, new Long(stats.getAverageEgressRatePerMinute()));
        		
                // Only the four byte-rate fields are checked with isSet. The fields above are read
                // without a check, and these four stay null when the reply leaves them out.
                if (stats.isSetCurrentIngressByteRatePerSecond())
                	attrList.add(AttributeId.currIngressByteRatePerSec, new Long(stats.getCurrentIngressByteRatePerSecond()));
                
                if (stats.isSetCurrentEgressByteRatePerSecond())
                	attrList.add(AttributeId.currEgressByteRatePerSec, new Long(stats.getCurrentEgressByteRatePerSecond()));
                
                if (stats.isSetAverageIngressByteRatePerMinute())
                	attrList.add(AttributeId.avgIngressByteRatePerMin, new Long(stats.getAverageIngressByteRatePerMinute()));
                
                if (stats.isSetAverageEgressByteRatePerMinute())
                	attrList.add(AttributeId.avgEgressByteRatePerMin, new Long(stats.getAverageEgressByteRatePerMinute()));

                // The discard totals are read through getIngressDiscards and getEgressDiscards
                // without an isSet check, unlike the byte rates.
                attrList.add(AttributeId.inDscrdTotal, new Long(stats.getIngressDiscards().getTotalIngressDiscards()));
                attrList.add(AttributeId.egDscrdTotal, new Long(stats.getEgressDiscards().getTotalEgressDiscards()));
        	}
        }
                
        // The result goes into the caller's list under the requested DN and the binding passed in.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }    

}
