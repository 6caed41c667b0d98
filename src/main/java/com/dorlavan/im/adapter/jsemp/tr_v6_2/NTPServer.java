/*
 * Adapts one NTP server managed object to SEMP RPC documents built from the TR v6.2 schema,
 * sending each through the protocol adapter held by the superclass. Create takes the server
 * address from the value of the new object's DN's RDN; delete sends a negating ntp-server RPC;
 * both read paths send a show ntp-server RPC and inspect the single ntp-server element of the
 * reply. The static metadata is built once when the class loads and is shared by every instance,
 * by the name binding when it derives DNs, and by callers of getMetadata. The summary read reports
 * only address and reachability, while the single-object read also checks that the reply's address
 * is the requested one and fills all status fields.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_2;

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

import sempSchemaTrV6_2.RpcDocument;
import sempSchemaTrV6_2.RpcReplyDocument;

/**
 * Each instance only carries the protocol adapter; all object state lives on the router and is
 * fetched per request.
 */
public class NTPServer extends JSEMPObject implements
        com.dorlavan.im.objects.router.NTPServer {
    
    /**
     * Static and built during class initialisation, so the schema lookup in InitializeMeta runs
     * once per class load rather than per request.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // The identifier attribute is registered first, ahead of the address and the status
        // attributes.
        meta.add(newAttributeMetadata(AttributeId.ntpServerId, 2));

        // Build a throwaway request so the schema pattern for the IP address can be read
        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        doc.addNewRpc().addNewNtpServer().setIpAddr("1.1.1.1");
        // xgetIpAddr returns the typed XML value rather than the plain string, which is what
        // exposes the declared schema type and its pattern facets.
        SchemaType type = doc.getRpc().getNtpServer().xgetIpAddr().schemaType();
        AttributeMetadata ipm = newAttributeMetadata(AttributeId.ipAddress, 3);
        // When the schema declares no pattern the address attribute gets no facet; when it
        // declares several, only the first is copied.
        if (type.getPatterns() != null && type.getPatterns().length > 0) {
            ipm.getFacetMetadata().add(9,
                    type.getPatterns()[0]);
        }
        meta.add(ipm);

        // The attributes from here on are the status fields that getObject fills from the reply.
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
     * The adapter passed here becomes m_protocolAdapter, through which every create, delete and
     * get below is sent.
     */
    public NTPServer(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
            throws IMException {

        // The name binding combines the parent instance and the supplied attributes into the new
        // DN, using Meta to interpret them.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The RDN value is cast to String and sent as the server address, so a DN whose RDN value
        // is not a String fails here with a ClassCastException before anything is sent.
        doc.addNewRpc().addNewNtpServer().setIpAddr((String)dn.getRDNValue());

        // The DN is returned only if sendCreate completes without throwing, so callers never
        // receive a DN for a create that failed to send.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {

        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The ntp-server element under the negation is added with no children; the instance being
        // deleted travels to sendDelete as a separate argument.
        doc.addNewRpc().addNewNo().addNewNtpServer();

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, 
                                      NameBinding nb, 
                                      List<ManagedObjectDetails> retList) throws IMException {

        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        doc.addNewRpc().addNewShow().addNewNtpServer();

        SEMPProtocolResponse r = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

        // The cast assumes the adapter returns a reply document for a get; any other document type
        // raises a ClassCastException.
        RpcReplyDocument replyDoc = (RpcReplyDocument)r.getDocument();

        // The reply holds at most one ntp-server entry; when it is unset the method adds nothing
        // and returns normally, giving an empty summary list rather than an error.
        if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer())
        {
            AttributeList at = new AttributeList();
            at.add(AttributeId.ipAddress,
                    replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress());
            at.add(AttributeId.reachable,
                    replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable());

            // The request's instance is used as the parent for the DN, and the address just read
            // supplies the naming value.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), at, Meta);
            // The first AVA of the new RDN is appended so each summary also carries its naming
            // attribute.
            at.add(dn.getRDN().getAVA(0));
            retList.add(new ManagedObjectDetails(nb, dn, at));
        }
    }

    @Override
    protected void getObject (IMGetRequest request,
            NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        doc.addNewRpc().addNewShow().addNewNtpServer();

        SEMPProtocolResponse r = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

        RpcReplyDocument replyDoc = (RpcReplyDocument)r.getDocument();

        // Unlike the summary read, a missing ntp-server entry here is an error and ends in the
        // NoSuchObjectInstanceException of the else branch.
        if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer())
        {
            // The requested address is read from the DN of the asked-for instance, not from the
            // reply.
            String orig_ip_address = (String)getDNAttribute(request.getManagedObjectInstance(),
                                                            nb,
                                                            AttributeId.ipAddress);
            String rcvd_ip_address = replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress();
            if (!orig_ip_address.equals(rcvd_ip_address))
            {
                throw new NoSuchObjectInstanceException("NTP Server doesn't exist",
                        com.dorlavan.im.objects.router.NTPServer.class,
                        request.getManagedObjectInstance());
            }

            AttributeList at = new AttributeList();
            
            at.add(AttributeId.ipAddress, rcvd_ip_address);
            at.add(AttributeId.reachable,
                    replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable());

            // Each optional status field is either copied from the reply or recorded as
            // NullAttributeValue.onlyInstance, so all nine status attributes are always present in
            // the list.
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRemote())
                at.add(AttributeId.ntpRemote,
                        replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRemote());
            else
                at.add(AttributeId.ntpRemote, NullAttributeValue.onlyInstance);
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRefid())
                at.add(AttributeId.ntpRefid,
                        replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRefid());
            else
                at.add(AttributeId.ntpRefid, NullAttributeValue.onlyInstance);
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetSt())
                at.add(AttributeId.ntpSt,
                        replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getSt());
            else
                at.add(AttributeId.ntpSt, NullAttributeValue.onlyInstance);
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetT())
                at.add(AttributeId.ntpT,
                        replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getT());
            else
                at.add(AttributeId.ntpT, NullAttributeValue.onlyInstance);
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetWhen())
                at.add(AttributeId.ntpWhen,
                        replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getWhen());
            else
                at.add(AttributeId.ntpWhen, NullAttributeValue.onlyInstance);
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetPoll())
                at.add(AttributeId.ntpPoll,
                        replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getPoll());
            else
                at.add(AttributeId.ntpPoll, NullAttributeValue.onlyInstance);
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetReach())
                at.add(AttributeId.ntpReach,
                        replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReach());
            else
                at.add(AttributeId.ntpReach, NullAttributeValue.onlyInstance);
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetDelay())
                at.add(AttributeId.ntpDelay,
                        replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getDelay());
            else
                at.add(AttributeId.ntpDelay, NullAttributeValue.onlyInstance);
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetOffset())
                at.add(AttributeId.ntpOffset,
                        replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getOffset());
            else
                at.add(AttributeId.ntpOffset, NullAttributeValue.onlyInstance);
            
            if (replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetJitter())
                at.add(AttributeId.ntpJitter,
                        replyDoc.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getJitter());
            else
                at.add(AttributeId.ntpJitter, NullAttributeValue.onlyInstance);
            
            // The requested instance's own DN supplies the naming AVA and the result DN, instead
            // of a DN rebuilt from the reply.
            at.add(request.getManagedObjectInstance().getRDN().getAVA(0));
            retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), at));
        }
        else
            throw new NoSuchObjectInstanceException("NTP Server doesn't exist",
                    com.dorlavan.im.objects.router.NTPServer.class,
                    request.getManagedObjectInstance());
    }
}
