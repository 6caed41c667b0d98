/*
 * Maps DNS name server entries on a router onto SEMP RPC documents. Create sends a dns/name-server
 * request carrying the IP address taken from the new object's DN, and delete sends a
 * dns/no/name-server request with the IP recovered from the existing DN. Both get paths send a
 * show-dns request and turn each name server in the reply into ipAddress and operationalStatus
 * attributes. The static Meta, built once from the schema, is shared by every instance and handed
 * to the name binding whenever a DN is computed. All requests go through m_protocolAdapter from
 * JSEMPObject.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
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

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class NameServer 
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.NameServer {

    
    /**
     * Built once when the class loads. getMetadata returns it, and create and getObjectSummaries
     * pass it to the name binding to derive DNs.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.nameServerId, 2));
        
        // get the IP address pattern from the xsd.
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The ipAddr element has to exist with a value before xgetIpAddr below can return it and
        // expose its XSD simple type.
        doc.addNewRpc().addNewDns().addNewNameServer().setIpAddr("1.1.1.1");
        SchemaType ipAddrConfigStringType = doc.getRpc().getDns().getNameServer().xgetIpAddr().schemaType();

        AttributeMetadata mips_am = newAttributeMetadata(AttributeId.ipAddress, 3);
        
        // Only the first XSD pattern is copied onto the ipAddress attribute as a facet. If the
        // type declares no patterns, ipAddress gets no facet at all.
        if (ipAddrConfigStringType.getPatterns() != null && ipAddrConfigStringType.getPatterns().length > 0) 
            mips_am.getFacetMetadata().add(9, ipAddrConfigStringType.getPatterns()[0]);

        meta.add(mips_am);
        
        meta.add(newAttributeMetadata(AttributeId.operationalStatus, 2));
        return meta;
    }
    
    public NameServer(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }    
    
    @Override
    public DistinguishedName performRequest(IMCreateRequest request,
                                            NameBinding nb) throws IMException {
        // The binding combines the superior object's DN with the request attributes. The resulting
        // RDN value is the address sent to the router.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                                        request.getAttributeList(),
                                        NameServer.Meta);
        
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The cast expects the RDN value to be the IP address string.
        doc.addNewRpc().addNewDns().addNewNameServer().setIpAddr((String)dn.getRDNValue());
        
        // The DN is returned only when sendCreate completes without throwing.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
        
        return dn;
    }    
    
    @Override
    public void performRequest(IMDeleteRequest request, 
                               NameBinding nb) throws IMException {
        
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The empty no/name-server chain is created here so that getNo().getNameServer() below
        // finds it when the address is filled in.
        doc.addNewRpc().addNewDns().addNewNo().addNewNameServer();
        
        // The binding reverses the instance DN to get back the ipAddress it was built from.
        String origNveIPAddr = (String)getDNAttribute(request.getManagedObjectInstance(),
                                                      nb,
                                                      AttributeId.ipAddress);
        
        doc.getRpc().getDns().getNo().getNameServer().setIpAddr(origNveIPAddr);
        
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc),
                                     request.getManagedObjectInstance());
        
        return;
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request,
                                      NameBinding nb,
                                      List<ManagedObjectDetails> retList) throws IMException {
        
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        // No address is set, so the reply lists every configured name server.
        doc.addNewRpc().addNewShow().addNewDns();

        SEMPProtocolResponse res = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

        RpcReplyDocument resDoc = (RpcReplyDocument)res.getDocument();

        int nNameServers = resDoc.getRpcReply().getRpc().getShow().getDns().getNameServers().getNameServerArray().length;
        for (int i = 0; i < nNameServers; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Dns.NameServers.NameServer nameServerInfo 
                    = resDoc.getRpcReply().getRpc().getShow().getDns().getNameServers().getNameServerArray(i);

            AttributeList attrList = new AttributeList();

            attrList.add(AttributeId.ipAddress, nameServerInfo.getIpAddress());
            attrList.add(AttributeId.operationalStatus, nameServerInfo.getOperationalStatus());

            // Each entry's DN is derived from its own attributes, with the requested instance as
            // superior.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
                                            attrList,
                                            this.Meta);
            // The DN's first naming value is also stored in the attributes, so each summary
            // carries it next to ipAddress and operationalStatus.
            attrList.add(dn.getRDN().getAVA(0));
            
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }
    
    
    @Override
    protected void getObject(IMGetRequest request,
                             NameBinding nb,
                             List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        doc.addNewRpc().addNewShow().addNewDns();

        SEMPProtocolResponse res = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

        RpcReplyDocument resDoc = (RpcReplyDocument)res.getDocument();
        
        int nNameServers = resDoc.getRpcReply().getRpc().getShow().getDns().getNameServers().getNameServerArray().length;
        
        // An empty reply fails fast, before the DN is parsed.
        if (nNameServers == 0)
            throw new NoSuchObjectInstanceException("Name Server doesn't exist",
                                                    com.dorlavan.im.objects.router.NameServer.class, 
                                                    request.getManagedObjectInstance());
        
        // The wanted address is read once from the DN and compared against every reply entry.
        String origIpAddress = (String)getDNAttribute(request.getManagedObjectInstance(), 
                                                      nb,
                                                      AttributeId.ipAddress);
        for (int i = 0; i < nNameServers; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Dns.NameServers.NameServer nameServerInfo 
                    = resDoc.getRpcReply().getRpc().getShow().getDns().getNameServers().getNameServerArray(i);
            
            String rcvdIpAddress = nameServerInfo.getIpAddress();
            if (!origIpAddress.equals(rcvdIpAddress)) {
                continue;
            }
            
            AttributeList attrList = new AttributeList();
            
            attrList.add(AttributeId.ipAddress, rcvdIpAddress);
            attrList.add(AttributeId.operationalStatus, nameServerInfo.getOperationalStatus());
            
            // The requested DN is reused as is rather than recomputed from the reply.
            retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
            
            // Only the first matching entry is returned.
            return;            
        }
        
        // Reached when the reply has entries but none carries the requested address.
        throw new NoSuchObjectInstanceException("Name Server doesn't exist",
                                                com.dorlavan.im.objects.router.NameServer.class, 
                                                request.getManagedObjectInstance());
        
    }
    
}
