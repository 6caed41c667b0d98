/*
 * Maps the router's NTP server managed object onto SEMP v5.0 requests. Create, delete, summary
 * listing and full get each build an RpcDocument from IM_SEMPProtocolAdapterv5_0.newDocument() and
 * send it through the inherited m_protocolAdapter. The two get paths parse the RpcReplyDocument
 * into an AttributeList. The static Meta is shared by all instances and is handed to
 * NameBinding.getDN, so names are derived from attributes. The show reply is read as a single
 * ntp-server element: summaries yield zero or one entry, and getObject succeeds only when that
 * element's address equals the requested instance's ipAddress.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/** 
 * NTP Server
 **/
public class NTPServer extends JSEMPObject implements com.dorlavan.im.objects.router.NTPServer {
    
    
    /**
     * Built once when the class loads and returned by getMetadata; every getDN call in this class
     * passes it so the binding can work out which attributes form the name.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.ntpServerId, 2));
        // ipAddress is the only entry registered with 3; the other twelve entries use 2.
        meta.add(newAttributeMetadata(AttributeId.ipAddress, 3));
        meta.add(newAttributeMetadata(AttributeId.reachable, 2));
        meta.add(newAttributeMetadata(AttributeId.ntpRemote, 2));
        meta.add(newAttributeMetadata(AttributeId.ntpRefid, 2));
        meta.add(newAttributeMetadata(AttributeId.ntpSt, 2));
        meta.add(newAttributeMetadata(AttributeId.ntpT, 2));
        meta.add(newAttributeMetadata(AttributeId.ntpWhen, 2));
        meta.add(newAttributeMetadata(AttributeId.ntpPoll, 2));
        meta.add(newAttributeMetadata(AttributeId.ntpReach, 2));
        meta.add(newAttributeMetadata(AttributeId.ntpDelay, 2));
        meta.add(newAttributeMetadata(AttributeId.ntpOffset, 2));
        meta.add(newAttributeMetadata(AttributeId.ntpJitter, 2));
        return meta;
    }

    public NTPServer(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    
    // Create NTP Server.
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

        // The DN is computed from the superior instance and the caller's attributes before
        // anything is sent, so a naming failure stops the create without contacting the router.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
      
        // Build SEMP request
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // The RDN value is cast to String and used as the server address, so a DN whose RDN value
        // is not a String fails here with ClassCastException.
        document.addNewRpc().addNewNtpServer().setIpAddr((String) dn.getRDNValue());
        // The DN is returned only if sendCreate returns normally; an IMException from the adapter
        // propagates to the caller.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        return dn;
    }

    
    // Delete NTP Server.
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
       
        // Build SEMP request
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // The no ntp-server element is sent without an address; the instance being removed reaches
        // the adapter only as the second argument to sendDelete.
        document.addNewRpc().addNewNo().addNewNtpServer();
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }

    
    // Get NTP Server Summary.
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        
        // Build SEMP request
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewNtpServer();
        // Same show ntp-server request that getObject sends; both paths re-query the router on
        // each call.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        // Parse SEMP response into summary list.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // When the reply has no ntp-server element, nothing is added and retList is left
        // unchanged, so an unconfigured server gives an empty summary rather than an exception.
        if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer() == true) 
        {
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.ipAddress, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress());
            // The reply's reachable value is boxed with Boolean.valueOf so it can be stored in the
            // attribute list.
            attrList.add(AttributeId.reachable, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable()));
            // The DN is built from the parent instance named in the request plus the address the
            // router reported.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
            // The first AVA of the new RDN is appended so the naming attribute also appears among
            // the returned attributes.
            attrList.add(dn.getRDN().getAVA(0));
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }

    
    // Get full details for NTP Server.
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        
        // Build SEMP request
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewNtpServer();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        // Parse SEMP response into details list.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer() == true) 
        {

            String origIpAddress = (String) getDNAttribute(request.getManagedObjectInstance(), nb,AttributeId.ipAddress);
            String rcvdIpAddress = replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress();

            
            // A configured server with a different address means the requested instance does not
            // exist, and it throws the same exception as the case where no server is configured.
            if (!origIpAddress.equals(rcvdIpAddress)){
               
                throw new NoSuchObjectInstanceException(
                    "NTP Server doesn't exist", com.dorlavan.im.objects.router.NTPServer.class,
                    request.getManagedObjectInstance());
            }else{
                
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.ipAddress, rcvdIpAddress);
                attrList.add(AttributeId.reachable, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable()));
                
                
                // All the following are optional to return from the router
                if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRemote()){
                    attrList.add(AttributeId.ntpRemote, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRemote());
                } else{
                    // A statistic missing from the reply gets the shared NullAttributeValue
                    // instance rather than being left out, so a successful get always carries
                    // ntpRemote through ntpJitter; the nine blocks below repeat this pattern.
                    attrList.add(AttributeId.ntpRemote, NullAttributeValue.onlyInstance);
                }
                
                if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRefid()){
                    attrList.add(AttributeId.ntpRefid,replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRefid());
                } else{
                    attrList.add(AttributeId.ntpRefid, NullAttributeValue.onlyInstance);
                }
                
                if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetSt()){
                    attrList.add(AttributeId.ntpSt,replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getSt());
                } else{
                    attrList.add(AttributeId.ntpSt, NullAttributeValue.onlyInstance);
                }
                
                if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetT()){
                    attrList.add(AttributeId.ntpT,replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getT());
                } else{
                    attrList.add(AttributeId.ntpT, NullAttributeValue.onlyInstance);
                }
                
                if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetWhen()){
                    attrList.add(AttributeId.ntpWhen,replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getWhen());
                } else{
                    attrList.add(AttributeId.ntpWhen, NullAttributeValue.onlyInstance);
                }
                
                if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetPoll()){
                    attrList.add(AttributeId.ntpPoll,replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getPoll());
                } else{
                    attrList.add(AttributeId.ntpPoll, NullAttributeValue.onlyInstance);
                }
                
                if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetReach()){
                    attrList.add(AttributeId.ntpReach,replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReach());
                } else{
                    attrList.add(AttributeId.ntpReach, NullAttributeValue.onlyInstance);
                }
                
                if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetDelay()){
                    attrList.add(AttributeId.ntpDelay,replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getDelay());
                } else{
                    attrList.add(AttributeId.ntpDelay, NullAttributeValue.onlyInstance);
                }
                
                if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetOffset()){
                    attrList.add(AttributeId.ntpOffset,replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getOffset());
                } else{
                    attrList.add(AttributeId.ntpOffset, NullAttributeValue.onlyInstance);
                }
                
                if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetJitter()){
                    attrList.add(AttributeId.ntpJitter,replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getJitter());
                } else{
                    attrList.add(AttributeId.ntpJitter, NullAttributeValue.onlyInstance);
                }
                
                // The AVA is taken from the requested DN rather than from a recomputed one, and
                // the returned details are keyed by that same DN.
                attrList.add(request.getManagedObjectInstance().getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb,request.getManagedObjectInstance(),attrList));
                // Exactly one entry is added on success; every other path out of this method
                // throws.
                return;
            }
        }else{
            
            // The reply held no ntp-server element, so the requested instance is reported as
            // missing.
            throw new NoSuchObjectInstanceException(
                    "NTP Server doesn't exist", com.dorlavan.im.objects.router.NTPServer.class,
                    request.getManagedObjectInstance());
        }
    }
}
