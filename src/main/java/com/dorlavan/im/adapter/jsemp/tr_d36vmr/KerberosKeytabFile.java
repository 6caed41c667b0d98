/*
 * Reads Kerberos keytab files from a router over SEMP, reporting each file as a managed object
 * whose attributes are its name and the set of keytab entries it holds. Each lookup builds a
 * show-kerberos-keytab-file-detail request with a file-name filter and sends it through the
 * protocol adapter. It then converts each file record in the reply, copying every listed entry
 * into a KerberosKeytabEntry value object. getObjectSummaries takes its filter from the request
 * and falls back to a wildcard, while getObject takes the file name from the requested name and
 * returns only the record with exactly that name.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.KerberosKeytabEntry;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class KerberosKeytabFile
        extends JSEMPObject
        implements com.dorlavan.im.objects.router.KerberosKeytabFile {
    /**
     * Shared by all instances; getObjectSummaries hands it to the name binding when building each
     * file's name.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabFileId,      0));
        meta.add(newAttributeMetadata(AttributeId.fileName,                  2));
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabEntries,     2));
        return meta;
    }

    public KerberosKeytabFile(IM_SEMPProtocolAdapter protocolAdapter)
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
            throws IMException {

        // The file-name filter, if the request has one, comes from the request's attribute filter
        // through the inherited helper and is cast to String.
        String fileName = (String) getAttributeFromFilter(request, AttributeId.fileName);

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewKerberos().addNewKeytabFile();
        // A null or empty filter becomes the wildcard "*", e.g. no filter sends "*", and a filter
        // of "a.keytab" is sent unchanged.
        if (fileName != null && fileName.length() > 0) {
            document.getRpc().getShow().getKerberos().setFileName(fileName);
        } else {
            document.getRpc().getShow().getKerberos().setFileName("*");
        }

        // The detail element asks for per-entry data, which the inner loop below reads from each
        // file record.
        document.getRpc().getShow().getKerberos().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // If the reply has no kerberos or keytab-file element, no files are reported, nothing is
        // added and no exception is thrown.
        if (replyDocument.getRpcReply().getRpc().getShow().isSetKerberos() &&
            replyDocument.getRpcReply().getRpc().getShow().getKerberos().isSetKeytabFile()) {

            int numFiles = replyDocument.getRpcReply().getRpc().getShow().
                    getKerberos().getKeytabFile().sizeOfFileInfoArray();
            for (int i = 0; i < numFiles; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Kerberos.KeytabFile.FileInfo fileInfo =
                        replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().getFileInfoArray(i);
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.fileName, fileInfo.getFileName());

                // A LinkedHashSet keeps entries in reply order and drops any entry that
                // KerberosKeytabEntry's own equals considers equal to one already added.
                LinkedHashSet<KerberosKeytabEntry> entries = new LinkedHashSet<KerberosKeytabEntry>();
                for (int j = 0; j < fileInfo.sizeOfEntryArray(); j++) {
                    KerberosKeytabEntry entry = new KerberosKeytabEntry(fileInfo.getEntryArray(j).getIndex());
                    entry.setKvno(fileInfo.getEntryArray(j).getKvno());
                    entry.setPrincipal(fileInfo.getEntryArray(j).getPrincipal());
                    // Unlike KerberosKeytab, a missing timestamp or encryption is simply left
                    // unset on the entry rather than replaced by a null marker.
                    if (fileInfo.getEntryArray(j).isSetTimestamp())
                        entry.setTimestamp(fileInfo.getEntryArray(j).getTimestamp());
                    if (fileInfo.getEntryArray(j).isSetEncryption())
                        entry.setEncription(fileInfo.getEntryArray(j).getEncryption());

                    entries.add(entry);
                }
                // The whole set is stored as one attribute value, so a file whose record lists no
                // entries still gets an empty set.
                attrs.add(AttributeId.kerberosKeytabEntries, entries);

                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        String fileName = (String) nb.reverseDN(dn).
                get(AttributeId.fileName).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewKerberos().addNewKeytabFile();
        // The exact file name is sent as the filter, so the router is asked for that file rather
        // than all of them.
        document.getRpc().getShow().getKerberos().setFileName(fileName);
        document.getRpc().getShow().getKerberos().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().isSetKerberos() &&
            replyDocument.getRpcReply().getRpc().getShow().getKerberos().isSetKeytabFile()) {

            int numFiles = replyDocument.getRpcReply().getRpc().getShow().
                    getKerberos().getKeytabFile().sizeOfFileInfoArray();
            for (int i = 0; i < numFiles; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Kerberos.KeytabFile.FileInfo fileInfo =
                        replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().getFileInfoArray(i);
                // The reply is still checked for an exact name match, and records with any other
                // name are skipped; the first match is returned and ends the method.
                if (fileName.equals(fileInfo.getFileName())) {
                    AttributeList attrs = new AttributeList();
                    attrs.add(AttributeId.fileName, fileInfo.getFileName());
                    LinkedHashSet<KerberosKeytabEntry> entries = new LinkedHashSet<KerberosKeytabEntry>();
                    for (int j = 0; j < fileInfo.sizeOfEntryArray(); j++) {
                        KerberosKeytabEntry entry = new KerberosKeytabEntry(fileInfo.getEntryArray(j).getIndex());
                        entry.setKvno(fileInfo.getEntryArray(j).getKvno());
                        entry.setPrincipal(fileInfo.getEntryArray(j).getPrincipal());
                        if (fileInfo.getEntryArray(j).isSetTimestamp())
                            entry.setTimestamp(fileInfo.getEntryArray(j).getTimestamp());
                        if (fileInfo.getEntryArray(j).isSetEncryption())
                            entry.setEncription(fileInfo.getEntryArray(j).getEncryption());
                        entries.add(entry);
                    }
                    attrs.add(AttributeId.kerberosKeytabEntries, entries);

                    // The requested name is reused as it is instead of being rebuilt through the
                    // name binding.
                    retList.add(new ManagedObjectDetails(nb, dn, attrs));
                    return;
                }
            }
        }

        // Thrown when the reply has no kerberos or keytab-file element, or when none of its
        // records carries the requested file name.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
    }
}
