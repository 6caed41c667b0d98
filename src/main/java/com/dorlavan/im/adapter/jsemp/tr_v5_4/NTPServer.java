/*
 * Maps a router's single NTP server setting onto managed-object requests. It builds SEMP rpc
 * documents for the v5.4 schema and turns the replies into attribute lists. A static metadata
 * table is built once at class load. It names the attributes and takes a pattern facet for the IP
 * address from the XML schema. Create and delete each send one command through the inherited
 * protocol adapter. Both get paths issue a show request and read the one server element in the
 * reply. The summary path yields at most one entry. The full get first checks that the reply's
 * address matches the requested instance, then returns its status fields.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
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

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

public class NTPServer
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.NTPServer
{
    /**
     * Built once when the class loads and returned by getMetadata for every instance; the create
     * and get paths also pass it to the name binding when deriving a distinguished name.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.ntpServerId, 2));

        // ** NOTE **
        // This is tricky - Get the xml facets for the attributes
        // by manipulating the underlying XML type system
        
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        // Setting a placeholder address makes the ipAddr element exist, so xgetIpAddr below
        // returns a typed XML node whose schemaType carries the schema facets; this document is
        // only inspected and never sent.
        doc.addNewRpc().addNewNtpServer().setIpAddr("1.1.1.1");
        SchemaType xmlType;

        xmlType = doc.getRpc().getNtpServer().xgetIpAddr().schemaType();
        AttributeMetadata ipAddressAtt = newAttributeMetadata(AttributeId.ipAddress, 3);
        // Only the first pattern of the schema type is copied, under facet key 9; when the type
        // declares no pattern, the IP address attribute gets no facet at all.
        if (xmlType.getPatterns() != null && xmlType.getPatterns().length > 0)
        {
            ipAddressAtt.getFacetMetadata().add(9, xmlType.getPatterns()[0]);
        }
        meta.add(ipAddressAtt);
        
        // These status attributes get no schema facet and are filled in by getObject from the
        // device reply.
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
    
    /**
     * The adapter given here goes to the superclass; every request method below sends through the
     * inherited m_protocolAdapter.
     */
    public NTPServer(IM_SEMPProtocolAdapter protocolAdapter)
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
        // The name binding derives the new DN from the superior instance and the requested
        // attributes, and its RDN value, cast to String, becomes the address in the create
        // command; the DN is returned only once sendCreate returns without throwing.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        doc.addNewRpc().addNewNtpServer().setIpAddr((String)dn.getRDNValue());
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        // The delete command names no address; the managed object instance is handed to sendDelete
        // alongside it.
        doc.addNewRpc().addNewNo().addNewNtpServer();
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
    }
    
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
        throws IMException
    {
        // Sends a show request and reads back one server element, so the result holds zero or one
        // summary.
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        doc.addNewRpc().addNewShow().addNewNtpServer();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        
        RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();

        // When the reply has no ntp-server element, the method returns without adding anything to
        // retList.
        if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer())
        {
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.ipAddress, replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress());
            attrList.add(AttributeId.reachable, Boolean.valueOf(replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable()));
                
            // The DN is derived from the requested instance and the address and reachability just
            // read, then its first RDN attribute is appended so the summary also carries its
            // naming value.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
            attrList.add(dn.getRDN().getAVA(0));
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        doc.addNewRpc().addNewShow().addNewNtpServer();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        
        RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();

        if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer())
        {
        	// The expected address is looked up from the requested DN through the name binding and
        	// compared with the single address the device reports.
        	String origIpAddress = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
        	String rcvdIpAddress = replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress();
        	
        	if (!origIpAddress.equals(rcvdIpAddress)) {
        		throw new NoSuchObjectInstanceException("NTP Server doesn't exist", com.dorlavan.im.objects.router.NTPServer.class, request.getManagedObjectInstance());         		
        	}
        	
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.ipAddress, rcvdIpAddress);
            attrList.add(AttributeId.reachable, Boolean.valueOf(replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable()));
                        
            // Each optional status field follows the same rule: when the reply sets it, its value
            // is copied; otherwise NullAttributeValue.onlyInstance is stored, so all ten ntp
            // attributes appear in the list whether or not the device reported them.
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRemote())
            {
                attrList.add(AttributeId.ntpRemote, replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRemote());
            }
            else
            {
                attrList.add(AttributeId.ntpRemote, NullAttributeValue.onlyInstance);
            }
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRefid())
            {
                attrList.add(AttributeId.ntpRefid, replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRefid());
            }
            else
            {
                attrList.add(AttributeId.ntpRefid, NullAttributeValue.onlyInstance);
            }
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetSt())
            {
                attrList.add(AttributeId.ntpSt, replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getSt());
            }
            else
            {
                attrList.add(AttributeId.ntpSt, NullAttributeValue.onlyInstance);
            }
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetT())
            {
                attrList.add(AttributeId.ntpT, replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getT());
            }
            else
            {
                attrList.add(AttributeId.ntpT, NullAttributeValue.onlyInstance);
            }
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetWhen())
            {
                attrList.add(AttributeId.ntpWhen, replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getWhen());
            }
            else
            {
                attrList.add(AttributeId.ntpWhen, NullAttributeValue.onlyInstance);
            }
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetPoll())
            {
                attrList.add(AttributeId.ntpPoll, replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getPoll());
            }
            else
            {
                attrList.add(AttributeId.ntpPoll, NullAttributeValue.onlyInstance);
            }
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetReach())
            {
                attrList.add(AttributeId.ntpReach, replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReach());
            }
            else
            {
                attrList.add(AttributeId.ntpReach, NullAttributeValue.onlyInstance);
            }
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetDelay())
            {
                attrList.add(AttributeId.ntpDelay, replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getDelay());
            }
            else
            {
                attrList.add(AttributeId.ntpDelay, NullAttributeValue.onlyInstance);
            }
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetOffset())
            {
                attrList.add(AttributeId.ntpOffset, replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getOffset());
            }
            else
            {
                attrList.add(AttributeId.ntpOffset, NullAttributeValue.onlyInstance);
            }
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetJitter())
            {
                attrList.add(AttributeId.ntpJitter, replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getJitter());
            }
            else
            {
                attrList.add(AttributeId.ntpJitter, NullAttributeValue.onlyInstance);
            }
            
            // The naming attribute is taken from the requested DN itself, and that same DN names
            // the result instead of a newly derived one as in the summary path.
            attrList.add(request.getManagedObjectInstance().getRDN().getAVA(0));
            retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
        }
        else
        {
        	// A reply with no ntp-server element is reported the same way as an address mismatch.
        	throw new NoSuchObjectInstanceException("NTP Server doesn't exist", com.dorlavan.im.objects.router.NTPServer.class, request.getManagedObjectInstance()); 
        }
    }
}
