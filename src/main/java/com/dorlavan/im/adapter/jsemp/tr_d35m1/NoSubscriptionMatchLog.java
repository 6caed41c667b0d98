/*
 * Reads entries of the router's no-subscription-match log as managed objects through two get
 * paths. Both send a show log no-subscription-match wide request, walk the entry array of the
 * reply, and copy client name, username, VPN, topic and timestamp into attribute lists. Summaries
 * can narrow the query by VPN name, username and client name taken from the request filter, and
 * they derive each entry's DN from its attributes. getObject instead reverses the request DN into
 * attributes and searches the unfiltered log for an entry matching on client name, VPN, topic and
 * timestamp.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.NoSubscriptionMatchLogEntry;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class NoSubscriptionMatchLog
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.NoSubscriptionMatchLog {

    /**
     * Class-wide metadata: the id plus the five log fields, each registered with the same second
     * argument.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.noSubscriptionMatchLogId, 2));
        meta.add(newAttributeMetadata(AttributeId.logClientName, 2));
        meta.add(newAttributeMetadata(AttributeId.logClientUsername, 2));
        meta.add(newAttributeMetadata(AttributeId.logVpnName, 2));
        meta.add(newAttributeMetadata(AttributeId.logTopic, 2));
        meta.add(newAttributeMetadata(AttributeId.logTimestamp, 2));
        return meta;
    }
    
    
    public NoSubscriptionMatchLog(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    
    
    /**
     * Each filter value is added to the request only when it is non-null and non-empty, so an
     * empty string leaves that element unset, the same as an absent filter.
     */
    @Override
    public void getObjectSummaries(IMGetRequest request,
                                   NameBinding nb,
                                   List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // The no-subscription-match element is created here so the filter setters below can fetch
        // it through getNoSubscriptionMatch.
        doc.addNewRpc().addNewShow().addNewLog().addNewNoSubscriptionMatch().addNewWide();
        
        // Filter values are cast to String. A null result leaves the matching request field unset.
        String logVpnName = (String)getAttributeFromFilter(request, AttributeId.logVpnName);
        String logClientUsername = (String)getAttributeFromFilter(request, AttributeId.logClientUsername);
        String logClientName = (String)getAttributeFromFilter(request, AttributeId.logClientName);
        
        if (logVpnName != null && logVpnName.length() > 0)            
            doc.getRpc().getShow().getLog().getNoSubscriptionMatch().setVpnName(logVpnName);
        if (logClientUsername != null && logClientUsername.length() > 0)
            doc.getRpc().getShow().getLog().getNoSubscriptionMatch().setUsername(logClientUsername);
        if (logClientName != null && logClientName.length() > 0)
            doc.getRpc().getShow().getLog().getNoSubscriptionMatch().setName(logClientName);
        

        SEMPProtocolResponse res = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        
        RpcReplyDocument resDoc = (RpcReplyDocument)res.getDocument();
        // Without a no-subscription-match element in the reply, nothing is added and no exception
        // is raised, unlike getObject.
        if (resDoc.getRpcReply().getRpc().getShow().getLog().isSetNoSubscriptionMatch() == true) {
            
            int nUsers = resDoc.getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().sizeOfEntryArray();
            for (int i = 0; i < nUsers; i++) {
                NoSubscriptionMatchLogEntry entry 
                        = resDoc.getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().getEntryArray(i);
                
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.logClientName, entry.getClientName());
                attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
                attrs.add(AttributeId.logVpnName, entry.getVpnName());
                attrs.add(AttributeId.logTopic, entry.getTopic());
                // A missing timestamp is stored as NullAttributeValue.onlyInstance, so every entry
                // carries all five log attributes.
                if (entry.isSetTimestamp())
                    attrs.add(AttributeId.logTimestamp, entry.getTimestamp());
                else
                    attrs.add(AttributeId.logTimestamp, NullAttributeValue.onlyInstance);
                
                // The name binding derives each entry's DN from the request's base DN and the
                // attributes just copied.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
                                                attrs,
                                                Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }            
        }
    }
    
    
    /**
     * Decodes the requested DN back into log attributes, queries the whole log without filters,
     * and returns the first entry whose client name, VPN, topic and timestamp all equal the
     * decoded values. Username is not compared. A reply without the log element, or with no
     * matching entry, ends in NoSuchObjectInstanceException carrying the DN.
     */
    @Override
    public void getObject(IMGetRequest request,
                          NameBinding nb,
                          List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrs = nb.reverseDN(dn);
        
        // Each get assumes reverseDN produced that attribute. Its value is cast to String for the
        // comparisons below.
        String clientName = (String)dnAttrs.get(AttributeId.logClientName).getAttrValue();
        String vpnName = (String)dnAttrs.get(AttributeId.logVpnName).getAttrValue();
        String topic = (String)dnAttrs.get(AttributeId.logTopic).getAttrValue();
        String timestamp = (String)dnAttrs.get(AttributeId.logTimestamp).getAttrValue();
        
        RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        doc.addNewRpc().addNewShow().addNewLog().addNewNoSubscriptionMatch().addNewWide();
        

        SEMPProtocolResponse res = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        
        RpcReplyDocument resDoc = (RpcReplyDocument)res.getDocument();
        if (resDoc.getRpcReply().getRpc().getShow().getLog().isSetNoSubscriptionMatch() == true) {
            
            int nUsers = resDoc.getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().sizeOfEntryArray();
            for (int i = 0; i < nUsers; i++) {
                NoSubscriptionMatchLogEntry entry 
                        = resDoc.getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().getEntryArray(i);
                
                // For an entry without a timestamp, the decoded timestamp is compared against the
                // empty string.
                if (!(clientName.equals(entry.getClientName()) &&
                      vpnName.equals(entry.getVpnName()) && 
                      topic.equals(entry.getTopic()) &&
                      timestamp.equals(entry.isSetTimestamp() ? entry.getTimestamp() : ""))) {
                    continue;
                }
                
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.logClientName, entry.getClientName());
                attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
                attrs.add(AttributeId.logVpnName, entry.getVpnName());
                attrs.add(AttributeId.logTopic, entry.getTopic());
                if (entry.isSetTimestamp())
                    attrs.add(AttributeId.logTimestamp, entry.getTimestamp());
                else
                    attrs.add(AttributeId.logTimestamp, NullAttributeValue.onlyInstance);
                 
                // The returned details reuse the request DN instead of deriving a new one. The
                // return stops at the first match.
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
                return;
            }            
        }
        
        // Reached when the log element is absent or no entry matched all four values.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), 
                                                null,
                                                dn);        
    }

}
