package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.ProcessingFailureException;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import sempSchemaTrD35.MessageSpoolMessageVpnEntry;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Message VPN managed object for this schema. It resets configuration defaults and builds
 * summaries from two show queries.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {


    /**
     * Meta data object for this managed object
     * 
     * Contains information about attributes supported by this class.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     *  Issue commands necessary to set the default values of certain attributes.
     *
     * Each attribute is reset with its own SET command. The first section below
     * resets the large message threshold. The second section resets the maximum
     * chain depth of certificates that may be validated.
     */
    protected void setToDefaultConfigAttrs( String name, DistinguishedName dn, Set<?> attrs ) throws IMException {
        // Each attribute is reset with a "no" element in its own request, so resetting one does
        // not depend on the other.
        if( attrs.contains( AttributeId.largeMsgThreshold ) ) {
            RpcDocument xmlRequest = IM_SEMPProtocolTRAdapterd35.newDocument();
            RpcDocument.Rpc rpc = xmlRequest.addNewRpc();
            RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
            vpn.setVpnName( name );

            RpcDocument.Rpc.MessageVpn.Event ev = vpn.addNewEvent();
            ev.addNewNo().addNewLargeMessageThreshold();

            SEMPProtocolRequest req = new SEMPProtocolRequest(xmlRequest);
            m_protocolAdapter.sendSet(req, AttributeId.largeMsgThreshold, "");
        }
        
        if( attrs.contains( AttributeId.maxCertificateChainDepth ) ) {
            RpcDocument xmlRequest = IM_SEMPProtocolTRAdapterd35.newDocument();
            RpcDocument.Rpc rpc = xmlRequest.addNewRpc();
            RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
            vpn.setVpnName( name );

            RpcDocument.Rpc.MessageVpn.Authentication auth = vpn.addNewAuthentication();
            RpcDocument.Rpc.MessageVpn.Authentication.UserClass uc = auth.addNewUserClass();
            // This selects the client user class; the certificate chain depth below is reset
            // within it.
            uc.addNewClient();
            
            RpcDocument.Rpc.MessageVpn.Authentication.UserClass.ClientCertificate cc = uc.addNewClientCertificate();
            cc.addNewNo().addNewMaxCertificateChainDepth();

            SEMPProtocolRequest req = new SEMPProtocolRequest(xmlRequest);
            m_protocolAdapter.sendSet(req, AttributeId.maxCertificateChainDepth, "");
        }
    }


    /**
     * Retrieve the message-vpn summaries and add the spool statistics
     * from the message-spool show command to them.
     */ 
    @Override
    protected void getObjectSummaries(IMGetRequest req, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException
    {
        // A null name means all VPNs are requested.
        String name = getName(req);
        
        RpcDocument xmlRequest = IM_SEMPProtocolTRAdapterd35.newDocument();

        SEMPProtocolResponse response = null;
        // With no name, "*" asks for every VPN. That path uses the two-argument sendGet with
        // false, while a single name uses the one-argument form.
        if (name == null)
        {
            RpcDocument.Rpc rpc = xmlRequest.addNewRpc();
            RpcDocument.Rpc.Show show = rpc.addNewShow();
            RpcDocument.Rpc.Show.MessageVpn mvpn = show.addNewMessageVpn();
            mvpn.setVpnName("*");
            
            SEMPProtocolRequest request = new SEMPProtocolRequest( xmlRequest );
            response = m_protocolAdapter.sendGet(request, false);
            
        } else {
            RpcDocument.Rpc rpc = xmlRequest.addNewRpc();
            RpcDocument.Rpc.Show show = rpc.addNewShow();
            RpcDocument.Rpc.Show.MessageVpn mvpn = show.addNewMessageVpn();
            mvpn.setVpnName(name);
            
            SEMPProtocolRequest request = new SEMPProtocolRequest( xmlRequest );
            response = m_protocolAdapter.sendGet(request);
        }
        
        // Both branches above assign response, so it is non-null here.
        RpcReplyDocument xmlResponse = (RpcReplyDocument) response.getDocument();
        List<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        Map<String,ManagedObjectDetails> vpnMap = new HashMap<String,ManagedObjectDetails>();
        
        // With zero VPNs in the reply, no objects are built and retList is left unchanged.
        int numVpn = xmlResponse.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();

        if (numVpn > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpnResponse = null;
            for (int i = 0; i < numVpn; i++)
            {
                vpnResponse = xmlResponse.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(i);
                
                AttributeList attrs = new AttributeList();
                
                attrs.add(AttributeId.name, vpnResponse.getName());
                attrs.add(AttributeId.localStatus, vpnResponse.getLocalStatus());
                attrs.add(AttributeId.vpnStatus, vpnResponse.getEnabled());
                attrs.add(AttributeId.vpnOperational, vpnResponse.getOperational());
                attrs.add(AttributeId.locallyConfigured, vpnResponse.getLocallyConfigured());
                
                attrs.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpnResponse.getTotalUniqueSubscriptions()));
                attrs.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpnResponse.getTotalLocalUniqueSubscriptions()));
                attrs.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpnResponse.getTotalRemoteUniqueSubscriptions()));
                attrs.add(AttributeId.vpnNumConnections, Long.valueOf(vpnResponse.getConnections()));
                // Optional reply fields become NullAttributeValue when absent, so every summary
                // carries the same attribute set.
                if(vpnResponse.isSetConnectionsServiceSmf()) {
                    attrs.add(AttributeId.vpnNumConnectionsSmf, Long.valueOf(vpnResponse.getConnectionsServiceSmf()));
                } else {
                    attrs.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
                }
                if(vpnResponse.isSetConnectionsServiceWeb()) {
                    attrs.add(AttributeId.vpnNumConnectionsWeb, Long.valueOf(vpnResponse.getConnectionsServiceWeb()));
                } else {
                    attrs.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
                }
                if(vpnResponse.isSetConnectionsServiceRestIncoming()) {
                    attrs.add(AttributeId.vpnNumConnectionsRestIncoming, Long.valueOf(vpnResponse.getConnectionsServiceRestIncoming()));
                } else {
                    attrs.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
                }
                if(vpnResponse.isSetConnectionsServiceRestOutgoing()) {
                    attrs.add(AttributeId.vpnNumConnectionsRestOutgoing, Long.valueOf(vpnResponse.getConnectionsServiceRestOutgoing()));
                } else {
                    attrs.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
                }
                if(vpnResponse.isSetIsManagementMessageVpn()) {
                    attrs.add(AttributeId.isMgmtMsgVpn, vpnResponse.getIsManagementMessageVpn());
                } else {
                    attrs.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
                }

                // The DN is derived from attrs, so the name attribute must already be added above.
                DistinguishedName dn = nb.getDN(req.getManagedObjectInstance(), attrs, Meta);

                // Add the RDN attribute so it is available for filter evaluation
                attrs.add(dn.getRDN().getAVA(0));

                // The show message-vpn reply does not carry these spool attributes;
                // they start out empty and are filled from the message-spool reply below
                attrs.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);

                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrs);
                
                vpnList.add(mo);
                
                // Keyed by VPN name so the spool reply can be merged in. If a name appears twice,
                // the later entry replaces the earlier one, and only that one receives spool data,
                // though both stay in vpnList.
                vpnMap.put(vpnResponse.getName(), mo);
            }
        }
        
        // The second query is skipped when the filter excludes messageSpool. The spool attributes
        // then stay null.
        if (!isExcluded(req.getFilter(), AttributeId.messageSpool))
        {
            // Get the additional message spool information for these vpns and merge it into what we have prepared
            
            xmlRequest = IM_SEMPProtocolTRAdapterd35.newDocument();
            
            try
            {
                // This makes the same choice as the first query: a wildcard for all VPNs, or the
                // one requested name, so both replies cover the same VPNs.
                if (name == null)
                {
                    RpcDocument.Rpc rpc = xmlRequest.addNewRpc();
                    RpcDocument.Rpc.Show show = rpc.addNewShow();
                    RpcDocument.Rpc.Show.MessageSpool mspool = show.addNewMessageSpool();
                    mspool.setVpnName("*");
                    
                    SEMPProtocolRequest request = new SEMPProtocolRequest( xmlRequest );
                    response = m_protocolAdapter.sendGet(request, false);
                    
                } else {
                    RpcDocument.Rpc rpc = xmlRequest.addNewRpc();
                    RpcDocument.Rpc.Show show = rpc.addNewShow();
                    RpcDocument.Rpc.Show.MessageSpool mspool = show.addNewMessageSpool();
                    mspool.setVpnName(name);
                    
                    SEMPProtocolRequest request = new SEMPProtocolRequest( xmlRequest );
                    response = m_protocolAdapter.sendGet(request);
                }
                
                xmlResponse = (RpcReplyDocument) response.getDocument();
                
                numVpn = xmlResponse.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();

                if (numVpn > 0)
                {
                    MessageSpoolMessageVpnEntry spResponse = null;
                    for (int i = 0; i < numVpn; i++)
                    {
                        spResponse = xmlResponse.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(i);
                        
                        // Use the name to retrieve the existing VPN ManagedObjectDetails and follow that up with
                        // adding any information received.
                        
                        ManagedObjectDetails mo = vpnMap.get(spResponse.getName());
                        
                        // Spool entries for a VPN that was not in the message-vpn reply are
                        // dropped.
                        if (mo != null)
                        {
                            AttributeList attrs = mo.getAttributeList();
                            if(spResponse.isSetMaximumSpoolUsageMb()) {
                                // Stored as Integer through an int cast, while the disk usage
                                // below is stored as Double.
                                attrs.add(AttributeId.maxSpoolUsage, new Integer((int)spResponse.getMaximumSpoolUsageMb()));
                            }
                            if(spResponse.isSetCurrentMessagesSpooled()) {
                                attrs.add(AttributeId.adCurrNumMsgsSpooled, spResponse.getCurrentMessagesSpooled());
                            }
                            if(spResponse.isSetCurrentSpoolUsageMb()) {
                                attrs.add(AttributeId.adCurrDiskUsage, new Double(spResponse.getCurrentSpoolUsageMb()));
                            }
                        }
                    }
                }

            }
            catch (ProcessingFailureException e)
            {
                // Spool data being unavailable or the spool not being AD-active
                // is ignored; any other failure is rethrown
                String txt = e.getMessage().toLowerCase();
                // Only these two failures are tolerated. The text is lowercased first, so the
                // match ignores case. The summaries are then still returned, with the spool
                // attributes left as NullAttributeValue.
                if (txt.contains("message spool data not available") || txt.contains("message-spool operational status is not ad-active"))
                {
                    // ignore the exception
                }
                else
                    throw e;
            }
        }

        // Objects are only appended after both queries, so retList never receives partly merged
        // entries.
        if (vpnList.size() > 0)
        {
            retList.addAll(vpnList);
        }
    }

}
