/*
 * Reports the remote source routers of the config-sync database entry that is the parent of the
 * requested DN. Type and name are read from the parent DN through the parent's name binding, and
 * "Vpn" versus router scope is chosen as for the entry itself. A show config-sync database remote
 * RPC is sent, and each source router of the first remote table becomes a
 * ConfigSyncDbEntryRemoteInfo. All of them are returned together as a single set-valued attribute.
 * A reply with no remote table gives an empty set rather than an error.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.ConfigSyncDbEntryRemoteInfo;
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

public class ConfigSyncDbEntryRemote extends JSEMPObject implements com.dorlavan.im.objects.router.ConfigSyncDbEntryRemote
{
	/**
	 * Must equal ConfigSyncDbEntry.TYPE_MSGVPN, since both classes read the type from the same
	 * entry DN.
	 */
	public static final String TYPE_MSGVPN = "Vpn";

	protected ConfigSyncDbEntryRemote(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Built once at class initialisation and returned by getMetadata for every instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta(); 
	private static ManagedObjectMetadata InitializeMeta() 
	{ 
		ManagedObjectMetadata meta = new ManagedObjectMetadata(); 
		meta.add(newAttributeMetadata(AttributeId.configSyncDbEntryRemoteId, 0, "0")); 
		
		meta.add(newAttributeMetadata(AttributeId.configSyncDbEntryRemoteInfo, 2));
		
		return meta;
	} 
	@Override 
	public ManagedObjectMetadata getMetadata() 
	{
		return Meta; 
	} 

	/*
	 * Returns a ManagedObjectDetails with the remote source router information
	 * of the parent config-sync database entry.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName dbEntryDn = dn.getParent();
		// The parent's binding is looked up because the nb argument names this remote object,
		// whose DN does not itself hold type and name.
		NameBinding dbEntryNb = IMManager.onlyInstance.getNameBinding(dbEntryDn);
		AttributeList dnAttrs = dbEntryNb.reverseDN(dbEntryDn);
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
		document.getRpc().getShow().getConfigSync().addNewRemote();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		// fill the attributes
		AttributeList attrList = new AttributeList(); 
		LinkedHashSet<ConfigSyncDbEntryRemoteInfo> remoteInfos = new LinkedHashSet<ConfigSyncDbEntryRemoteInfo>();
		int num = replyDocument.getRpcReply().getRpc().getShow().getConfigSync()
			.getDatabase().getRemote().getTables().sizeOfTableArray();
		if (num > 0)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Database.Remote.Tables.Table entryInfo =
				replyDocument.getRpcReply().getRpc().getShow().getConfigSync()
				.getDatabase().getRemote().getTables().getTableArray(0);
			// num is reused: it first counts remote tables, and here it counts the source routers
			// of table 0 only.
			num = entryInfo.sizeOfSourceRouterArray();
			for (int i=0; i<num; i++)
			{
				ConfigSyncDbEntryRemoteInfo info = new ConfigSyncDbEntryRemoteInfo(entryInfo.getSourceRouterArray(i).getName());
				info.setOwnership(entryInfo.getSourceRouterArray(i).getOwnership());
				info.setSyncState(entryInfo.getSourceRouterArray(i).getSyncState());
				info.setStale(entryInfo.getSourceRouterArray(i).getStale());
				info.setTimeInState(entryInfo.getSourceRouterArray(i).getTimeInState());
				info.setTimeLastMsgReceived(entryInfo.getSourceRouterArray(i).getTimeLastMsgReceived());
				// The LinkedHashSet keeps the source routers in reply order.
				remoteInfos.add(info);
			}
		}
		// Added even when empty, so the attribute is always present in the result.
		attrList.add(AttributeId.configSyncDbEntryRemoteInfo, remoteInfos);
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
