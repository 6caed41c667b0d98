/*
 * Exposes a TMA service as a managed object, translating get and action requests into SEMP rpc
 * documents under rv/service. Each request is built with a fresh document, sent through the shared
 * protocol adapter, and the reply's primary and backup virtual router sections are mapped into
 * attribute lists wrapped in ManagedObjectDetails. The static metadata declares the attributes,
 * the CurrentData child binding and the single clearServiceStats action, and it is also used to
 * derive each summary's distinguished name. Summaries list every service in a single show request.
 * A full get first fetches one service by name and type, then, unless the filter excludes it,
 * makes a second request for the service's subscription table.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.common.util.TMAServiceSubscription;
import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.SubscriptionFilter;
import com.dorlavan.im.attribute.impl.NetworkClientsTuple;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;
import sempTMASchemaV1_3.ServiceType;

public class Service extends JSEMPObject implements com.dorlavan.im.objects.tma.Service
{
    /**
     * Built once when the class is initialised. getMetadata and the DN derivation in
     * getObjectSummaries both read this same instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Each nbMappings row gives a binding name, a child class, the attribute that links to the
     * child, and then a null mapping and a null subtree. The integer passed with each attribute is
     * handed to newAttributeMetadata unchanged.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Add Containments, PermittedChildren and Namebinding
        Object[][] nbMappings = new Object[][] {{"CurrentData-Service", // Name of NameBinding
        com.dorlavan.im.objects.common.CurrentData.class, // Child Class
                AttributeId.currentDataId, null, null // Mapping & SubTree
        }, };
        meta.add(com.dorlavan.im.objects.tma.Service.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.serviceId, 0));
        meta.add(newAttributeMetadata(AttributeId.name, 2));
        meta.add(newAttributeMetadata(AttributeId.networkInfo, 2));
        meta.add(newAttributeMetadata(AttributeId.uptimeString, 2));
        meta.add(newAttributeMetadata(AttributeId.numClients, 2));
        meta.add(newAttributeMetadata(AttributeId.numSubscriptions, 2));
        meta.add(newAttributeMetadata(AttributeId.type, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaServiceSubscriptions, 258));

        // This action name must match the string that performAction compares against, or the
        // action will be rejected there.
        meta.add(new ActionMetadata("clearServiceStats"));
        return meta;
    }

    public Service(IM_SEMPProtocolTMAAdapterv1_3 protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Only clearServiceStats is handled: the service name is read from the target DN, a
     * clear/rv/service request with a stats element is sent, and null is returned. Any other
     * action name throws UnsupportedOperationException.
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        if (action.getName().equals("clearServiceStats"))
        {
            DistinguishedName dn = action.getManagedObjectInstance();
            String name = (String) getDNAttribute(dn, nb, AttributeId.name);

            RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
            document.addNewRpc().addNewClear().addNewRv().addNewService().setService(name);
            // This navigates the chain created on the line above, so it must come after it; the
            // stats element is what limits the clear to statistics.
            document.getRpc().getClear().getRv().getService().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearServiceStats");
            return null;
        }
        else
            throw new UnsupportedOperationException(action.getName());
    }

    /**
     * A null name from the request means no single service is targeted, so the wildcard "*" is
     * sent and every service is returned. In that case sendGet is called with a second false
     * argument, while a named lookup uses the one-argument overload.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();

        String serviceId = getName(request);
        SEMPProtocolResponse response = null;

        if (serviceId == null)
        {
            document.addNewRpc().addNewShow().addNewRv().addNewService().setService("*");
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        }
        else
        {
            document.addNewRpc().addNewShow().addNewRv().addNewService().setService(serviceId);
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Only the first primary virtual router element of the reply is read, and its service
        // count drives the loop below.
        int numPrimary = replyDocument.getRpcReply().getRpc().getShow().getRv().getService()
                .getPrimaryVirtualRouterArray(0).getServiceArray().length;

        // Each primary service becomes one summary holding name, client count, subscription count,
        // type "Primary" and per-network client counts. Uptime and the subscription table are left
        // to getObject.
        for (int i = 0; i < numPrimary; i++)
        {
            AttributeList attrList = new AttributeList();

            ServiceType service = replyDocument.getRpcReply().getRpc().getShow().getRv().getService()
                    .getPrimaryVirtualRouterArray(0).getServiceArray(i);

            String name = service.getService();
            attrList.add(AttributeId.name, name);

            int numClients = service.getClients();
            attrList.add(AttributeId.numClients, Integer.valueOf(numClients));

            int numSubs = service.getSubscriptions();
            attrList.add(AttributeId.numSubscriptions, Integer.valueOf(numSubs));

            attrList.add(AttributeId.type, "Primary");

            ArrayList<NetworkClientsTuple> networkInfoList = new ArrayList<NetworkClientsTuple>();

            int numOfNetwork = service.getNetworkInfoArray().length;
            for (int j = 0; j < numOfNetwork; j++)
            {
                String network = service.getNetworkInfoArray(j).getNetworkString();
                // The per-network client count comes back as text and is parsed, for example "12"
                // becomes 12.
                int clients = Integer.parseInt(service.getNetworkInfoArray(j).getNumClients());

                networkInfoList.add(new NetworkClientsTuple(network, clients));
            }

            attrList.add(AttributeId.networkInfo, networkInfoList);

            // The DN is derived from the parent instance named in the request, the attributes
            // gathered so far and the shared metadata. Its first naming component is then added to
            // the list so the summary also carries its naming attribute.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

            attrList.add(dn.getRDN().getAVA(0));

            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
        // Backup services are handled in the same way from the first backup virtual router
        // element, except that type is set to "Backup". As a result, one call can return the same
        // service name twice, once for each type.
        int numBackup = replyDocument.getRpcReply().getRpc().getShow().getRv().getService()
                .getBackupVirtualRouterArray(0).getServiceArray().length;

        for (int i = 0; i < numBackup; i++)
        {
            AttributeList attrList = new AttributeList();

            ServiceType service = replyDocument.getRpcReply().getRpc().getShow().getRv().getService()
                    .getBackupVirtualRouterArray(0).getServiceArray(i);

            String name = service.getService();
            attrList.add(AttributeId.name, name);

            int numClients = service.getClients();
            attrList.add(AttributeId.numClients, Integer.valueOf(numClients));

            int numSubs = service.getSubscriptions();
            attrList.add(AttributeId.numSubscriptions, Integer.valueOf(numSubs));

            attrList.add(AttributeId.type, "Backup");

            ArrayList<NetworkClientsTuple> networkInfoList = new ArrayList<NetworkClientsTuple>();

            int numOfNetwork = service.getNetworkInfoArray().length;
            for (int j = 0; j < numOfNetwork; j++)
            {
                String network = service.getNetworkInfoArray(j).getNetworkString();
                int clients = Integer.parseInt(service.getNetworkInfoArray(j).getNumClients());

                networkInfoList.add(new NetworkClientsTuple(network, clients));
            }

            attrList.add(AttributeId.networkInfo, networkInfoList);

            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

            attrList.add(dn.getRDN().getAVA(0));

            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }

    /**
     * Service name and type are both taken from the requested DN. The type "Backup" selects the
     * backup section, and any other value, including null, selects the primary one.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();

        String serviceId = (String) getDNAttribute(dn, nb, AttributeId.name);
        String type = (String) getDNAttribute(dn, nb, AttributeId.type);

        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();

        document.addNewRpc().addNewShow().addNewRv().addNewService().setService(serviceId);

        if ("Backup".equals(type))
        {
            document.getRpc().getShow().getRv().getService().addNewBackup();
        }
        else
        {
            document.getRpc().getShow().getRv().getService().addNewPrimary();

        }

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Each count stays 0 when its virtual router array is empty, so a reply without that
        // section does not index into an empty array here.
        int numPrimary = 0;
        if (replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray().length > 0)
        {
            numPrimary = replyDocument.getRpcReply().getRpc().getShow().getRv().getService()
                    .getPrimaryVirtualRouterArray(0).getServiceArray().length;
        }
        int numBackup = 0;
        if (replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray().length > 0)
        {
            numBackup = replyDocument.getRpcReply().getRpc().getShow().getRv().getService()
                    .getBackupVirtualRouterArray(0).getServiceArray().length;
        }

        // An empty result in both sections means the named service does not exist for the
        // requested type.
        if ((numPrimary == 0) && (numBackup == 0))
            throw new NoSuchObjectInstanceException("Service doesn't exist", com.dorlavan.im.objects.tma.Service.class, dn);

        // Primary is checked before backup, and each branch runs only when its count is exactly 1.
        // When neither count is 1 but one is above 0, both branches are skipped and the details
        // are returned with an empty attribute list.
        if (numPrimary == 1)
        {
            ServiceType service = replyDocument.getRpcReply().getRpc().getShow().getRv().getService()
                    .getPrimaryVirtualRouterArray(0).getServiceArray(0);

            // get the name
            String name = service.getService();
            attrList.add(AttributeId.name, name);

            // get Network Info
            ArrayList<NetworkClientsTuple> networkInfoList = new ArrayList<NetworkClientsTuple>();

            // This builds the same network/client-count tuples as the summaries, with each count
            // parsed from text.
            for (int i = 0; i < service.getNetworkInfoArray().length; i++)
            {
                String network = service.getNetworkInfoArray(i).getNetworkString();
                int clients = Integer.parseInt(service.getNetworkInfoArray(i).getNumClients());

                networkInfoList.add(new NetworkClientsTuple(network, clients));
            }

            attrList.add(AttributeId.networkInfo, networkInfoList);

            // Get the uptime string
            String uptime = service.getUptime();
            attrList.add(AttributeId.uptimeString, uptime);

            int numClients = service.getClients();
            attrList.add(AttributeId.numClients, Integer.valueOf(numClients));

            int numSubs = service.getSubscriptions();
            attrList.add(AttributeId.numSubscriptions, Integer.valueOf(numSubs));

            attrList.add(AttributeId.type, "Primary");

            // Unlike the summaries, the naming component here comes from the requested DN rather
            // than from a derived one.
            attrList.add(dn.getRDN().getAVA(0));

            // If the filter excludes the subscription table, a null placeholder value is stored
            // instead, which avoids the second round trip to the router.
            if (isExcluded(request.getFilter(), AttributeId.tmaServiceSubscriptions))
            {
                attrList.add(AttributeId.tmaServiceSubscriptions, NullAttributeValue.onlyInstance);
            }
            else
            {
                // Get the subscription table
                // Set document to get the subscription table
                document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();

                // The second request asks for the subscription table of the same service name,
                // limited to the primary router.
                document.addNewRpc().addNewShow().addNewRv().addNewService().setService(serviceId);
                document.getRpc().getShow().getRv().getService().addNewSubscriptions();
                document.getRpc().getShow().getRv().getService().addNewPrimary();

                // A SubscriptionFilter adds a count limit and a starting sequence number, both
                // sent as strings. For example, count 50 and sequence number 1000 become number
                // "50" and index "1000".
                if (request.getFilter() instanceof SubscriptionFilter)
                {
                    SubscriptionFilter filter = (SubscriptionFilter) request.getFilter();

                    // Add number filter
                    document.getRpc().getShow().getRv().getService().addNewCount();
                    document.getRpc().getShow().getRv().getService().setNumber(String.valueOf(filter.getCount()));

                    // Add seq num filter
                    document.getRpc().getShow().getRv().getService().addNewFollowingSeqNum();
                    document.getRpc().getShow().getRv().getService().setIndex(
                            String.valueOf(filter.getSequenceNumber()));
                }

                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
                replyDocument = (RpcReplyDocument) response.getDocument();

                // A TreeSet keeps entries in the subscription type's natural order and drops any
                // that compare equal to one already present.
                TreeSet<TMAServiceSubscription> tmaSubscriptions = new TreeSet<TMAServiceSubscription>();

                // primary subscription table
                ServiceType.SubscriptionTable subpTable = replyDocument.getRpcReply().getRpc().getShow().getRv()
                        .getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getSubscriptionTable();

                for (int i = 0; i < subpTable.getSubscriptionEntryArray().length; i++)
                {
                    String subscription = subpTable.getSubscriptionEntryArray(i).getSubscription();
                    String destination = subpTable.getSubscriptionEntryArray(i).getDestinations();
                    long sequenceNum = subpTable.getSubscriptionEntryArray(i).getSequenceNum();

                    // The destinations field is parsed as an integer, for example "3" becomes 3.
                    // It is stored with the subscription string and its sequence number.
                    tmaSubscriptions.add(new TMAServiceSubscription(Integer.parseInt(destination), subscription,
                            sequenceNum));
                }

                attrList.add(AttributeId.tmaServiceSubscriptions, tmaSubscriptions);
            }
        }
        else if (numBackup == 1)
        {
            // This mirrors the primary branch for the backup section: the same attributes are
            // read, but type is set to "Backup".
            ServiceType service = replyDocument.getRpcReply().getRpc().getShow().getRv().getService()
                    .getBackupVirtualRouterArray(0).getServiceArray(0);

            // get the name
            String name = service.getService();
            attrList.add(AttributeId.name, name);

            // get Network Info
            ArrayList<NetworkClientsTuple> networkInfoList = new ArrayList<NetworkClientsTuple>();

            for (int i = 0; i < service.getNetworkInfoArray().length; i++)
            {
                String network = service.getNetworkInfoArray(i).getNetworkString();
                int clients = Integer.parseInt(service.getNetworkInfoArray(i).getNumClients());

                networkInfoList.add(new NetworkClientsTuple(network, clients));
            }

            attrList.add(AttributeId.networkInfo, networkInfoList);

            // Get the uptime string
            String uptime = service.getUptime();
            attrList.add(AttributeId.uptimeString, uptime);

            int numClients = service.getClients();
            attrList.add(AttributeId.numClients, Integer.valueOf(numClients));

            int numSubs = service.getSubscriptions();
            attrList.add(AttributeId.numSubscriptions, Integer.valueOf(numSubs));

            attrList.add(AttributeId.type, "Backup");

            attrList.add(dn.getRDN().getAVA(0));

            // The same exclusion check applies, so a filtered-out subscription table costs no
            // extra request here either.
            if (isExcluded(request.getFilter(), AttributeId.tmaServiceSubscriptions))
            {
                attrList.add(AttributeId.tmaServiceSubscriptions, NullAttributeValue.onlyInstance);
            }
            else
            {
                // set document to get subscription table
                document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();

                // backup subscription table
                document.addNewRpc().addNewShow().addNewRv().addNewService().setService(serviceId);
                document.getRpc().getShow().getRv().getService().addNewSubscriptions();
                // The subscription request is limited to the backup router so that the reply's
                // backup section holds the table read below.
                document.getRpc().getShow().getRv().getService().addNewBackup();

                if (request.getFilter() instanceof SubscriptionFilter)
                {
                    SubscriptionFilter filter = (SubscriptionFilter) request.getFilter();

                    // Add number filter
                    document.getRpc().getShow().getRv().getService().addNewCount();
                    document.getRpc().getShow().getRv().getService().setNumber(String.valueOf(filter.getCount()));

                    // Add seq num filter
                    document.getRpc().getShow().getRv().getService().addNewFollowingSeqNum();
                    document.getRpc().getShow().getRv().getService().setIndex(
                            String.valueOf(filter.getSequenceNumber()));
                }

                // The subscription reply replaces the first reply, and the table is read from its
                // first backup virtual router's first service.
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
                replyDocument = (RpcReplyDocument) response.getDocument();

                TreeSet<TMAServiceSubscription> tmaSubscriptions = new TreeSet<TMAServiceSubscription>();

                // backup subscription table
                ServiceType.SubscriptionTable subpTable = replyDocument.getRpcReply().getRpc().getShow().getRv()
                        .getService().getBackupVirtualRouterArray(0).getServiceArray(0).getSubscriptionTable();

                // Each entry is converted exactly as in the primary branch, with destinations
                // parsed as an integer.
                for (int i = 0; i < subpTable.getSubscriptionEntryArray().length; i++)
                {
                    String subscription = subpTable.getSubscriptionEntryArray(i).getSubscription();
                    String destination = subpTable.getSubscriptionEntryArray(i).getDestinations();
                    long sequenceNum = subpTable.getSubscriptionEntryArray(i).getSequenceNum();

                    tmaSubscriptions.add(new TMAServiceSubscription(Integer.parseInt(destination), subscription,
                            sequenceNum));
                }

                attrList.add(AttributeId.tmaServiceSubscriptions, tmaSubscriptions);
            }
        }
        // Exactly one details entry is added per call unless the service was not found and an
        // exception was thrown.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
