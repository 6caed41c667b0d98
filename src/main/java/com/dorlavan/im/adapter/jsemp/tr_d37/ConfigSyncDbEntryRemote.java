/*
 * Reports, for one config-sync database entry, the state that each remote source router holds for
 * it. getObject takes the parent of the requested DN as the entry's DN and recovers its type and
 * name through the parent's name binding from IMManager. Type and name pick a router or VPN target
 * for a remote database query. Source routers in the first returned table become
 * ConfigSyncDbEntryRemoteInfo objects, gathered into one attribute on a single result.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * The tr_d37 implementation of the IM ConfigSyncDbEntryRemote interface.
 * 
 */
public class ConfigSyncDbEntryRemote extends JSEMPObject 
    implements com.dorlavan.im.objects.router.ConfigSyncDbEntryRemote
{
    /**
     * Same value as ConfigSyncDbEntry.TYPE_MSGVPN and likewise compared case-insensitively.
     */
    public static final String      TYPE_MSGVPN        = "Vpn";
    public static ManagedObjectMetadata Meta           = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata               meta = new ManagedObjectMetadata();
        
        meta.add(newAttributeMetadata(
            AttributeId.configSyncDbEntryRemoteId, 
            0, "0"));
        meta.add(newAttributeMetadata(
            AttributeId.configSyncDbEntryRemoteInfo, 
            2));

        return meta;
    }

    //
    // Constructors.

    protected ConfigSyncDbEntryRemote(IM_SEMPProtocolAdapter protocolAdapter) 
    {
        super(protocolAdapter);
    }

    //
    // ManagedObject Overrides.

    public ManagedObjectMetadata getMetadata() 
    {
        return Meta;
    }
    
    /**
     * Always adds exactly one ManagedObjectDetails for the requested DN, even when the router
     * reports no remote data.
     */
    protected void getObject(
        IMGetRequest                        request, 
        NameBinding                         nb, 
        List<ManagedObjectDetails>          retList) throws IMException 
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The nb argument belongs to this remote object, so the parent entry's own binding is
        // needed to reverse the parent DN into type and name.
        DistinguishedName dbEntryDn = dn.getParent();
        NameBinding dbEntryNb = IMManager.onlyInstance.getNameBinding(dbEntryDn);
        AttributeList dnAttrs = dbEntryNb.reverseDN(dbEntryDn);
        String type = (String)dnAttrs.get(AttributeId.type).getAttrValue();
        String name = (String)dnAttrs.get(AttributeId.name).getAttrValue();

        RpcDocument document = 
            IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewConfigSync().addNewDatabase();
        if ( ConfigSyncDbEntryRemote.TYPE_MSGVPN.equalsIgnoreCase(type))
        {
            // message-vpn target
            document.getRpc().getShow().getConfigSync().addNewMessageVpn();
            document.getRpc().getShow().getConfigSync().setVpnName(name);
        }
        else
        {
            // router target
            document.getRpc().getShow().getConfigSync().addNewRouter();
        }
        
        // The remote flag asks for the database's remote view, which is read below from the remote
        // tables.
        document.getRpc().getShow().getConfigSync().addNewRemote();

        SEMPProtocolResponse response = 
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = 
            (RpcReplyDocument)response.getDocument();
        AttributeList attrList = new AttributeList();
        LinkedHashSet<ConfigSyncDbEntryRemoteInfo> remoteInfos = new LinkedHashSet<ConfigSyncDbEntryRemoteInfo>();
        
        int num = 
            replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getRemote().getTables().sizeOfTableArray();
        // With no tables, an empty set is still added as the attribute instead of throwing.
        if (num > 0) 
        {
            RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Database.Remote.Tables.Table entryInfo =
                replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getRemote().getTables().getTableArray(0);
            
            // num is reused from here to count source routers in the first table only; any later
            // tables are ignored.
            num = entryInfo.sizeOfSourceRouterArray();
            for (int i = 0; i < num; i++)
            {
                // Each source router becomes one info object named by the router, with its
                // ownership, sync state, staleness and timing copied over.
                ConfigSyncDbEntryRemoteInfo info = new ConfigSyncDbEntryRemoteInfo(entryInfo.getSourceRouterArray(i).getName());
                info.setOwnership(entryInfo.getSourceRouterArray(i).getOwnership());
                info.setSyncState(entryInfo.getSourceRouterArray(i).getSyncState());
                info.setStale(entryInfo.getSourceRouterArray(i).getStale());
                info.setTimeInState(entryInfo.getSourceRouterArray(i).getTimeInState());
                info.setTimeLastMsgReceived(entryInfo.getSourceRouterArray(i).getTimeLastMsgReceived());
                remoteInfos.add(info);
            }
        }
        
        attrList.add(AttributeId.configSyncDbEntryRemoteInfo, remoteInfos);
        
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
