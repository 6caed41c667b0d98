/*
 * Lists the router's ACL subscribe-topic log entries as managed objects. getObjectSummaries builds
 * a SEMP show request for the wide ACL subscribe-topic log and narrows it on the device by any VPN
 * name or client username found in the request filter. It sends the request through the shared
 * protocol adapter and turns each returned entry into an attribute list, with a name that the name
 * binding derives using the static metadata. Looking up a single instance is refused, so entries
 * can be reached only through the summary path.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.AclTopicLogEntry;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ACLSubscribeTopicLog extends JSEMPObject implements com.dorlavan.im.objects.router.ACLSubscribeTopicLog 
{
    /**
     * Built once by the static initializer and shared by every instance; getObjectSummaries also
     * passes it to the name binding when it derives each entry's name.
     */
    public static ManagedObjectMetadata Meta;

    public ACLSubscribeTopicLog(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    static 
    {
        Meta = InitializeMeta();
    }

    /**
     * Registers seven attributes, the id first, each with the same second argument; the timestamp
     * is registered ahead of the other log fields.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.aclSubscribeTopicLogId, 2));
        meta.add(newAttributeMetadata(AttributeId.logTimestamp, 2));
        meta.add(newAttributeMetadata(AttributeId.logClientName, 2));
        meta.add(newAttributeMetadata(AttributeId.logClientUsername, 2));
        meta.add(newAttributeMetadata(AttributeId.logVpnName, 2));
        meta.add(newAttributeMetadata(AttributeId.logTopic, 2));
        meta.add(newAttributeMetadata(AttributeId.logACLProfile, 2));

        return meta;
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewLog().addNewAcl().addNewWide();
        // The wide flag and the subscribe-topic element both sit under one acl element, so this
        // second chain reaches the acl node the previous line created instead of adding a new one.
        document.getRpc().getShow().getLog().getAcl().addNewSubscribeTopic();

        //
        // Provide support for server-side filtering based on logVpnName and logClientUsername.
        //
        String logVpnName = (String)getAttributeFromFilter(request, AttributeId.logVpnName);
        String logClientUsername = (String)getAttributeFromFilter(request, AttributeId.logClientUsername);

        // A null or empty filter value leaves that field unset in the request, so the device does
        // not narrow its reply by that field.
        if (logVpnName != null && logVpnName.length() > 0)
            document.getRpc().getShow().getLog().getAcl().setVpnName(logVpnName);
        if (logClientUsername != null && logClientUsername.length() > 0)
            document.getRpc().getShow().getLog().getAcl().setUsername(logClientUsername);


        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // When the reply has no acl element, nothing is added to retList and the method returns
        // normally; an acl element with zero entries gives the same result.
        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetAcl())
        {
            // Counts log entries, not users; each index below yields one managed object.
            int numUsers = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getSubscribeTopic().sizeOfEntryArray();
            
            for (int i = 0; i < numUsers; i++)
            {
                AclTopicLogEntry entry = 
                    replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getSubscribeTopic().getEntryArray(i);

                AttributeList attrs = new AttributeList();

                // Client name and ACL profile are optional in the reply, so an unset one is stored
                // as the shared null value rather than left out; the other four fields are read
                // without a check.
                if (entry.isSetClientName())
                    attrs.add(AttributeId.logClientName, entry.getClientName());
                else
                    attrs.add(AttributeId.logClientName, NullAttributeValue.onlyInstance);

                attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
                attrs.add(AttributeId.logVpnName, entry.getVpnName());
                attrs.add(AttributeId.logTopic, entry.getTopic());

                if (entry.isSetAclProfile())
                    attrs.add(AttributeId.logACLProfile, entry.getAclProfile());
                else
                    attrs.add(AttributeId.logACLProfile, NullAttributeValue.onlyInstance);

                attrs.add(AttributeId.logTimestamp, entry.getTimestamp());

                // The name binding combines the requested instance name with this entry's
                // attributes and the metadata to give each entry its own name.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);

                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
    }

    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // Always throws, whatever the DN, so a get for one specific log entry fails with an
        // exception that carries the requested DN.
        throw new NoSuchObjectInstanceException("Operation not supported: " + dn.toString(), null, dn);
    }
}
