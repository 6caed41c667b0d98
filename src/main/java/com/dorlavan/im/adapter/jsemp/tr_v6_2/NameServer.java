/*
 * Adapts name server managed objects to SEMP RPC documents from the TR v6.2 schema, sending each
 * through the protocol adapter held by the superclass. Unlike a single NTP server, the show reply
 * can list several name servers, so both reads walk the reply's array. The summary read yields one
 * entry per listed server that has an address, while the single-object read returns only the entry
 * whose address equals the one in the requested DN. Create takes the address from the new DN's RDN
 * value, and delete puts the address of the requested instance into the negating RPC when an
 * instance is given. The static metadata is built once when the class loads and shared by every
 * instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_2;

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

import sempSchemaTrV6_2.RpcDocument;
import sempSchemaTrV6_2.RpcReplyDocument;

public class NameServer extends JSEMPObject implements
        com.dorlavan.im.objects.router.NameServer {
    
    /**
     * Static and built once at class load; getMetadata and every nb.getDN call below use this same
     * object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.nameServerId, 2));

        // Build a throwaway request so the schema pattern for the IP address can be read
        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        doc.addNewRpc().addNewNameServer().setIpAddr("1.1.1.1");
        // The typed value from xgetIpAddr exposes the schema type whose patterns are copied onto
        // the address attribute.
        SchemaType type = doc.getRpc().getNameServer().xgetIpAddr().schemaType();
        AttributeMetadata ipm = newAttributeMetadata(AttributeId.ipAddress, 3);
        // Only the first schema pattern is copied, and none when the schema declares no pattern.
        if (type.getPatterns() != null && type.getPatterns().length > 0) {
            ipm.getFacetMetadata().add(9,
                    type.getPatterns()[0]);
        }
        meta.add(ipm);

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
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
            throws IMException {

        // The parent instance and the request's attributes are combined by the name binding into
        // the new DN.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The RDN value must be a String, since it is cast and sent as the name server's address.
        doc.addNewRpc().addNewNameServer().setIpAddr((String)dn.getRDNValue());

        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {

        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The name-server element is created empty and only receives an address in the branch
        // below.
        doc.addNewRpc().addNewNo().addNewNameServer();
        
        // With no instance in the request, the negation goes out without an address, and
        // sendDelete receives a null instance.
        if (request.getManagedObjectInstance() != null)
        {
            // The address to delete is taken from the requested instance's DN, so the reply from
            // the router is not consulted here.
            String ip_address = (String)getDNAttribute(request.getManagedObjectInstance(),
                                                       nb,
                                                       AttributeId.ipAddress);
            doc.getRpc().getNo().getNameServer().setIpAddr(ip_address);
        }

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, 
                                      NameBinding nb, 
                                      List<ManagedObjectDetails> retList) throws IMException {

        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        doc.addNewRpc().addNewShow().addNewNameServer();

        SEMPProtocolResponse r = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

        RpcReplyDocument replyDoc = (RpcReplyDocument)r.getDocument();

        // The count comes from the reply's name-server array; an empty array means the loop below
        // adds nothing and the method returns normally.
        int num_servers =
            replyDoc
                .getRpcReply()
                .getRpc()
                .getShow()
                .getNameServer()
                .getNameServers()
                .getNameServerArray()
                .length;

        for (int i=0;i<num_servers;i++)
        {
            // Entries without an address are skipped, since the address is the only value
            // available to build a DN from.
            if (replyDoc
                    .getRpcReply()
                    .getRpc()
                    .getShow()
                    .getNameServer()
                    .getNameServers()
                    .getNameServerArray(i)
                    .isSetIpAddress())
            {
                AttributeList at = new AttributeList();
                at.add(AttributeId.ipAddress,
                        replyDoc
                            .getRpcReply()
                            .getRpc()
                            .getShow()
                            .getNameServer()
                            .getNameServers()
                            .getNameServerArray(i)
                            .getIpAddress());

                // Each listed address becomes the naming value of a DN under the request's
                // instance.
                DistinguishedName dn =
                    nb.getDN(request.getManagedObjectInstance(), at, Meta);
                at.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, at));
            }
        }
    }

    @Override
    protected void getObject (IMGetRequest request,
            NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        doc.addNewRpc().addNewShow().addNewNameServer();

        SEMPProtocolResponse r = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

        RpcReplyDocument replyDoc = (RpcReplyDocument)r.getDocument();

        int num_servers =
            replyDoc
                .getRpcReply()
                .getRpc()
                .getShow()
                .getNameServer()
                .getNameServers()
                .getNameServerArray()
                .length;

        // An empty list fails at once; a non-empty list with no matching address reaches the same
        // exception after the loop.
        if (num_servers == 0)
        {
            throw new NoSuchObjectInstanceException("Name Server doesn't exist",
                    com.dorlavan.im.objects.router.NameServer.class,
                    request.getManagedObjectInstance());
        }
        else
        {
            for (int i=0;i<num_servers;i++)
            {
                if (replyDoc
                        .getRpcReply()
                        .getRpc()
                        .getShow()
                        .getNameServer()
                        .getNameServers()
                        .getNameServerArray(i)
                        .isSetIpAddress())
                {
                    // The requested address is read again on every iteration with an address, each
                    // time from the same DN.
                    String orig_ip_address = (String)getDNAttribute(request.getManagedObjectInstance(),
                                                                    nb,
                                                                    AttributeId.ipAddress);
                    String rcvd_ip_address = replyDoc
                                                .getRpcReply()
                                                .getRpc()
                                                .getShow()
                                                .getNameServer()
                                                .getNameServers()
                                                .getNameServerArray(i)
                                                .getIpAddress();
                    
                    // Exact string comparison; the first matching entry wins, so a duplicate
                    // address later in the array is never examined.
                    if (orig_ip_address.equals(rcvd_ip_address))
                    {
                        AttributeList at = new AttributeList();
                        
                        at.add(AttributeId.ipAddress,
                                rcvd_ip_address);

                        // The naming AVA and the result DN come from the requested instance rather
                        // than from the reply.
                        at.add(request.getManagedObjectInstance().getRDN().getAVA(0));
                        retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), at));
                        // Returning here is what keeps a found server from falling through to the
                        // exception below.
                        return;
                    }
                }
            }
            
            // Reached only when no listed entry both has an address and equals the requested one.
            throw new NoSuchObjectInstanceException("Name Server doesn't exist",
                    com.dorlavan.im.objects.router.NameServer.class,
                    request.getManagedObjectInstance());
        }
    }
}
