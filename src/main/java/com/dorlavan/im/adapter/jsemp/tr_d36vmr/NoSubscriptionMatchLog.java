/*
 * Presents entries of a router's no-subscription-match log as managed objects, read through a
 * "show log no-subscription-match wide" RPC. getObjectSummaries narrows the query with VPN,
 * username and client name taken from the request filter. It turns each returned entry into an
 * attribute list and derives its DN with the shared Meta. getObject reverses the requested DN into
 * client name, VPN, topic and timestamp, fetches the unfiltered log, and returns the first entry
 * whose four fields all equal those values. Both methods send their RPC through the inherited
 * m_protocolAdapter.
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

import sempSchemaTrD36vmr.NoSubscriptionMatchLogEntry;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class NoSubscriptionMatchLog extends JSEMPObject  implements com.dorlavan.im.objects.router.NoSubscriptionMatchLog
{

    /**
     * Built once at class load from the id attribute plus five log fields; getDN relies on it to
     * turn entry attributes into a DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
        meta.add(newAttributeMetadata(AttributeId.noSubscriptionMatchLogId, 2));
	
        meta.add(newAttributeMetadata(AttributeId.logClientName, 2));

        meta.add(newAttributeMetadata(AttributeId.logClientUsername, 2));
        
        meta.add(newAttributeMetadata(AttributeId.logVpnName, 2));
        
        meta.add(newAttributeMetadata(AttributeId.logTopic, 2));
        
        meta.add(newAttributeMetadata(AttributeId.logTimestamp, 2));
        
		return meta;				
	}
	
	public NoSubscriptionMatchLog(IM_SEMPProtocolAdapter is)
    {
    	super(is);    	
    }
    
    public ManagedObjectMetadata getMetadata()
    {
    	return Meta;
    }
    
    /**
     * Appends one ManagedObjectDetails per log entry in the reply; a reply without the
     * no-subscription-match element appends nothing.
     */
    @Override
    public void getObjectSummaries(IMGetRequest req, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
    {
        AttributeList attrList;
        DistinguishedName dn;

        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewShow().addNewLog().addNewNoSubscriptionMatch().addNewWide();

        // Each filter value is cast to String, so a non-String filter value fails here with
        // ClassCastException.
        String logVpnName        = (String)getAttributeFromFilter(req, AttributeId.logVpnName);
        String logClientUsername = (String)getAttributeFromFilter(req, AttributeId.logClientUsername);
        String logClientName     = (String)getAttributeFromFilter(req, AttributeId.logClientName);

        // A null or empty value leaves its element out of the request. For example, VPN "prod"
        // with no username or client name sets only the VPN name.
        if (logVpnName != null && logVpnName.length() > 0)
            doc.getRpc().getShow().getLog().getNoSubscriptionMatch().setVpnName(logVpnName);

        if (logClientUsername != null && logClientUsername.length() > 0)
            doc.getRpc().getShow().getLog().getNoSubscriptionMatch().setUsername(logClientUsername);

        if (logClientName != null && logClientName.length() > 0)
            doc.getRpc().getShow().getLog().getNoSubscriptionMatch().setName(logClientName);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

        RpcReplyDocument rrd = (RpcReplyDocument)response.getDocument(); 

        // The log element can be absent from the reply, and reading entries is skipped in that
        // case.
        if (rrd.getRpcReply().getRpc().getShow().getLog().isSetNoSubscriptionMatch()) {
            int numUsers = rrd.getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().sizeOfEntryArray();

            for (int i=0; i<numUsers; i++)
            {                
            	NoSubscriptionMatchLogEntry entry = 
            		rrd.getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().getEntryArray(i);
                
                attrList = new AttributeList();
                attrList.add(AttributeId.logClientName, entry.getClientName());
                attrList.add(AttributeId.logClientUsername, entry.getClientUsername());
                attrList.add(AttributeId.logVpnName, entry.getVpnName());
                attrList.add(AttributeId.logTopic, entry.getTopic());
                // A missing timestamp is stored as NullAttributeValue.onlyInstance, so every
                // attribute list passed to getDN still holds a logTimestamp entry.
                if (entry.isSetTimestamp())
                	attrList.add(AttributeId.logTimestamp, entry.getTimestamp());
                else
                	attrList.add(AttributeId.logTimestamp, NullAttributeValue.onlyInstance);
                
                // Unlike the name-server summaries, no RDN attribute is added back to the list
                // after the DN is derived.
                dn = nb.getDN(req.getManagedObjectInstance(), attrList, Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
    }

    /**
     * Looks up one entry by the values encoded in its DN and appends it to retList, or throws
     * NoSuchObjectInstanceException when no entry matches.
     */
    public void getObject(IMGetRequest req, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
    {
        // First we need to know what we are looking for.  Fetch the attributes from the DN.
        DistinguishedName dn = req.getManagedObjectInstance();
        
        // The four values below are cast to String, and the lookup expects the reversed DN to hold
        // all four attributes.
        AttributeList dnAttrs = nb.reverseDN(dn);
        
        String clientName    = (String)dnAttrs.get(AttributeId.logClientName).getAttrValue();
        String vpnName       = (String)dnAttrs.get(AttributeId.logVpnName).getAttrValue();
        String topic         = (String)dnAttrs.get(AttributeId.logTopic).getAttrValue();
        String timestamp     = (String)dnAttrs.get(AttributeId.logTimestamp).getAttrValue();
        
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // No filter fields are set here, so the whole log is fetched and searched locally.
        doc.addNewRpc().addNewShow().addNewLog().addNewNoSubscriptionMatch().addNewWide();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument rrd = (RpcReplyDocument)response.getDocument(); 

        if (rrd.getRpcReply().getRpc().getShow().getLog().isSetNoSubscriptionMatch()) {
            int numUsers = rrd.getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().sizeOfEntryArray();

            for (int i=0; i<numUsers; i++)
            {                
            	NoSubscriptionMatchLogEntry entry = 
            		rrd.getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().getEntryArray(i);
            	
            	// The username is not compared. An entry without a timestamp is compared as "", so
            	// it matches only a DN whose timestamp value is the empty string. For example,
            	// client "c1", VPN "v", topic "a/b" and timestamp "" match an entry with those
            	// three fields and no timestamp.
            	if (clientName.equals(entry.getClientName()) && 
            	    vpnName.equals(entry.getVpnName()) && 
            	    topic.equals(entry.getTopic()) &&
            	    timestamp.equals(entry.isSetTimestamp() ? entry.getTimestamp() : "")) {
            		
                    AttributeList attrs = new AttributeList();
                    attrs.add(AttributeId.logClientName, entry.getClientName());
                    attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
                    attrs.add(AttributeId.logVpnName, entry.getVpnName());
                    attrs.add(AttributeId.logTopic, entry.getTopic());
                    if (entry.isSetTimestamp())
                    	attrs.add(AttributeId.logTimestamp, entry.getTimestamp());
                    else
                    	attrs.add(AttributeId.logTimestamp, NullAttributeValue.onlyInstance);
                    
                    // The requested DN is returned unchanged, and only the first matching entry is
                    // added.
                    retList.add(new ManagedObjectDetails(nb, dn, attrs));
                    
                    return;
            	}
            	
            }
        }
        
        // Thrown both when the log element is absent and when no entry matched; the class argument
        // passed here is null.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
    }

}
