/*
 * Reads Kerberos keytab entries from a router over SEMP and turns each entry into a managed
 * object. Both lookups build the same show-kerberos-keytab-detail request and send it through the
 * inherited protocol adapter. They then walk the entry array of the reply, copying index, kvno,
 * principal, timestamp and encryption into an attribute list. getObjectSummaries reports every
 * entry in the reply, while getObject fetches the whole list and keeps only the entry whose index
 * matches the requested name.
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

import sempSchemaTrD36vmr.KerberosKeytabEntry;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class KerberosKeytab
        extends JSEMPObject
        implements com.dorlavan.im.objects.router.KerberosKeytab {
    /**
     * Built once when the class loads and shared by all instances; getObjectSummaries also passes
     * it to nb.getDN so that each entry's name is built against this attribute set.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabId,           0));
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabIndex,        2));
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabKvno,         2));
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabPrincipal,    2));
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabTimestamp,    2));
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabEncryption,   2));
        return meta;
    }

    public KerberosKeytab(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

        // The request carries no index filter, so the reply lists every keytab entry the router
        // reports.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewKerberos().addNewKeytab();
        document.getRpc().getShow().getKerberos().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // A reply without a kerberos or keytab element adds nothing to retList and raises no
        // error.
        if (replyDocument.getRpcReply().getRpc().getShow().isSetKerberos() &&
            replyDocument.getRpcReply().getRpc().getShow().getKerberos().isSetKeytab()) {

            int numEntries = replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytab().sizeOfEntryArray();
            for (int i = 0; i < numEntries; i++) {
                KerberosKeytabEntry keytab =
                        replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytab().getEntryArray(i);
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.kerberosKeytabIndex,       keytab.getIndex());
                attrs.add(AttributeId.kerberosKeytabKvno,        keytab.getKvno());
                attrs.add(AttributeId.kerberosKeytabPrincipal,   keytab.getPrincipal());
                // Timestamp and encryption may be absent from a reply entry; a missing one is
                // stored as NullAttributeValue, so every entry's list holds all five attributes.
                if (keytab.isSetTimestamp())
                    attrs.add(AttributeId.kerberosKeytabTimestamp, keytab.getTimestamp());
                else
                    attrs.add(AttributeId.kerberosKeytabTimestamp, NullAttributeValue.onlyInstance);

                if (keytab.isSetEncryption())
                    attrs.add(AttributeId.kerberosKeytabEncryption, keytab.getEncryption());
                else
                    attrs.add(AttributeId.kerberosKeytabEncryption, NullAttributeValue.onlyInstance);

                // The name is derived from the base instance in the request plus these attributes,
                // as the name binding and Meta dictate.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The index is recovered from the requested name through the name binding and cast to
        // String; it is the only key used to pick the entry.
        String index = (String) nb.reverseDN(dn).
                get(AttributeId.kerberosKeytabIndex).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // As in getObjectSummaries, this request adds the keytab child. The reply is read
        // from the keytab element and filtered here by index.
        document.addNewRpc().addNewShow().addNewKerberos().addNewKeytab();
        document.getRpc().getShow().getKerberos().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().isSetKerberos() &&
            replyDocument.getRpcReply().getRpc().getShow().getKerberos().isSetKeytab()) {

            int numEntries = replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytab().sizeOfEntryArray();
            for (int i = 0; i < numEntries; i++) {
                KerberosKeytabEntry keytab =
                        replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytab().getEntryArray(i);

                // Comparison is exact string equality with the entry's index, e.g. a requested
                // index of "3" matches only an entry whose index reads "3", not "03".
                if (index.equals(keytab.getIndex())) {
                    AttributeList attrs = new AttributeList();
                    attrs.add(AttributeId.kerberosKeytabIndex, keytab.getIndex());
                    attrs.add(AttributeId.kerberosKeytabKvno, keytab.getKvno());
                    attrs.add(AttributeId.kerberosKeytabPrincipal, keytab.getPrincipal());
                    if (keytab.isSetTimestamp())
                        attrs.add(AttributeId.kerberosKeytabTimestamp, keytab.getTimestamp());
                    else
                        attrs.add(AttributeId.kerberosKeytabTimestamp, NullAttributeValue.onlyInstance);

                    if (keytab.isSetEncryption())
                        attrs.add(AttributeId.kerberosKeytabEncryption, keytab.getEncryption());
                    else
                        attrs.add(AttributeId.kerberosKeytabEncryption, NullAttributeValue.onlyInstance);

                    // The requested name itself is returned rather than one rebuilt from the
                    // attributes, and the return stops the scan at the first match.
                    retList.add(new ManagedObjectDetails(nb, dn, attrs));
                    return;
                }
            }
        }

        // Reached when the reply lacks the kerberos or keytab element, or when no entry's index
        // matches.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
    }
}
