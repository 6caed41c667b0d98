/*
 * Turns config-sync database entries into SEMP requests and reads their replies for the tr_d35
 * schema. Loading the class builds one shared metadata set, which includes a child binding to the
 * remote view. getObjectSummaries lists the local tables and keeps its paging state in a filter
 * object that the caller passes back for the next page. getObject fetches one entry with detail,
 * and performAction sends admin config-sync commands. Both read type and name back out of the
 * instance DN through the name binding. Each call builds a fresh RpcDocument, sends it through
 * m_protocolAdapter and walks the reply's nested elements.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Adapter for config-sync database entries. An entry's DN is built from its type and name, and
 * those two are read back from the DN when one entry is queried or acted on.
 */
public class ConfigSyncDbEntry extends JSEMPObject implements com.dorlavan.im.objects.router.ConfigSyncDbEntry
{
    /**
     * Compared case-insensitively against a type taken from a DN, a filter or a paging index; in
     * queries and paging it selects the router table rather than a message-VPN table.
     */
    public static final String TYPE_ROUTER = "Router";
    public static final String TYPE_MSGVPN  = "Vpn";
    /**
     * Allowed values of the type attribute; they are set as facet 0 of that attribute's metadata
     * below.
     */
    public static final String[] ENTRY_TYPES = {TYPE_ROUTER, TYPE_MSGVPN};
    
     
    /**
     * Built once when the class loads; getMetadata hands out this shared instance.
     */
    public static ManagedObjectMetadata Meta =  InitializeMeta();

    
    /**
     * Runs while the static Meta field is initialised, so it must rely on nothing but static
     * helpers. It adds the name-binding mapping first, then the attributes, the three actions and
     * the paging filter's metadata.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {               
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // Registers ConfigSyncDbEntryRemote under this object, keyed by configSyncDbEntryRemoteId.
        // ConfigSyncDbEntryRemote finds its entry through its DN's parent.
        Object[][] nbMappings = {
                {"ConfigSyncDbEntryRemote-ConfigSyncDbEntry", com.dorlavan.im.objects.router.ConfigSyncDbEntryRemote.class, AttributeId.configSyncDbEntryRemoteId, null, null}
        };
        
        // The mappings are registered against the router-level ConfigSyncDbEntry interface, not
        // against this adapter class.
        meta.add(com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, nbMappings);
        
       
        meta.add(newAttributeMetadata(AttributeId.configSyncDbEntryId, 0));               
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.type, 2);         
        attrMeta.getFacetMetadata().add(0, ENTRY_TYPES);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.name, 2));         
        meta.add(newAttributeMetadata(AttributeId.ownership, 2));
        meta.add(newAttributeMetadata(AttributeId.syncState, 2)); 
        meta.add(newAttributeMetadata(AttributeId.timeInState, 2));        
        meta.add(newAttributeMetadata(AttributeId.lastRequest, 2));
        meta.add(newAttributeMetadata(AttributeId.lastResult, 2));
        meta.add(newAttributeMetadata(AttributeId.key, 2));

       
        
        // These action names must match the strings compared in performAction, or the action is
        // rejected there.
        ActionMetadata actionMeta = new ActionMetadata("assertMaster");
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("resyncSlave");
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("resyncMaster");
        meta.add(actionMeta);
        
        
        // Declares the paging filter so that a request can carry a ConfigSyncDbEntryPagingFilter,
        // which getObjectSummaries checks for before it falls back to attribute filters.
        meta.add(ConfigSyncDbEntryPagingFilter.getMeatadata());
        
        return meta;
        
    }

    /**
     * Hands the adapter to JSEMPObject; every request in this class goes out through
     * m_protocolAdapter.
     */
    public ConfigSyncDbEntry(IM_SEMPProtocolAdapter protocolAdapter) 
    {
        super(protocolAdapter);
    }
    
    
   
    @Override
    public ManagedObjectMetadata getMetadata() 
    {       
       // Every instance returns the same static object, so any change made to it is seen by all of
       // them.
       return Meta;
       
    }


    /**
     * Type and name come from the instance DN. A Vpn type, compared case-insensitively, targets
     * the named VPN. Any other type, including null, targets the router. Unknown actions and
     * router resyncSlave throw before anything is sent. The method always returns null.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        
        DistinguishedName dn = action.getManagedObjectInstance();
        // reverseDN recovers the key attributes from the instance DN; type picks the scope of the
        // command and name is used only when that scope is a VPN.
        AttributeList dnAttrs = nb.reverseDN(dn);
        String type = (String)dnAttrs.get(AttributeId.type).getAttrValue();
        String name = (String)dnAttrs.get(AttributeId.name).getAttrValue();
        
        
        
        RpcDocument document = null;
        // Action names are matched case-sensitively with equals, unlike the type, which is matched
        // ignoring case.
        if (action.getName().equals("assertMaster"))
        {
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            // Builds rpc/admin/config-sync/assert-master and then adds one scope child. For
            // example, type "vpn" with name "v1" sets vpn name "v1", while type "Router" adds an
            // empty router element.
            document.addNewRpc().addNewAdmin().addNewConfigSync().addNewAssertMaster();
            if (TYPE_MSGVPN.equalsIgnoreCase(type))
            {
                document.getRpc().getAdmin().getConfigSync().getAssertMaster().setVpnName(name);
            } else
            {
                // The router element carries no name; it targets the router's own table, so the
                // entry's name is ignored here.
                document.getRpc().getAdmin().getConfigSync().getAssertMaster().addNewRouter();
            }
          
        }else if (action.getName().equals("resyncSlave"))
        {
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            // Same shape as assertMaster, but only a VPN scope is accepted.
            document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncSlave();
            if (TYPE_MSGVPN.equalsIgnoreCase(type))
            {
                document.getRpc().getAdmin().getConfigSync().getResyncSlave().setVpnName(name);
            } else
            {
                // Thrown before the request is sent, so nothing reaches the router.
                throw new UnsupportedOperationException("Resync Slave is not supported by Router table");
            }
            
        }else if (action.getName().equals("resyncMaster"))
        {
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            // Same scoping as assertMaster: a VPN name for Vpn entries and a router element for
            // everything else.
            document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncMaster();
            if (TYPE_MSGVPN.equalsIgnoreCase(type))
            {
                document.getRpc().getAdmin().getConfigSync().getResyncMaster().setVpnName(name);
            } else
            {
                document.getRpc().getAdmin().getConfigSync().getResyncMaster().addNewRouter();
            }
            
        }  else
        {
            // An unknown name is reported by the name itself, and no document is built.
            throw new UnsupportedOperationException(action.getName());
        }
        
        // Every branch that leaves document null has already thrown, so document is set here.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        
        return null;
    }


    /**
     * Reads settings from a ConfigSyncDbEntryPagingFilter when one is given, otherwise from plain
     * type and name attribute filters. A count of -1 means no limit is sent. A count of 0 means
     * nothing is fetched.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException 
    { 
            
        // In the paging case these hold patterns rather than exact values, but they scope the
        // request the same way.
        String type = null;
        String name = null;
        ConfigSyncDbEntryPagingFilter pageFilter = null;
        
        
        // Together these two form the resume point left by the previous page. They stay null
        // without a paging filter, so an attribute-filtered call always starts from the first
        // entry.
        String typeIndex = null;
        String nameIndex = null;
        int count = -1;
        
        if (request.getFilter() != null && request.getFilter() instanceof ConfigSyncDbEntryPagingFilter)
        {
            pageFilter = (ConfigSyncDbEntryPagingFilter) request.getFilter();
            
            count = pageFilter.getCount();
            type = pageFilter.getTypePattern();
            name = pageFilter.getNamePattern();
            typeIndex = pageFilter.getTypeIndex();
            nameIndex = pageFilter.getNameIndex();
        } else
        {
            // When either value comes back null, the scoping steps below add nothing for it.
            type = (String) getAttributeFromFilter(request, AttributeId.type);
            name = (String) getAttributeFromFilter(request, AttributeId.name);
        }
            
        // After the last page the filter's count is set to 0, so passing the same filter again
        // returns an empty list without a request.
        if (count == 0)
            return;
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // This is the base query. The later steps add scope, resume and count children to the same
        // config-sync element.
        document.addNewRpc().addNewShow().addNewConfigSync().addNewDatabase();
        
        
        
        
        // A Vpn type with a null or empty name asks for all VPNs with "*". A Router type asks for
        // the router table only. Any other type, or none, adds no scope element.
        if ((type != null) && TYPE_MSGVPN.equalsIgnoreCase(type))
        {
            // For example, type "vpn" with name "" adds a message-vpn element and vpn name "*".
            document.getRpc().getShow().getConfigSync().addNewMessageVpn();
            if ((name != null) && name.length() > 0)            
                document.getRpc().getShow().getConfigSync().setVpnName(name);
            else
                document.getRpc().getShow().getConfigSync().setVpnName("*");
        } else if ((type != null) && type.equalsIgnoreCase(TYPE_ROUTER))
        {
            // A Router type adds only the router element, so any name pattern is ignored.
            document.getRpc().getShow().getConfigSync().addNewRouter();
        } 
        
        
        // A resume point is used only when both index fields are non-empty. Any type index other
        // than Router resumes in the message-VPN table.
        if ((typeIndex != null) && (typeIndex.length() > 0) && (nameIndex != null) && (nameIndex.length() > 0))
        {
            
            // For example, type index "Vpn" with name index "v7" adds following, message-vpn-table
            // and table name "v7", so the listing resumes from table "v7".
            document.getRpc().getShow().getConfigSync().addNewFollowing();
            
            if (typeIndex.equalsIgnoreCase(TYPE_ROUTER))
            {
                document.getRpc().getShow().getConfigSync().addNewRouterTable();
            }
            else                
            {
                document.getRpc().getShow().getConfigSync().addNewMessageVpnTable();
            }
            document.getRpc().getShow().getConfigSync().setTableName(nameIndex);
      
        }
        
        // Only a positive count is sent; the default -1 adds no count element.
        if (count > 0)
        {
            
            document.getRpc().getShow().getConfigSync().addNewCount();
            // For example, a count of 50 adds a count element with 50 elements, which limits the
            // page size.
            document.getRpc().getShow().getConfigSync().setNumElements(count);
            
        }
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // The cast assumes that the adapter returns a tr_d35 reply document for a tr_d35 request.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // Only the local tables of the reply are read.
        int len = replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getLocal().getTables().sizeOfTableArray();
        if (len > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Database.Local.Tables.Table entryInfo; 
            // Each local table becomes one result, in reply order. lastRequest, lastResult and key
            // are not filled here; only getObject reads them.
            for (int i=0; i < len; i++)
            {
                entryInfo = replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getLocal().getTables().getTableArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.type, entryInfo.getType());
                attrList.add(AttributeId.name, entryInfo.getName());
                attrList.add(AttributeId.ownership, entryInfo.getOwnership());
                attrList.add(AttributeId.syncState, entryInfo.getSyncState());
                attrList.add(AttributeId.timeInState, entryInfo.getTimeInState());
                
                // The entry's DN is built under the requested instance from the attributes just
                // collected, using this class's metadata.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                // The DN comes from the reply's attributes, so the entry's own DN value is also
                // listed among its attributes.
                attrList.add(dn.getRDN().getAVA(0));  // Add dn attributes to the endresult for simplicity
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
            
        }
        
        // With paging, the filter is updated in place so the caller can pass it back to get the
        // next page.
        if (pageFilter != null)
        {
            // A more-cookie means the router holds further entries; without one, this was the last
            // page.
            if (replyDocument.getRpcReply().isSetMoreCookie())
            {
                try {
                    // The more-cookie holds the request for the next page. Its table name becomes
                    // the next name index. Its type is Router unless the cookie asks for the
                    // message-VPN table.
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    // The cookie is parsed as a full RpcDocument. Only its table name and whether
                    // it names a message-VPN table are kept, and the rest is discarded.
                    String n_nameIndex = document.getRpc().getShow().getConfigSync().getTableName();
                    String n_typeIndex = TYPE_ROUTER;
                    if (document.getRpc().getShow().getConfigSync().isSetMessageVpnTable())
                        n_typeIndex = TYPE_MSGVPN;
    
                    // Both index fields are set, so the next call passes the non-empty check and
                    // adds a following element.
                    pageFilter.setNameIndex(n_nameIndex);
                    pageFilter.setTypeIndex(n_typeIndex);
                    
                } catch (XmlException e) {
                    // A cookie that does not parse fails the whole call, even though this page's
                    // entries are already in retList.
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            }
            else
            {
                // The last page clears the resume point. A positive count drops to 0 so the next
                // call ends early. A count of -1 stays -1, so the next call starts again from the
                // first entry.
                pageFilter.setNameIndex(null);
                pageFilter.setTypeIndex(null);
                if (pageFilter.getCount() > 0)
                {
                    pageFilter.setCount(0);
                }
            }
        }
        
    }
    
    
   
    
    
    
    /**
     * Fetches one entry with detail. The first returned table must match the DN's name exactly and
     * its type case-insensitively, or the entry is reported as missing.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
    {
        DistinguishedName dn = request.getManagedObjectInstance();
       
        // Get the type and name attributes from the DN
        AttributeList dnAttrs = nb.reverseDN(dn);
        // The DN must carry both type and name; name is compared against the reply below.
        String type = (String)dnAttrs.get(AttributeId.type).getAttrValue();
        String name = (String)dnAttrs.get(AttributeId.name).getAttrValue();
           
                
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewConfigSync().addNewDatabase();
        
        // Any type other than Vpn, compared ignoring case, is queried as the router table.
        if (TYPE_MSGVPN.equalsIgnoreCase(type))
        {
            document.getRpc().getShow().getConfigSync().addNewMessageVpn();
            document.getRpc().getShow().getConfigSync().setVpnName(name);
        } else
            document.getRpc().getShow().getConfigSync().addNewRouter();
        
        // The detail element asks for the last request, last result and key fields that are read
        // after the basic ones.
        document.getRpc().getShow().getConfigSync().addNewDetail();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        

        RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Database.Local.Tables.Table entryInfo; 
        int len = replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getLocal().getTables().sizeOfTableArray();
        if (len == 0)
            throw new NoSuchObjectInstanceException("Config-Sync database entry doesn't exist", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, dn);      
        // Only the first table is checked and used, even if the reply lists more.
        entryInfo = replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getLocal().getTables().getTableArray(0);
        String retname  = entryInfo.getName();
        String rettype  = entryInfo.getType(); 
        // The reply may hold an entry other than the one asked for, so an empty reply and a
        // mismatched reply are both treated as missing.
        if (!retname.equals(name) ||
            !rettype.equalsIgnoreCase(type))
                throw new NoSuchObjectInstanceException("Config-Sync database entry doesn't exist", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, dn);      
        
        
        
        AttributeList attrList = new AttributeList();
        attrList.add(AttributeId.type, entryInfo.getType());
        attrList.add(AttributeId.name, entryInfo.getName());
        attrList.add(AttributeId.ownership, entryInfo.getOwnership());
        attrList.add(AttributeId.syncState, entryInfo.getSyncState());
        attrList.add(AttributeId.timeInState, entryInfo.getTimeInState());
        
        // These three start as NullAttributeValue so they appear in the result even when the reply
        // lacks them. The steps below add the reply's value when it is set.
        attrList.add(AttributeId.lastRequest, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.lastResult, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.key, NullAttributeValue.onlyInstance);
        
        if (entryInfo.isSetLastRequest())
        {
            // Each command string is added once. For example, commands a, b, a give the set {a,
            // b}.
            int num = entryInfo.getLastRequest().sizeOfCommandArray(); 
            // Keeps the commands in reply order and drops repeated ones.
            LinkedHashSet<String> commands = new LinkedHashSet<String>();
            for (int i=0; i < num; i++)
            {
                commands.add(entryInfo.getLastRequest().getCommandArray(i));
            }
            attrList.add(AttributeId.lastRequest, commands);
        }    
        
        if (entryInfo.isSetLastResult())
        {
            attrList.add(AttributeId.lastResult, entryInfo.getLastResult());
        }    
             
        if (entryInfo.isSetKey())
        {
            attrList.add(AttributeId.key, entryInfo.getKey());
        }    
             
              
        // The result uses the requested DN rather than rebuilding it from the reply.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
        
    }      
    
    
    
    
}
