/*
 * Exposes entries of the router's no-subscription-match log as read-only managed objects; only the
 * two get operations are implemented. Both send a show log no-subscription-match wide RPC and turn
 * each returned entry into an attribute list of client name, username, VPN, topic and timestamp.
 * The summary read narrows the query with filter values taken from the request and derives a DN
 * for each entry. The single read recovers the identifying values by reversing the requested DN,
 * fetches the whole log, and returns the first entry that matches them. Entries without a
 * timestamp get NullAttributeValue.onlyInstance for that attribute.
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

import sempSchemaTrD37.NoSubscriptionMatchLogEntry;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class NoSubscriptionMatchLog extends JSEMPObject implements com.dorlavan.im.objects.router.NoSubscriptionMatchLog
{
   /**
    * Built once at class load and shared; every nb.getDN call here is given this metadata.
    */
   public static ManagedObjectMetadata Meta = InitializeMeta();

   private static ManagedObjectMetadata InitializeMeta()
   {
      ManagedObjectMetadata meta = new ManagedObjectMetadata();

      meta.add(newAttributeMetadata(AttributeId.noSubscriptionMatchLogId,2));
      meta.add(newAttributeMetadata(AttributeId.logClientName, 2));
      meta.add(newAttributeMetadata(AttributeId.logClientUsername, 2));
      meta.add(newAttributeMetadata(AttributeId.logVpnName, 2));
      meta.add(newAttributeMetadata(AttributeId.logTopic, 2));
      meta.add(newAttributeMetadata(AttributeId.logTimestamp, 2));
      
      return meta;
   }

   public NoSubscriptionMatchLog(IM_SEMPProtocolAdapter protocolAdapter)
   {
      super(protocolAdapter);
   }

   @Override
   public ManagedObjectMetadata getMetadata()
   {
      return Meta;
   }

   // SEMP over TR D37
   @Override
   public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
   {
      //get a protocol doc and issue the show log no-subscription-match request
      RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
      // The wide element is always requested, whether or not any filter is set.
      doc.addNewRpc().addNewShow().addNewLog().addNewNoSubscriptionMatch().addNewWide();

      // A filter value that is null or empty leaves that field unrestricted, so a request with no
      // filters asks for the whole log.
      String logVpnName = (String) getAttributeFromFilter(request, AttributeId.logVpnName);
      String logClientUsername = (String) getAttributeFromFilter(request, AttributeId.logClientUsername);
      String logClientName = (String) getAttributeFromFilter(request, AttributeId.logClientName);

      if (logVpnName != null && logVpnName.length() > 0)
      {
         doc.getRpc().getShow().getLog().getNoSubscriptionMatch().setVpnName(logVpnName);
      }

      if (logClientUsername != null && logClientUsername.length() > 0)
      {
         doc.getRpc().getShow().getLog().getNoSubscriptionMatch().setUsername(logClientUsername);
      }

      if (logClientName != null && logClientName.length() > 0)
      {
         doc.getRpc().getShow().getLog().getNoSubscriptionMatch().setName(logClientName);
      }

      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

      // Get xml document
      RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();

      // If the reply has no no-subscription-match element, nothing is added and no exception is
      // thrown.
      if (replyDoc.getRpcReply().getRpc().getShow().getLog().isSetNoSubscriptionMatch())
      {
         int numUsers = replyDoc.getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().sizeOfEntryArray();
         for(int i = 0; i < numUsers; i++)
         {
            NoSubscriptionMatchLogEntry entry = replyDoc.getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().getEntryArray(i);
            AttributeList attrs = new AttributeList();

            // Add the stuff from the log entry to the attribute belonging to the dn
            attrs.add(AttributeId.logClientName, entry.getClientName());
            attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
            attrs.add(AttributeId.logVpnName, entry.getVpnName());
            attrs.add(AttributeId.logTopic, entry.getTopic());

            // There are null fields, buyer beware
            if (entry.isSetTimestamp())
            {
               attrs.add(AttributeId.logTimestamp, entry.getTimestamp());
            }
            else
            {
               // The timestamp attribute is always present, so the DN below is computed from the
               // same five attributes for every entry.
               attrs.add(AttributeId.logTimestamp, NullAttributeValue.onlyInstance);
            }

            // Each entry's DN is built from its own logged values.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
         }
      }
   }

   // SEMP over TR D37
   @Override
   public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
   {
      DistinguishedName dn = request.getManagedObjectInstance();
      AttributeList dnAttrs = nb.reverseDN(dn);

      // The casts assume every identifying value in the reversed DN is a String; the username is
      // not part of the match.
      String clientName = (String) dnAttrs.get(AttributeId.logClientName).getAttrValue();
      String vpnName = (String) dnAttrs.get(AttributeId.logVpnName).getAttrValue();
      String topic = (String) dnAttrs.get(AttributeId.logTopic).getAttrValue();
      String timestamp = (String) dnAttrs.get(AttributeId.logTimestamp).getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
      // No filters are set here, so the full log is fetched and filtered locally.
      doc.addNewRpc().addNewShow().addNewLog().addNewNoSubscriptionMatch().addNewWide();
      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

      // Get xml document
      RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();

      if (replyDoc.getRpcReply().getRpc().getShow().getLog().isSetNoSubscriptionMatch())
      {
         int numUsers = replyDoc.getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().sizeOfEntryArray();
         for(int i = 0; i < numUsers; i++)
         {
            NoSubscriptionMatchLogEntry entry = replyDoc.getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().getEntryArray(i);
            // An entry matches only if client name, VPN, topic and timestamp all match; an unset
            // timestamp is compared as the empty string, so a DN with client A, VPN V, topic T and
            // timestamp "" matches an entry with those values and no timestamp.
            if (!(clientName.equals(entry.getClientName())) || !(vpnName.equals(entry.getVpnName())) || !(topic.equals(entry.getTopic())) || !(timestamp.equals(entry.isSetTimestamp() ? entry.getTimestamp() : "")))
            {
               continue;
            }

            AttributeList attrs = new AttributeList();

            // Add the stuff from the log entry to the attribute belonging to the dn
            attrs.add(AttributeId.logClientName, entry.getClientName());
            attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
            attrs.add(AttributeId.logVpnName, entry.getVpnName());
            attrs.add(AttributeId.logTopic, entry.getTopic());

            // There are null fields, buyer beware
            if (entry.isSetTimestamp())
            {
               attrs.add(AttributeId.logTimestamp, entry.getTimestamp());
            }
            else
            {
               attrs.add(AttributeId.logTimestamp, NullAttributeValue.onlyInstance);
            }

            // The requested DN is returned unchanged, and the scan stops at the first matching
            // entry.
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
            return;
         }
      }

      // Thrown both when the reply has no log element and when no entry matches; null is passed
      // for the class argument.
      throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
   }
}
