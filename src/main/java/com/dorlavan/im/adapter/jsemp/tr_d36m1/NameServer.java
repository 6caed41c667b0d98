/*
 * Maps name-server managed objects onto SEMP RPC documents for the DNS section of the router.
 * Create and delete build a single dns name-server request, or its dns no name-server form, whose
 * only value is the server IP address taken from the object's distinguished name. Both get paths
 * send the same unfiltered show dns request and turn each name-server entry in the reply into an
 * attribute list. The static Meta is built once when the class loads and is shared by every
 * instance; it is returned by getMetadata and passed to each NameBinding.getDN call.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * IM_SEMPProtocolAdapter implementation of the NameServer managed entity.
 */
public class NameServer extends JSEMPObject implements
        com.dorlavan.im.objects.router.NameServer {
    /*
     * The class metadata for the managed entity. So the java model has access
     * to it.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Creates the NameServer's metadata.
     * 
     * @return The NameServer's managed object metadata.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // Registers the naming attribute first, ahead of the IP address and status attributes
        // added below.
        meta.add(newAttributeMetadata(AttributeId.nameServerId, 2));
        // Build a sample request so the IP address pattern can be read from the schema
        RpcDocument requestdoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The sample IP only makes the element exist so xgetIpAddr can return a typed value; this
        // document is read for its schema and is not sent anywhere.
        requestdoc.addNewRpc().addNewDns().addNewNameServer().setIpAddr(
                "1.1.1.1");
        SchemaType s = requestdoc.getRpc().getDns().getNameServer()
                .xgetIpAddr().schemaType();
        
        AttributeMetadata attrMeta = newAttributeMetadata(
                AttributeId.ipAddress, 3);
        // Only the first schema pattern is copied as a facet; when the schema declares no pattern,
        // the ipAddress attribute gets no facet at all.
        if (s.getPatterns() != null && s.getPatterns().length > 0) {
            attrMeta.getFacetMetadata().add(9, s.getPatterns()[0]);
        }
        meta.add(attrMeta);
        
        meta.add(newAttributeMetadata(AttributeId.operationalStatus, 2));
        return meta;
    }

    /**
     * Constructor for the NameServer.
     * 
     * @param protocolAdapter
     *            The IM_SEMPProtocolAdapter instance associated with the
     *            NameServer.
     */
    public NameServer(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.objects.ManagedObject#getMetadata()
     */
    public ManagedObjectMetadata getMetadata() {
        // Returns the shared static metadata, so a change made to it through one instance is seen
        // by all of them.
        return Meta;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.objects.router.NameServer#performRequest
     * (com.dorlavan.im.request.IMCreateRequest,
     * com.dorlavan.im.nb.NameBinding)
     */
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException {
        // The binding derives the new DN from the superior instance and the create attributes; its
        // RDN value is then cast to String and sent as the IP address, so that value must be a
        // String.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);
        RpcDocument requestdoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        requestdoc.addNewRpc().addNewDns().addNewNameServer().setIpAddr(
                (String) dn.getRDNValue());
        // The DN is returned only if sendCreate finishes without throwing; an IMException from the
        // adapter reaches the caller and no DN is returned.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(requestdoc));

        return dn;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.objects.router.NameServer#performRequest
     * (com.dorlavan.im.request.IMDeleteRequest,
     * com.dorlavan.im.nb.NameBinding)
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {
        RpcDocument requestdoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The empty no/name-server element has to exist before the IP is known, because the setter
        // call further down reaches it through getNo().getNameServer().
        requestdoc.addNewRpc().addNewDns().addNewNo().addNewNameServer();
        
        // The IP address is read from the instance's DN through the name binding, not from any
        // device reply, so deletion needs no prior get.
        String ipAddr = (String) getDNAttribute(
                request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
            
        requestdoc.getRpc().getDns().getNo().getNameServer().setIpAddr(ipAddr);
        
        // The instance DN is passed along with the request so the adapter can tell which managed
        // object the delete applies to.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(requestdoc),
                request.getManagedObjectInstance());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObjectSummaries
     * (com.dorlavan.im.request.IMGetRequest,
     * com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument requestdoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The show dns request has no filter, so the reply lists every configured name server and
        // any narrowing happens in the loop below.
        requestdoc.addNewRpc().addNewShow().addNewDns();
        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(requestdoc));

        RpcReplyDocument rpcReply = (RpcReplyDocument) response.getDocument();
        final int numServers = rpcReply.getRpcReply().getRpc().getShow()
                .getDns().getNameServers().getNameServerArray().length;
        for (int i = 0; i < numServers; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Dns.NameServers.NameServer nameServerInfo = rpcReply
                    .getRpcReply().getRpc().getShow().getDns().getNameServers()
                    .getNameServerArray(i);
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.ipAddress, nameServerInfo.getIpAddress());
            attrList.add(AttributeId.operationalStatus, nameServerInfo
                    .getOperationalStatus());
            // The DN is rebuilt from the reply's IP address and status, with the requested
            // instance used as the superior object.
            DistinguishedName dn = nb
                    .getDN(request.getManagedObjectInstance(), attrList, Meta);
            // The DN's first naming attribute-value pair is appended so each summary also carries
            // its naming attribute next to the IP and status.
            attrList.add(dn.getRDN().getAVA(0));
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {  
        
        RpcDocument requestdoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        requestdoc.addNewRpc().addNewShow().addNewDns();
        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(requestdoc));

        RpcReplyDocument rpcReply = (RpcReplyDocument) response.getDocument();
        final int numServers = rpcReply.getRpcReply().getRpc().getShow()
                .getDns().getNameServers().getNameServerArray().length;
        
        // An empty server list fails at once, before the IP address is extracted from the
        // requested DN.
        if (numServers == 0) {
            throw new NoSuchObjectInstanceException(
                    "Name Server doesn't exist",
                    com.dorlavan.im.objects.router.NameServer.class,
                    request.getManagedObjectInstance());
        }
        
        String origIpAddress = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
        
        for (int i = 0; i < numServers; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Dns.NameServers.NameServer nameServerInfo = rpcReply
                    .getRpcReply().getRpc().getShow().getDns().getNameServers()
                    .getNameServerArray(i);
            String rcvdIpAddress = nameServerInfo.getIpAddress(); 
            if (!origIpAddress.equals(rcvdIpAddress)) continue;   
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.ipAddress, rcvdIpAddress);
            attrList.add(AttributeId.operationalStatus, nameServerInfo
                    .getOperationalStatus());
            // The requested DN is reused here rather than rebuilt, and unlike the summaries no RDN
            // attribute is added to the list.
            retList.add(new ManagedObjectDetails(nb, request
                    .getManagedObjectInstance(), attrList));
            // Only the first entry with a matching IP is returned; any later duplicate is ignored.
            return;
        }
        
        // Reached when the list is non-empty but no entry carries the requested IP address.
        throw new NoSuchObjectInstanceException(
                "Name Server doesn't exist",
                com.dorlavan.im.objects.router.NameServer.class,
                request.getManagedObjectInstance());
    }
}
