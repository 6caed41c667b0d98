/*
 * Builds the remote view of one config-sync database entry: the state reported for each source
 * router. getObject takes the parent of the requested DN, looks up that parent's name binding
 * through IMManager to recover the entry's type and name, and sends a show config-sync database
 * remote RPC. It turns each source-router element of the first remote table into a
 * ConfigSyncDbEntryRemoteInfo, collects them into one set attribute and adds a single details
 * object for the requested DN. ConfigSyncDbEntry's metadata binds this class as its child.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ConfigSyncDbEntryRemote extends JSEMPObject implements com.dorlavan.im.objects.router.ConfigSyncDbEntryRemote {
			
	/**
	 * Holds the same value as ConfigSyncDbEntry.TYPE_MSGVPN. The VPN-or-router choice in getObject
	 * depends on it matching the parent's type value.
	 */
	public static final String TYPE_MSGVPN = "Vpn";
	
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta () {

        ManagedObjectMetadata meta = new ManagedObjectMetadata();
 
        meta.add(newAttributeMetadata (AttributeId.configSyncDbEntryRemoteId, 0, "0"));
        meta.add(newAttributeMetadata (AttributeId.configSyncDbEntryRemoteInfo, 2));

		return meta;
	}

	protected ConfigSyncDbEntryRemote (IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
		
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	protected void getObject (IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		// Type and name live in the parent entry's DN, so they are recovered with the parent's own
		// name binding rather than nb.
		DistinguishedName dbEntryDn = dn.getParent();
		NameBinding dbEntryNb = IMManager.onlyInstance.getNameBinding(dbEntryDn);
		
		AttributeList dnAttrs = dbEntryNb.reverseDN(dbEntryDn);
        String type = (String) dnAttrs.get(AttributeId.type).getAttrValue();
        String name = (String) dnAttrs.get(AttributeId.name).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewConfigSync().addNewDatabase();
		// Any type other than Vpn, compared without case, queries the router entry.
		if (TYPE_MSGVPN.equalsIgnoreCase(type)) {
			document.getRpc().getShow().getConfigSync().addNewMessageVpn();
			document.getRpc().getShow().getConfigSync().setVpnName(name);
		}
		else {
			document.getRpc().getShow().getConfigSync().addNewRouter();			
		}
		document.getRpc().getShow().getConfigSync().addNewRemote();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest (document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		AttributeList attrList = new AttributeList ();
		
    	LinkedHashSet<ConfigSyncDbEntryRemoteInfo> remoteInfos = new LinkedHashSet<ConfigSyncDbEntryRemoteInfo>();

		// When the reply has no remote tables, the loop is skipped and an empty set is still
		// returned.
		int num = (replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getRemote().getTables().sizeOfTableArray());
		if (num > 0) { 
			// Only the first remote table is read, and num is reused to count its source routers.
			RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Database.Remote.Tables.Table entryInfo = 
				replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getRemote().getTables().getTableArray(0); 
			num = (entryInfo.sizeOfSourceRouterArray());
			
			for (int i = 0; i < num; i++ ) {
				// Each field is copied from the same source-router element. The LinkedHashSet
				// keeps reply order.
				ConfigSyncDbEntryRemoteInfo info = new ConfigSyncDbEntryRemoteInfo(entryInfo.getSourceRouterArray(i).getName());
				info.setOwnership(entryInfo.getSourceRouterArray(i).getOwnership());
				info.setSyncState(entryInfo.getSourceRouterArray(i).getSyncState());
				info.setStale(entryInfo.getSourceRouterArray(i).getStale());
				info.setTimeInState(entryInfo.getSourceRouterArray(i).getTimeInState());
				info.setTimeLastMsgReceived(entryInfo.getSourceRouterArray(i).getTimeLastMsgReceived());			
				remoteInfos.add(info);
			}

		}

		// Added on every call, even when the set is empty, so exactly one result is always
		// appended.
		attrList.add(AttributeId.configSyncDbEntryRemoteInfo, remoteInfos);	    		

		retList.add(new ManagedObjectDetails (nb, dn, attrList));	
	}

}
