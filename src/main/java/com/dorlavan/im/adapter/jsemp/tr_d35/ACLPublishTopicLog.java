/*
 * Lists the ACL publish-topic log entries in the same way as the client-connect log.
 * getObjectSummaries builds a show-log-ACL request with a publish-topic child and narrows it by
 * VPN name and client username when the request filter supplies them. It sends the request through
 * the protocol adapter and maps each reply entry to an attribute list, with the topic where the
 * connect log has the address. It then derives the entry's DN through the name binding and the
 * static Meta. getObject always throws NoSuchObjectInstanceException, so listing is the only
 * supported read.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.AclTopicLogEntry;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

public class ACLPublishTopicLog extends JSEMPObject implements com.dorlavan.im.objects.router.ACLPublishTopicLog
{
    /**
     * This metadata is static and built once, and it is passed to nb.getDN for every entry. The
     * aclPublishTopicLogId attribute is declared but never filled in from reply entries.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        meta.add(ACLPublishTopicLog.newAttributeMetadata(AttributeId.aclPublishTopicLogId, 2));
        meta.add(ACLPublishTopicLog.newAttributeMetadata(AttributeId.logTimestamp, 2));
        meta.add(ACLPublishTopicLog.newAttributeMetadata(AttributeId.logClientName, 2));
        meta.add(ACLPublishTopicLog.newAttributeMetadata(AttributeId.logClientUsername, 2));
        meta.add(ACLPublishTopicLog.newAttributeMetadata(AttributeId.logVpnName, 2));
        meta.add(ACLPublishTopicLog.newAttributeMetadata(AttributeId.logTopic, 2));
        meta.add(ACLPublishTopicLog.newAttributeMetadata(AttributeId.logACLProfile, 2));
        
        return meta;
    }

    public ACLPublishTopicLog(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // The nested rpc, show, log, acl and wide elements must be created first, because the line
        // below and the filter setters all reach the acl element through this chain.
        document.addNewRpc().addNewShow().addNewLog().addNewAcl().addNewWide();
        // The publish-topic child picks the log to return. The reply is read from the matching
        // getPublishTopic branch, and both must stay in step.
        document.getRpc().getShow().getLog().getAcl().addNewPublishTopic();

        //add filter
        String logVpnName = (String) getAttributeFromFilter(request, AttributeId.logVpnName);
        String logClientUsername = (String) getAttributeFromFilter(request, AttributeId.logClientUsername);
        // Null and empty filter strings are treated alike: no vpn-name element is set. A
        // non-String filter value would already have failed in the casts above.
        if(logVpnName != null && logVpnName.length() > 0)
        {
            document.getRpc().getShow().getLog().getAcl().setVpnName(logVpnName);
        }
        if(logClientUsername != null && logClientUsername.length() > 0)
        {
            document.getRpc().getShow().getLog().getAcl().setUsername(logClientUsername);
        }
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // A reply without an acl element yields no entries, and retList is left unchanged.
        if(replyDocument.getRpcReply().getRpc().getShow().getLog().isSetAcl())
        {
            // The count is read once from the publish-topic branch, and entries are then fetched
            // by index from 0 to count minus one.
            int numUsers = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getPublishTopic().sizeOfEntryArray();
            for (int i = 0; i < numUsers; i++)
            {
                AclTopicLogEntry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getPublishTopic().getEntryArray(i);
                
                // utilize the AttributeList object collection to gather and prepare all the attributes of the ACLPublishTopicLog object
                AttributeList attrs = new AttributeList();
                
                // Client name may be absent. When it is, the NullAttributeValue singleton keeps
                // the attribute present so every entry carries the same set of attributes.
                if(entry.isSetClientName())
                {
                    attrs.add(AttributeId.logClientName, entry.getClientName());
                }
                else
                {
                    attrs.add(AttributeId.logClientName, NullAttributeValue.onlyInstance);
                }
                attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
                attrs.add(AttributeId.logVpnName, entry.getVpnName());
                attrs.add(AttributeId.logTopic, entry.getTopic());
                // ACL profile is optional in the same way. Username, VPN name, topic and timestamp
                // are copied without a presence check.
                if(entry.isSetAclProfile())
                {
                    attrs.add(AttributeId.logACLProfile, entry.getAclProfile());
                }
                else
                {
                    attrs.add(AttributeId.logACLProfile, NullAttributeValue.onlyInstance);
                }
                attrs.add(AttributeId.logTimestamp, entry.getTimestamp());
                
                // The DN comes from the requested instance DN, this entry's attributes and Meta.
                // Each entry adds one ManagedObjectDetails, in reply order.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        //ignore the objectScope in the request
        DistinguishedName dn = request.getManagedObjectInstance();
        // Every call ends here whatever the request holds, so a direct get of one publish-topic
        // log entry always fails with the requested DN in the exception.
        throw new NoSuchObjectInstanceException("Operation not supported: " + dn.toString(), null, dn);
    }
}
