/*
 * Sends a SEMP request for the wide client-connect ACL log, narrowed by VPN name and client
 * username when the request's filter gives them, and turns each returned log entry into a
 * ManagedObjectDetails appended to the caller's list. The static metadata is shared by all
 * instances and is also what the name binding uses to derive each entry's DN. Looking up a single
 * log entry is refused with NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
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

import sempSchemaTrD36.AclClientConnectLogEntry;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class ACLClientConnectLog extends JSEMPObject
        implements com.dorlavan.im.objects.router.ACLClientConnectLog {
	/**
	 * Built once at class load; getMetadata returns this same instance, and getObjectSummaries
	 * passes it to nb.getDN, so the seven attributes listed here are the ones available for
	 * building an entry's DN.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();
	static private ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata Meta = new ManagedObjectMetadata();
		Meta.add(newAttributeMetadata(AttributeId.aclClientConnectLogId, 2));
		Meta.add(newAttributeMetadata(AttributeId.logTimestamp, 2));
		Meta.add(newAttributeMetadata(AttributeId.logAddress, 2));
		Meta.add(newAttributeMetadata(AttributeId.logClientName, 2));
		Meta.add(newAttributeMetadata(AttributeId.logClientUsername, 2));
		Meta.add(newAttributeMetadata(AttributeId.logVpnName, 2));
		Meta.add(newAttributeMetadata(AttributeId.logACLProfile, 2));
		return Meta;
	}
	
    public ACLClientConnectLog(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        // Builds the request tree rpc/show/log/acl with a wide child, then navigates back to the
        // acl element to add client-connect beside wide.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewLog().addNewAcl().addNewWide();
        document.getRpc().getShow().getLog().getAcl().addNewClientConnect();
        String logVpnName = (String) getAttributeFromFilter(request, AttributeId.logVpnName);
        String logClientUsername = (String) getAttributeFromFilter(request, AttributeId.logClientUsername);
        // Null or empty filter values leave the element unset, so the request is not narrowed on
        // that field.
        if (logVpnName != null && logVpnName.length() > 0)
            document.getRpc().getShow().getLog().getAcl().setVpnName(logVpnName);
        if (logClientUsername != null && logClientUsername.length() > 0)
            document.getRpc().getShow().getLog().getAcl().setUsername(logClientUsername);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // When the reply has no acl element the method returns without adding anything and without
        // throwing.
        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetAcl()) {
	    int numEntries = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getClientConnect().sizeOfEntryArray();
	    for (int i = 0; i < numEntries; i++) {
	        AclClientConnectLogEntry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getClientConnect().getEntryArray(i);
	        AttributeList attrs = new AttributeList();
		// Client name and ACL profile are optional in an entry, so a missing one is stored as
		// NullAttributeValue and every summary carries the same six log attributes; the other four
		// are read unconditionally.
		if (entry.isSetClientName())
		    attrs.add(AttributeId.logClientName, entry.getClientName());
		else
		    attrs.add(AttributeId.logClientName, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
		attrs.add(AttributeId.logVpnName, entry.getVpnName());
		attrs.add(AttributeId.logAddress, entry.getAddress());
		if (entry.isSetAclProfile())
		    attrs.add(AttributeId.logACLProfile, entry.getAclProfile());
		else
		    attrs.add(AttributeId.logACLProfile, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.logTimestamp, entry.getTimestamp());

		// The DN comes from the requested instance combined with this entry's attributes,
		// interpreted through Meta.
		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	    }
	}
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Every single-object lookup ends in this exception, naming the requested DN.
        DistinguishedName dn = request.getManagedObjectInstance();
        throw new NoSuchObjectInstanceException("Operation not supported: " + dn.toString(), null, dn);
    }

}
