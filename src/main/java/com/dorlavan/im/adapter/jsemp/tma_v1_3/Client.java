/*
 * Maps a TMA client onto the managed-object model using SEMP v1.3 RPC documents. Static metadata
 * declares the client's attributes, one name binding and one action. getObjectSummaries sends one
 * show-client request, for one address or for all with "*", and turns each client in the reply
 * into a summary entry with a DN built by the name binding. getObject reads one client by the
 * address in its DN and can send a second request to fetch its subscriptions. performAction sends
 * a clear-stats request for the client named by the DN.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.common.util.TMASubscription;
import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.SubscriptionFilter;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.TreeSet;

import sempTMASchemaV1_3.ClientType;
import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

public class Client extends JSEMPObject implements com.dorlavan.im.objects.tma.Client
{
	/**
	 * Built once when the class loads and shared by all instances; getMetadata returns it and both
	 * summary loops pass it to nb.getDN so the DN is built against these declarations.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers one name-binding row, the client attributes with their flag values, and the single
	 * action name that performAction accepts.
	 */
	private static ManagedObjectMetadata InitializeMeta() 
	{	
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// Add name bindings
		Object[] [] nbMappings =  
			{{"CurrentData-Client", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}};

		// The one mapping row places Client instances under CurrentData through currentDataId; its
		// last two slots are null.
		meta.add(com.dorlavan.im.objects.tma.Client.class, nbMappings);
			
		// Add attributes
		meta.add(newAttributeMetadata(AttributeId.tmaClientId, 0));
		meta.add(newAttributeMetadata(AttributeId.clientId, 2));
		meta.add(newAttributeMetadata(AttributeId.description, 2));
		meta.add(newAttributeMetadata(AttributeId.user, 2));
		meta.add(newAttributeMetadata(AttributeId.serviceId, 2));
		meta.add(newAttributeMetadata(AttributeId.origServiceId, 2));
		meta.add(newAttributeMetadata(AttributeId.network, 2));
		meta.add(newAttributeMetadata(AttributeId.originalNetwork, 2));
		meta.add(newAttributeMetadata(AttributeId.clientAddress, 2));
		meta.add(newAttributeMetadata(AttributeId.pid, 2));
		meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.expiration, 2));
		meta.add(newAttributeMetadata(AttributeId.identifier, 2));
		meta.add(newAttributeMetadata(AttributeId.version, 2));
		meta.add(newAttributeMetadata(AttributeId.profileName, 2));
		meta.add(newAttributeMetadata(AttributeId.aclProfileName, 2));
		meta.add(newAttributeMetadata(AttributeId.numSubscriptions, 2));
		meta.add(newAttributeMetadata(AttributeId.uptime, 2));

		meta.add(newAttributeMetadata(AttributeId.type, 2));
		// This attribute is filled only by getObject, either from a second show request or as a
		// null marker when the filter excludes it.
		meta.add(newAttributeMetadata(AttributeId.tmaClientSubscriptions, 258));

		// Add actions
		meta.add(new ActionMetadata("clearClientStats"));

		return meta;
	}
	
	/**
	 * Takes the v1.3 TMA adapter type, not the general adapter that ClientConnectionConfig
	 * accepts.
	 */
	public Client(IM_SEMPProtocolTMAAdapterv1_3 protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata() 
	{
		return Meta;
	}

	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException 
	{
		// Only the name registered in Meta is handled; any other action name reaches the
		// UnsupportedOperationException below, carrying that name.
		if (action.getName().equals("clearClientStats"))
		{
			DistinguishedName dn = action.getManagedObjectInstance();
			// The client address is read from the target DN and used as the ip-and-port selector
			// of the clear request.
			String clientAddr = (String)getDNAttribute(dn, nb, AttributeId.clientAddress);
			RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
			document.addNewRpc().addNewClear().addNewClient().setIpAndPort(clientAddr);
			// getClient() navigates back to the element created on the line above, so this must
			// come after it; the empty stats child turns the request into clear-client-stats for
			// that address.
			document.getRpc().getClear().getClient().addNewStats(); 

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearClientStats");
			
			// The action has no result value, and whatever sendAction returns is ignored.
			return null;
		}

		throw new UnsupportedOperationException(action.getName());
	}

	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		
		String clientAddr = (String)getAttribute(request, AttributeId.clientAddress);		
		SEMPProtocolResponse response = null;
		// Without a client address in the request, the "*" selector asks for every client, and
		// sendGet gets an extra false argument that the single-address branch does not pass.
		if (clientAddr == null)
		{
			document.addNewRpc().addNewShow().addNewClient().setIpAndPort("*");
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		}
		else
		{
			document.addNewRpc().addNewShow().addNewClient().setIpAndPort(clientAddr);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}

		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// First the primary clients
		if (replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length > 0)
		{
			// Only the first primary virtual-router element is read; clients under any later
			// element are not turned into summaries.
			int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
			for (int i=0; i<numClients; i++)
			{
				AttributeList attrList = new AttributeList();
				ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(i);
				
				String service = client.getService();
				attrList.add(AttributeId.serviceId, service);
				
				String clientAddress = client.getClientAddress();
				attrList.add(AttributeId.clientAddress, clientAddress);
				
				String user = client.getUser();
				attrList.add(AttributeId.user, user);
				
				String description = client.getDescription();
				attrList.add(AttributeId.description, description);
				
				int numSubs = client.getSubscriptions();
				attrList.add(AttributeId.numSubscriptions, Integer.valueOf(numSubs));
				
				// Identifier is optional in the reply; when it is absent, the null marker is
				// stored so the attribute still counts as fetched.
				if (client.isSetIdentifier())
				{
					attrList.add(AttributeId.identifier, client.getIdentifier());
				}
				else
				{
					// Marks the value as fetched but not present
					attrList.add(AttributeId.identifier, NullAttributeValue.onlyInstance);
				}
				
				// The type is set from which array the client came from, not read from the reply.
				attrList.add(AttributeId.type, "Primary");

				// Build the DN from the fetched attributes
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				
				// Add the naming attribute
				attrList.add(dn.getRDN().getAVA(0));
				// The summary's attribute list now also holds the naming AVA taken from the new
				// DN, so callers see the naming value next to the fetched ones.
				retList.add(new ManagedObjectDetails(nb, dn, attrList));							
			}
		}

		// Mirrors the primary loop for the first backup virtual-router element. A reply with 3
		// primary clients and 2 backup clients adds 5 entries to retList, the first 3 typed
		// "Primary" and the last 2 "Backup".
		if (replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length > 0)
		{
			int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
			for (int i=0; i<numClients; i++)
			{
				AttributeList attrList = new AttributeList();
				ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(i);
				
				String service = client.getService();
				attrList.add(AttributeId.serviceId, service);
				
				String clientAddress = client.getClientAddress();
				attrList.add(AttributeId.clientAddress, clientAddress);
				
				String user = client.getUser();
				attrList.add(AttributeId.user, user);
				
				String description = client.getDescription();
				attrList.add(AttributeId.description, description);
				
				int numSubs = client.getSubscriptions();
				attrList.add(AttributeId.numSubscriptions, Integer.valueOf(numSubs));
				
				if (client.isSetIdentifier())
				{
					attrList.add(AttributeId.identifier, client.getIdentifier());
				}
				else
				{
					// Marks the value as fetched but not present
					attrList.add(AttributeId.identifier, NullAttributeValue.onlyInstance);
				}
				
				attrList.add(AttributeId.type, "Backup");

				// Build the DN from the fetched attributes
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				
				// Add the naming attribute
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}

	/**
	 * Uses a first show request for the client's attributes and a second, unless the filter
	 * excludes them, for its subscriptions; both use the address from the DN.
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();

		String clientAddr = (String)getDNAttribute(dn, nb, AttributeId.clientAddress);
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		document.addNewRpc().addNewShow().addNewClient().setIpAndPort(clientAddr);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

	    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
			
		// An empty client array means nothing matched the address, so the lookup fails with
		// NoSuchObjectInstanceException rather than returning nothing.
		if (replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length == 0)
		{
			throw new NoSuchObjectInstanceException("Client doesn\'t exist", com.dorlavan.im.objects.tma.Client.class, dn);
		}
		
		// Only the first matching client is read.
		ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
	
		String user = client.getUser();
		attrList.add(AttributeId.user, user);
		
		String clientAddress = client.getClientAddress();
		attrList.add(AttributeId.clientAddress, clientAddress);
		
		int clientId = client.getClientId();
		attrList.add(AttributeId.clientId, Integer.valueOf(clientId));
		
		String description = client.getDescription();
		attrList.add(AttributeId.description, description);
		
		String identifier = client.getIdentifier();
		attrList.add(AttributeId.identifier, identifier);
		
		String profile = client.getProfile();
		attrList.add(AttributeId.profileName, profile);
		
		String network = client.getNetwork();
		attrList.add(AttributeId.network, network);

		// ACL profile and original network are optional and get the null marker when missing; the
		// other fields are stored as returned.
		if (client.isSetAclProfile())
		{
			attrList.add(AttributeId.aclProfileName, client.getAclProfile());
		}
		else
		{
			// Marks the value as fetched but not present
			attrList.add(AttributeId.aclProfileName, NullAttributeValue.onlyInstance);
		}

		if (client.isSetOriginalNetwork())
		{
			attrList.add(AttributeId.originalNetwork, client.getOriginalNetwork());
		}
		else
		{
			// Marks the value as fetched but not present
			attrList.add(AttributeId.originalNetwork, NullAttributeValue.onlyInstance);
		}
		
		String service = client.getService();
		attrList.add(AttributeId.serviceId, service);
		
		String originalService = client.getOriginalService();
		attrList.add(AttributeId.origServiceId, originalService);
		
		int numSubscriptions = client.getSubscriptions();
		attrList.add(AttributeId.numSubscriptions, Integer.valueOf(numSubscriptions));
		
		String type = client.getType();
		attrList.add(AttributeId.type, type);
		
		String uptime = client.getUptime();
		attrList.add(AttributeId.uptimeString, uptime);
		
		String version = client.getVersion();
		attrList.add(AttributeId.version, version);
		
		String pid = client.getPid();
		attrList.add(AttributeId.pid, pid);

		// When the filter excludes subscriptions, the null marker is stored and the second request
		// is never sent.
		if (isExcluded(request.getFilter(), AttributeId.tmaClientSubscriptions))
		{
			attrList.add(AttributeId.tmaClientSubscriptions, NullAttributeValue.onlyInstance);
		}
		else
		{
			// A fresh document is built instead of reusing the first one, which already holds a
			// plain show-client request.
			document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
			document.addNewRpc().addNewShow().addNewClient().setIpAndPort(clientAddr);
		    
			document.getRpc().getShow().getClient().addNewSubscriptions(); 
			
			// A SubscriptionFilter pages the listing: a count of 50 and a sequence number of 1200
			// set Number to "50" and Index to "1200".
			if (request.getFilter() instanceof SubscriptionFilter)  
			{
				SubscriptionFilter filter = (SubscriptionFilter)request.getFilter();
				document.getRpc().getShow().getClient().addNewCount(); 
				document.getRpc().getShow().getClient().setNumber(String.valueOf(filter.getCount())); 
				document.getRpc().getShow().getClient().addNewFollowingSeqNum(); 
				document.getRpc().getShow().getClient().setIndex(String.valueOf(filter.getSequenceNumber())); 
			}
			
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

			replyDocument = (RpcReplyDocument)response.getDocument();
				
			// The client can disappear between the two requests, so the emptiness check is
			// repeated.
			if (replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length == 0)
			{
				throw new NoSuchObjectInstanceException("Client doesn\'t exist", com.dorlavan.im.objects.tma.Client.class, dn);
			}

			// The TreeSet orders and de-duplicates entries by TMASubscription's natural ordering,
			// not by reply order.
			TreeSet<TMASubscription> tmsSubscriptions = new TreeSet<TMASubscription>();
			for (int i=0; i < replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0).getSubscriptionEntryArray().length; i++)
			{
				String subscription = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0).getSubscriptionEntryArray(i).getSubscription(); 
				long sequenceNumber = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0).getSubscriptionEntryArray(i).getSequenceNum(); 

				tmsSubscriptions.add(new TMASubscription(subscription, sequenceNumber));
			}
			
			attrList.add(AttributeId.tmaClientSubscriptions, tmsSubscriptions);
		}
		
		// A single entry is returned under the DN from the request.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

	/**
	 * Null yields false, and the match ignores case, so "Backup" and "BACKUP" both yield true.
	 */
	protected boolean isBackup(String type)
	{
		if (type == null)
			return false;

		return type.equalsIgnoreCase("backup");
	}
}
