/*
 * Exposes the router's config-sync database entries as managed objects over SEMP, covering both
 * the router-wide entry and per-message-VPN entries. The static metadata declares the key, the
 * readable attributes, three actions, a paging filter, and a name binding to the remote-entry
 * child. performAction turns an entry's DN back into type and name and sends an admin config-sync
 * RPC. getObjectSummaries lists entries through a show config-sync database query, and getObject
 * fetches one entry in detail. Paging state lives in the request's ConfigSyncDbEntryPagingFilter,
 * which getObjectSummaries rewrites after each reply so the next call resumes where this one
 * stopped.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * The tr_d37 implementation of the IM ConfigSyncDbEntry interface.
 * 
 */
public class ConfigSyncDbEntry extends JSEMPObject 
    implements com.dorlavan.im.objects.router.ConfigSyncDbEntry
{
    /**
     * Type strings are always compared with equalsIgnoreCase below, so a DN or filter holding
     * "vpn" or "ROUTER" selects the same branch as these constants.
     */
    public static final String      TYPE_ROUTER        = "Router";
    public static final String      TYPE_MSGVPN        = "Vpn";
    /**
     * Used as the allowed values of the type attribute through its facet metadata in
     * InitializeMeta.
     */
    public static final String[]    ENTRY_TYPES        = {TYPE_ROUTER, TYPE_MSGVPN};
    /**
     * Built once when the class initializes; getMetadata returns it and getObjectSummaries passes
     * it to nb.getDN when building each entry's DN.
     */
    public static ManagedObjectMetadata Meta           = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata               meta = new ManagedObjectMetadata();
        // A single mapping that binds ConfigSyncDbEntryRemote beneath this class, keyed by
        // configSyncDbEntryRemoteId; its last two slots are left null.
        Object[][]                          nbMappings =
            {
                {
                    "ConfigSyncDbEntryRemote-ConfigSyncDbEntry", 
                    com.dorlavan.im.objects.router.ConfigSyncDbEntryRemote.class, 
                    AttributeId.configSyncDbEntryRemoteId, 
                    null, 
                    null
                },
            };

        meta.add(com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, nbMappings);
        meta.add(newAttributeMetadata(AttributeId.configSyncDbEntryId, 0));
        AttributeMetadata attrMeta = 
            newAttributeMetadata(AttributeId.type, 2);
        // Facet slot 0 of the type attribute gets the two permitted values, Router and Vpn.
        attrMeta.getFacetMetadata().add(0, ENTRY_TYPES);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.name, 2));
        meta.add(newAttributeMetadata(AttributeId.ownership, 2));
        meta.add(newAttributeMetadata(AttributeId.syncState, 2));
        meta.add(newAttributeMetadata(AttributeId.timeInState, 2));
        meta.add(newAttributeMetadata(AttributeId.lastRequest, 2));
        meta.add(newAttributeMetadata(AttributeId.lastResult, 2));
        meta.add(newAttributeMetadata(AttributeId.key, 2));

        // The three action names registered here must match the exact strings tested in
        // performAction; any other name reaching it is rejected there.
        ActionMetadata actionMeta = new ActionMetadata("assertMaster");
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("resyncSlave");
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("resyncMaster");
        meta.add(actionMeta);
        
        // Registering the paging filter's metadata lets a get request carry a
        // ConfigSyncDbEntryPagingFilter, which getObjectSummaries recognizes by type.
        meta.add(ConfigSyncDbEntryPagingFilter.getMeatadata());

        return meta;
    }

    //
    // Constructors.

    public ConfigSyncDbEntry(IM_SEMPProtocolAdapter protocolAdapter) 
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
     * Takes type and name from the target DN. Vpn, in any letter case, targets the named message
     * VPN, and any other type targets the router. resyncSlave has no router form and throws
     * UnsupportedOperationException, as does an unrecognized action name. Nothing is sent in
     * either failure case, and null is returned after a successful send.
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException 
    {
        DistinguishedName dn = action.getManagedObjectInstance();
        AttributeList dnAttrs = nb.reverseDN(dn);
        String type = (String)dnAttrs.get(AttributeId.type).getAttrValue();
        String name = (String)dnAttrs.get(AttributeId.name).getAttrValue();
        RpcDocument document = null;
        
        // Action names match case-sensitively, unlike the type test inside each branch.
        if (action.getName().equals("assertMaster"))
        {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewConfigSync().addNewAssertMaster();
            // Example: a DN whose type is "vpn" and name is "sales" yields an assert-master
            // request carrying the VPN name "sales".
            if ( ConfigSyncDbEntry.TYPE_MSGVPN.equalsIgnoreCase(type))
            {
                // message-vpn target
                document.getRpc().getAdmin().getConfigSync().getAssertMaster().setVpnName(name);
            }
            else
            {
                // router target
                document.getRpc().getAdmin().getConfigSync().getAssertMaster().addNewRouter();
            }
        }
        else if (action.getName().equals("resyncSlave"))
        {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncSlave();
            if ( ConfigSyncDbEntry.TYPE_MSGVPN.equalsIgnoreCase(type))
            {
                // message-vpn target
                document.getRpc().getAdmin().getConfigSync().getResyncSlave().setVpnName(name);
            }
            else
            {
                // router target is not supported for resync-slave action
                throw new UnsupportedOperationException(
                        "Resync Slave is not supported by Router table");
            }
        }
        else if (action.getName().equals("resyncMaster"))
        {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncMaster();
            if ( ConfigSyncDbEntry.TYPE_MSGVPN.equalsIgnoreCase(type))
            {
                // message-vpn target
                document.getRpc().getAdmin().getConfigSync().getResyncMaster().setVpnName(name);
            }
            else
            {
                // router target
                document.getRpc().getAdmin().getConfigSync().getResyncMaster().addNewRouter();
            }
        }
        else
        { 
            throw new UnsupportedOperationException(action.getName());
        }
        
        // Reached only after one branch has built a complete document; the action name is passed
        // along with the request.
        m_protocolAdapter.sendAction(
            new SEMPProtocolRequest(document), action.getName());
        return null;
    }

    /**
     * Lists entries matching the request's filter, adding one ManagedObjectDetails per returned
     * table to retList. When a paging filter is present, its resume position and count are updated
     * afterwards.
     */
    protected void getObjectSummaries(
        IMGetRequest                        request, 
        NameBinding                         nb, 
        List<ManagedObjectDetails>          retList) throws IMException 
    {
        String type = null;
        String name = null;
        ConfigSyncDbEntryPagingFilter pageFilter = null;
        String typeIndex = null;
        String nameIndex = null;
        // A count of -1 means no limit was given, 0 means nothing is wanted, and a positive value
        // asks the router for at most that many entries.
        int count = -1;
        
        // A paging filter supplies type and name patterns plus a resume position. Any other filter
        // yields only type and name, read through getAttributeFromFilter.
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
        
        // Returns before any query is built, leaving retList and the filter unchanged. A filter
        // whose count was reset to 0 after its last page lands here.
        if (count == 0)
        {
            // length of size 0 is queried.
            return;
        }

        RpcDocument document = 
            IM_SEMPProtocolTRAdapterd37.newDocument();
        
        document.addNewRpc().addNewShow().addNewConfigSync().addNewDatabase();

        // With a null type, or one that is neither Vpn nor Router, neither target element is added
        // to the query.
        if (type != null && ConfigSyncDbEntry.TYPE_MSGVPN.equalsIgnoreCase(type))
        {
            // message-vpn target
            document.getRpc().getShow().getConfigSync().addNewMessageVpn();
            // A null or empty name becomes the wildcard "*", so every message-VPN entry is
            // requested.
            if (name != null && name.length() > 0)
            {
                document.getRpc().getShow().getConfigSync().setVpnName(name);
            }
            else
            {
                // query all message-vpn entries.
                document.getRpc().getShow().getConfigSync().setVpnName("*");
            }
        }
        else if (type != null && type.equalsIgnoreCase(ConfigSyncDbEntry.TYPE_ROUTER))
        {
            // router target
            document.getRpc().getShow().getConfigSync().addNewRouter();
        }

        // Resuming needs both indexes to be non-empty. Any typeIndex other than Router, in any
        // case, selects the message-VPN table, and nameIndex names the table to continue after.
        if (typeIndex != null && typeIndex.length() > 0 && nameIndex != null && nameIndex.length() > 0)
        {
            document.getRpc().getShow().getConfigSync().addNewFollowing();
            
            if (typeIndex.equalsIgnoreCase(ConfigSyncDbEntry.TYPE_ROUTER))
                document.getRpc().getShow().getConfigSync().addNewRouterTable();
            else
                document.getRpc().getShow().getConfigSync().addNewMessageVpnTable();
            
            document.getRpc().getShow().getConfigSync().setTableName(nameIndex);
        }

        // Example: count 50 adds a count element with 50 as the number of elements. Count -1 adds
        // nothing.
        if (count > 0)
        {
            document.getRpc().getShow().getConfigSync().addNewCount();
            document.getRpc().getShow().getConfigSync().setNumElements(count);
        }
        
        SEMPProtocolResponse response = 
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = 
            (RpcReplyDocument)response.getDocument();
        // Using the value to query number of table entries returned in the reply data.
        int len = 
            replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getLocal().getTables().sizeOfTableArray();
        
        // Only type, name, ownership, syncState and timeInState are filled here. lastRequest,
        // lastResult and key are fetched only by getObject's detail query.
        if (len > 0)
        {
            for (int i = 0; i < len; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Database.Local.Tables.Table entryInfo =
                    replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getLocal().getTables().getTableArray(i);
                
                AttributeList attrList = new AttributeList();
    
                attrList.add(AttributeId.type, entryInfo.getType());
                attrList.add(AttributeId.name, entryInfo.getName());
                attrList.add(AttributeId.ownership, entryInfo.getOwnership());
                attrList.add(AttributeId.syncState, entryInfo.getSyncState());
                attrList.add(AttributeId.timeInState, entryInfo.getTimeInState());
    
                // The DN is derived under the requested parent instance from these attributes and
                // Meta. The first AVA of its RDN is then added, so the key attribute also appears
                // in the returned list.
                DistinguishedName dn = 
                    nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                
                attrList.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
        
        // The filter is updated even when this page returned no tables, so the caller reads the
        // next position from the same object it passed in.
        if (pageFilter != null)
        {
            // The more-cookie holds an RPC document for the next page. Its table name and table
            // kind become the filter's nameIndex and typeIndex, which the resume block above turns
            // back into a following clause.
            if (replyDocument.getRpcReply().isSetMoreCookie())
            {
                try {
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    String n_nameIndex = document.getRpc().getShow().getConfigSync().getTableName();
                    // Router is assumed unless the cookie marks a message-VPN table.
                    String n_typeIndex = ConfigSyncDbEntry.TYPE_ROUTER;
                    if (document.getRpc().getShow().getConfigSync().isSetMessageVpnTable())
                        n_typeIndex = ConfigSyncDbEntry.TYPE_MSGVPN;
                    
                    pageFilter.setNameIndex(n_nameIndex);
                    pageFilter.setTypeIndex(n_typeIndex);
                } catch (XmlException e) {
                    // An unparsable cookie aborts the call, but entries already added to retList
                    // stay there.
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            }
            else
            {
                // No cookie means this was the last page, so the resume position is cleared.
                // Example: a filter with count 50 is set to 0 here, and a repeated call then
                // returns at the count check without querying the router.
                pageFilter.setNameIndex(null);
                pageFilter.setTypeIndex(null);
                // reset the count
                if (pageFilter.getCount() > 0)
                {
                    pageFilter.setCount(0);
                }
            }
        }
    }

    /**
     * Fetches one entry with the detail flag and checks that the first returned table matches the
     * requested type and name. On a match it adds a single ManagedObjectDetails keyed by the
     * request's own DN. An empty reply or a mismatch throws NoSuchObjectInstanceException.
     */
    protected void getObject(
        IMGetRequest                        request, 
        NameBinding                         nb, 
        List<ManagedObjectDetails>          retList) throws IMException {
        String retname = null;
        String rettype = null;
        
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrs = nb.reverseDN(dn);
        String type = (String)dnAttrs.get(AttributeId.type).getAttrValue();
        String name = (String)dnAttrs.get(AttributeId.name).getAttrValue();
        
        RpcDocument document = 
            IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewConfigSync().addNewDatabase();

        if ( ConfigSyncDbEntry.TYPE_MSGVPN.equalsIgnoreCase(type))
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
        
        // The detail flag asks the router for the last request, last result and key fields read
        // further down.
        document.getRpc().getShow().getConfigSync().addNewDetail();

        SEMPProtocolResponse response = 
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = 
            (RpcReplyDocument)response.getDocument();
        // Using the value to query number of table entries returned in the reply data.
        int len = 
            replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getLocal().getTables().sizeOfTableArray();

        // Only the first returned entry is used, and only if it matches the
        // requested type and name.
        if (len == 0)
        {
            throw new NoSuchObjectInstanceException(
                "Config-Sync database entry doesn't exist",
                com.dorlavan.im.objects.router.ConfigSyncDbEntry.class,
                dn);
        }
        
        RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Database.Local.Tables.Table entryInfo =
            replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getDatabase().getLocal().getTables().getTableArray(0);
        retname = entryInfo.getName();
        rettype = entryInfo.getType();
        // Name is compared case-sensitively and type case-insensitively. Example: requested
        // Vpn/sales matches a reply of vpn/sales but not Vpn/Sales.
        if (retname.equals(name) && rettype.equalsIgnoreCase(type))
        {
            AttributeList attrList = new AttributeList();
            
            attrList.add(AttributeId.type, entryInfo.getType());
            attrList.add(AttributeId.name, entryInfo.getName());
            attrList.add(AttributeId.ownership, entryInfo.getOwnership());
            attrList.add(AttributeId.syncState, entryInfo.getSyncState());
            attrList.add(AttributeId.timeInState, entryInfo.getTimeInState());
            // These three detail attributes are first given NullAttributeValue. Each is then added
            // again with the reply's value when that field is present.
            attrList.add(AttributeId.lastRequest, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.lastResult, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.key, NullAttributeValue.onlyInstance);
            if (entryInfo.isSetLastRequest())
            {
                int num = entryInfo.getLastRequest().sizeOfCommandArray();
                // The LinkedHashSet keeps the reply's command order and keeps only one copy of a
                // repeated command string.
                LinkedHashSet<String> commands = new LinkedHashSet<String>();
                for (int i = 0; i < num; i++)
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
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
            return;
        }
        
        // Default is to throw a no such instance exception.
        throw new NoSuchObjectInstanceException(
            "Config-Sync database entry doesn't exist",
            com.dorlavan.im.objects.router.ConfigSyncDbEntry.class,
            dn);
    }
}
