/*
 * Exposes config-sync database entries, the router table and the per-VPN tables, as managed
 * objects by building SEMP RPC documents and reading the replies. The type and name of an entry
 * come from its DN through the name binding. A type equal to "Vpn" (case-insensitive) scopes the
 * RPC to that message VPN; any other type scopes it to the router table. performAction sends one
 * of three admin config-sync actions, getObjectSummaries lists entries page by page, and getObject
 * fetches one entry in detail. Paging state lives in the request's ConfigSyncDbEntryPagingFilter:
 * each call rewrites its index and count from the reply, so the caller passes the same filter back
 * to fetch the next page.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class ConfigSyncDbEntry extends JSEMPObject implements com.dorlavan.im.objects.router.ConfigSyncDbEntry
{
	public ConfigSyncDbEntry(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	/**
	 * Allowed values of the type attribute; every comparison below is case-insensitive, and only
	 * "Vpn" selects the per-VPN form of an RPC.
	 */
	public static final String TYPE_ROUTER = "Router";
	public static final String TYPE_MSGVPN = "Vpn";
	public static final String[] ENTRY_TYPES = { TYPE_ROUTER, TYPE_MSGVPN };
	
	/**
	 * Built once at class initialisation and shared by every instance through getMetadata; it
	 * declares the attributes, the three actions, the ConfigSyncDbEntryRemote child binding and
	 * the paging-filter metadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta(); 
	private static ManagedObjectMetadata InitializeMeta() 
	{ 
		ManagedObjectMetadata meta = new ManagedObjectMetadata(); 
		// One name-binding mapping, under which a ConfigSyncDbEntryRemote child is named by
		// configSyncDbEntryRemoteId.
		Object[][] nbMappings = {
			{	"ConfigSyncDbEntryRemote-ConfigSyncDbEntry", 
				com.dorlavan.im.objects.router.ConfigSyncDbEntryRemote.class, 
				AttributeId.configSyncDbEntryRemoteId, 
				null,
				null, 
			},
		};
		meta.add(com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, nbMappings);
		meta.add(newAttributeMetadata(AttributeId.configSyncDbEntryId, 0));
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.type, 2); 
		// Attaches ENTRY_TYPES as facet 0 of the type attribute.
		attrMeta.getFacetMetadata().add(0, ENTRY_TYPES);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.name, 2)); 
		meta.add(newAttributeMetadata(AttributeId.ownership, 2));
		meta.add(newAttributeMetadata(AttributeId.syncState, 2));
		meta.add(newAttributeMetadata(AttributeId.timeInState, 2));
		meta.add(newAttributeMetadata(AttributeId.lastRequest, 2));
		meta.add(newAttributeMetadata(AttributeId.lastResult, 2));
		meta.add(newAttributeMetadata(AttributeId.key, 2)); 
		ActionMetadata actionMeta;
		// These names must match the strings tested in performAction; a name declared here without
		// a branch there ends in UnsupportedOperationException.
		actionMeta = new ActionMetadata("assertMaster");
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("resyncSlave");
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("resyncMaster");
		meta.add(actionMeta);
		
		// Paging Filter metadata
		meta.add(ConfigSyncDbEntryPagingFilter.getMeatadata());
		return meta;
	} 
	@Override 
	public ManagedObjectMetadata getMetadata() 
	{
		return Meta; 
	}
	
	/**
	 * Execute an Action
	 * @param action - action to perform.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		DistinguishedName dn = action.getManagedObjectInstance();
		// Recovers type and name from the DN; both are dereferenced directly, so the DN must carry
		// both attributes.
		AttributeList dnAttrs = nb.reverseDN(dn);
		String type = (String) dnAttrs.get(AttributeId.type).getAttrValue();
		String name = (String) dnAttrs.get(AttributeId.name).getAttrValue();
		
		RpcDocument document = null;

		if (action.getName().equals("assertMaster"))
		{
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAdmin().addNewConfigSync().addNewAssertMaster();
			// Any type other than "Vpn", for example "Router" or "router", takes the else branch
			// and targets the router.
			if (TYPE_MSGVPN.equalsIgnoreCase(type))
			{
				document.getRpc().getAdmin().getConfigSync().getAssertMaster().setVpnName(name);
			}
			else 
			{
				document.getRpc().getAdmin().getConfigSync().getAssertMaster().addNewRouter();
			}
		}
		else if (action.getName().equals("resyncSlave"))
		{
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncSlave();
			// resyncSlave exists only for VPN tables; a router entry throws here, after the
			// document is built but before anything is sent.
			if (!TYPE_MSGVPN.equalsIgnoreCase(type))
				throw new UnsupportedOperationException("Resync Slave is not supported by Router table");
			document.getRpc().getAdmin().getConfigSync().getResyncSlave().setVpnName(name);
		}
		else if (action.getName().equals("resyncMaster"))
		{
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncMaster();
			if (TYPE_MSGVPN.equalsIgnoreCase(type))
			{
				document.getRpc().getAdmin().getConfigSync().getResyncMaster().setVpnName(name);
			}
			else 
			{
				document.getRpc().getAdmin().getConfigSync().getResyncMaster().addNewRouter();
			}
		}
		else
		{
			throw new UnsupportedOperationException(action.getName());
		}
		
		// The action's outcome is not read back, and the method always returns null.
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName()); 
		return null;
	}
	
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException 
	{
		String type = null;
		String name = null;
		
		ConfigSyncDbEntryPagingFilter pageFilter = null;
		// advanced filter
		String typeIndex = null;
		String nameIndex = null;
		int count = -1;
		// With a paging filter, count, patterns and resume index come from it; otherwise only type
		// and name come from the plain filter, and count stays -1, meaning no count element is
		// sent.
		if (request.getFilter() != null && request.getFilter() instanceof ConfigSyncDbEntryPagingFilter)
		{
			pageFilter = (ConfigSyncDbEntryPagingFilter)request.getFilter();
			count = pageFilter.getCount();
			type = pageFilter.getTypePattern();
			name = pageFilter.getNamePattern();
			typeIndex = pageFilter.getTypeIndex();
			nameIndex = pageFilter.getNameIndex();
		}
		else
		{
			type = (String)getAttributeFromFilter(request, AttributeId.type);
			name = (String)getAttributeFromFilter(request, AttributeId.name);
		}
		// A count of 0 is what the end-of-data branch below stores, so a filter that already
		// reached the last page returns at once with retList unchanged and no RPC sent.
		if (count==0)
			return;
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewConfigSync().addNewDatabase();
		// Example: type "vpn" with a null or empty name asks for every VPN via vpn-name "*"; type
		// "Router" asks for the router table; a null or unknown type adds neither scope element.
		if (type != null && TYPE_MSGVPN.equalsIgnoreCase(type))
		{
			document.getRpc().getShow().getConfigSync().addNewMessageVpn();
			if (name != null && name.length() > 0)
			{					
				document.getRpc().getShow().getConfigSync().setVpnName(name);
			}
			else
			{
				document.getRpc().getShow().getConfigSync().setVpnName("*");
			}
		}
		else if (type != null && type.equalsIgnoreCase(TYPE_ROUTER))
		{
			document.getRpc().getShow().getConfigSync().addNewRouter();
		}
		// advanced filter, start after the given table type and name
		if (typeIndex != null && typeIndex.length() > 0 && nameIndex != null && nameIndex.length() > 0)
		{
			document.getRpc().getShow().getConfigSync().addNewFollowing();
			if (typeIndex.equalsIgnoreCase(TYPE_ROUTER))
				document.getRpc().getShow().getConfigSync().addNewRouterTable();
			else 
				document.getRpc().getShow().getConfigSync().addNewMessageVpnTable();
			document.getRpc().getShow().getConfigSync().setTableName(nameIndex);
		}
		
		// Only a positive count limits the page size; -1 leaves the number of returned tables to
		// the router.
		if (count > 0)
		{
			document.getRpc().getShow().getConfigSync().addNewCount();
			document.getRpc().getShow().getConfigSync().setNumElements(count);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		// Only the local database tables are read; each becomes one summary holding type, name,
		// ownership, sync state and time in state.
		int len = replyDocument.getRpcReply().getRpc().getShow().getConfigSync().
					getDatabase().getLocal().getTables().sizeOfTableArray();
		if (len > 0) {
			for (int i = 0; i < len; i++){
				
				RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Database.Local.Tables.Table entryInfo =
					replyDocument.getRpcReply().getRpc().getShow().getConfigSync().
					getDatabase().getLocal().getTables().getTableArray(i);				
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.type, entryInfo.getType());
				attrList.add(AttributeId.name, entryInfo.getName());
				attrList.add(AttributeId.ownership, entryInfo.getOwnership());
				attrList.add(AttributeId.syncState, entryInfo.getSyncState());
				attrList.add(AttributeId.timeInState, entryInfo.getTimeInState());
				// The DN is derived from these attributes relative to the requested instance, and
				// the first AVA of its RDN is appended so the summary also carries its naming
				// attribute.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
		
		// advanced filter, set next index as next Cookie
		if (pageFilter != null)
		{
			// The more-cookie is itself parsed as an RpcDocument; its table name becomes the next
			// nameIndex, and the type is "Vpn" if it holds a message-vpn-table element, otherwise
			// "Router". A cookie that fails to parse surfaces as ProcessingFailureException.
			if (replyDocument.getRpcReply().isSetMoreCookie())
			{
				try {
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					String n_nameIndex = document.getRpc().getShow().getConfigSync().getTableName();
					String n_typeIndex = TYPE_ROUTER;
					if (document.getRpc().getShow().getConfigSync().isSetMessageVpnTable())
						n_typeIndex = TYPE_MSGVPN;
					pageFilter.setNameIndex(n_nameIndex);
					pageFilter.setTypeIndex(n_typeIndex);
				} catch (XmlException e) {
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			}
			else
			{
				// No more data: the indices are cleared and a positive count is set to 0 so the
				// next call stops at the count check. A count of -1 is kept, so reusing that
				// filter starts again from the first table.
				pageFilter.setNameIndex(null);
				pageFilter.setTypeIndex(null);
				if (pageFilter.getCount()>0)
					pageFilter.setCount(0);
			}
		}
	}
	
	/*
	 * Returns a ManagedObjectDetails with the attributes of the requested
	 * config-sync database entry.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// Sends the same show config-sync database request with the detail element, and reports
		// the entry as missing when the reply has no table or its first table does not match the
		// DN.
		DistinguishedName dn = request.getManagedObjectInstance();
		
		AttributeList dnAttrs = nb.reverseDN(dn);
		String type = (String) dnAttrs.get(AttributeId.type).getAttrValue();
		String name = (String) dnAttrs.get(AttributeId.name).getAttrValue();		
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewConfigSync().addNewDatabase();
		if (TYPE_MSGVPN.equalsIgnoreCase(type))
		{
			document.getRpc().getShow().getConfigSync().addNewMessageVpn();
			document.getRpc().getShow().getConfigSync().setVpnName(name);
		}
		else 
		{
			document.getRpc().getShow().getConfigSync().addNewRouter();
		}
		document.getRpc().getShow().getConfigSync().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		int len = replyDocument.getRpcReply().getRpc().getShow().getConfigSync().
					getDatabase().getLocal().getTables().sizeOfTableArray();
		if (len == 0)
		{
			throw new NoSuchObjectInstanceException("Config-Sync database entry doesn't exist", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, dn);
		}
			
		// fill the attributes
		RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Database.Local.Tables.Table entryInfo =
			replyDocument.getRpcReply().getRpc().getShow().getConfigSync().
			getDatabase().getLocal().getTables().getTableArray(0);
		String retname = entryInfo.getName();
		String rettype = entryInfo.getType();
		// Names are compared exactly and types case-insensitively. For example, DN type "vpn",
		// name "a" matches a reply of Vpn/"a" but not Vpn/"A".
		if (!retname.equals(name) || !rettype.equalsIgnoreCase(type))
		{
			throw new NoSuchObjectInstanceException("Config-Sync database entry doesn't exist", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, dn);
		}
		
		AttributeList attrList = new AttributeList();
		
		attrList.add(AttributeId.type, entryInfo.getType());
		attrList.add(AttributeId.name, entryInfo.getName());
		attrList.add(AttributeId.ownership, entryInfo.getOwnership());
		attrList.add(AttributeId.syncState, entryInfo.getSyncState());
		attrList.add(AttributeId.timeInState, entryInfo.getTimeInState());
		// These three attributes are always present. They are first added as NullAttributeValue
		// and added again with the reply's value only when that element is set.
		attrList.add(AttributeId.lastRequest, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.lastResult, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.key, NullAttributeValue.onlyInstance);
		
		if (entryInfo.isSetLastRequest())
		{
			int num = entryInfo.getLastRequest().sizeOfCommandArray();
			// The LinkedHashSet keeps the reply's command order and drops repeated command
			// strings.
			LinkedHashSet<String> commands = new LinkedHashSet<String>();
			for (int i=0; i<num; i++)
				commands.add(entryInfo.getLastRequest().getCommandArray(i));
			attrList.add(AttributeId.lastRequest, commands);
		}
		
		if (entryInfo.isSetLastResult())
			attrList.add(AttributeId.lastResult, entryInfo.getLastResult());
		
		if (entryInfo.isSetKey())
			attrList.add(AttributeId.key, entryInfo.getKey());
		
		retList.add(new ManagedObjectDetails(nb, dn, attrList));

	}
}
