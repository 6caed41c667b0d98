/*
 * Reads two login-denial counters for one client username and returns them as the singleton
 * CurrentData object below that username. The parent DN supplies the username and VPN, a show
 * client-username stats RPC is sent, and the first username in the reply supplies the counters.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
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

import sempSchemaTrD37.ClientUsernameType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * ClientUsernameCurrentData Protocol-specific Java Class.
 * <P>
 */

public class ClientUsernameCurrentData extends CurrentData
        implements com.dorlavan.im.objects.common.CurrentData {
    /**
     * Shared metadata for every instance; getMetadata returns it unchanged.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Built from an empty ManagedObjectMetadata rather than a base copy: an id attribute
     * defaulting to "0" plus the two counters.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        meta.add(newAttributeMetadata(AttributeId.deniedLoginAuthorizationFailure, 2));
        meta.add(newAttributeMetadata(AttributeId.deniedLoginClientUsernameShutdown,
                2));
        return meta;
    }

    public ClientUsernameCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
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
        // The request must come on the default distinguished name
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        // Looking for Parent
        DistinguishedName dn = request.getManagedObjectInstance();
        // validateDefaultDN runs first so that only the default singleton DN is served; its parent
        // is the client username object.
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        // Both the username and the msgVpn reference come from reversing the parent DN through the
        // parent's own name binding; the VPN name is the RDN value of that reference.
        String userName = (String) parentNB.reverseDN(parentDN)
                .get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) parentNB.reverseDN(parentDN)
                .get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        // Attribute list
        AttributeList attrList = new AttributeList();
        // Do prep query
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The first call creates the rpc/show/client-username chain that the next two lines reach
        // through the getters, so it must come first.
        document.addNewRpc().addNewShow().addNewClientUsername().setName(userName);
        document.getRpc().getShow().getClientUsername().setVpnName(vpnName);
        document.getRpc().getShow().getClientUsername().addNewStats();
        // Response
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Analyze response
        if (replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames()
                .sizeOfClientUsernameArray() == 0)
            throw new NoSuchObjectInstanceException("ClientUsernameCurrentData doesn't exist",
                    com.dorlavan.im.objects.common.CurrentData.class, dn);
        // An empty username array has already raised NoSuchObjectInstanceException; otherwise only
        // the first entry is read.
        ClientUsernameType usernameType = replyDocument.getRpcReply().getRpc().getShow().getClientUsername()
                .getClientUsernames().getClientUsernameArray(0);
        // A counter missing from the reply is stored as NullAttributeValue, so both attributes are
        // always present; counters that are present are boxed as Long.
        if (usernameType.isSetDeniedLoginAuthorizationFailed()) {
            attrList.add(AttributeId.deniedLoginAuthorizationFailure,
                    Long.valueOf(usernameType.getDeniedLoginAuthorizationFailed()));
        } else {
            attrList.add(AttributeId.deniedLoginAuthorizationFailure, NullAttributeValue.onlyInstance);
        }
        if (usernameType.isSetDeniedLoginClientUsernameShutdown()) {
            attrList.add(AttributeId.deniedLoginClientUsernameShutdown,
                    Long.valueOf(usernameType.getDeniedLoginClientUsernameShutdown()));
        } else {
            attrList.add(AttributeId.deniedLoginClientUsernameShutdown, NullAttributeValue.onlyInstance);
        }
        // The result is keyed by the request DN that was validated above.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
