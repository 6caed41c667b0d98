/*
 * Reports client-username totals as a singleton object: it sends a show client-username request
 * for the name "*" limited to one element, then reads four counts from the ClientUsernames block
 * of the reply. The request DN only labels the result and does not scope the query.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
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

import java.util.List;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * ClientUsernameProfile Protocol-specific Java Class.
 * <P>
 */

public class ClientUsernameProfile extends JSEMPObject
        implements com.dorlavan.im.objects.router.ClientUsernameProfile {
    /**
     * Shared metadata for every instance; getMetadata returns it unchanged.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * An id attribute defaulting to "0" plus the four count attributes filled in by getObject.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.clientUsernameProfileId, 0, "0"));
        meta.add(newAttributeMetadata(AttributeId.numTotalClientUsernames, 2));
        meta.add(newAttributeMetadata(AttributeId.maxNumTotalClientUsernames, 2));
        meta.add(newAttributeMetadata(AttributeId.numConfiguredClientUsernames, 2));
        meta.add(newAttributeMetadata(AttributeId.numDynamicClientUsernames, 2));
        return meta;
    }

    public ClientUsernameProfile(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Meta data about the managed object
     * 
     * @return Meta data about the managed object
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Gets a singleton object pointed to by managedObjectInstance in "request" <P>
     * Puts the resulting managed object in 'retList'
     * 
     * @param request
     *            get request.
     * @param nb
     *            naming binding.
     * @param retList
     *            return list.
     * @throws IMException
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {
        // Unlike ClientUsernameCurrentData, the DN is not validated or reversed here, and no VPN
        // is set on the query.
        DistinguishedName dn = request.getManagedObjectInstance();
        // Do prep query
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // Matches every username but asks for a single element; the counts read below come from
        // the ClientUsernames element itself, not from any listed username.
        document.addNewRpc().addNewShow().addNewClientUsername().setName("*");
        document.getRpc().getShow().getClientUsername().addNewCount();
        document.getRpc().getShow().getClientUsername().setNumElements(1L);
        // Response
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Analyze response
        AttributeList attrs = new AttributeList();
        // The four totals are read from this block.
        RpcReplyDocument.RpcReply.Rpc.Show.ClientUsername.ClientUsernames usernames = replyDocument.getRpcReply()
                .getRpc().getShow().getClientUsername().getClientUsernames();
        // Each attribute is first added as NullAttributeValue and is added again with the reply
        // value only when the reply sets it; for example, a reply carrying only the total leaves
        // the other three as null values.
        attrs.add(AttributeId.numTotalClientUsernames, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.maxNumTotalClientUsernames, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.numConfiguredClientUsernames, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.numDynamicClientUsernames, NullAttributeValue.onlyInstance);
        if (usernames.isSetNumTotalClientUsernames())
            attrs.add(AttributeId.numTotalClientUsernames, Long.valueOf(usernames.getNumTotalClientUsernames()));
        if (usernames.isSetMaxNumTotalClientUsernames())
            attrs.add(AttributeId.maxNumTotalClientUsernames, Long.valueOf(usernames.getMaxNumTotalClientUsernames()));
        if (usernames.isSetNumConfiguredClientUsernames())
            attrs.add(AttributeId.numConfiguredClientUsernames,
                    Long.valueOf(usernames.getNumConfiguredClientUsernames()));
        if (usernames.isSetNumDynamicClientUsernames())
            attrs.add(AttributeId.numDynamicClientUsernames, Long.valueOf(usernames.getNumDynamicClientUsernames()));
        // Add to the output
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
