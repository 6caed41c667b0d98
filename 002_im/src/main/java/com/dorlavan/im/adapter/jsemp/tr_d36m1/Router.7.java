package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import sempSchemaTrD36m1.RpcDocument;

/**
 * Router backed by SEMP requests for this schema. Each getter builds an RpcDocument and turns the
 * reply into ManagedObjectDetails.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

	// Maps attribute names to the SEMP stat names used for sorted client stats
	protected static final HashMap<String,String> ClientSortedStatsAttributeIdMap = new HashMap<String,String>();

	/**
	 * Returns sorted client stats keyed by attribute. numElements defaults to -1, which sends no
	 * count element, while 0 returns an empty map without a request.
	 */
	protected Map<AttributeId, List<List<ManagedObjectDetails>>> getClientSortedStats( DistinguishedName routerDn, AttributeList params ) throws IMException {

		// Return Value
		Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats = new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();
		
		// Parameters with defaults
		String clientName = null;
		String type = null;
		String userName = null;
		String vpnName = null;
		StringBuilder statsToShow = null;
		StringBuilder statsToSortBy = null;
		boolean clearHighWaterMarks = false;
		int numElements = -1;
		if( params != null ) {
			Attribute clientNameAttr = params.get( AttributeId.name );
			if( clientNameAttr != null ) {
				clientName = (String)clientNameAttr.getAttrValue();
			}
			Attribute typeAttr = params.get( AttributeId.type );
			if( typeAttr != null ) {
				type = (String)typeAttr.getAttrValue();
			}
			Attribute userNameAttr = params.get( AttributeId.clientUsernameName );
			if( userNameAttr != null ) {
				userName = (String)userNameAttr.getAttrValue();
			}
			Attribute vpnNameAttr = params.get( AttributeId.msgVpnName );
			if( vpnNameAttr != null ) {
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
			Attribute statsToShowAttr = params.get( AttributeId.statsToShow );
			if( statsToShowAttr != null ) {
				@SuppressWarnings("unchecked")
				Set<AttributeId> statsToShowAttrValue = (Set<AttributeId>)statsToShowAttr.getAttrValue();
				// Attribute IDs with no entry in ClientSortedStatsAttributeIdMap are skipped. If
				// none map, the builder stays empty and the stats-to-show element is left out.
				if( statsToShowAttrValue.size() > 0 ) {
					statsToShow = new StringBuilder();
					boolean addComma = false;
					for( Iterator<?> it = statsToShowAttrValue.iterator(); it.hasNext(); ) {
						if( addComma ) {
							statsToShow.append( "," );
						}
						String attrId = ((AttributeId)it.next()).getAttributeName();
						if( ClientSortedStatsAttributeIdMap.containsKey( attrId ) ) {
							statsToShow.append( ClientSortedStatsAttributeIdMap.get( attrId ) );
							addComma = true;							
						}
					}
				}
			}
			Attribute statsToSortByAttr = params.get( AttributeId.statsToSortBy );
			if( statsToSortByAttr != null ) {
				@SuppressWarnings("unchecked")
				Set<AttributeId> statsToSortByAttrValue = (Set<AttributeId>)statsToSortByAttr.getAttrValue();
				// Unmapped attribute IDs are skipped. If none map, the builder stays empty and no
				// sort-by element is sent.
				if( statsToSortByAttrValue.size() > 0 ) {
					statsToSortBy = new StringBuilder();
					boolean addComma = false;
					for( Iterator<?> it = statsToSortByAttrValue.iterator(); it.hasNext(); ) {
						if( addComma ) {
							statsToSortBy.append( "," );
						}
						String attrId = ((AttributeId)it.next()).getAttributeName();
						if( ClientSortedStatsAttributeIdMap.containsKey( attrId ) ) {
							statsToSortBy.append( ClientSortedStatsAttributeIdMap.get( attrId ) );
							addComma = true;							
						}
					}
				}
			}
			Attribute clearHighWaterMarksAttr = params.get( AttributeId.clearHighWaterMarks );
			if( clearHighWaterMarksAttr != null ) {
				clearHighWaterMarks = ((Boolean)clearHighWaterMarksAttr.getAttrValue()).booleanValue();
			}
			Attribute numElementsAttr = params.get( AttributeId.numElements );
			if( numElementsAttr != null ) {
				numElements = ((Integer)numElementsAttr.getAttrValue()).intValue();
			}
		}
		
		// If they've asked for zero elements, bail now
		if( numElements == 0 ) {
			return clientSortedStats;
		}
		
		// Document to get the information
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		SEMPProtocolResponse response = null;
		// With no client name, the wildcard "*" requests all clients.
		if( clientName == null ) {
			document.addNewRpc().addNewShow().addNewClient().setName( "*" );
		} else {
			document.addNewRpc().addNewShow().addNewClient().setName( clientName );
		}
		if( type != null ) {
			// Type is matched ignoring case, and "internal" maps to the static element. Any other
			// value adds no type element, so clients of every type are listed.
			if( type.equalsIgnoreCase( "backup" ) ) {
				document.getRpc().getShow().getClient().addNewBackup();
			} else if( type.equalsIgnoreCase( "internal" ) ) {
				document.getRpc().getShow().getClient().addNewStatic();
			} else if( type.equalsIgnoreCase( "primary" ) ) {
				document.getRpc().getShow().getClient().addNewPrimary();
			}
		}
		if( userName != null ) {
			// The username marker element goes with the username value.
			document.getRpc().getShow().getClient().addNewClientUsername();
			document.getRpc().getShow().getClient().setUsername( userName );
		}
		if( vpnName != null ) {
			document.getRpc().getShow().getClient().setVpnName( vpnName );
		}
		// The sorted-stats element is always added, since this method only asks for sorted stats.
		document.getRpc().getShow().getClient().addNewSortedStats();
		if( statsToShow != null && statsToShow.length() > 0 ) {
			document.getRpc().getShow().getClient().setStatsToShow( statsToShow.toString() );
		}
		if( statsToSortBy != null && statsToSortBy.length() > 0 ) {
			document.getRpc().getShow().getClient().addNewSortBy();
			document.getRpc().getShow().getClient().setStatsToSortBy( statsToSortBy.toString() );
		}
		if( clearHighWaterMarks ) {
			document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
		}
		// A count element is sent only for a positive limit, so the default -1 leaves the result
		// size to the router.
		if( numElements > 0 ) {
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements( numElements );
		}
		
		// Send the command
		ClientSortedStatsSEMPParser parser = null;
		// Any failure building the parser is rethrown as IMException, so callers see a single
		// exception type.
		try {
			parser = new ClientSortedStatsSEMPParser( routerDn, this );
		} catch(Exception e) {
			throw new IMException( e.getMessage(), e );
		}
		// The stats are read from the parser passed with the request, not from the response.
		response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document, parser ), false );

		// Finish up and return
		return parser.getSortedStats();
	}

	/**
	 * Lists JMS connection factories, optionally one page at a time through a
	 * NameMsgVpnPagingFilter. A count of 0 returns an empty list without a request.
	 */
	protected List<ManagedObjectDetails> getJMSConnectionFactories( DistinguishedName routerDn, AttributeList params ) throws IMException {
		// Return value
		ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>(); 
		
		// Determine what to do
		String jndiName = null;
		String vpnName = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		int count = -1;
		if( params != null ) {
			// When a paging filter is given, its name and VPN patterns are used, and the plain
			// name and msgVpnName parameters are ignored.
			Attribute filterAttr = params.get( AttributeId.nameMsgVpnPagingFilter );
			if( filterAttr != null ) {
				pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				vpnIdIndex = pageFilter.getVpnIdIndex();
				count = pageFilter.getCount();
				jndiName = pageFilter.getNamePattern();
				vpnName = pageFilter.getVpnPattern();
			} else {
				Attribute jndiNameAttr = params.get( AttributeId.name );
				if( jndiNameAttr != null ) {
					jndiName = (String)jndiNameAttr.getAttrValue();
				}
				Attribute vpnNameAttr = params.get( AttributeId.msgVpnName );
				if( vpnNameAttr != null ) {
					vpnName = (String)vpnNameAttr.getAttrValue();
				}
			}
		}
		
		// If they've asked for zero elements, bail now
		if( count == 0 ) {
			return cfs;
		}
		
		// Create the document to query information 
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
		// A null or empty name becomes the wildcard "*".
		if( jndiName == null || jndiName.length() == 0 ) {
			document.getRpc().getShow().getJndi().getConnectionFactory().setName( "*" );
		} else {
			document.getRpc().getShow().getJndi().getConnectionFactory().setName( jndiName );
		}
		if( vpnName != null && vpnName.length() > 0 ) {
			document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName( vpnName );
		}
		// A following element is sent only when both resume keys are set, a non-empty name and a
		// vpnId of 0 or more. The first page starts with null and -1, so it lists from the start.
		if( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 ) {
			document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
			document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam( nameIndex );
			document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam( vpnIdIndex );
		}
		if( count > 0 ) {
			document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
			document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements( count );
		}
		
		// Execute the action to get the JMS Connection Factories
		JNDIObjectSAXParser parser = null;
		// Any failure building the parser is rethrown as IMException.
		try {
			parser = new JNDIObjectSAXParser();
		} catch(Exception e) {
			throw new IMException( e.getMessage(), e );
		}
		// The objects are read from the parser after the action, and the response is used only for
		// its paging indexes.
		SEMPProtocolResponse response = m_protocolAdapter.sendAction( new SEMPProtocolRequest( document, parser ), "RetrieveJMSConnectionFactories" );
		
		// Now pull out the JNDIObjects received from SEMP and turn them in to MO triplets with ManagedObjectDetails
		JNDIObjectList objectList = parser.getObjectList();
		// A null or empty object list yields an empty result. Paging state is still updated below.
		if( objectList != null && objectList.getJNDIObjects().size() > 0 ) {
			for( Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext(); ) {
				
				// Extract data from the objectList
				JNDIObject obj = (JNDIObject)it.next();

				// Fill the MO details
				AttributeList attrs = new AttributeList();
				attrs.add( AttributeId.name, obj.getJNDIName() );
				attrs.add( AttributeId.msgVpnName, obj.getVpnName() );

				// Create the DN
				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add( AttributeId.name, obj.getVpnName() );
				// The DN is built in order: the VPN under the router, then the JNDI store keyed by
				// that VPN DN, then the object under the store. Each step needs the DN made before
				// it.
				DistinguishedName vpnDn = createDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr );
				AttributeList jndiStoreDnAttr = new AttributeList();
				jndiStoreDnAttr.add( AttributeId.msgVpn, vpnDn );
				DistinguishedName jndiStoreDn = createDN( routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr );  
				DistinguishedName dn = createDN( jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs );
				
				// Add the RDN
				attrs.add( dn.getRDN().getAVA( 0 ) );

				// Create the MO
				NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
				cfs.add( new ManagedObjectDetails( nb, dn, attrs ) );
			}
		}
		
		// Check to see if we need to update the filter
		if( pageFilter != null ) {
			// The caller's page filter is changed in place, so the next call with the same filter
			// resumes where this one stopped.
			if( response.getDocument() != null ) {
				
				// Figure out and set the next set of parameters
				document = (RpcDocument)response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
				vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
				pageFilter.setNameIndex( nameIndex );
				pageFilter.setVpnIdIndex( vpnIdIndex );
				
			} else {
				
				// No elements returned, this is the end of the list
				pageFilter.setNameIndex( null );
				pageFilter.setVpnIdIndex( -1L );
				if( pageFilter.getCount() > 0 ) {
					pageFilter.setCount( 0 );
				}
				
			}
		}
		
		
		// Return the JMS Connection Factories
		return cfs;
	}

	/**
	 * Lists JMS topics, optionally paged through a NameMsgVpnPagingFilter. A count of 0 returns an
	 * empty list without a request.
	 */
	protected List<ManagedObjectDetails> getJMSTopics( DistinguishedName routerDn, AttributeList params ) throws IMException {
		// Return value
		ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>(); 
		
		// Determine what to do
		String jndiName = null;
		String vpnName = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		int count = -1;
		if( params != null ) {
			// When a paging filter is given, its patterns take precedence over the plain name and
			// msgVpnName parameters.
			Attribute filterAttr = params.get( AttributeId.nameMsgVpnPagingFilter );
			if( filterAttr != null ) {
				pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				vpnIdIndex = pageFilter.getVpnIdIndex();
				count = pageFilter.getCount();
				jndiName = pageFilter.getNamePattern();
				vpnName = pageFilter.getVpnPattern();
			} else {
				Attribute jndiNameAttr = params.get( AttributeId.name );
				if( jndiNameAttr != null ) {
					jndiName = (String)jndiNameAttr.getAttrValue();
				}
				Attribute vpnNameAttr = params.get( AttributeId.msgVpnName );
				if( vpnNameAttr != null ) {
					vpnName = (String)vpnNameAttr.getAttrValue();
				}
			}
		}
		
		// If they've asked for zero elements, bail now
		if( count == 0 ) {
			return topics;
		}
		
		// Create the document to query information 
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
		// A null or empty name becomes the wildcard "*".
		if( jndiName == null || jndiName.length() == 0 ) {
			document.getRpc().getShow().getJndi().getTopic().setName( "*" );
		} else {
			document.getRpc().getShow().getJndi().getTopic().setName( jndiName );
		}
		if( vpnName != null && vpnName.length() > 0 ) {
			document.getRpc().getShow().getJndi().getTopic().setVpnName( vpnName );
		}
		// A following element is sent only with a non-empty name index and a vpnId of 0 or more,
		// as on the first page both are unset.
		if( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 ) {
			document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
			document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam( nameIndex );
			document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam( vpnIdIndex );
		}
		if( count > 0 ) {
			document.getRpc().getShow().getJndi().getTopic().addNewCount();
			document.getRpc().getShow().getJndi().getTopic().setNumElements( count );
		}

		// Execute the action to get the JMS Topics
		JNDIObjectSAXParser parser = null;
		try {
			parser = new JNDIObjectSAXParser();
		} catch(Exception e) {
			throw new IMException( e.getMessage(), e );
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendAction( new SEMPProtocolRequest( document, parser ), "RetrieveJMSTopics" );
		
		// Now pull out the JNDIObjects received from SEMP and turn them in to MO triplets with ManagedObjectDetails
		JNDIObjectList objectList = parser.getObjectList();
		if( objectList != null && objectList.getJNDIObjects().size() > 0 ) {
			for( Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext(); ) {
				
				// Extract data from the objectList
				JNDIObject obj = (JNDIObject)it.next();

				// Fill the MO details
				AttributeList attrs = new AttributeList();
				attrs.add( AttributeId.name, obj.getJNDIName() );
				attrs.add( AttributeId.msgVpnName, obj.getVpnName() );
				// A missing physical-name property becomes NullAttributeValue, so the attribute is
				// present on every topic.
				String physicalNameStr = obj.getGlobalPropertyList().getProperty( "physical-name" );
				if( physicalNameStr != null ) {
					attrs.add( AttributeId.physicalName, physicalNameStr );
				} else {
					attrs.add( AttributeId.physicalName, NullAttributeValue.onlyInstance );
				}

				// Create the DN
				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add( AttributeId.name, obj.getVpnName() );
				// The VPN DN keys the JNDI store DN, which is the parent of the topic DN, so the
				// order matters.
				DistinguishedName vpnDn = createDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr );
				AttributeList jndiStoreDnAttr = new AttributeList();
				jndiStoreDnAttr.add( AttributeId.msgVpn, vpnDn );
				DistinguishedName jndiStoreDn = createDN( routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr );  
				DistinguishedName dn = createDN( jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs );
				
				// Add the RDN
				attrs.add( dn.getRDN().getAVA( 0 ) );

				// Create the MO
				NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
				topics.add( new ManagedObjectDetails( nb, dn, attrs ) );
			}
		}
		
		// Check to see if we need to update the filter
		if( pageFilter != null ) {
			// The resume indexes come from the reply document and are copied into the filter for
			// the next page.
			if( response.getDocument() != null ) {
				
				// Figure out and set the next set of parameters
				document = (RpcDocument)response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
				vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
				pageFilter.setNameIndex( nameIndex );
				pageFilter.setVpnIdIndex( vpnIdIndex );
				
			} else {
				
				// No elements returned, this is the end of the list
				pageFilter.setNameIndex( null );
				pageFilter.setVpnIdIndex( -1L );
				pageFilter.setCount( 0 );
				
			}
		}
		
		// Return the JMS Topics
		return topics;
		
	}

	/**
	 * Lists JMS queues, optionally paged through a NameMsgVpnPagingFilter. A count of 0 returns an
	 * empty list without a request.
	 */
	protected List<ManagedObjectDetails> getJMSQueues( DistinguishedName routerDn, AttributeList params ) throws IMException {
		// Return value
		ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>(); 
		
		// Determine what to do
		String jndiName = null;
		String vpnName = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		int count = -1;
		if( params != null ) {
			// When a paging filter is given, its patterns take precedence over the plain name and
			// msgVpnName parameters.
			Attribute filterAttr = params.get( AttributeId.nameMsgVpnPagingFilter );
			if( filterAttr != null ) {
				pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				vpnIdIndex = pageFilter.getVpnIdIndex();
				count = pageFilter.getCount();
				jndiName = pageFilter.getNamePattern();
				vpnName = pageFilter.getVpnPattern();
			} else {
				Attribute jndiNameAttr = params.get( AttributeId.name );
				if( jndiNameAttr != null ) {
					jndiName = (String)jndiNameAttr.getAttrValue();
				}
				Attribute vpnNameAttr = params.get( AttributeId.msgVpnName );
				if( vpnNameAttr != null ) {
					vpnName = (String)vpnNameAttr.getAttrValue();
				}
			}
		}
		
		// If they've asked for zero elements, bail now
		if( count == 0 ) {
			return queues;
		}
		
		// Create the document to query information 
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
		// A null or empty name becomes the wildcard "*".
		if( jndiName == null || jndiName.length() == 0 ) {
			document.getRpc().getShow().getJndi().getQueue().setName( "*" );
		} else {
			document.getRpc().getShow().getJndi().getQueue().setName( jndiName );
		}
		if( vpnName != null && vpnName.length() > 0 ) {
			document.getRpc().getShow().getJndi().getQueue().setVpnName( vpnName );
		}
		// A following element is sent only with a non-empty name index and a vpnId of 0 or more,
		// as on the first page both are unset.
		if( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 ) {
			document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
			document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam( nameIndex );
			document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam( vpnIdIndex );
		}
		if( count > 0 ) {
			document.getRpc().getShow().getJndi().getQueue().addNewCount();
			document.getRpc().getShow().getJndi().getQueue().setNumElements( count );
		}
		
		// Execute the action to get the JMS Queues
		JNDIObjectSAXParser parser = null;
		try {
			parser = new JNDIObjectSAXParser();
		} catch(Exception e) {
			throw new IMException( e.getMessage(), e );
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendAction( new SEMPProtocolRequest( document, parser ), "RetrieveJMSQueues" );
		
		// Now pull out the JNDIObjects received from SEMP and turn them in to MO triplets with ManagedObjectDetails
		JNDIObjectList objectList = parser.getObjectList();
		if( objectList != null && objectList.getJNDIObjects().size() > 0 ) {
			for( Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext(); ) {
				
				// Extract data from the objectList
				JNDIObject obj = (JNDIObject)it.next();

				// Fill the MO details
				AttributeList attrs = new AttributeList();
				attrs.add( AttributeId.name, obj.getJNDIName() );
				attrs.add( AttributeId.msgVpnName, obj.getVpnName() );
				// A missing physical-name property becomes NullAttributeValue, so the attribute is
				// present on every queue.
				String physicalNameStr = obj.getGlobalPropertyList().getProperty( "physical-name" );
				if( physicalNameStr != null ) {
					attrs.add( AttributeId.physicalName, physicalNameStr );
				} else {
					attrs.add( AttributeId.physicalName, NullAttributeValue.onlyInstance );
				}

				// Create the DN
				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add( AttributeId.name, obj.getVpnName() );
				// The VPN DN keys the JNDI store DN, which is the parent of the queue DN, so the
				// order matters.
				DistinguishedName vpnDn = createDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr );
				AttributeList jndiStoreDnAttr = new AttributeList();
				jndiStoreDnAttr.add( AttributeId.msgVpn, vpnDn );
				DistinguishedName jndiStoreDn = createDN( routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr );  
				DistinguishedName dn = createDN( jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs );
				
				// Add the RDN
				attrs.add( dn.getRDN().getAVA( 0 ) );

				// Create the MO
				NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
				queues.add( new ManagedObjectDetails( nb, dn, attrs ) );
			}
		}

		// Check to see if we need to update the filter
		if( pageFilter != null ) {
			// The resume indexes come from the reply document and are copied into the filter for
			// the next page.
			if( response.getDocument() != null ) {
				
				// Figure out and set the next set of parameters
				document = (RpcDocument)response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
				vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
				pageFilter.setNameIndex( nameIndex );
				pageFilter.setVpnIdIndex( vpnIdIndex );
				
			} else {
				
				// No elements returned, this is the end of the list
				pageFilter.setNameIndex( null );
				pageFilter.setVpnIdIndex( -1L );
				pageFilter.setCount( 0 );
				
			}
		}
		
		// Return the JMS Queues
		return queues;

	}

}
