/*
 * Answers a get for the remote side of one config-sync database entry. getObject decodes the
 * entry's type and name from the parent DN through that DN's own name binding. It then builds a
 * SEMP show config-sync database remote request, scoped either to a message VPN or to the router,
 * and sends it through the protocol adapter. Each source router in the first remote table of the
 * reply becomes one ConfigSyncDbEntryRemoteInfo. The resulting set is returned as a single
 * attribute on the requested DN, and Meta is built once and shared by every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Remote view of one config-sync database entry. Its DN sits under the entry's DN, and the entry's
 * type and name are taken from that parent.
 */
public class ConfigSyncDbEntryRemote extends JSEMPObject implements com.dorlavan.im.objects.router.ConfigSyncDbEntryRemote
{
    /**
     * Must equal ConfigSyncDbEntry.TYPE_MSGVPN, since both classes compare type values against it.
     */
    public static final String TYPE_MSGVPN  = "Vpn";
    
     
    /**
     * Built once when the class loads and returned by getMetadata for every instance; it lists the
     * id attribute and the info attribute that getObject fills.
     */
    public static ManagedObjectMetadata Meta =  InitializeMeta();

    
    private static ManagedObjectMetadata InitializeMeta()
    {               
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
       
        // Registered with second argument 0 and the fixed value "0", unlike the info attribute
        // below; getObject never adds the id to its result, only the info set.
        meta.add(newAttributeMetadata(AttributeId.configSyncDbEntryRemoteId, 0, "0"));         
        meta.add(newAttributeMetadata(AttributeId.configSyncDbEntryRemoteInfo, 2));
        
        return meta;
        
    }

    protected ConfigSyncDbEntryRemote(IM_SEMPProtocolAdapter protocolAdapter) 
    {
        super(protocolAdapter);
    }
    
    
   
    @Override
    public ManagedObjectMetadata getMetadata() 
    {       
       return Meta;
       
    }


    
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        DistinguishedName dbEntryDn = dn.getParent();
        // The parent DN is decoded with its own name binding, not with nb, because type and name
        // belong to the entry's DN.
        NameBinding dbEntryNb = IMManager.onlyInstance.getNameBinding(dbEntryDn);
      
        // Get the type and name attributes from the parent DN
        AttributeList dnAttrs = dbEntryNb.reverseDN(dbEntryDn);
        // Both values must be Strings; a value of another type fails the cast with
        // ClassCastException.
        String type = (String)dnAttrs.get(AttributeId.type).getAttrValue();
        String name = (String)dnAttrs.get(AttributeId.name).getAttrValue();
           
                
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewConfigSync().addNewDatabase();
        
        // The match ignores case, so "vpn" or "VPN" select the VPN form. Any other type asks for
        // the router database instead and the name is not sent; a null type also goes that way,
        // since equalsIgnoreCase treats null as no match.
        if (TYPE_MSGVPN.equalsIgnoreCase(type))
        {
            document.getRpc().getShow().getConfigSync().addNewMessageVpn();
            document.getRpc().getShow().getConfigSync().setVpnName(name);
        } else
            document.getRpc().getShow().getConfigSync().addNewRouter();
        
        // Asks for the remote tables rather than the local one.
        document.getRpc().getShow().getConfigSync().addNewRemote();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        
        AttributeList attrList = new AttributeList();
        // Keeps source routers in reply order.
        LinkedHashSet<ConfigSyncDbEntryRemoteInfo> remoteInfos = new LinkedHashSet<ConfigSyncDbEntryRemoteInfo>();
        // The reply is read down to the tables element without checks, so it must contain that
        // whole path; only the table count is tested.
        int num = replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getRemote().getTables().sizeOfTableArray();
        RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Database.Remote.Tables.Table entryInfo; 
        // Only the first remote table is read, and each of its source routers becomes one info. An
        // empty reply gives an empty set rather than an exception, so one result is always added.
        if (num > 0)
        {
            entryInfo = replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getRemote().getTables().getTableArray(0);
            num = entryInfo.sizeOfSourceRouterArray();
            for (int i=0; i < num; i++)
            {
                // Each field is copied as the reply's getter returns it: the name goes to the
                // constructor and the rest go through setters.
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
        
      
        
        // The result uses the requested DN and nb, not the parent's binding that was used above
        // for decoding.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
        
    }      
    
    
    
    
}
