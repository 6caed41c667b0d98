/*
 * Maps a router name-server managed object onto SEMP RPC documents keyed by the server's IP
 * address. Create and delete send a DNS name-server or DNS "no" name-server RPC whose IP is taken
 * from the object's DN. Both get paths send the same "show dns" RPC and turn the returned name
 * servers into attribute lists. The static Meta is built once at class load and shared by all
 * instances. It is passed to every nb.getDN call, and all traffic goes through the inherited
 * m_protocolAdapter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class NameServer extends JSEMPObject  implements com.dorlavan.im.objects.router.NameServer
{

    /**
     * Filled once by InitializeMeta when the class loads and returned by getMetadata, so every
     * instance and every nb.getDN call in this class works from the same attribute set.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        AttributeMetadata attrMeta;

        meta.add(newAttributeMetadata(AttributeId.nameServerId, 2));

        // Build a sample document to look up the schema type of the IP address
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // Only the schema type of the ipAddr element is read off this document; the document
        // itself is never sent.
        doc.addNewRpc().addNewDns().addNewNameServer().setIpAddr("1.1.1.1");
        SchemaType st = doc.getRpc().getDns().getNameServer().xgetIpAddr().schemaType();

        attrMeta = newAttributeMetadata(AttributeId.ipAddress, 3);

        // Only the first pattern of the type is copied, under facet key 9; a type with no patterns
        // leaves the IP attribute without that facet.
        if (st.getPatterns() != null && st.getPatterns().length > 0)
            attrMeta.getFacetMetadata().add(9, st.getPatterns()[0]);
        
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.operationalStatus, 2));

        meta.add(newAttributeMetadata(AttributeId.nameServerSource, 2));

        return meta;
    }

    public NameServer(IM_SEMPProtocolAdapter is)
    {
        super(is);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest req, NameBinding nb) throws IMException 
    {      
        // Try and create the DN
        DistinguishedName dn = nb.getDN(req.getSuperiorObjectInstance(), req.getAttributeList(), Meta);
        
        // Create the XML document
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The RDN value of the derived DN is cast to String and sent as the IP address, so a
        // non-String RDN value fails here with ClassCastException before anything is sent.
        doc.addNewRpc().addNewDns().addNewNameServer().setIpAddr((String)dn.getRDNValue());
       
        // If sendCreate throws, the exception propagates and no DN is returned.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));        
        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest req, NameBinding nb) throws IMException 
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The "no" branch is built empty first and its IP address is filled in below, after it has
        // been read from the DN.
        doc.addNewRpc().addNewDns().addNewNo().addNewNameServer();
        
        // The IP address comes from the target object's DN through the name binding, not from the
        // request's attribute list.
        String ipAddr = (String)getDNAttribute(req.getManagedObjectInstance(), nb, AttributeId.ipAddress);
        doc.getRpc().getDns().getNo().getNameServer().setIpAddr(ipAddr);
        
        // The target DN is passed along with the document so the adapter gets both the RPC and the
        // object being deleted.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), req.getManagedObjectInstance());
    }

    
    /**
     * Sends one unfiltered "show dns" query and appends one entry to retList per returned name
     * server; a reply with zero servers appends nothing and raises no error.
     */
    protected void getObjectSummaries(IMGetRequest req, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        AttributeList attrList;
        DistinguishedName dn;

        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument(); 
        doc.addNewRpc().addNewShow().addNewDns();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument rrd = (RpcReplyDocument)response.getDocument(); 

        // The count is read once, and the loop walks the reply again from its root for each index.
        int numServers = rrd.getRpcReply().getRpc().getShow().getDns().getNameServers().getNameServerArray().length;

        for (int i=0; i<numServers; i++)
        {                
            RpcReplyDocument.RpcReply.Rpc.Show.Dns.NameServers.NameServer nameServerInfo = 
                rrd.getRpcReply().getRpc().getShow().getDns().getNameServers().getNameServerArray(i);
            
            attrList = new AttributeList();
            attrList.add(AttributeId.ipAddress, nameServerInfo.getIpAddress());
            attrList.add(AttributeId.nameServerSource, nameServerInfo.getSource());
            attrList.add(AttributeId.operationalStatus, nameServerInfo.getOperationalStatus());

            // The DN is derived from the request's object instance plus the IP, source and status
            // attributes, under the shared Meta.
            dn = nb.getDN(req.getManagedObjectInstance(), attrList, Meta);
            attrList.add(dn.getRDN().getAVA(0)); // add the keys back in.
            
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }
    
    /**
     * Runs the same "show dns" query as getObjectSummaries and searches it for the name server
     * whose IP equals the one in the requested DN. The result carries only the IP address and
     * operational status, not the source.
     */
    protected void getObject(IMGetRequest req, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        AttributeList attrList;

        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument(); 
        doc.addNewRpc().addNewShow().addNewDns();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument rrd = (RpcReplyDocument)response.getDocument(); 

        int numServers = rrd.getRpcReply().getRpc().getShow().getDns().getNameServers().getNameServerArray().length;

        // An empty list fails at once, before the IP address is read from the DN.
        if (numServers == 0)
            throw new NoSuchObjectInstanceException("Name Server doesn't exist", com.dorlavan.im.objects.router.NameServer.class, req.getManagedObjectInstance());

        String origIpAddress =  (String)getDNAttribute(req.getManagedObjectInstance(), nb, AttributeId.ipAddress);
        
        for (int i=0; i<numServers; i++) 
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Dns.NameServers.NameServer nameServerInfo = 
                rrd.getRpcReply().getRpc().getShow().getDns().getNameServers().getNameServerArray(i);
        
            String rcvdIpAddress = nameServerInfo.getIpAddress();
            
            if (origIpAddress.equals(rcvdIpAddress)) {
                attrList = new AttributeList();
                attrList.add(AttributeId.ipAddress, rcvdIpAddress);
                attrList.add(AttributeId.operationalStatus, nameServerInfo.getOperationalStatus());
                
                // The requested DN is reused as is rather than derived again from the reply.
                retList.add(new ManagedObjectDetails(nb, req.getManagedObjectInstance(), attrList));

                // Stops at the first match, so any later entry with the same IP is never added.
                return;
            }
        }

        // Reached when the list is non-empty but no IP matched, giving the same exception as the
        // empty case.
        throw new NoSuchObjectInstanceException("Name Server doesn't exist", com.dorlavan.im.objects.router.NameServer.class, req.getManagedObjectInstance());

    }
    
}
