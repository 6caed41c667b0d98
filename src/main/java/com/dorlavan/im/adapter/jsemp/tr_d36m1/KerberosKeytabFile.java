/*
 * Exposes keytab files as managed objects, each carrying its file name and the set of keytab
 * entries it holds. Both methods send a SEMP show request for keytab files with a file name on the
 * kerberos node, then read each file-info of the reply into a fileName attribute and a
 * LinkedHashSet of KerberosKeytabEntry values. getObjectSummaries takes the name from the request
 * filter and sends "*" when none is given, naming each file with a DN built from the request's
 * instance, its attributes and the shared static Meta. getObject takes the name from the requested
 * DN, sends it unchanged and returns only the file whose name matches exactly, otherwise throwing
 * NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class KerberosKeytabFile extends JSEMPObject implements com.dorlavan.im.objects.router.KerberosKeytabFile {

  /**
   * Shared by all instances; getMetadata returns it and getObjectSummaries passes it to getDN.
   */
  public static ManagedObjectMetadata Meta= InitializeMeta();
  
  /**
   * Registers the id attribute with flag 0, and fileName and the entry set with flag 2.
   */
  private static ManagedObjectMetadata InitializeMeta(){
    ManagedObjectMetadata meta= new ManagedObjectMetadata();
    meta.add(newAttributeMetadata(AttributeId.kerberosKeytabFileId, 0));
    meta.add(newAttributeMetadata(AttributeId.fileName, 2));
    meta.add(newAttributeMetadata(AttributeId.kerberosKeytabEntries, 2));
    return meta;
  }

  public KerberosKeytabFile(IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }


  public ManagedObjectMetadata getMetadata(){
    return Meta;
  }
  
  public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException{
    // The cast assumes the filter value is a String; a request that filters on no file name leaves
    // this null.
    String fileName= (String)getAttributeFromFilter(request, AttributeId.fileName);      

    RpcDocument document= IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewKerberos().addNewKeytabFile();
    // Null and empty names are treated alike: a filter of "a.keytab" is sent as given, while no
    // filter or "" sends "*".
    if ((fileName != null) && (fileName.length() > 0)){ 
      document.getRpc().getShow().getKerberos().setFileName(fileName);
    }else{
      document.getRpc().getShow().getKerberos().setFileName("*");
    }
    // As with the file name, detail is set on the kerberos node, not inside keytabFile.
    document.getRpc().getShow().getKerberos().addNewDetail();
    SEMPProtocolResponse response= m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    RpcReplyDocument replyDocument= (RpcReplyDocument)response.getDocument();
    
    // A reply without a kerberos or keytabFile section yields an empty result rather than an
    // error.
    if (replyDocument.getRpcReply().getRpc().getShow().isSetKerberos() && replyDocument.getRpcReply().getRpc().getShow().getKerberos().isSetKeytabFile()){
      int numFiles= replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().sizeOfFileInfoArray();
      for(int i=0;i<numFiles;i++){
        RpcReplyDocument.RpcReply.Rpc.Show.Kerberos.KeytabFile.FileInfo fileInfo= replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().getFileInfoArray(i);
        AttributeList attrs= new AttributeList();
        attrs.add(AttributeId.fileName, fileInfo.getFileName());

        // LinkedHashSet keeps the reply's entry order and drops an entry equal to one already
        // added, by KerberosKeytabEntry's own equality.
        LinkedHashSet<KerberosKeytabEntry> entries= new LinkedHashSet<KerberosKeytabEntry>();
        for(int j=0;j<fileInfo.sizeOfEntryArray();j++){
          // Index, kvno and principal are always copied; the timestamp and encryption setters run
          // only when the reply has those fields.
          KerberosKeytabEntry entry= new KerberosKeytabEntry(fileInfo.getEntryArray(j).getIndex());
          entry.setKvno(fileInfo.getEntryArray(j).getKvno());
          entry.setPrincipal(fileInfo.getEntryArray(j).getPrincipal());
          if (fileInfo.getEntryArray(j).isSetTimestamp()){
            entry.setTimestamp(fileInfo.getEntryArray(j).getTimestamp());
          }
          if (fileInfo.getEntryArray(j).isSetEncryption()){
            entry.setEncription(fileInfo.getEntryArray(j).getEncryption());
          }
          entries.add(entry);
        }
        
        // The whole set is one attribute value, so a file with no entries carries an empty set
        // rather than no attribute.
        attrs.add(AttributeId.kerberosKeytabEntries, entries);
        // Each file gets its own DN built from the request's instance DN and that file's
        // attributes.
        DistinguishedName dn= nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
      }
    }
    
    
  }
  
  public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException{
    DistinguishedName dn= request.getManagedObjectInstance();
    // The cast assumes the name binding yields the file name as a String.
    String fileName= (String)nb.reverseDN(dn).get(AttributeId.fileName).getAttrValue();
    
    RpcDocument document= IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewKerberos().addNewKeytabFile();
    // The name is sent as taken from the DN, with no "*" fallback, since getObject wants exactly
    // one file.
    document.getRpc().getShow().getKerberos().setFileName(fileName);
    document.getRpc().getShow().getKerberos().addNewDetail();
    SEMPProtocolResponse response= m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    RpcReplyDocument replyDocument= (RpcReplyDocument)response.getDocument();
    if (replyDocument.getRpcReply().getRpc().getShow().isSetKerberos() && replyDocument.getRpcReply().getRpc().getShow().getKerberos().isSetKeytabFile()){
      int numFiles= replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().sizeOfFileInfoArray();
      for(int i=0;i<numFiles;i++){
        RpcReplyDocument.RpcReply.Rpc.Show.Kerberos.KeytabFile.FileInfo fileInfo= replyDocument.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().getFileInfoArray(i);
        // The reply is still scanned by name, and only a file whose name equals the DN's name
        // exactly is used; the first match ends the method.
        if (fileName.equals(fileInfo.getFileName())){
          AttributeList attrs= new AttributeList();
          attrs.add(AttributeId.fileName, fileInfo.getFileName());
  
          LinkedHashSet<KerberosKeytabEntry> entries= new LinkedHashSet<KerberosKeytabEntry>();
          for(int j=0;j<fileInfo.sizeOfEntryArray();j++){
            KerberosKeytabEntry entry= new KerberosKeytabEntry(fileInfo.getEntryArray(j).getIndex());
            entry.setKvno(fileInfo.getEntryArray(j).getKvno());
            entry.setPrincipal(fileInfo.getEntryArray(j).getPrincipal());
            if (fileInfo.getEntryArray(j).isSetTimestamp()){
              entry.setTimestamp(fileInfo.getEntryArray(j).getTimestamp());
            }
            if (fileInfo.getEntryArray(j).isSetEncryption()){
              entry.setEncription(fileInfo.getEntryArray(j).getEncryption());
            }
            entries.add(entry);
          }      
          attrs.add(AttributeId.kerberosKeytabEntries, entries);
          // The requested dn is reused rather than rebuilt from the attributes.
          retList.add(new ManagedObjectDetails(nb, dn, attrs));
          return;
        }
      }    
    }
    // Reached when the reply has no keytabFile section or no file has the requested name.
    throw new NoSuchObjectInstanceException("Couldn't find managed object: "+dn.toString(), null, dn);    
  }


}
