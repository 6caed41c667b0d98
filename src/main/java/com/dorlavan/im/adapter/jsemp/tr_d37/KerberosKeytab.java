/*
 * Exposes router Kerberos keytab entries as managed objects. It sends a SEMP show-kerberos-keytab
 * detail request through the shared protocol adapter and turns each returned entry into an
 * attribute list. getObjectSummaries lists every entry and derives each DN from the requested
 * instance plus the entry's attributes. getObject reads the index out of a given DN and scans the
 * same full listing for it. Both methods read the static Meta, which getMetadata also returns, and
 * add results to the caller's list rather than returning them.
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

import sempSchemaTrD37.KerberosKeytabEntry;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class KerberosKeytab extends JSEMPObject implements com.dorlavan.im.objects.router.KerberosKeytab
{
    /**
     * Built once when the class is initialised and shared by every instance; its attribute ids
     * must match the ones filled in below, since nb.getDN receives this metadata when naming each
     * entry.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabId,           0));
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabIndex,        2));
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabKvno,         2));
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabPrincipal,    2));
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabTimestamp,    2));
        meta.add(newAttributeMetadata(AttributeId.kerberosKeytabEncryption,   2));
        
        return meta;
    }

    public KerberosKeytab(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Adds one ManagedObjectDetails per keytab entry, in reply order; if the reply lacks the
     * kerberos or keytab element nothing is added and no error is raised, so an empty result is
     * not a failure.
     */
    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument    document = IM_SEMPProtocolTRAdapterd37.newDocument();
        
        // The request names no entry, so the whole keytab is asked for; the detail element goes on
        // the same show-kerberos node as the keytab element.
        document.addNewRpc().addNewShow().addNewKerberos().addNewKeytab(); 
        document.getRpc().getShow().getKerberos().addNewDetail(); 
        
        
        SEMPProtocolRequest semprequest = new SEMPProtocolRequest(document);
        SEMPProtocolResponse sempreply = null;
        
        // Any IMException from sendGet propagates unchanged, since this method declares it and
        // catches nothing.
        sempreply = m_protocolAdapter.sendGet(semprequest);
        RpcReplyDocument replydoc = (RpcReplyDocument) sempreply.getDocument();
        
        // Each optional level is checked with isSet before descending, so a reply without these
        // elements simply skips the loop.
        if (replydoc.getRpcReply().getRpc().getShow().isSetKerberos())
        {
            if (replydoc.getRpcReply().getRpc().getShow().getKerberos().isSetKeytab())
            {
                int numEntries = replydoc.getRpcReply().getRpc().getShow().getKerberos().getKeytab().sizeOfEntryArray();
                
                for (int i = 0; i < numEntries; i++)
                {
                    KerberosKeytabEntry keytab = replydoc.getRpcReply().getRpc().getShow().getKerberos().getKeytab().getEntryArray(i);
                
                    AttributeList attrs = new AttributeList();
                    attrs.add(AttributeId.kerberosKeytabIndex, keytab.getIndex());
                    attrs.add(AttributeId.kerberosKeytabKvno, keytab.getKvno());
                    attrs.add(AttributeId.kerberosKeytabPrincipal, keytab.getPrincipal());
                    // A missing timestamp or encryption is stored as NullAttributeValue rather
                    // than omitted, so every entry carries all five non-id attributes.
                    if (keytab.isSetTimestamp())
                    {
                        attrs.add(AttributeId.kerberosKeytabTimestamp, keytab.getTimestamp());
                    }
                    else
                    {
                        attrs.add(AttributeId.kerberosKeytabTimestamp, NullAttributeValue.onlyInstance);
                    }
                    
                    if (keytab.isSetEncryption())
                    {
                        attrs.add(AttributeId.kerberosKeytabEncryption, keytab.getEncryption());
                    }
                    else
                    {
                        attrs.add(AttributeId.kerberosKeytabEncryption, NullAttributeValue.onlyInstance);
                    }
                    

                    // The DN is derived from the requested instance, these attributes and Meta, so
                    // any naming attribute such as the index must already be in attrs at this
                    // point.
                    DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
                    
                    retList.add(new ManagedObjectDetails(nb, dn, attrs));
                }
            }
        }

    }

    /**
     * Returns the single entry named by the request DN, or throws NoSuchObjectInstanceException
     * when the reply has no entry with that index.
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        
        // reverseDN recovers the naming attributes from the DN; the index is cast to String and
        // later compared with each entry's index by equals.
        String index = (String) nb.reverseDN(dn).get(AttributeId.kerberosKeytabIndex).getAttrValue();

        RpcDocument    document = IM_SEMPProtocolTRAdapterd37.newDocument();
        
        // The same unfiltered request as getObjectSummaries is sent, so the lookup is a linear
        // client-side scan of the full keytab.
        document.addNewRpc().addNewShow().addNewKerberos().addNewKeytab(); 
        document.getRpc().getShow().getKerberos().addNewDetail(); 
        
        SEMPProtocolRequest semprequest = new SEMPProtocolRequest(document);
        SEMPProtocolResponse sempreply = null;
        
        sempreply = m_protocolAdapter.sendGet(semprequest);
        RpcReplyDocument replydoc = (RpcReplyDocument) sempreply.getDocument();
        
        if (replydoc.getRpcReply().getRpc().getShow().isSetKerberos())
        {
            if (replydoc.getRpcReply().getRpc().getShow().getKerberos().isSetKeytab())
            {

                int numEntries = replydoc.getRpcReply().getRpc().getShow().getKerberos().getKeytab().sizeOfEntryArray();
                
                for (int i = 0; i < numEntries; i++)
                {
                    KerberosKeytabEntry keytab = replydoc.getRpcReply().getRpc().getShow().getKerberos().getKeytab().getEntryArray(i);

                    // Example: a DN carrying index "3" skips entries until getIndex() returns "3";
                    // only the first such entry is used.
                    if (index.equals(keytab.getIndex()))
                    {
                        AttributeList attrs = new AttributeList();
                        attrs.add(AttributeId.kerberosKeytabIndex, keytab.getIndex());
                        attrs.add(AttributeId.kerberosKeytabKvno, keytab.getKvno());
                        attrs.add(AttributeId.kerberosKeytabPrincipal, keytab.getPrincipal());
                        if (keytab.isSetTimestamp())
                        {
                            attrs.add(AttributeId.kerberosKeytabTimestamp, keytab.getTimestamp());
                        }
                        else
                        {
                            attrs.add(AttributeId.kerberosKeytabTimestamp, NullAttributeValue.onlyInstance);
                        }
                        
                        if (keytab.isSetEncryption())
                        {
                            attrs.add(AttributeId.kerberosKeytabEncryption, keytab.getEncryption());
                        }
                        else
                        {
                            attrs.add(AttributeId.kerberosKeytabEncryption, NullAttributeValue.onlyInstance);
                        }
                        

                        // The request's own DN is reused instead of recomputing it with getDN, and
                        // the early return leaves the throw below for the no-match case, including
                        // a reply missing the kerberos or keytab element.
                        retList.add(new ManagedObjectDetails(nb, dn, attrs));
                        
                        // Return we are done
                        return;
                    }
                }
            }
        }
         
        // At this point we have not found our entry
        throw new NoSuchObjectInstanceException(
                    "Couldn't find managed object: " + 
                dn.toString(), null, dn);
    } 
}
