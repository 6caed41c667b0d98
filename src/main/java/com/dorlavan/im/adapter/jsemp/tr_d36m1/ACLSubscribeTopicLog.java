/*
 * Lists the router's ACL subscribe-topic log over SEMP, turning each log entry in the reply into
 * one ManagedObjectDetails. getObjectSummaries builds a show-log-ACL request and narrows it by VPN
 * name and client username when the request's filter supplies them. It sends the request through
 * the shared protocol adapter and reads every returned entry into an attribute list whose shape
 * the static Meta describes. getObject throws NoSuchObjectInstanceException, so callers must list
 * summaries rather than fetch a single entry.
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

import sempSchemaTrD36m1.AclTopicLogEntry;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * SEMP protocol implementation of {@link ACLSubscribeTopicLog}
 * This class only does getObjectSummaries(). getObject() is not supported.
 */

public class ACLSubscribeTopicLog extends JSEMPObject implements com.dorlavan.im.objects.router.ACLSubscribeTopicLog 
{
    /*---------- static constants/members ----------*/

    /** 
     * Meta data for the ACLSubscribeTopicLog managed object type.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Runs once during static initialisation to build Meta; the same instance is returned by
     * getMetadata and passed to nb.getDN when naming each entry, so attributes added here must
     * match those filled in getObjectSummaries.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.aclSubscribeTopicLogId,    2));
        meta.add(newAttributeMetadata(AttributeId.logTimestamp,              2));
        meta.add(newAttributeMetadata(AttributeId.logClientName,             2));
        meta.add(newAttributeMetadata(AttributeId.logClientUsername,         2));
        meta.add(newAttributeMetadata(AttributeId.logVpnName,                2));
        meta.add(newAttributeMetadata(AttributeId.logTopic,                  2));
        meta.add(newAttributeMetadata(AttributeId.logACLProfile,             2));
        return meta;        
    }


    /*---------- constructors ----------*/

    public ACLSubscribeTopicLog(IM_SEMPProtocolAdapter protocolAdapter) 
    {
        super(protocolAdapter);
    }

    /*---------- public instance methods ----------*/

    @Override
    public ManagedObjectMetadata getMetadata() 
    {
        return Meta;
    }


    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException 
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Creates the nested rpc/show/log/acl/wide chain; the next line and the filter setters
        // navigate these getters, so they only work after this chain exists.
        document.addNewRpc().addNewShow().addNewLog().addNewAcl().addNewWide();
        document.getRpc().getShow().getLog().getAcl().addNewSubscribeTopic();

        // see if there is an AND-filter 
        String logVpnName       = (String) getAttributeFromFilter(request, AttributeId.logVpnName);
        // Both filter values are cast to String; a non-String filter value would fail with
        // ClassCastException here.
        String logClientUsername       = (String) getAttributeFromFilter(request, AttributeId.logClientUsername);
        // Only non-empty values are applied, so a null or "" filter leaves the query unrestricted
        // for that field.
        if ((logVpnName != null) && (logVpnName.length() > 0)) 
        {
            document.getRpc().getShow().getLog().getAcl().setVpnName(logVpnName);
        }

        if ((logClientUsername != null) && (logClientUsername.length() > 0)) 
        {
            document.getRpc().getShow().getLog().getAcl().setUsername(logClientUsername);
        }

        
        SEMPProtocolResponse response    = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // When the reply has no acl element, retList is left unchanged and no error is raised.
        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetAcl())
        {
           // The entry count drives the loop; for example three entries in the reply append three
           // ManagedObjectDetails in reply order.
           int numUsers = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getSubscribeTopic().sizeOfEntryArray();
        
           for (int i=0; i<numUsers; i++)
           {
              AclTopicLogEntry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getSubscribeTopic().getEntryArray(i);
              
              AttributeList attrs = new AttributeList();
              
              // Client name and ACL profile may be absent from an entry; NullAttributeValue keeps
              // the attribute present so every result carries the same attribute set.
              if (entry.isSetClientName()) {
                  attrs.add(AttributeId.logClientName,         entry.getClientName());
              } else {
                  attrs.add(AttributeId.logClientName,         NullAttributeValue.onlyInstance);
              }
              
              
              attrs.add(AttributeId.logClientUsername,         entry.getClientUsername());
              attrs.add(AttributeId.logVpnName,                entry.getVpnName());
              attrs.add(AttributeId.logTopic,                  entry.getTopic());

              if (entry.isSetAclProfile()) {
                  attrs.add(AttributeId.logACLProfile,             entry.getAclProfile());
              } else {
                  attrs.add(AttributeId.logACLProfile,             NullAttributeValue.onlyInstance);                  
              }
              
              attrs.add(AttributeId.logTimestamp,              entry.getTimestamp());  

              // The name comes from the request's instance together with this entry's attributes
              // and Meta, so each entry gets its own DN.
              DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
              ManagedObjectDetails obj = new ManagedObjectDetails(nb, dn, attrs);
              // Appends to the caller's list, keeping anything already in it.
              retList.add(obj);
           }
        }
    }    

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // Builds the message from dn.toString(), so a null instance in the request raises
        // NullPointerException instead.
        throw new NoSuchObjectInstanceException("Operation not supported: " + dn.toString(), null, dn);
    }

	  
}
