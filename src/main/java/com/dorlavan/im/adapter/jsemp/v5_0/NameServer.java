/*
 * Maps router DNS name servers onto SEMP v5.0 requests in the same way as the NTP adapter, except
 * that the show reply carries an array of servers. Create takes the address from the new DN's RDN
 * value. Delete fills in the address from the instance's DN when an instance is given. Summary
 * listing adds one detail per array entry that has an address. getObject searches the array for
 * the entry whose address matches the requested DN.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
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
 * NAME Server
 **/
public class NameServer extends JSEMPObject implements com.dorlavan.im.objects.router.NameServer {
    
    
    /**
     * Only two attributes are registered: ipAddress with 3 and nameServerId with 2.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.nameServerId, 2));
        meta.add(newAttributeMetadata(AttributeId.ipAddress, 3));
        return meta;
    }

    public NameServer(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    
    // Create NAME Server.
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

        // The name is derived before sending, and its RDN value is cast to String as the address,
        // so a non-String value throws ClassCastException.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
      
        // Build SEMP request
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewNameServer().setIpAddr((String) dn.getRDNValue());
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        return dn;
    }

    
    // Delete NAME Server.
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
       
        // Build SEMP request
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewNo().addNewNameServer();
        
        // With a null instance, the no name-server element goes out without an address. Otherwise
        // the address comes from the DN's ipAddress attribute, so the router is told which server
        // to remove.
        if (request.getManagedObjectInstance() != null) {
            String ipAddr = (String) getDNAttribute(request.getManagedObjectInstance(),nb,AttributeId.ipAddress);
            document.getRpc().getNo().getNameServer().setIpAddr(ipAddr);
        }
         m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }

    
    // Get NAME Server Summary.
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        
        // Build SEMP request
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewNameServer();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        // Parse SEMP response into summary list.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // The array length is read once; an empty array means zero iterations and retList stays
        // unchanged.
        int numServers = replyDocument.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray().length;
        int i = 0;
        while (i < numServers){
            // Entries without an address are skipped, so the number of summaries can be smaller
            // than numServers.
            if (replyDocument.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray()[i].isSetIpAddress() == true) 
            {
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.ipAddress, replyDocument.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray(i).getIpAddress());
                // Each DN combines the request's parent instance with that entry's address; three
                // entries with addresses therefore produce three details with distinct names.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
            i++;
        }
    }

    
    // Get full details for NAME Server.
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        
        // Build SEMP request
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewNameServer();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        // Parse SEMP response into details list.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        int numServers = replyDocument.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray().length;
 
        // An empty server list is rejected at once; the loop below would reach the same exception
        // after zero iterations.
        if(numServers == 0){  
            
            throw new NoSuchObjectInstanceException(
                    "Name Server doesn't exist", com.dorlavan.im.objects.router.NameServer.class,
                    request.getManagedObjectInstance());
        }
        // Look for the name server whose address matches the requested instance
        int i = 0;
        while (i < numServers){
            if (replyDocument.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray(i).isSetIpAddress() == true) 
            {

                // The requested address is taken from the DN. The first entry whose address equals
                // it exactly is returned, and later duplicates are never examined.
                String origIpAddress = (String) getDNAttribute(request.getManagedObjectInstance(), nb,AttributeId.ipAddress);
                String rcvdIpAddress = replyDocument.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray(i).getIpAddress();

                
                if (origIpAddress.equals(rcvdIpAddress)){
                    
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.ipAddress, rcvdIpAddress);
                    
                    // The first AVA of the requested RDN is added so the naming attribute also
                    // appears in the returned attributes.
                    attrList.add(request.getManagedObjectInstance().getRDN().getAVA(0));
                    retList.add(new ManagedObjectDetails(nb,request.getManagedObjectInstance(),attrList));
                    return;
                }
            }
            i++;
        }
        // Reached when no entry that has an address matches the requested one.
        throw new NoSuchObjectInstanceException(
            "Name Server doesn't exist", com.dorlavan.im.objects.router.NameServer.class,
            request.getManagedObjectInstance());
    }
}
