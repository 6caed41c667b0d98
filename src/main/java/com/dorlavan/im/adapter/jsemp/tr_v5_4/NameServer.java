/*
 * Maps a router's list of DNS name servers onto managed-object requests, building v5.4 SEMP rpc
 * documents and turning replies into attribute lists. A static metadata table holds the server id
 * and a schema-derived IP address pattern, and all instances share it. Create sends the address
 * taken from the new DN, and delete sends either one address or none. Both get paths send the same
 * show request and walk the array of name server entries in the reply. Summaries yield one entry
 * per listed address, while the full get returns only the entry whose address equals the requested
 * one.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

public class NameServer
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.NameServer
{
    /**
     * Shared by every instance through getMetadata and passed to the name binding whenever a DN is
     * derived.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.nameServerId, 2));
        
        // ** NOTE **
        // This is tricky - Get the xml facets for the attributes
        // by manipulating the underlying XML type system
        
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        // The placeholder address only makes the element exist so its schema type can be read;
        // this document is never sent.
        doc.addNewRpc().addNewNameServer().setIpAddr("1.1.1.1");
        SchemaType xmlType;

        xmlType = doc.getRpc().getNameServer().xgetIpAddr().schemaType();
        AttributeMetadata ipAddressAtt = newAttributeMetadata(AttributeId.ipAddress, 3);
        // As in the NTP server metadata, only the first pattern is kept, and no facet is added
        // when the schema declares none.
        if (xmlType.getPatterns() != null && xmlType.getPatterns().length > 0)
        {
            ipAddressAtt.getFacetMetadata().add(9, xmlType.getPatterns()[0]);
        }
        meta.add(ipAddressAtt);
        
        return meta;
    }
    
    public NameServer(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        // The new DN's RDN value, cast to String, is the address placed in the create command; the
        // DN is returned once sendCreate returns without throwing.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        doc.addNewRpc().addNewNameServer().setIpAddr((String)dn.getRDNValue());
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        doc.addNewRpc().addNewNo().addNewNameServer();
        // If not wild-card then set the ipAddress.
        if (request.getManagedObjectInstance() != null)
        {
            // The address is read from the instance's DN through the name binding, so this delete
            // names that one server.
            String ipAddress = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
            doc.getRpc().getNo().getNameServer().setIpAddr(ipAddress);
        }

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
    }
    
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
        throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        doc.addNewRpc().addNewShow().addNewNameServer();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        
        RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();
        
        // An empty array makes the loop below add nothing, so a router with no name servers gives
        // an empty result, not an error.
        int numServers = replyDoc.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray().length;
        
        for (int i = 0; i < numServers; i++)
        {
            // Entries without an address are skipped; for example, a reply with three entries of
            // which two carry an address yields two summaries.
            if (replyDoc.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray()[i].isSetIpAddress())
            {
                AttributeList attrList = new AttributeList();
            
                attrList.add(AttributeId.ipAddress, replyDoc.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray(i).getIpAddress());
                
                // The DN comes from the requested instance plus the address, and its first RDN
                // attribute is appended to the list as the naming value.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
    	throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        doc.addNewRpc().addNewShow().addNewNameServer();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        
        RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();
                	
        int numServers = replyDoc.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray().length;
        
        // An empty list fails at once, before any DN lookup on the requested instance.
        if (numServers == 0)
        {
        	throw new NoSuchObjectInstanceException("Name Server doesn't exist", com.dorlavan.im.objects.router.NameServer.class, request.getManagedObjectInstance());         		        	
        }
        
        for (int i = 0; i < numServers; i++)
        {
            if (replyDoc.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray(i).isSetIpAddress())
            {
            	// The requested address is looked up from the DN on each pass and is the same
            	// every time; entries are compared in array order.
            	String origIpAddress = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
            	String rcvdIpAddress = replyDoc.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray(i).getIpAddress();
            	
            	if (origIpAddress.equals(rcvdIpAddress))
            	{
	                AttributeList attrList = new AttributeList();
	            
	                attrList.add(AttributeId.ipAddress, rcvdIpAddress);
	                
	                attrList.add(request.getManagedObjectInstance().getRDN().getAVA(0));
	                retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	                
	                // The first matching entry ends the search, so at most one result is added
	                // even if the device lists the address more than once.
	                return;
            	}
            }
        }
        // Server not found
		throw new NoSuchObjectInstanceException("Name Server doesn't exist", com.dorlavan.im.objects.router.NameServer.class, request.getManagedObjectInstance()); 
    }
}
