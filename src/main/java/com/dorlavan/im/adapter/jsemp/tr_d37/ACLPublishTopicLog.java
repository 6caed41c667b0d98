/*
 * Serves get requests for the publish-topic ACL log. getObjectSummaries builds a show log acl wide
 * publish-topic request, narrowed by the VPN name and client username found in the request filter.
 * It sends the request through the protocol adapter and turns each reply entry into attributes and
 * a DN, appended to the caller's list. getObject does not look up single entries and always throws
 * NoSuchObjectInstanceException. Meta lists the log attributes and is built once, when the class
 * loads.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.AclTopicLogEntry;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class ACLPublishTopicLog extends JSEMPObject implements com.dorlavan.im.objects.router.ACLPublishTopicLog {

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.aclPublishTopicLogId,2));
        meta.add(newAttributeMetadata(AttributeId.logTimestamp,2));
        meta.add(newAttributeMetadata(AttributeId.logClientName,2));
        meta.add(newAttributeMetadata(AttributeId.logClientUsername,2));
        meta.add(newAttributeMetadata(AttributeId.logVpnName,2));
        meta.add(newAttributeMetadata(AttributeId.logTopic,2));
        meta.add(newAttributeMetadata(AttributeId.logACLProfile,2));

        return meta;
    }

    /**
     * Built once when the class loads and shared by every instance; getObjectSummaries also passes
     * it to the name binding when deriving DNs.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    public ACLPublishTopicLog(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /** Get the metadata for this object type.
     *  @return managed object metadata.
     */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }


    /** Get matching ACLPublishTopicLog objects.
     *  @param request managed object get request.
     *  @param nb name binding.
     *  @param retList list to be returned.
     *  @throws IMException on an error.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

        // The wide form is requested, and adding publish-topic selects the publish-topic log
        // rather than another ACL log.
        document.addNewRpc().addNewShow().addNewLog().addNewAcl().addNewWide();
        document.getRpc().getShow().getLog().getAcl().addNewPublishTopic();

        // choose by username and vpn name
        String logVpnName = (String)getAttributeFromFilter(request,AttributeId.logVpnName);
        String logClientUsername = (String)getAttributeFromFilter(request,AttributeId.logClientUsername);

        // A null or empty filter value leaves the request unrestricted on that field, so with
        // neither set every publish-topic entry is requested.
        if (logVpnName != null && logVpnName.length() > 0) {
            document.getRpc().getShow().getLog().getAcl().setVpnName(logVpnName);
        }
        if (logClientUsername != null && logClientUsername.length() > 0) {
            document.getRpc().getShow().getLog().getAcl().setUsername(logClientUsername);
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // If the reply has no acl element, nothing is added and retList is left as it was.
        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetAcl()) {

            // Counts log entries in the reply, one managed object each.
            int numUsers = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getPublishTopic().sizeOfEntryArray();

            for (int i = 0; i < numUsers; i++) {

                AclTopicLogEntry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getPublishTopic().getEntryArray(i);

                AttributeList attrs = new AttributeList();

                // Client name and ACL profile are optional in an entry and become
                // NullAttributeValue when absent, so each object carries every attribute; the
                // other fields are read without a presence check.
                if (entry.isSetClientName()) {
                    attrs.add(AttributeId.logClientName, entry.getClientName());
                } else {
                    attrs.add(AttributeId.logClientName, NullAttributeValue.onlyInstance);
                }

                attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
                attrs.add(AttributeId.logVpnName, entry.getVpnName());
                attrs.add(AttributeId.logTopic, entry.getTopic());
                if (entry.isSetAclProfile()) {
                    attrs.add(AttributeId.logACLProfile, entry.getAclProfile());
                } else {
                    attrs.add(AttributeId.logACLProfile,NullAttributeValue.onlyInstance);
                }
                attrs.add(AttributeId.logTimestamp, entry.getTimestamp());

                // The DN comes from the name binding, using the instance named in the request,
                // this entry's attributes and Meta.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);

                retList.add(new ManagedObjectDetails(nb,dn,attrs));

            }
        }
    }

    /** Get specific ACLPublishTopicLog object.
     *  @param request managed object get request.
     *  @param nb name binding.
     *  @param retList list to be returned.
     *  @throws IMException on an error.
     */
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();

        // Single-entry lookup always fails, with the requested DN in the exception.
        throw new NoSuchObjectInstanceException("Operation not supported: " + dn.toString(),null,dn);

    }
}
