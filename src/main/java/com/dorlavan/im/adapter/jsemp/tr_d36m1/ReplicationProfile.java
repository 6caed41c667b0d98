/*
 * Maps the replication configuration of a router onto one managed object. getObject sends a
 * show-replication request and a show-message-spool-detail request, and turns both replies into a
 * single attribute list under the requested DN. The set request turns each replaced attribute into
 * its own SEMP set request, then sends set-to-default resets, then any change to the bridge's
 * admin state. performAction turns each registered action name into one SEMP request, with cipher
 * suite add and delete handled by two helpers. The metadata is built once in a static initializer
 * and shared by every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Apart from what the superclass constructor receives, instances hold no fields, so each call
 * builds its own SEMP documents from scratch.
 */
public class ReplicationProfile extends JSEMPObject implements
		com.dorlavan.im.objects.router.ReplicationProfile
{
	/**
	 * Used as the authScheme default, as one of its facet values, and as the only value (in any
	 * case) that makes the set path choose basic authentication.
	 */
	private static final String SCHEME_BASIC = "basic";
	/**
	 * Appears only in the authScheme facet list. The set path never compares against it, because
	 * every non-basic value falls through to client certificate.
	 */
	private static final String SCHEME_CLIENT_CERTIFICATE = "client-certificate";

	/**
	 * Built once when the class loads and returned by getMetadata for every instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the metadata shared by every instance. The RpcDocument here is never sent. Each
	 * element is created and given a value only so that its XMLBeans schemaType() can be read and
	 * attached to the matching attribute. Later steps reuse elements created earlier, so the order
	 * of the addNew calls matters.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Filled in a fixed order: name binding, key, normal attributes, then the actions that
		// performAction dispatches on.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// A single name-binding row under the name CurrentData-ReplicationProfile, pairing the
		// CurrentData class with currentDataId.
		Object[][] nbMappings = 
		{
			{"CurrentData-ReplicationProfile", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
		};

		// Registers the binding against the router ReplicationProfile interface this class
		// implements.
		meta.add(com.dorlavan.im.objects.router.ReplicationProfile.class, nbMappings);

		// The id attribute gets "0" as its third argument, the same position where the attributes
		// below pass their default values.
		meta.add(newAttributeMetadata(AttributeId.replicationProfileId, 0, 
				"0"));

		// Every schema type captured below comes from this one document, so each addNew step
		// builds on the tree left by the steps before it.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

		// Creates the mate and virtual-router-name elements. The connectVia step below reads its
		// address type from this same element.
		document.addNewRpc().addNewReplication().addNewMate().
				addNewVirtualRouterName().setVirtualRouterName("a");

		// routerName takes its schema type from the virtual-router-name text, so values are
		// checked against the same type the set request writes.
		SchemaType schemaType = document.getRpc().getReplication().
				getMate().getVirtualRouterName().xgetVirtualRouterName().schemaType();

		// The default is NullAttributeValue, which is also what getObject reports when the router
		// returns an empty mate name.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.routerName,
				70, NullAttributeValue.onlyInstance, schemaType);

		// The set request sends routerName only when connectVia is also present, which matches
		// this dependency.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.connectVia);

		meta.add(attrMeta);

		// Writes into the virtual-router-name element created above. Moving this before that line
		// would leave getVirtualRouterName() returning null.
		document.getRpc().getReplication().getMate().
				getVirtualRouterName().setAddr("1.1.1.1");

		schemaType = document.getRpc().getReplication().
				getMate().getVirtualRouterName().xgetAddr().schemaType();

		// connectVia also defaults to null. getObject fills it from the mate's connect-via address
		// only when that address is non-empty.
		attrMeta = newAttributeMetadata(AttributeId.connectVia,
				70, NullAttributeValue.onlyInstance);

		// The reverse half of the pair declared on routerName, so a replace of either one pulls in
		// the other.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);

		meta.add(attrMeta);

		// Creates the connect-port element. Its value equals the port default given just below.
		document.getRpc().getReplication().getMate().addNewConnectPort().setPort(55555);

		schemaType = document.getRpc().getReplication().getMate().getConnectPort().
		xgetPort().schemaType();

		// The port defaults are Integers, matching the Integer.valueOf values getObject builds and
		// the Integer casts in the set path.
		attrMeta = newAttributeMetadata(AttributeId.port,
				38, new Integer(55555), schemaType);

		meta.add(attrMeta);
		
		// compressPort and sslPort reuse the connect-port schema type captured for port, so all
		// three port attributes share one type.
		attrMeta = newAttributeMetadata(AttributeId.compressPort,
				38, new Integer(55003), schemaType);

		// Default 55003. The set path sends this value as a connect port carrying the compressed
		// marker.
		meta.add(attrMeta);
		
		// Default 55443. The set path sends this value as a connect port carrying the ssl marker.
		attrMeta = newAttributeMetadata(AttributeId.sslPort,
				38, new Integer(55443), schemaType);

		meta.add(attrMeta);
		
		// The interface element hangs directly under replication rather than under mate.
		document.getRpc().getReplication().addNewInterface().
			setPhysIntf("1/6/1");

		schemaType = document.getRpc().getReplication().getInterface().xgetPhysIntf().
			schemaType();

		// Defaults to null. In the set path a non-null value must be a DistinguishedName whose RDN
		// value is the interface name.
		attrMeta = newAttributeMetadata(AttributeId.physicalInterface,
				70, NullAttributeValue.onlyInstance, 
				schemaType);

		meta.add(attrMeta);
		
		// Read by the set path as a String. Any value starting with "enabled" sends no-shutdown,
		// and any other value sends shutdown.
		meta.add(newAttributeMetadata(AttributeId.localBridgeAdminState,
				6));
		
		// Only reported from the bridge state in the reply. The set path never reads it.
		meta.add(newAttributeMetadata(AttributeId.localBridgeState,
				2));

		// Creates the config-sync bridge. The window-size and certificate-validation steps below
		// reuse this bridge through getBridge().
		document.getRpc().getReplication().addNewConfigSync().addNewBridge().
			addNewRetryDelay().setSeconds(0L);

		schemaType = document.getRpc().getReplication().getConfigSync().getBridge().
			getRetryDelay().xgetSeconds().schemaType();

		// The retry delay default is a Long, and the set path casts the replaced value to Long.
		attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds,
				38, new Long(3L), 
				schemaType);

		meta.add(attrMeta);
		
		// compressedData and sslData default to false. getObject reports them as Booleans, and the
		// set path casts them back to Boolean.
		attrMeta = newAttributeMetadata(AttributeId.compressedData,
				6, Boolean.FALSE);

		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.sslData,
				6, Boolean.FALSE);

		meta.add(attrMeta);

		// The message-spool element is added to the bridge created for the retry delay rather than
		// to a new one.
		document.getRpc().getReplication().getConfigSync().getBridge().
			addNewMessageSpool().addNewWindowSize().setNumber(1);

		schemaType = document.getRpc().getReplication().getConfigSync().
			getBridge().getMessageSpool().getWindowSize().xgetNumber().schemaType();

		// The window size default is a Long, although the schema element takes an int. The set
		// path narrows it with intValue().
		attrMeta = newAttributeMetadata(AttributeId.windowSize,
				38, new Long(65535L), 
				schemaType);

		meta.add(attrMeta);
		
		// This list and the two below are only reported by getObject. The set request has no
		// branch for them, and the cipher suite and trusted common name lists change through
		// actions.
		meta.add(newAttributeMetadata(AttributeId.defaultCipherSuiteList,
						   2));
		
		meta.add(newAttributeMetadata(AttributeId.cipherSuite,
						   2));
		
		meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList,
						   2));
		
		// The default is "basic". The facet below limits values to basic and client-certificate.
		attrMeta = newAttributeMetadata(AttributeId.authScheme,
						   6, SCHEME_BASIC);
		// Limits authScheme to the two values the set path distinguishes.
		attrMeta.getFacetMetadata().add(0, new String[] {SCHEME_BASIC,SCHEME_CLIENT_CERTIFICATE});
		meta.add(attrMeta);
		
		// Defaults to true. In the set path, true sends the element and false sends its "no" form.
		meta.add(newAttributeMetadata(AttributeId.enforceTrustedCommonName,
						   6, new Boolean(true)));

		// Certificate validation is added to the same bridge element, under which
		// max-certificate-chain-depth is then created.
		document.getRpc().getReplication().getConfigSync().getBridge().
			addNewSslServerCertificateValidation().
			addNewMaxCertificateChainDepth().setMaxDepth(3);

		schemaType = document.getRpc().getReplication().getConfigSync().getBridge().
			getSslServerCertificateValidation().getMaxCertificateChainDepth().
			xgetMaxDepth().schemaType();

		// Defaults to 3, the same value set on the element above. getObject reports it with
		// Integer.valueOf.
		meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth,
						   38, new Integer(3), schemaType));

		meta.add(newAttributeMetadata(AttributeId.validateCertificateDate,
						   6, new Boolean(true)));
		
		// No default is given. getObject reports null unless the message-spool reply sets it, and
		// only the three set...Mode actions change it.
		meta.add(newAttributeMetadata(AttributeId.transactionReplicationCompatibilityMode,
						   38));
		
		// Declared with no parameters. performAction sends a clear of replication stats.
		meta.add(new ActionMetadata("clearStats"));
		
		// cipherName is required, while before and after are optional. addCipherSuiteAttrs rejects
		// a request that carries both.
		ActionMetadata actionMeta = new ActionMetadata("addCipherSuiteEvent");
		
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
					AttributeId.cipherName, true));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.before, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.after, false));
		
		meta.add(actionMeta);     
		
		// Only the suite name is needed, and deleteCipherSuiteAttrs sends it under a "no" element.
		actionMeta = new ActionMetadata("deleteCipherSuiteEvent");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.cipherName, true));
		meta.add(actionMeta);     

		// Parameterless. This empties the cipher suite list, and the action below restores its
		// default.
		meta.add(new ActionMetadata("emptyCipherSuiteEvent"));
		
		meta.add(new ActionMetadata("defaultCipherSuiteEvent"));
		
		// The required trustedCommonName is sent as the common name under replication/ssl.
		actionMeta = new ActionMetadata("addTrustedCommonNameEvent");		
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.trustedCommonName, true));
		meta.add(actionMeta);     

		// The same parameter as the add action, sent under the "no" form.
		actionMeta = new ActionMetadata("deleteTrustedCommonNameEvent");		
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.trustedCommonName, true));
		meta.add(actionMeta);     
		
		meta.add(new ActionMetadata("emptyTrustedCommonNameEvent"));
		
		// These two names are also sent by the set path when localBridgeAdminState is replaced.
		meta.add(new ActionMetadata("shutdownConfigSyncBridge"));

		meta.add(new ActionMetadata("noShutdownConfigSyncBridge"));
		
		// Hardware ReplicationCompatibilitMode
		meta.add(new ActionMetadata("setReplicationCompatibilityModeToLegacy"));	
		// The three mode actions take no parameters. Default is sent as the "no" form, while
		// legacy and transacted send a value element.
		meta.add(new ActionMetadata("setReplicationCompatibilityModeToDefault"));	
		meta.add(new ActionMetadata("setReplicationCompatibilityModeToTransacted"));	

		// The returned object becomes Meta and is shared by every instance.
		return meta;
	}

	/**
	 * Only passes the adapter to JSEMPObject, which is where m_protocolAdapter comes from for
	 * every request below.
	 */
	protected ReplicationProfile(final IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata()
	{
		// Every instance returns the one static Meta object.
		return Meta;
	}

	/**
	 * A fresh document is built on each call. The two cipher suite branches leave it unused,
	 * because their helpers build their own.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		
		// Each branch must match a name registered as ActionMetadata in InitializeMeta. Any other
		// name throws UnsupportedOperationException. Every handled action returns null.
		if (action.getName().equals("clearStats"))
		{
			// Clears the replication statistics. Nothing is reported back beyond the action name.
			document.addNewRpc().addNewClear().addNewReplication().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
					"clearStats");
		}
		else if (action.getName().equals("addCipherSuiteEvent"))
		{
			// The helper reads cipherName plus the optional before and after parameters from the
			// same list.
			addCipherSuiteAttrs(action.getParameterList());
		}
		else if (action.getName().equals("deleteCipherSuiteEvent"))
		{
			deleteCipherSuiteAttrs(action.getParameterList());
		}
		else if (action.getName().equals("emptyCipherSuiteEvent"))
		{
			// Sends an empty element under cipher-suite, which clears the suite list.
			document.addNewRpc().addNewReplication().addNewSsl().
			addNewCipherSuite().addNewEmpty();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
					"emptyCipherSuiteEvent");				
		}
		else if (action.getName().equals("defaultCipherSuiteEvent"))
		{
			// Sends the default element under cipher-suite, which restores the default suite list.
			document.addNewRpc().addNewReplication().addNewSsl().
			addNewCipherSuite().addNewDefault();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
					"defaultCipherSuiteEvent");				
		}
		else if (action.getName().equals("addTrustedCommonNameEvent")) 
		{
			// The trusted common name parameter is declared required in the action metadata and is
			// read as a String.
			document.addNewRpc().addNewReplication().addNewSsl().
			addNewTrustedCommonName().setCommonName(
			(String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
					"addTrustedCommonNameEvent");	
		}
		else if (action.getName().equals("deleteTrustedCommonNameEvent")) 
		{
			// The "no" element sits between ssl and trusted-common-name, so this removes the named
			// common name.
			document.addNewRpc().addNewReplication().addNewSsl().addNewNo().
			addNewTrustedCommonName().setCommonName(
			(String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
					"deleteTrustedCommonNameEvent");	
		}
		else if (action.getName().equals("emptyTrustedCommonNameEvent"))
		{
			// An empty element under trusted-common-name clears the whole list.
			document.addNewRpc().addNewReplication().addNewSsl().
			addNewTrustedCommonName().addNewEmpty();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
					"emptyCipherSuiteEvent");				
		}
		else if (action.getName().equals("shutdownConfigSyncBridge"))
		{
			// Shuts the config-sync bridge down. The set path sends the same request for a
			// non-"enabled" admin state.
			document.addNewRpc().addNewReplication().addNewConfigSync().
			addNewBridge().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
					"shutdownConfigSyncBridge");				
		}
		else if (action.getName().equals("noShutdownConfigSyncBridge"))
		{
			// The "no" form of shutdown brings the bridge back up.
			document.addNewRpc().addNewReplication().addNewConfigSync().
			addNewBridge().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
					"noShutdownConfigSyncBridge");				
		}
		else if (action.getName().equals("setReplicationCompatibilityModeToLegacy"))
		{
			// The legacy and transacted branches differ only in the marker element added under
			// replication-compatibility-mode.
			document.addNewRpc().addNewHardware().addNewMessageSpool().
			addNewTransaction().addNewReplicationCompatibilityMode().addNewLegacy();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
					"setReplicationCompatibilityModeToLegacy");				
		}
		else if (action.getName().equals("setReplicationCompatibilityModeToTransacted"))
		{
			document.addNewRpc().addNewHardware().addNewMessageSpool().
			addNewTransaction().addNewReplicationCompatibilityMode().addNewTransacted();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
					"setReplicationCompatibilityModeToTransacted");				
		}
		else if (action.getName().equals("setReplicationCompatibilityModeToDefault"))
		{
			// The default mode is set with the "no" form rather than with a value element.
			document.addNewRpc().addNewHardware().addNewMessageSpool().
			addNewTransaction().addNewNo().addNewReplicationCompatibilityMode();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
					"setReplicationCompatibilityModeToDefault");				
		}
		else
		{
			// Thrown for any name not matched above, after nothing has been sent.
			throw new UnsupportedOperationException(action.getName());
		}
		
		// Every handled action returns null, so callers get no result value.
		return null;
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException
	{
		// Each attribute becomes its own SEMP request, sent in the order below. If one request
		// throws, later attributes are not sent and earlier ones stay applied on the router.
		AttributeList attrList = request.getModificationList()
				.getReplaceAttributes();
		
		// Reused by all three port blocks. Each block overwrites it before use.
		Object portAttrValue;

		// These stay NullAttributeValue unless the request carries the attribute. Null is how an
		// unset mate or interface is expressed.
		Object routerName = NullAttributeValue.onlyInstance;
		Object connectVia = NullAttributeValue.onlyInstance;
		Object physicalIf = NullAttributeValue.onlyInstance;
		
		// Each block below assigns a new document, so no request carries elements left from
		// another attribute.
		RpcDocument document = null;
		
		// The presence of the attribute, not its value, decides whether an interface request is
		// sent.
		if (attrList.get(AttributeId.physicalInterface) != null)
		{
			physicalIf = attrList.get(AttributeId.physicalInterface).
				getAttrValue();

			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewReplication();

			// A null interface removes the replication interface with the "no" form.
			if (physicalIf instanceof NullAttributeValue) 
			{
				 document.getRpc().getReplication().addNewNo().addNewInterface();
			}
			else
			{
				// The interface arrives as a DistinguishedName whose RDN value is the interface
				// name, such as "1/6/1". This is the same form getObject builds.
				document.getRpc().getReplication().addNewInterface().
					setPhysIntf((String)((DistinguishedName)physicalIf).getRDNValue());
			}

			// Reported with the raw value, which is either the DistinguishedName or
			// NullAttributeValue.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.physicalInterface, physicalIf);
		}
		
		// routerName and connectVia are replaced only as a pair, matching the REPLACE dependency
		// each declares on the other in the metadata. If the request carries only one of them,
		// neither is sent. Both null removes the mate's virtual router name. Exactly one null is
		// rejected before anything for the pair is sent.
		if ((attrList.get(AttributeId.routerName) != null) && 
				(attrList.get(AttributeId.connectVia) != null))
		{
			// Both values are read together, because they share one request.
			routerName = attrList.get(AttributeId.routerName).getAttrValue();
			connectVia = attrList.get(AttributeId.connectVia).getAttrValue();

			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewReplication();

			if ((routerName instanceof NullAttributeValue) && (connectVia instanceof NullAttributeValue))
			{
				 document.getRpc().getReplication().addNewMate().addNewNo().
				 	addNewVirtualRouterName();
			}
			else
			{
				 if ((routerName instanceof NullAttributeValue) || (connectVia instanceof NullAttributeValue))
				 {
					// Thrown after the document is built but before it is sent. Any
					// physicalInterface request already sent stays applied.
					throw new InvalidAttributeValueException("routerName, connectVia must be either not set or set together");
				 }

				 // The name is set first, then a connect-via marker is added, then the address on
				 // the same virtual-router-name element.
				 document.getRpc().getReplication().addNewMate().
					 addNewVirtualRouterName().setVirtualRouterName((String)routerName);

				 document.getRpc().getReplication().getMate().getVirtualRouterName().addNewConnectVia();			 

				 document.getRpc().getReplication().getMate().getVirtualRouterName().
				 	setAddr((String)connectVia);
			}

			// No single attribute id is passed because this request carries both routerName and
			// connectVia.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), null, null);
		}

		// The plain connect port is sent without a marker, unlike compressPort and sslPort below,
		// which add one to the same element.
		if (attrList.get(AttributeId.port) != null)
		{
			portAttrValue = attrList.get(AttributeId.port).getAttrValue();

			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewReplication().addNewMate().
				addNewConnectPort().setPort((Integer)portAttrValue);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.port, (Integer)portAttrValue);
		}

		if (attrList.get(AttributeId.compressPort) != null)
		{
			portAttrValue = attrList.get(AttributeId.compressPort).getAttrValue();

			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewReplication().addNewMate().
				addNewConnectPort().setPort((Integer)portAttrValue);

			// The compressed marker makes the router treat the port as the compressed one.
			document.getRpc().getReplication().getMate().getConnectPort().addNewCompressed();	
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.compressPort, (Integer)portAttrValue);
		}
		
		if (attrList.get(AttributeId.sslPort) != null)
		{
			portAttrValue = attrList.get(AttributeId.sslPort).getAttrValue();

			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewReplication().addNewMate().
				addNewConnectPort().setPort((Integer)portAttrValue);
			
			// The ssl marker makes the router treat the port as the SSL one.
			document.getRpc().getReplication().getMate().getConnectPort().addNewSsl();	

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.sslPort, (Integer)portAttrValue);
		}
		
        // get compressedData attribute.
        Boolean compressedData = null;
        // An attribute present with a null value is treated like an absent one, so no request is
        // sent for it.
        Attribute compressedDataAttr = attrList.get(AttributeId.compressedData);
        if (compressedDataAttr != null && compressedDataAttr.getAttrValue() != null) 
        {
            compressedData = (Boolean)compressedDataAttr.getAttrValue();
        }

        // get ssl Data Attribute.
        Boolean sslData = null;
        Attribute sslDataAttr = attrList.get(AttributeId.sslData);
        if (sslDataAttr != null && sslDataAttr.getAttrValue() != null) 
        {
            sslData = (Boolean)sslDataAttr.getAttrValue();
        }
        
        // set compressedData and sslData
        if ((compressedData != null) && (sslData != null)) 
        {
            // When both are given, false values are sent before true ones. For example,
            // compressedData=true with sslData=false sends setSslData(false) first, then
            // setCompressedData(true).
            if (compressedData == false) 
            {
                setCompressedData(compressedData);
            }
            if (sslData == false) 
            {
                setSslData(sslData);
            }
            if (compressedData == true) 
            {
                setCompressedData(compressedData);
            }
            if (sslData == true) 
            {
                setSslData(sslData);
            }            
        } 
        else 
        {
            // With only one of the two present, it is sent on its own.
            if (compressedData != null) 
            {
                setCompressedData(compressedData);
            }
            if (sslData != null) 
            {
                setSslData(sslData);
            }
        }
        
        // windowSize is set on the config-sync bridge.
        Attribute windowSizeAttr = attrList.get(AttributeId.windowSize);
        // Skipped when the value is null, so a null window size sends nothing.
        if ( windowSizeAttr != null && windowSizeAttr.getAttrValue() != null )
        {
            // The attribute is a Long but the schema element takes an int, so the value is
            // narrowed with intValue() below. The default is 65535.
            Long windowSize = (Long)windowSizeAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            
            // The bridge is created in a separate call, and the message-spool window size is added
            // to it below.
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
            
            document.getRpc().getReplication().getConfigSync().getBridge().
                addNewMessageSpool().addNewWindowSize().setNumber(windowSize.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.windowSize, windowSize);
        }

        // retryDelayInSeconds is set on the config-sync bridge.
        Attribute retryDelayAttr = attrList.get(AttributeId.retryDelayInSeconds);
        // Unlike windowSize, only the attribute's presence is checked before its value is cast to
        // Long.
        if ( retryDelayAttr != null )
        {
            Long retryDelay = (Long) retryDelayAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
            document.getRpc().getReplication().getConfigSync().getBridge().
                addNewRetryDelay().setSeconds(retryDelay);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.retryDelayInSeconds, retryDelay);
        }
        
        // auth scheme is set on the config-sync bridge.
        Attribute authSchemeAttr = attrList.get(AttributeId.authScheme);        
        if ( authSchemeAttr != null && authSchemeAttr.getAttrValue() != null )
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewAuthentication().addNewAuthScheme();
            // The auth-scheme element is already added before the value decides which child it
            // gets.
            String authScheme = (String) authSchemeAttr.getAttrValue();
            // Only "basic", in any case, selects basic authentication. Every other value, not just
            // "client-certificate", selects client certificate authentication.
            if ( authScheme.equalsIgnoreCase(SCHEME_BASIC) )
            {
                document.getRpc().getReplication().getConfigSync().getBridge().getAuthentication().getAuthScheme().addNewBasic();
            }
            else
            {
                document.getRpc().getReplication().getConfigSync().getBridge().getAuthentication().getAuthScheme().addNewClientCertificate();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.authScheme, authScheme);
        }

        // enforceTrustedCommonName attribute.
        Attribute enforceTrustedCommonNameAttr = attrList.get(AttributeId.enforceTrustedCommonName);        
        // Only presence is checked, and the value is unboxed in the if below.
        if ( enforceTrustedCommonNameAttr != null )
        {
            Boolean enforceTrustedCommonName = (Boolean) enforceTrustedCommonNameAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            
            // Each certificate-validation attribute gets its own document with its own bridge and
            // validation elements.
            RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = document.addNewRpc().
            	addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();

            // true sends the element and false sends its "no" form. The same mapping is used for
            // validateCertificateDate below.
            if ( enforceTrustedCommonName )
            {
                sslServerCertificateValidation.addNewEnforceTrustedCommonName();
            }
            else
            {
                sslServerCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.enforceTrustedCommonName, enforceTrustedCommonName);
        }
        
        // maxCertificateChainDepth attribute.
        Attribute maxChainDepthAttr = attrList.get(AttributeId.maxCertificateChainDepth);        
        if ( maxChainDepthAttr != null )
        {
            // Cast to Integer, matching the Integer default and what getObject reports.
            Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            
            RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = document.addNewRpc().
        		addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();

            sslServerCertificateValidation.addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxCertificateChainDepth, maxChainDepth);
        }
        
        // validateCertificateDate attribute.
        Attribute validateCertDateAttr = attrList.get(AttributeId.validateCertificateDate);        
        // Same pattern as enforceTrustedCommonName: presence check, Boolean cast, element or its
        // "no" form.
        if ( validateCertDateAttr != null )
        {
            Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            
            RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = document.addNewRpc().
    			addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();

            if ( validateCertDate )
            {
                sslServerCertificateValidation.addNewValidateCertificateDate();
            }
            else
            {
                sslServerCertificateValidation.addNewNo().addNewValidateCertificateDate();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.validateCertificateDate, validateCertDate);
        }
		
		// Resets to defaults run after all replace attributes and before the admin state. A change
		// of the bridge's shutdown state is therefore the last request of a set.
		setToDefaultConfigAttrs(request.getManagedObjectInstance(), request
				.getModificationList().getSetToDefaultAttributes());

		// Handle localBridgeAdminState
		Attribute enabledAttr = attrList
		.get(AttributeId.localBridgeAdminState);

		// Handled after the resets, so a shutdown or no-shutdown is the last request sent.
		if (enabledAttr != null)
		{
			// Cast to String. The value read by getObject comes from the reply's admin state.
			String enabled = (String) enabledAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

			// Any value starting with "enabled", in any case, sends no-shutdown. Every other
			// value, such as "disabled", shuts the bridge down.
			if (enabled.toLowerCase().startsWith("enabled"))
			{
				document.addNewRpc().addNewReplication().addNewConfigSync()
				.addNewBridge().addNewNo().addNewShutdown();

				// Sent through sendAction under the performAction names, not through sendSet with
				// the attribute id.
				m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
						"noShutdownConfigSyncBridge");
			}
			else
			{
				document.addNewRpc().addNewReplication().addNewConfigSync()
				.addNewBridge().addNewShutdown();

				m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
						"shutdownConfigSyncBridge");
			}
		}
	}
	
	/**
	 * Sends one request that toggles compressed data on the config-sync bridge. false uses the
	 * "no" form.
	 */
	protected void setCompressedData(Boolean compressedData) throws IMException 
    {
        // Builds its own document, so the call order chosen in performRequest decides the order
        // the router sees.
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
        if ( compressedData )
        {
            document.getRpc().getReplication().getConfigSync().getBridge().addNewCompressedData();
        }
        else
        {
            document.getRpc().getReplication().getConfigSync().getBridge().addNewNo().addNewCompressedData();
        }
        // The value is reported as the string "true" or "false", built by concatenation, rather
        // than as the Boolean.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                AttributeId.compressedData, compressedData+"");
    }
	
	/**
	 * Mirror of setCompressedData for the bridge's ssl element: true sends ssl, false sends
	 * no/ssl, and the value is reported as a string.
	 */
	protected void setSslData(Boolean sslData) throws IMException 
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
        if ( sslData )
        {
            document.getRpc().getReplication().getConfigSync().getBridge().addNewSsl();
        }
        else
        {
            document.getRpc().getReplication().getConfigSync().getBridge().addNewNo().addNewSsl();
        }
        // As with compressedData, the Boolean is reported in string form.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                AttributeId.sslData, sslData+"");
    }
	
	/**
	 * Sends the "no" form for each supported attribute, so the router restores its own default.
	 * Only the six ids checked below are handled, and other ids in the set are ignored. An empty
	 * string is the value reported with each request.
	 */
	protected void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds)
			throws IMException
	{
		
		// With no marker under no/connect-port, this resets the plain port.
		if (attrIds.contains(AttributeId.port))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewReplication().addNewMate().addNewNo().addNewConnectPort();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.port, "");
        }

		if (attrIds.contains(AttributeId.compressPort))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewReplication().addNewMate().addNewNo().addNewConnectPort();
            // The compressed or ssl marker under no/connect-port selects which port is reset.
            // Without a marker, the plain port is reset.
            document.getRpc().getReplication().getMate().getNo().getConnectPort().addNewCompressed();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.compressPort, "");
        }
		
		// The ssl marker under no/connect-port resets the SSL port only.
		if (attrIds.contains(AttributeId.sslPort))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewReplication().addNewMate().addNewNo().addNewConnectPort();
            document.getRpc().getReplication().getMate().getNo().getConnectPort().addNewSsl();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.sslPort, "");
        }
		
        // The "no" element sits inside message-spool, below the bridge, rather than directly on
        // the bridge.
        if (attrIds.contains(AttributeId.windowSize))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
            document.getRpc().getReplication().getConfigSync().getBridge().
                addNewMessageSpool().addNewNo().addNewWindowSize();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.windowSize, "");
        }
		
        // The "no" element here sits directly on the bridge, above retry-delay.
        if (attrIds.contains(AttributeId.retryDelayInSeconds))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
            document.getRpc().getReplication().getConfigSync().getBridge().addNewNo().addNewRetryDelay();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.retryDelayInSeconds, "");
        }
        
        // The "no" element goes under ssl-server-certificate-validation, which is created first so
        // that getSslServerCertificateValidation() finds it.
        if (attrIds.contains(AttributeId.maxCertificateChainDepth))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();
            document.getRpc().getReplication().getConfigSync().getBridge().
            	getSslServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxCertificateChainDepth, "");
        }
	}

	/**
	 * Sends two show requests, one for replication and one for message-spool detail, and merges
	 * both into one attribute list for the requested DN.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
							 List<ManagedObjectDetails> retList)
		throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

		// A bare show replication, with no filter, because the reply describes the router's single
		// replication configuration.
		document.addNewRpc().addNewShow().addNewReplication();

		SEMPProtocolResponse response = 
			m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// Filled with every attribute in the metadata except the id, in metadata order.
		AttributeList attrList = new AttributeList();

		// These three start as null, so they read as unset when the router reports an empty value.
		// They are replaced below only when the reply has text.
		attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);	
		attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);	
		attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);	

		RpcReplyDocument.RpcReply.Rpc.Show.Replication replInfo = replyDocument.getRpcReply().getRpc().getShow().getReplication();

		// An empty mate name leaves routerName as null. Any other text replaces it.
		if (!replInfo.getMate().getRouterName().equals(""))
		{
			attrList.add(AttributeId.routerName, replInfo.getMate().getRouterName());
		}

		// connectVia follows the same rule, using the address under the mate's connect-via.
		if (!replInfo.getMate().getConnectVia().getAddress().equals(""))
		{
			attrList.add(AttributeId.connectVia, replInfo.getMate().getConnectVia().getAddress());
		}
		
		// The reply's port numbers are narrowed to int to match the Integer port attributes.
		attrList.add(AttributeId.port, Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getUncompressed()));
		// The compressed and SSL ports come from the same connect-ports element as the
		// uncompressed one.
		attrList.add(AttributeId.compressPort, Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getCompressed()));
		attrList.add(AttributeId.sslPort, Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getSsl()));
		
		// An empty interface string leaves physicalInterface as the null added above.
		if (!replInfo.getInterface().equals(""))
		{
			String retPhysicalIf = replInfo.getInterface();
			// Assigned in one of the two branches below, so it is never left null once the
			// interface is non-empty.
			DistinguishedName ifDn = null;

			// Interface names containing "lag" refer to LAG termination points
			if (retPhysicalIf.contains("lag"))
			{
				// For example, "lag1" becomes a LagTerminationPoint and "1/6/1" an
				// EthTerminationPoint. Both are created under this object's parent with the raw
				// name as interfaceId.
				ifDn = createDN(dn.getParent(), com.dorlavan.im.objects.
								router.LagTerminationPoint.class, 
								AttributeId.interfaceId, retPhysicalIf);
			}
			else
			{
				// Any name without "lag" is treated as an Ethernet termination point.
				ifDn = createDN(dn.getParent(), com.dorlavan.im.objects.
								router.EthTerminationPoint.class, 
								AttributeId.interfaceId, retPhysicalIf);
			}

			attrList.add(AttributeId.physicalInterface, ifDn);
		}
		
		// The admin state is reported as the router's string. The set path treats any value
		// starting with "enabled" as no-shutdown.
		attrList.add(AttributeId.localBridgeAdminState, replInfo.getConfigSync().getBridge().getAdminState());
		attrList.add(AttributeId.localBridgeState, replInfo.getConfigSync().getBridge().getState());
		// The bridge flags are wrapped as Booleans to match the metadata defaults.
		attrList.add(AttributeId.compressedData, Boolean.valueOf(replInfo.getConfigSync().getBridge().getCompressedData()));
		attrList.add(AttributeId.sslData, Boolean.valueOf(replInfo.getConfigSync().getBridge().getSsl()));
		// Wrapped as Long to match the Long default. The set path narrows it back to int when
		// sending.
		attrList.add(AttributeId.windowSize, new Long(replInfo.getConfigSync().getBridge().getMessageSpool().getWindowSize()));
		attrList.add(AttributeId.retryDelayInSeconds, new Long(replInfo.getConfigSync().getBridge().getRetryDelay()));
		
		// The default list is added as the reply gives it. The configured suite list is gathered
		// into a set below.
		RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl sslConfig = replInfo.getSsl();
		attrList.add(AttributeId.defaultCipherSuiteList, sslConfig.getDefaultCipherSuiteList());
		
		RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl.CipherSuiteList cipherSuite = sslConfig.getCipherSuiteList();
		// A LinkedHashSet keeps the router's order and collapses any repeated name. Order matters
		// because suites are added before or after an existing one.
		LinkedHashSet<String> cipherSuiteLinkedHashSet = new LinkedHashSet<String>();
		for (int i = 0; i < cipherSuite.sizeOfSuiteNameArray(); i++) {
			cipherSuiteLinkedHashSet.add(cipherSuite.getSuiteNameArray(i));
		}
		attrList.add(AttributeId.cipherSuite, cipherSuiteLinkedHashSet);
		
		RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl.TrustedCommonNameList trustedCommonNameList = sslConfig.getTrustedCommonNameList();
		// Same ordering and duplicate handling as the cipher suite list.
		LinkedHashSet<String> trustedCommonNameLinkedHashSet = new LinkedHashSet<String>();
		for (int i = 0; i < trustedCommonNameList.sizeOfTrustedCommonNameArray(); i++) {
			trustedCommonNameLinkedHashSet.add(trustedCommonNameList.getTrustedCommonNameArray(i));
		}
		attrList.add(AttributeId.trustedCommonNameList, trustedCommonNameLinkedHashSet);
		
		// authScheme is reported as the router's string, which the facet limits to basic and
		// client-certificate.
		attrList.add(AttributeId.authScheme, replInfo.getConfigSync().getBridge().getAuthentication().getAuthScheme());

		RpcReplyDocument.RpcReply.Rpc.Show.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = replInfo.getConfigSync().getBridge().
			getSslServerCertificateValidation();

		attrList.add(AttributeId.enforceTrustedCommonName, Boolean.valueOf(sslServerCertificateValidation.getEnforceTrustedCommonName()));
		attrList.add(AttributeId.maxCertificateChainDepth, Integer.valueOf(sslServerCertificateValidation.getMaxCertificateChainDepth()));
		attrList.add(AttributeId.validateCertificateDate, Boolean.valueOf(sslServerCertificateValidation.getValidateCertificateDate()));

		// Compatibility mode comes from a separate message-spool detail query. It stays null
		// unless the reply sets the element.
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

		// A separate document is needed because compatibility mode appears only in the
		// message-spool detail reply.
		document.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();

		response = 
			m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		replyDocument = (RpcReplyDocument)response.getDocument();
		
		// Added first so the attribute is always present, even when the reply omits the element.
		attrList.add(AttributeId.transactionReplicationCompatibilityMode, NullAttributeValue.onlyInstance);
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().
			getMessageSpoolInfo().isSetTransactionReplicationCompatibilityMode())
		{
			attrList.add(AttributeId.transactionReplicationCompatibilityMode, 
				replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().
					getMessageSpoolInfo().getTransactionReplicationCompatibilityMode());
		}

		// Exactly one entry is added under the requested DN. No DN is built from the reply.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
	
	/**
	 * Sends one add for the named cipher suite, placed before or after an existing suite when that
	 * option is given.
	 */
	protected void addCipherSuiteAttrs(AttributeList attrs) throws IMException
    {
        // cipherName is declared required in the action metadata and is read as a String without a
        // null check.
        String cipherName = (String)attrs.get(AttributeId.cipherName).getAttrValue(); 

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        
        // The suite name is set when cipher-suite is created. Any position marker and existing
        // suite name are then added to the same element.
        document.addNewRpc().addNewReplication().addNewSsl().addNewCipherSuite().
            setSuiteName(cipherName);
        
        // The position marker is added first, then the existing suite name is set on the
        // cipher-suite element. With neither option, only the suite name is sent.
        Attribute beforeAttr = attrs.get(AttributeId.before);
        if (beforeAttr != null) 
        {
            // The before marker is added first, then the existing suite name it refers to.
            document.getRpc().getReplication().getSsl().getCipherSuite().addNewBefore();
            document.getRpc().getReplication().getSsl().getCipherSuite().
                setExistingSuiteName((String)beforeAttr.getAttrValue());
        }

        Attribute afterAttr = attrs.get(AttributeId.after);
        if (afterAttr != null) 
        {
            // before and after are exclusive. The check runs before sending, so a request with
            // both sends nothing.
            if (beforeAttr != null) 
                throw new IllegalArgumentException("addCipheSuite cannot have 'before' and 'after' options at the same time.");

            // Reached only when before is absent, so the existing suite name is set once.
            document.getRpc().getReplication().getSsl().getCipherSuite().addNewAfter();
            document.getRpc().getReplication().getSsl().getCipherSuite().
                setExistingSuiteName((String)afterAttr.getAttrValue());
        }

        // Reported under addCipherSuiteEvent, the same name performAction dispatched on.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addCipherSuiteEvent");
    }

    /**
     * Removes one cipher suite by name. It takes no position options, because a delete needs none.
     */
    protected void deleteCipherSuiteAttrs(AttributeList attrs) throws IMException
    {
        String cipherName = (String)attrs.get(AttributeId.cipherName).getAttrValue(); 

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        
        // The "no" element sits between ssl and cipher-suite, mirroring the add path's layout.
        document.addNewRpc().addNewReplication().addNewSsl().addNewNo().addNewCipherSuite().
            setSuiteName(cipherName);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteCipherSuiteEvent");
    }
}
