/*
 * Exposes the router's Kerberos keytab entries as managed objects by sending a SEMP show request
 * for the keytab listing through the protocol adapter and turning each entry of the reply into an
 * attribute list. getObjectSummaries returns one ManagedObjectDetails per reply entry, each named
 * by a DN built from the request's instance, the entry's attributes and the shared static Meta.
 * getObject sends the same request, then keeps only the entry whose index equals the index taken
 * from the requested DN. Both methods give every entry index, kvno, principal, timestamp and
 * encryption, using NullAttributeValue for the two optional fields.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.KerberosKeytabEntry;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class KerberosKeytab extends JSEMPObject implements com.dorlavan.im.objects.router.KerberosKeytab {

  /**
   * Built once when the class loads and shared by every instance; getMetadata returns it and
   * getObjectSummaries passes it to getDN when naming each entry.
   */
  public static ManagedObjectMetadata Meta= InitializeMeta();
  
  /**
   * Registers the id attribute with flag 0 and the five attributes filled from each reply entry
   * with flag 2.
   */
  private static ManagedObjectMetadata InitializeMeta(){
    ManagedObjectMetadata meta= new ManagedObjectMetadata();
    meta.add(newAttributeMetadata(AttributeId.kerberosKeytabId, 0));
    meta.add(newAttributeMetadata(AttributeId.kerberosKeytabIndex, 2));
    meta.add(newAttributeMetadata(AttributeId.kerberosKeytabKvno, 2));
    meta.add(newAttributeMetadata(AttributeId.kerberosKeytabPrincipal, 2));
    meta.add(newAttributeMetadata(AttributeId.kerberosKeytabTimestamp, 2));
    meta.add(newAttributeMetadata(AttributeId.kerberosKeytabEncryption, 2));    
    return meta;
  }

  public KerberosKeytab(IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }

  public ManagedObjectMetadata getMetadata(){
    return Meta;
  }
  
  public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException{
    RpcDocument document= IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewKerberos().addNewKeytab();
    // The detail element is added to the kerberos node beside keytab, not inside keytab.
    document.getRpc().getShow().getKerberos().addNewDetail();
    SEMPProtocolResponse response= m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    // The cast assumes the adapter returns an RpcReplyDocument; any other document type fails here
    // with a ClassCastException.
    RpcReplyDocument replyDocument= (RpcReplyDocument)response.getDocument();
    // A reply without a kerberos or keytab section adds nothing, so the caller gets an empty list
    // rather than an error, unlike getObject.
    if (replyDocument.getRpcReply().getRpc().getShow().isSetKerberos() && replyDocument.getRpcReply().getRpc().getShow().getKerberos().isSetKeytab()){
      int numEntries= replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytab().sizeOfEntryArray();
      for(int i=0;i<numEntries;i++){
        KerberosKeytabEntry keytab= replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytab().getEntryArray(i);
        AttributeList attrs= new AttributeList();
        attrs.add(AttributeId.kerberosKeytabIndex, keytab.getIndex());
        attrs.add(AttributeId.kerberosKeytabKvno, keytab.getKvno());
        attrs.add(AttributeId.kerberosKeytabPrincipal, keytab.getPrincipal());
        // An absent optional field is stored as NullAttributeValue, so every entry's list holds
        // the same five attributes whether or not the router reported them.
        if (keytab.isSetTimestamp()){
          attrs.add(AttributeId.kerberosKeytabTimestamp, keytab.getTimestamp());
        }else{
          attrs.add(AttributeId.kerberosKeytabTimestamp, NullAttributeValue.onlyInstance);
        }
        if (keytab.isSetEncryption()){
          attrs.add(AttributeId.kerberosKeytabEncryption, keytab.getEncryption());
        }else{
          attrs.add(AttributeId.kerberosKeytabEncryption, NullAttributeValue.onlyInstance);
        }
        // Each entry gets its own DN from the request's instance DN plus that entry's attributes,
        // so two entries with different indexes get different names.
        DistinguishedName dn= nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
      }
    }
  }
  
  public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException{
    DistinguishedName dn= request.getManagedObjectInstance();
    // The cast assumes the name binding yields the index as a String.
    String index= (String)nb.reverseDN(dn).get(AttributeId.kerberosKeytabIndex).getAttrValue();
    RpcDocument document= IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewKerberos().addNewKeytab();
    document.getRpc().getShow().getKerberos().addNewDetail();
    // The full listing is fetched and filtered locally, so looking up one entry costs the same
    // round trip as listing all of them.
    SEMPProtocolResponse response= m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    RpcReplyDocument replyDocument= (RpcReplyDocument)response.getDocument();
    if (replyDocument.getRpcReply().getRpc().getShow().isSetKerberos() && replyDocument.getRpcReply().getRpc().getShow().getKerberos().isSetKeytab()){
      int numEntries= replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytab().sizeOfEntryArray();
      for(int i=0;i<numEntries;i++){
        KerberosKeytabEntry keytab= replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytab().getEntryArray(i);
        // An exact string match: an index of "3" in the DN matches only an entry reporting "3",
        // not "03".
        if (index.equals(keytab.getIndex())){
          AttributeList attrs= new AttributeList();
          attrs.add(AttributeId.kerberosKeytabIndex, keytab.getIndex());
          attrs.add(AttributeId.kerberosKeytabKvno, keytab.getKvno());
          attrs.add(AttributeId.kerberosKeytabPrincipal, keytab.getPrincipal());
          if (keytab.isSetTimestamp()){
            attrs.add(AttributeId.kerberosKeytabTimestamp, keytab.getTimestamp());
          }else{
            attrs.add(AttributeId.kerberosKeytabTimestamp, NullAttributeValue.onlyInstance);
          }
          if (keytab.isSetEncryption()){
            attrs.add(AttributeId.kerberosKeytabEncryption, keytab.getEncryption());
          }else{
            attrs.add(AttributeId.kerberosKeytabEncryption, NullAttributeValue.onlyInstance);
          }
          // The requested dn is reused rather than rebuilt, and the method returns at the first
          // match, so any later entry with the same index is ignored.
          retList.add(new ManagedObjectDetails(nb, dn, attrs));
          return;
        }
      }    
    }
    // Reached when the reply has no keytab section or no entry carries the requested index.
    throw new NoSuchObjectInstanceException("Couldn't find managed object: "+dn.toString(), null, dn);
  }
}
