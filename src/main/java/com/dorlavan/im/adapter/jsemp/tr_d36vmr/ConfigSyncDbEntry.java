/*
 * Exposes a router's config-sync database entries, for the router itself or for a message VPN, as
 * managed objects by building SEMP RPC XML documents and sending them through the protocol
 * adapter. The static Meta declares the attributes, the name binding to the
 * ConfigSyncDbEntryRemote child, three actions and the paging filter, and every instance shares
 * it. performAction reverses the instance DN into type and name and sends an admin config-sync
 * RPC. getObjectSummaries runs a show-database query, optionally narrowed by type and name or
 * paged through a ConfigSyncDbEntryPagingFilter whose continuation indices it rewrites from the
 * reply. getObject fetches one entry in detail and checks that the reply matches the requested
 * type and name.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ConfigSyncDbEntryPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ConfigSyncDbEntry extends JSEMPObject implements com.dorlavan.im.objects.router.ConfigSyncDbEntry {
	
	/**
	 * Type values are compared case-insensitively. In performAction and getObject, any type other
	 * than TYPE_MSGVPN is treated as the router.
	 */
	public static final String TYPE_ROUTER = "Router";
	public static final String TYPE_MSGVPN = "Vpn";
	/**
	 * Supplies the facet values of the type attribute registered in InitializeMeta.
	 */
	public static final String [] ENTRY_TYPES = {TYPE_ROUTER,TYPE_MSGVPN};
	
	/**
	 * Built once when the class is initialised and returned unchanged by getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	static private ManagedObjectMetadata InitializeMeta () {

        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // The only name-binding mapping, which ties the ConfigSyncDbEntryRemote child to this
        // class through configSyncDbEntryRemoteId.
        Object[][] nbMappings = new Object[][] {
        		{"ConfigSyncDbEntryRemote-ConfigSyncDbEntry", com.dorlavan.im.objects.router.ConfigSyncDbEntryRemote.class, AttributeId.configSyncDbEntryRemoteId, null, null }
        	};

        meta.add(com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, nbMappings);

        meta.add(newAttributeMetadata (AttributeId.configSyncDbEntryId, 0));
        AttributeMetadata attrMeta = newAttributeMetadata (AttributeId.type, 2);
        attrMeta.getFacetMetadata().add(0, (Object[]) ENTRY_TYPES);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata (AttributeId.name, 2));
        meta.add(newAttributeMetadata (AttributeId.ownership, 2));
        meta.add(newAttributeMetadata (AttributeId.syncState, 2));
        meta.add(newAttributeMetadata (AttributeId.timeInState, 2));
        meta.add(newAttributeMetadata (AttributeId.lastRequest, 2));
        meta.add(newAttributeMetadata (AttributeId.lastResult, 2));
        meta.add(newAttributeMetadata (AttributeId.key, 2));
        
		// These action names must match the strings compared in performAction. A name registered
		// here without a branch there throws UnsupportedOperationException.
		ActionMetadata actionMeta = new ActionMetadata("assertMaster" );
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("resyncSlave" );
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("resyncMaster" );
		meta.add(actionMeta);

        // Registered so that get requests may carry the ConfigSyncDbEntryPagingFilter that
        // getObjectSummaries reads and updates.
        meta.add(ConfigSyncDbEntryPagingFilter.getMeatadata());

		return meta;
	}

	
	public ConfigSyncDbEntry (IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Reads type and name from the DN attributes recovered by the name binding, builds one
	 * config-sync admin RPC for the action, sends it with the action name and always returns null.
	 * An unknown action throws before anything is sent.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		DistinguishedName dn = action.getManagedObjectInstance();
		AttributeList dnAttrs = nb.reverseDN(dn);
		
        String type = (String) dnAttrs.get(AttributeId.type).getAttrValue();
        String name = (String) dnAttrs.get(AttributeId.name).getAttrValue();

        RpcDocument document = null;
        
		if (action.getName().equals("assertMaster")) {
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewAdmin().addNewConfigSync().addNewAssertMaster();
			// A VPN entry is addressed by its VPN name. Any other type value, including an
			// unrecognised one, targets the router element.
			if (TYPE_MSGVPN.equalsIgnoreCase(type)) {
				document.getRpc().getAdmin().getConfigSync().getAssertMaster().setVpnName(name);
			}
			else {
				document.getRpc().getAdmin().getConfigSync().getAssertMaster().addNewRouter();
			}
		}
		else if (action.getName().equals("resyncSlave")) {
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncSlave();
			// The check comes after the document is started, but the throw still happens before
			// sendAction, so nothing reaches the broker for a router entry.
			if (!TYPE_MSGVPN.equalsIgnoreCase(type)) {
				throw new UnsupportedOperationException("Resync Slave is not supported by Router table");
			}
			document.getRpc().getAdmin().getConfigSync().getResyncSlave().setVpnName(name);
		}
		else if (action.getName().equals("resyncMaster")) {
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncMaster();
			if (TYPE_MSGVPN.equalsIgnoreCase(type)) {
				document.getRpc().getAdmin().getConfigSync().getResyncMaster().setVpnName(name);
			}
			else {
				document.getRpc().getAdmin().getConfigSync().getResyncMaster().addNewRouter();
			}
		}
		else throw new UnsupportedOperationException(action.getName());
		
		// Reached only after one of the branches has built the document.
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
		return null;
	}

	/**
	 * Appends one summary per local table in the reply to retList. When a paging filter is
	 * supplied, it leaves the next page's start point in that filter so the caller can pass it
	 * again.
	 */
	protected void getObjectSummaries (IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        String type = null, name = null;
        ConfigSyncDbEntryPagingFilter pageFilter = null;
        
        String typeIndex = null;
        String nameIndex = null;
        // -1 means no page size was given, so neither the early return nor the count element
        // applies.
        int count = -1;
        
        // Filter based paging.
        if (request.getFilter() != null &&
        		request.getFilter() instanceof ConfigSyncDbEntryPagingFilter) {
        	pageFilter = (ConfigSyncDbEntryPagingFilter) request.getFilter();
        	count = pageFilter.getCount();
            type = pageFilter.getTypePattern();
            name = pageFilter.getNamePattern();
            typeIndex = pageFilter.getTypeIndex();
            nameIndex = pageFilter.getNameIndex();
        }
        else {        
            // filter for supported search
            type = (String) getAttributeFromFilter(request, AttributeId.type);
            name = (String) getAttributeFromFilter(request, AttributeId.name);
        }
        
        // The paging code below sets count to 0 once the broker reports no more data, so passing
        // that filter again returns nothing without querying the broker.
        if (count == 0) {
        	// Request for complete. Return 0 elements
        	return;
        }
        
		// Prepare semp request
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewConfigSync().addNewDatabase();
		// For type "vpn" with a null or empty name, the query uses vpn-name "*" to list every VPN.
		// Type Router selects the router element. A null or other type adds neither element.
		if (type != null && TYPE_MSGVPN.equalsIgnoreCase(type)) {
			document.getRpc().getShow().getConfigSync().addNewMessageVpn();
			if (name != null && name.length() > 0) {
				document.getRpc().getShow().getConfigSync().setVpnName(name);
			}
			else {
				document.getRpc().getShow().getConfigSync().setVpnName("*");
			}
		}
		else if (type != null && type.equalsIgnoreCase(TYPE_ROUTER)) {
			document.getRpc().getShow().getConfigSync().addNewRouter();			
		}
		// Resumes after an earlier page only when both indices are non-empty. They are set from
		// the more-cookie below and cleared to null at the end.
		if (typeIndex != null && typeIndex.length() > 0 && nameIndex != null && nameIndex.length() > 0) {
			
			// This is a subsequent call for already fetched elements. This is indicated by non-null (type, name)
			document.getRpc().getShow().getConfigSync().addNewFollowing();
		
			// A Router index selects the router table and any other value the message-vpn table,
			// with table-name set to the entry to continue from.
			if (typeIndex.equalsIgnoreCase(TYPE_ROUTER)) {
				document.getRpc().getShow().getConfigSync().addNewRouterTable();
			}
			else {
				document.getRpc().getShow().getConfigSync().addNewMessageVpnTable();
			}
			document.getRpc().getShow().getConfigSync().setTableName(nameIndex);
		}
		// A positive count caps the number of elements the broker returns for this page.
		if (count > 0) {
			document.getRpc().getShow().getConfigSync().addNewCount();
			document.getRpc().getShow().getConfigSync().setNumElements(count);
		}
		
		// Send request to broker
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest (document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		int len = replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getLocal().getTables().sizeOfTableArray();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				// populate data
				RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Database.Local.Tables.Table entryInfo = 
					replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getLocal().getTables().getTableArray(i);
				
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.type, entryInfo.getType());
				attrList.add(AttributeId.name, entryInfo.getName());
				attrList.add(AttributeId.ownership, entryInfo.getOwnership());
				attrList.add(AttributeId.syncState, entryInfo.getSyncState());
				attrList.add(AttributeId.timeInState, entryInfo.getTimeInState());
                
				// The DN is derived from the entry's type and name under the requested parent. Its
				// first RDN value is also added so that each summary carries its naming attribute.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails (nb, dn, attrList));
			}
		}		
		// Paging state is written back into the caller's own filter object.
		if (pageFilter != null) {
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				try {
					// The more-cookie is itself an RPC document. Example: a cookie with a
					// message-vpn-table element and table-name "b" leaves typeIndex Vpn and
					// nameIndex "b", and a cookie without that element gives typeIndex Router.
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					String n_nameIndex = document.getRpc().getShow().getConfigSync().getTableName();
					String n_typeIndex = TYPE_ROUTER;
					
					if (document.getRpc().getShow().getConfigSync().isSetMessageVpnTable()) {
						n_typeIndex = TYPE_MSGVPN;
					}
					pageFilter.setNameIndex(n_nameIndex);
					pageFilter.setTypeIndex(n_typeIndex);
				} catch (XmlException e) {
					// A cookie that cannot be parsed is wrapped as a ProcessingFailureException.
					throw new ProcessingFailureException ("Cannot parse more cookies", e);
				}
			}
			else {
				// Nothing more available.
				pageFilter.setNameIndex(null);
				pageFilter.setTypeIndex(null);
				// Count drops to 0 only when a positive page size was set, which makes the next
				// call with this filter return at the early-exit check.
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}
			}
		}
	}

	/**
	 * Sends a detailed show query for the single entry named by the DN and adds one details object
	 * to retList. It throws NoSuchObjectInstanceException when the reply has no table or its first
	 * table names a different entry.
	 */
	protected void getObject (IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrs = nb.reverseDN(dn);
		
        String type = (String) dnAttrs.get(AttributeId.type).getAttrValue();
        String name = (String) dnAttrs.get(AttributeId.name).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewConfigSync().addNewDatabase();
		// As in performAction, any type other than Vpn queries the router entry.
		if (TYPE_MSGVPN.equalsIgnoreCase(type)) {
			document.getRpc().getShow().getConfigSync().addNewMessageVpn();
			document.getRpc().getShow().getConfigSync().setVpnName(name);
		}
		else {
			document.getRpc().getShow().getConfigSync().addNewRouter();			
		}
		// Only this detailed path reads last-request, last-result and key from the reply.
		document.getRpc().getShow().getConfigSync().addNewDetail();
        
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest (document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		int len = replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getLocal().getTables().sizeOfTableArray();
		if (len ==0) {
	    	throw new NoSuchObjectInstanceException ("Config-Sync database entry doesn't exist",
	    			com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, dn);
		} 
		else {
			RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Database.Local.Tables.Table entryInfo = 
				replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getLocal().getTables().getTableArray(0);
			String retname = entryInfo.getName();
			String rettype = entryInfo.getType();
			// Only the first returned table is checked. The name must match exactly, while the
			// type match ignores case.
			if (!(retname.equals(name)) || !(rettype.equalsIgnoreCase(type))) {
		    	throw new NoSuchObjectInstanceException ("Config-Sync database entry doesn't exist",
		    			com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, dn);
			}
			else {
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.type, entryInfo.getType());
				attrList.add(AttributeId.name, entryInfo.getName());
				attrList.add(AttributeId.ownership, entryInfo.getOwnership());
				attrList.add(AttributeId.syncState, entryInfo.getSyncState());
				attrList.add(AttributeId.timeInState, entryInfo.getTimeInState());
				
				// These three are first added as NullAttributeValue, so each one appears even when
				// the reply omits it.
				attrList.add(AttributeId.lastRequest, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.lastResult, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.key, NullAttributeValue.onlyInstance);
	    	
				if (entryInfo.isSetLastRequest()) {
					int num = entryInfo.getLastRequest().sizeOfCommandArray();
					// LinkedHashSet keeps the commands in reply order and drops any repeated
					// command string.
					LinkedHashSet<String> commands = new LinkedHashSet<String>();
					for (int i = 0; i < num; i++) {
						commands.add(entryInfo.getLastRequest().getCommandArray(i));
					}
					attrList.add(AttributeId.lastRequest,commands);	    		
				}
	    		
				if (entryInfo.isSetLastResult()) {
					attrList.add(AttributeId.lastResult,entryInfo.getLastResult());
				}
	    		
				if (entryInfo.isSetKey()) {
					attrList.add(AttributeId.key,entryInfo.getKey());
				}
		    				
				retList.add(new ManagedObjectDetails (nb, dn, attrList));
			}
		}	
	}

}
