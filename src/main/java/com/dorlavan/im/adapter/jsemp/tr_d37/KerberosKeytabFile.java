/*
 * Exposes router Kerberos keytab files as managed objects, each carrying its file name and the
 * entries it holds. Both get methods send a SEMP show-kerberos-keytab-file detail request naming a
 * file, then copy each returned FileInfo into an attribute list. In that list the entries value is
 * a LinkedHashSet of attribute-layer KerberosKeytabEntry objects. getObjectSummaries takes the
 * name from the request filter and builds a DN for every file returned, while getObject takes it
 * from the requested DN and keeps only an exact name match.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.RpcReplyDocument.RpcReply.Rpc.Show.Kerberos.KeytabFile.FileInfo;

public class KerberosKeytabFile extends JSEMPObject
    implements com.dorlavan.im.objects.router.KerberosKeytabFile
{
    /**
     * Built once at class initialisation and shared by all instances; fileName must stay listed
     * because getObject reads it back out of the DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabFileId,           0));
        meta.add(newAttributeMetadata(AttributeId.fileName,                       2));
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabEntries,          2));
        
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

    /**
     * Adds one ManagedObjectDetails per file, in reply order; a reply lacking the kerberos or
     * keytab-file element adds nothing and raises no error.
     */
    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        // The filter may supply a file name; a null or empty value falls through to the default
        // below.
        String fileName = (String) getAttributeFromFilter(request, AttributeId.fileName);

        RpcDocument    document = IM_SEMPProtocolTRAdapterd37.newDocument();
        
        document.addNewRpc().addNewShow().addNewKerberos().addNewKeytabFile();
        if (fileName != null && fileName.length() > 0)
        {
            document.getRpc().getShow().getKerberos().setFileName(fileName);
        }
        else
        {
            // Without a usable name the request is sent with "*", so it always carries a file
            // name; a filter value of "" and a null result both produce "*".
            document.getRpc().getShow().getKerberos().setFileName("*");
        }
        document.getRpc().getShow().getKerberos().addNewDetail(); 
        
        SEMPProtocolRequest semprequest = new SEMPProtocolRequest(document);
        SEMPProtocolResponse sempreply = null;
        
        sempreply = m_protocolAdapter.sendGet(semprequest);
        RpcReplyDocument replydoc = (RpcReplyDocument) sempreply.getDocument();
        
        if (replydoc.getRpcReply().getRpc().getShow().isSetKerberos())
        {
            if (replydoc.getRpcReply().getRpc().getShow().getKerberos().isSetKeytabFile())
            {
                int numFiles = replydoc.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().sizeOfFileInfoArray();
                
                for (int i = 0; i < numFiles; i++)
                {
                    FileInfo fileInfo = replydoc.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().getFileInfoArray(i);
                
                    AttributeList attrs = new AttributeList();
                    attrs.add(AttributeId.fileName, fileInfo.getFileName());
                    
                    // Iteration order follows the reply's entry order; which entries count as
                    // duplicates depends on the equals of the attribute-layer KerberosKeytabEntry,
                    // a different class from the schema type used in KerberosKeytab.
                    LinkedHashSet<KerberosKeytabEntry> entries = new LinkedHashSet<KerberosKeytabEntry>();
                    
                    for(int j = 0; j < fileInfo.sizeOfEntryArray(); j++)
                    {
                        KerberosKeytabEntry e = new KerberosKeytabEntry(fileInfo.getEntryArray(j).getIndex());
                        e.setKvno(fileInfo.getEntryArray(j).getKvno());
                        e.setPrincipal(fileInfo.getEntryArray(j).getPrincipal());
                        // Unlike KerberosKeytab, an absent timestamp or encryption is simply left
                        // unset on the entry instead of being recorded as a null attribute value.
                        if (fileInfo.getEntryArray(j).isSetTimestamp())
                        {
                            e.setTimestamp(fileInfo.getEntryArray(j).getTimestamp());
                        }
                        if (fileInfo.getEntryArray(j).isSetEncryption())
                        {
                            e.setEncription(fileInfo.getEntryArray(j).getEncryption());
                        }
                        entries.add(e);
                    }
                    // The whole set is stored as one attribute value, so a file with no entries
                    // still yields an object, holding an empty set.
                    attrs.add(AttributeId.kerberosKeytabEntries, entries);
    
                    // Each file's DN comes from the requested instance plus these attributes and
                    // Meta, with fileName already present for naming.
                    DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
                    
                    retList.add(new ManagedObjectDetails(nb, dn, attrs));
                }
            }
        }
    }

    /**
     * Returns the one file named by the request DN, or throws NoSuchObjectInstanceException if the
     * reply holds no file with that exact name.
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        
        // The file name read back from the DN is passed straight into the request, with no "*"
        // fallback.
        String fileName = (String) nb.reverseDN(dn).get(AttributeId.fileName).getAttrValue();

        RpcDocument    document = IM_SEMPProtocolTRAdapterd37.newDocument();
        
        document.addNewRpc().addNewShow().addNewKerberos().addNewKeytabFile();
        document.getRpc().getShow().getKerberos().setFileName(fileName);
        
        document.getRpc().getShow().getKerberos().addNewDetail(); 
        
        SEMPProtocolRequest semprequest = new SEMPProtocolRequest(document);
        SEMPProtocolResponse sempreply = null;
        
        sempreply = m_protocolAdapter.sendGet(semprequest);
        RpcReplyDocument replydoc = (RpcReplyDocument) sempreply.getDocument();
        
        if (replydoc.getRpcReply().getRpc().getShow().isSetKerberos())
        {
            if (replydoc.getRpcReply().getRpc().getShow().getKerberos().isSetKeytabFile())
            {
                int numFiles = replydoc.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().sizeOfFileInfoArray();
                
                for (int i = 0; i < numFiles; i++)
                {
                    FileInfo fileInfo = replydoc.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().getFileInfoArray(i);
                
                    // Each returned file is still checked by name rather than taking the first
                    // FileInfo; only an exact String.equals match counts, and the first one wins.
                    if (fileName.equals(fileInfo.getFileName()))
                    {

                        AttributeList attrs = new AttributeList();
                        attrs.add(AttributeId.fileName, fileInfo.getFileName());
                        
                        LinkedHashSet<KerberosKeytabEntry> entries = new LinkedHashSet<KerberosKeytabEntry>();
                        
                        for(int j = 0; j < fileInfo.sizeOfEntryArray(); j++)
                        {
                            KerberosKeytabEntry e = new KerberosKeytabEntry(fileInfo.getEntryArray(j).getIndex());
                            e.setKvno(fileInfo.getEntryArray(j).getKvno());
                            e.setPrincipal(fileInfo.getEntryArray(j).getPrincipal());
                            if (fileInfo.getEntryArray(j).isSetTimestamp())
                            {
                                e.setTimestamp(fileInfo.getEntryArray(j).getTimestamp());
                            }
                            if (fileInfo.getEntryArray(j).isSetEncryption())
                            {
                                e.setEncription(fileInfo.getEntryArray(j).getEncryption());
                            }
                            entries.add(e);
                        }
                        attrs.add(AttributeId.kerberosKeytabEntries, entries);

                        // The requested DN is reused as is, and returning here leaves the throw
                        // below for the case where nothing matched.
                        retList.add(new ManagedObjectDetails(nb, dn, attrs));
                        return;
                    }
                }
            }
        }
        
        // Reached when no file matched, including when the reply lacked the kerberos or
        // keytab-file element; the message embeds the DN text.
        throw new NoSuchObjectInstanceException(
                "Couldn't find managed object: " + 
                dn.toString(), null, dn);
    }
}
