/*
 * Translates a replication profile managed object to and from XML RPC documents that are sent
 * through the protocol adapter. A static metadata table, built once when the class loads, lists
 * each attribute with its default value and schema type, and lists every action the object
 * accepts. performAction picks a branch by action name, builds one RPC and sends it.
 * performRequest turns the replace attributes of a set request into separate set RPCs in a fixed
 * order, then resets the default attributes, then applies the bridge admin state. getObject sends
 * two show RPCs and builds the attribute list from the replies.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Each request builds a new RpcDocument from IM_SEMPProtocolTRAdapterd36.newDocument(), so no
 * request state is kept between calls; the only shared state is the static metadata and the
 * inherited m_protocolAdapter.
 */
public class ReplicationProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ReplicationProfile
{

	/**
	 * The two accepted authentication schemes; they serve as the facet values for authScheme and
	 * as the string that performRequest compares against.
	 */
	private static final String SCHEME_BASIC = "basic"; //$NON-NLS-1$
	private static final String SCHEME_CLIENT_CERTIFICATE = "client-certificate"; //$NON-NLS-1$

	/**
	 * Built once when the class is initialised and returned by every instance from getMetadata, so
	 * any change to the attribute or action table affects all profiles.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Builds a scratch RpcDocument only to read XmlBeans schema types: each block sets a sample
	 * value so the element chain exists, then calls xget...schemaType() on it. The sample values
	 * are discarded and are not the defaults; the defaults are the objects passed to
	 * newAttributeMetadata.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// A single name-binding row that ties this type to CurrentData through currentDataId; its
		// last two entries are null.
		Object [][] nbList = {{"CurrentData-ReplicationProfile", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null} }; //$NON-NLS-1$
		meta.add(com.dorlavan.im.objects.router.ReplicationProfile.class, nbList);

		meta.add(newAttributeMetadata(AttributeId.replicationProfileId, 0, "0")); //$NON-NLS-1$
		
		// Mate
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
		// Setting the router name to "a" only forces the mate/virtual-router-name elements to
		// exist so that the next line can read their schema type.
		rpc.addNewRpc().addNewReplication().addNewMate().addNewVirtualRouterName().setVirtualRouterName("a"); //$NON-NLS-1$

		SchemaType type = rpc.getRpc().getReplication().getMate().getVirtualRouterName().xgetVirtualRouterName().schemaType();
		AttributeMetadata md = newAttributeMetadata(AttributeId.routerName, 70, NullAttributeValue.onlyInstance, type);
		// routerName and connectVia declare REPLACE dependencies on each other, which matches
		// performRequest: it sends the mate RPC only when both are present in the request.
		md.addDependency(ModifyOperator.REPLACE, AttributeId.connectVia);
		meta.add(md);
		
		// The address sample lives on the same virtual-router-name element, because performRequest
		// also sets connectVia as that element's addr.
		rpc.getRpc().getReplication().getMate().getVirtualRouterName().setAddr("1.1.1.1"); //$NON-NLS-1$
		type = rpc.getRpc().getReplication().getMate().getVirtualRouterName().xgetAddr().schemaType();
		md = newAttributeMetadata(AttributeId.connectVia, 70, NullAttributeValue.onlyInstance);
		md.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
		meta.add(md);		
		
		// The schema type read from the connect-port element is reused below for compressPort and
		// sslPort, since all three are sent as the same port element.
		rpc.getRpc().getReplication().getMate().addNewConnectPort().setPort(55555);
		type = rpc.getRpc().getReplication().getMate().getConnectPort().xgetPort().schemaType();
		// Port defaults: 55555 plain, 55003 compressed, 55443 SSL; getObject reads them back from
		// the uncompressed, compressed and ssl connect ports.
		md = newAttributeMetadata(AttributeId.port, 38, new Integer(55555), type);
		meta.add(md);

		md = newAttributeMetadata(AttributeId.compressPort, 38, new Integer(55003), type);
		meta.add(md);
		
		md = newAttributeMetadata(AttributeId.sslPort, 38, new Integer(55443), type);
		meta.add(md);

		// Interface
		rpc.getRpc().getReplication().addNewInterface().setPhysIntf("1/6/1");
		type = rpc.getRpc().getReplication().getInterface().xgetPhysIntf().schemaType();
		md = newAttributeMetadata(AttributeId.physicalInterface, 70, NullAttributeValue.onlyInstance, type);
		meta.add(md);

		//ConfigSync bridge
		meta.add(newAttributeMetadata(AttributeId.localBridgeAdminState, 6));
		meta.add(newAttributeMetadata(AttributeId.localBridgeState, 2));
		// The retry delay default is 3 seconds (a Long); performRequest sends it as seconds
		// without converting it.
		rpc.getRpc().getReplication().addNewConfigSync().addNewBridge().addNewRetryDelay().setSeconds(0L);
		type = rpc.getRpc().getReplication().getConfigSync().getBridge().getRetryDelay().xgetSeconds().schemaType();
		md = newAttributeMetadata(AttributeId.retryDelayInSeconds, 38, new Long(3L), type);
		meta.add(md);

		// compressedData and sslData both default to false; performRequest orders their RPCs so
		// that disabling comes before enabling.
		md = newAttributeMetadata(AttributeId.compressedData, 6, Boolean.FALSE);
		meta.add(md);

		md = newAttributeMetadata(AttributeId.sslData, 6, Boolean.FALSE);
		meta.add(md);
		
		rpc.getRpc().getReplication().getConfigSync().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(1);
		type = rpc.getRpc().getReplication().getConfigSync().getBridge().getMessageSpool().getWindowSize().xgetNumber().schemaType();
		// The window size default is 65535 as a Long; performRequest narrows it to int when it
		// builds the RPC.
		md = newAttributeMetadata(AttributeId.windowSize, 38, new Long(65535L), type);
		meta.add(md);
		
		//SSL
		meta.add(newAttributeMetadata(AttributeId.defaultCipherSuiteList, 2));
		meta.add(newAttributeMetadata(AttributeId.cipherSuite, 2));
		meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList, 2));
		
		//Auth info
		md = newAttributeMetadata(AttributeId.authScheme, 6, SCHEME_BASIC);
		// A facet at index 0 limits authScheme to the two scheme constants, with basic as the
		// default.
		md.getFacetMetadata().add(0, new String[]{SCHEME_BASIC, SCHEME_CLIENT_CERTIFICATE});
		meta.add(md);
		
		meta.add(newAttributeMetadata(AttributeId.enforceTrustedCommonName, 6, new Boolean(true)));
		rpc.getRpc().getReplication().getConfigSync().getBridge().addNewSslServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(3);
		type = rpc.getRpc().getReplication().getConfigSync().getBridge().getSslServerCertificateValidation().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
		// The certificate chain depth defaults to 3, and it takes its schema type from the
		// max-depth element of the certificate validation block.
		meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth, 38, new Integer(3), type));
		meta.add(newAttributeMetadata(AttributeId.validateCertificateDate, 6, new Boolean(true)));
		
		//Repl compatibility mode
		meta.add(newAttributeMetadata(AttributeId.transactionReplicationCompatibilityMode, 38));
			
		// Actions
		meta.add(new ActionMetadata("clearStats")); //$NON-NLS-1$
		
		ActionMetadata ncs = new ActionMetadata("addCipherSuiteEvent"); //$NON-NLS-1$
		// cipherName is required, while before and after are optional; addCipherSuiteAttrs rejects
		// a request that supplies both.
		ncs.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
		ncs.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.before, false));
		ncs.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.after, false));
		meta.add(ncs);
		
		ActionMetadata ect = new ActionMetadata("deleteCipherSuiteEvent"); //$NON-NLS-1$
		ect.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
		meta.add(ect);
		meta.add(new ActionMetadata("emptyCipherSuiteEvent")); //$NON-NLS-1$
		meta.add(new ActionMetadata("defaultCipherSuiteEvent")); //$NON-NLS-1$
		
		ActionMetadata atcne = new ActionMetadata("addTrustedCommonNameEvent"); //$NON-NLS-1$
		// Both the add and delete trusted-common-name actions require the trustedCommonName
		// parameter, which performAction casts to String.
		atcne.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
		meta.add(atcne);
		ActionMetadata dtcne = new ActionMetadata("deleteTrustedCommonNameEvent"); //$NON-NLS-1$
		dtcne.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
		meta.add(dtcne);
		meta.add(new ActionMetadata("emptyTrustedCommonNameEvent")); //$NON-NLS-1$
		
		// These two bridge actions share their RPC shape with the localBridgeAdminState handling
		// in performRequest.
		meta.add(new ActionMetadata("shutdownConfigSyncBridge")); //$NON-NLS-1$
		meta.add(new ActionMetadata("noShutdownConfigSyncBridge")); //$NON-NLS-1$
		meta.add(new ActionMetadata("setReplicationCompatibilityModeToLegacy")); //$NON-NLS-1$
		meta.add(new ActionMetadata("setReplicationCompatibilityModeToDefault")); //$NON-NLS-1$
		meta.add(new ActionMetadata("setReplicationCompatibilityModeToTransacted")); //$NON-NLS-1$
		
		return meta;
	}
	
	/**
	 * Constructs a ReplicationProfile object.
	 *
	 * @param protocolAdapter IM_SEMPProtocolAdapter the adapter
	 */
	protected ReplicationProfile(IM_SEMPProtocolAdapter protocolAdapter)
	{
		// Only the adapter is stored, by the superclass; every RPC this object sends goes through
		// it as m_protocolAdapter.
		super(protocolAdapter);
	}
	
	public ManagedObjectMetadata getMetadata()
	{
		// Returns the shared static table, not a copy per instance.
		return Meta;
	}
	
	/**
	 * Compares the action name with each known name in turn; every branch builds one RPC and sends
	 * it with sendAction, passing the action name as the label. The method returns null on every
	 * success path, and an unknown name throws UnsupportedOperationException. The cipher-suite add
	 * and delete branches hand off to helpers that build their own document, so in those branches
	 * the rpc created here stays unused.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
		
		if (action.getName().equals("clearStats")) //$NON-NLS-1$
		{
			// Builds clear/replication/stats; unlike the other actions it sits under a clear
			// element rather than under replication.
			rpc.addNewRpc().addNewClear().addNewReplication().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "clearStats");
		}
		else if (action.getName().equals("addCipherSuiteEvent")) //$NON-NLS-1$
		{
			addCipherSuiteAttrs(action.getParameterList());
		}
		else if (action.getName().equals("deleteCipherSuiteEvent")) //$NON-NLS-1$
		{
			deleteCipherSuiteAttrs(action.getParameterList());
		}
		else if (action.getName().equals("emptyCipherSuiteEvent")) //$NON-NLS-1$
		{
			// empty clears the replication SSL cipher suite list, and default (next branch)
			// restores it; neither takes parameters.
			rpc.addNewRpc().addNewReplication().addNewSsl().addNewCipherSuite().addNewEmpty();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "emptyCipherSuiteEvent");
		}
		else if (action.getName().equals("defaultCipherSuiteEvent")) //$NON-NLS-1$
		{
			rpc.addNewRpc().addNewReplication().addNewSsl().addNewCipherSuite().addNewDefault();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "defaultCipherSuiteEvent");
		}
		else if (action.getName().equals("addTrustedCommonNameEvent")) //$NON-NLS-1$
		{
			rpc.addNewRpc().addNewReplication().addNewSsl().addNewTrustedCommonName().setCommonName((String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "addTrustedCommonNameEvent");
		}
		else if (action.getName().equals("deleteTrustedCommonNameEvent")) //$NON-NLS-1$
		{
			// Inserting a no element before the target builds the negated form of a command; the
			// same pattern removes a common name here, starts the bridge in noShutdown, and resets
			// defaults in setToDefaultConfigAttrs.
			rpc.addNewRpc().addNewReplication().addNewSsl().addNewNo().addNewTrustedCommonName().setCommonName((String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "deleteTrustedCommonNameEvent");
		}
		else if (action.getName().equals("emptyTrustedCommonNameEvent")) //$NON-NLS-1$
		{
			rpc.addNewRpc().addNewReplication().addNewSsl().addNewTrustedCommonName().addNewEmpty();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "emptyTrustedCommonNameEvent");
		}
		else if (action.getName().equals("shutdownConfigSyncBridge")) //$NON-NLS-1$
		{
			rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "shutdownConfigSyncBridge");
		}
		else if (action.getName().equals("noShutdownConfigSyncBridge")) //$NON-NLS-1$
		{
			rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewNo().addNewShutdown();			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "noShutdownConfigSyncBridge");
		}
		else if (action.getName().equals("setReplicationCompatibilityModeToLegacy")) //$NON-NLS-1$
		{
			// The three compatibility-mode actions go under hardware/message-spool/transaction
			// rather than under replication; getObject reads the mode back from the message-spool
			// detail reply.
			rpc.addNewRpc().addNewHardware().addNewMessageSpool().addNewTransaction().addNewReplicationCompatibilityMode().addNewLegacy();			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "setReplicationCompatibilityModeToLegacy");
		}
		else if (action.getName().equals("setReplicationCompatibilityModeToTransacted")) //$NON-NLS-1$
		{
			rpc.addNewRpc().addNewHardware().addNewMessageSpool().addNewTransaction().addNewReplicationCompatibilityMode().addNewTransacted();			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "setReplicationCompatibilityModeToTransacted");
		}
		else if (action.getName().equals("setReplicationCompatibilityModeToDefault")) //$NON-NLS-1$
		{
			// The default mode is reached by negating the setting with no, not through a default
			// element.
			rpc.addNewRpc().addNewHardware().addNewMessageSpool().addNewTransaction().addNewNo().addNewReplicationCompatibilityMode();			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "setReplicationCompatibilityModeToDefault");
		}
		else
		{
			throw new UnsupportedOperationException(action.getName());
		}

		return null;
	}

	/**
	 * Reads only the replace attributes, apart from the set-to-default set passed on near the end.
	 * Each attribute found becomes its own RPC sent with sendSet, in this order: interface, mate,
	 * the three ports, compressed and SSL data, window size, retry delay, auth scheme, the three
	 * certificate validation settings, defaults, and lastly the bridge admin state. If a send
	 * throws IMException, the RPCs before it have already been sent.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		AttributeList alist = request.getModificationList().getReplaceAttributes();
		// These start as the null marker and are overwritten only when the matching attributes
		// appear in the request.
		Object routerName = NullAttributeValue.onlyInstance;
		Object connectVia = NullAttributeValue.onlyInstance;
		Object physicalIf = NullAttributeValue.onlyInstance;
		
		RpcDocument rpc = null;

		// Presence of the attribute drives this step: a null-marker value sends no interface to
		// remove it, and anything else must be a DistinguishedName.
		if (alist.get(AttributeId.physicalInterface) != null)
		{
			physicalIf = alist.get(AttributeId.physicalInterface).getAttrValue();
			
			rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication();

			if (physicalIf instanceof NullAttributeValue)
			{
				rpc.getRpc().getReplication().addNewNo().addNewInterface();
			}
			else
			{
				// Only the RDN value of the interface DN, cast to String, is sent; getObject
				// builds the same kind of DN from the interface name in the reply.
				rpc.getRpc().getReplication().addNewInterface().setPhysIntf((String)((DistinguishedName) physicalIf).getRDNValue()); 
			}
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.physicalInterface, physicalIf);
		}
		
		// The mate is sent only when both routerName and connectVia are present; a request that
		// holds only one of them sends nothing for the mate and raises no error.
		if (alist.get(AttributeId.routerName) != null && alist.get(AttributeId.connectVia) != null)
		{
			routerName = alist.get(AttributeId.routerName).getAttrValue();
			connectVia = alist.get(AttributeId.connectVia).getAttrValue();
			
			rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication();

			if (routerName instanceof NullAttributeValue && connectVia instanceof NullAttributeValue)
			{
				rpc.getRpc().getReplication().addNewMate().addNewNo().addNewVirtualRouterName();
			}
			else
			{
				if (routerName instanceof NullAttributeValue || connectVia instanceof NullAttributeValue)
				{
					throw new InvalidAttributeValueException("routerName, connectVia must be either not set or set together");
				}
				
				rpc.getRpc().getReplication().addNewMate().addNewVirtualRouterName().setVirtualRouterName((String) routerName);
				rpc.getRpc().getReplication().getMate().getVirtualRouterName().addNewConnectVia();
				rpc.getRpc().getReplication().getMate().getVirtualRouterName().setAddr((String)connectVia);
			}
						
			// Unlike every other set, this one passes a null attribute id and a null value to
			// sendSet.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), null, null);
		}
		
		if (alist.get(AttributeId.port) != null)
		{
			// The port values are cast to Integer, so a value of any other type fails with
			// ClassCastException at this point.
			Integer portAttrValue = (Integer) alist.get(AttributeId.port).getAttrValue();
			
			rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication().addNewMate().addNewConnectPort().setPort(portAttrValue);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.port, portAttrValue);
		}
		
		if (alist.get(AttributeId.compressPort) != null)
		{
			Integer portAttrValue = (Integer) alist.get(AttributeId.compressPort).getAttrValue();
			
			rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication().addNewMate().addNewConnectPort().setPort(portAttrValue);
			
			// The compressed marker child is what tells this RPC apart from the plain port RPC
			// above; the ssl marker does the same for sslPort below.
			rpc.getRpc().getReplication().getMate().getConnectPort().addNewCompressed();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.compressPort, portAttrValue);
		}
		
		if (alist.get(AttributeId.sslPort) != null)
		{
			Integer portAttrValue = (Integer) alist.get(AttributeId.sslPort).getAttrValue();
			
			rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication().addNewMate().addNewConnectPort().setPort(portAttrValue);
			
			rpc.getRpc().getReplication().getMate().getConnectPort().addNewSsl();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.sslPort, portAttrValue);
		}
		
		//Need to do some checking to ensure that the set actually contains some values
		Attribute compressedDataAttr = alist.get(AttributeId.compressedData);
		// These stay null when the attribute is missing or its value is null, which lets the block
		// below tell "not requested" apart from false.
		Boolean b_compressedData = null;
		if (compressedDataAttr != null && compressedDataAttr.getAttrValue() != null)
		{
			b_compressedData = (Boolean) compressedDataAttr.getAttrValue();
		}
		
		Attribute sslDataAttr = alist.get(AttributeId.sslData);
		Boolean b_sslData = null;
		if (sslDataAttr != null && sslDataAttr.getAttrValue() != null)
		{
			b_sslData = (Boolean) sslDataAttr.getAttrValue();
		}
		
		// When both are given, disabling goes before enabling
		if (b_compressedData != null && b_sslData!= null)
		{
			if(!b_compressedData)
			{
				setCompressedData(b_compressedData);
			}
			if(!b_sslData)
			{
				setSslData(b_sslData);
			}
			if(b_compressedData)
			{
				setCompressedData(b_compressedData);
			}
			if(b_sslData)
			{
				setSslData(b_sslData);
			}	
		}
		else
		{
			// When only one of the two is given, it is sent straight away, with no ordering
			// needed.
			if (b_compressedData != null)
			{
				setCompressedData(b_compressedData);
			}
			if (b_sslData != null)
			{
				setSslData(b_sslData);
			}
		}
		
		Attribute windowSizeAttr = alist.get(AttributeId.windowSize);
		if (windowSizeAttr != null && windowSizeAttr.getAttrValue() != null)
		{
			Long windowSize = (Long) windowSizeAttr.getAttrValue();
			
			rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
			
			// intValue keeps only the low 32 bits, so a Long above Integer.MAX_VALUE wraps; the
			// adapter is still given the original Long.
			rpc.getRpc().getReplication().getConfigSync().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(windowSize.intValue());
	
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.windowSize, windowSize);
		}
		
		Attribute retryDelayAttr = alist.get(AttributeId.retryDelayInSeconds);
		if (retryDelayAttr != null)
		{
			Long retryDelay = (Long) retryDelayAttr.getAttrValue();
			
			rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
			
			// The Long goes to the seconds element unchanged, matching the schema type read in
			// InitializeMeta.
			rpc.getRpc().getReplication().getConfigSync().getBridge().addNewRetryDelay().setSeconds(retryDelay);
	
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.retryDelayInSeconds, retryDelay);
		}

		Attribute authSchemeAttr = alist.get(AttributeId.authScheme);
		if (authSchemeAttr != null && authSchemeAttr.getAttrValue() != null)
		{
			rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewAuthentication().addNewAuthScheme();
			
			String authScheme = (String) authSchemeAttr.getAttrValue();
			// The match ignores case, so "BASIC" selects basic; any other string, not only
			// client-certificate, selects the client-certificate scheme.
			if (authScheme.equalsIgnoreCase(SCHEME_BASIC))
			{
				rpc.getRpc().getReplication().getConfigSync().getBridge().getAuthentication().getAuthScheme().addNewBasic();
			}
			else
			{
				rpc.getRpc().getReplication().getConfigSync().getBridge().getAuthentication().getAuthScheme().addNewClientCertificate();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.authScheme, authScheme);
		}

		Attribute enforceTrustedCommonNameAttr = alist.get(AttributeId.enforceTrustedCommonName);
		if (enforceTrustedCommonNameAttr != null)
		{
			Boolean enforceTrustedCommonName = (Boolean) enforceTrustedCommonNameAttr.getAttrValue();

			rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
		   	RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = 
		   		rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();
			// The Boolean unboxes here: true adds enforce-trusted-common-name, and false adds its
			// no form. The validate-certificate-date block below follows the same shape.
			if (enforceTrustedCommonName)
			{
				sslServerCertificateValidation.addNewEnforceTrustedCommonName();
			}
			else
			{
				sslServerCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
			}
	
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.enforceTrustedCommonName, enforceTrustedCommonName);
		}

		Attribute maxChainDepthAttr = alist.get(AttributeId.maxCertificateChainDepth);
		if (maxChainDepthAttr != null)
		{
			Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();

			rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
		   	RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = 
		   		rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();
			// The Integer depth is written straight to max-depth; resetting it to its default
			// happens only through setToDefaultConfigAttrs.
			sslServerCertificateValidation.addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
	
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.maxCertificateChainDepth, maxChainDepth);
		}

		Attribute validateCertDateAttr = alist.get(AttributeId.validateCertificateDate);
		if (validateCertDateAttr != null)
		{
			Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();

			rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
		   	RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = 
		   		rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();
			if (validateCertDate)
			{
				sslServerCertificateValidation.addNewValidateCertificateDate();
			}
			else
			{
				sslServerCertificateValidation.addNewNo().addNewValidateCertificateDate();
			}
	
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.validateCertificateDate, validateCertDate);
		}

		// Default resets run after all the replace-attribute RPCs and before the admin-state
		// change.
		setToDefaultConfigAttrs(request.getManagedObjectInstance(), request.getModificationList().getSetToDefaultAttributes());
		
		Attribute enabledAttr = alist.get(AttributeId.localBridgeAdminState);
		if (enabledAttr != null)
		{
			String enabled = (String) enabledAttr.getAttrValue();
			
			rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			// The value is lowercased and tested with startsWith, so "Enabled" or "enabled-x"
			// sends no shutdown; any other value, such as "disabled", sends shutdown. Both use
			// sendAction with the same labels as the matching actions.
			if (enabled.toLowerCase().startsWith("enabled")) //$NON-NLS-1$
			{
				rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewNo().addNewShutdown();
				m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "noShutdownConfigSyncBridge");
			}
			else
			{
				rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewShutdown();
				m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "shutdownConfigSyncBridge");
			}
		}

	}
	
	/**
	 * Sends compressed-data to enable or no/compressed-data to disable. The value goes to the
	 * adapter as the string "true" or "false" made by concatenation, not as the Boolean.
	 */
	protected void setCompressedData(Boolean compressedData) throws IMException
	{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
		rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
		
		if(compressedData)
		{
			rpc.getRpc().getReplication().getConfigSync().getBridge().addNewCompressedData();
		}
		else
		{
			rpc.getRpc().getReplication().getConfigSync().getBridge().addNewNo().addNewCompressedData();
		}

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.compressedData, compressedData+"");
	}
	
	/**
	 * Mirrors setCompressedData on the bridge ssl element, and also passes the value on as the
	 * string "true" or "false".
	 */
	protected void setSslData(Boolean sslData) throws IMException
	{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
		rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
		
		if(sslData)
		{
			rpc.getRpc().getReplication().getConfigSync().getBridge().addNewSsl();
		}
		else
		{
			rpc.getRpc().getReplication().getConfigSync().getBridge().addNewNo().addNewSsl();
		}

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.sslData, sslData+"");
	}
	
	/**
	 * Sends a no-form RPC for each of the six attribute ids listed here that the set contains,
	 * passing an empty string as the value; any other id in the set is ignored. An empty set sends
	 * nothing.
	 */
	protected void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> setToDefaultAttributes) throws IMException
	{
		if (setToDefaultAttributes.contains(AttributeId.port))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication().addNewMate().addNewNo().addNewConnectPort();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.port, "");
		}

		if (setToDefaultAttributes.contains(AttributeId.compressPort))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication().addNewMate().addNewNo().addNewConnectPort();
			// The compressed marker goes under no/connect-port, so only the compressed port is
			// reset; sslPort uses the ssl marker in the same place.
			rpc.getRpc().getReplication().getMate().getNo().getConnectPort().addNewCompressed();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.compressPort, "");
		}
		
		if (setToDefaultAttributes.contains(AttributeId.sslPort))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication().addNewMate().addNewNo().addNewConnectPort();
			rpc.getRpc().getReplication().getMate().getNo().getConnectPort().addNewSsl();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.sslPort, "");
		}
		
		if (setToDefaultAttributes.contains(AttributeId.windowSize))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
			// The no element sits below message-spool here, while for the retry delay next it sits
			// directly below bridge.
			rpc.getRpc().getReplication().getConfigSync().getBridge().addNewMessageSpool().addNewNo().addNewWindowSize();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.windowSize, "");
		}
		
		if (setToDefaultAttributes.contains(AttributeId.retryDelayInSeconds))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
			rpc.getRpc().getReplication().getConfigSync().getBridge().addNewNo().addNewRetryDelay();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.retryDelayInSeconds, "");
		}
		
		if (setToDefaultAttributes.contains(AttributeId.maxCertificateChainDepth))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			rpc.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();
			rpc.getRpc().getReplication().getConfigSync().getBridge().getSslServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.maxCertificateChainDepth, "");
		}
	}

	/**
	 * Sends two show requests, one for replication and one for message-spool detail, and builds
	 * every attribute from the two replies. It appends exactly one ManagedObjectDetails for the
	 * requested DN to retList.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
		rpc.addNewRpc().addNewShow().addNewReplication();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpc));
		RpcReplyDocument rpcReply = (RpcReplyDocument) response.getDocument();
		
		AttributeList attrList = new AttributeList();
		
		// These three start as the null marker and are added again only when the reply holds a
		// non-empty value, so an empty string in the reply is reported as the null marker.
		attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);

		RpcReplyDocument.RpcReply.Rpc.Show.Replication replInfo = rpcReply.getRpcReply().getRpc().getShow().getReplication();
		
		if(!replInfo.getMate().getRouterName().equals(""))
		{
			attrList.add(AttributeId.routerName, replInfo.getMate().getRouterName());
		}
		
		if(!replInfo.getMate().getConnectVia().getAddress().equals(""))
		{
			attrList.add(AttributeId.connectVia, replInfo.getMate().getConnectVia().getAddress());
		}

		// All three ports come from the connect-ports block under connect-via, read as ints and
		// boxed to match the Integer type used when they are set.
		attrList.add(AttributeId.port, Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getUncompressed()));
		attrList.add(AttributeId.compressPort, Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getCompressed()));
		attrList.add(AttributeId.sslPort, Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getSsl()));
		
		if(!replInfo.getInterface().equals(""))
		{
			String retPhysicalIf = replInfo.getInterface();
			DistinguishedName ifDn = null;
			
			// Interface names that contain "lag" become a LagTerminationPoint DN, and all others,
			// such as "1/6/1", an EthTerminationPoint DN. Both are created under the parent of
			// this profile's DN and keyed by interfaceId.
			if(retPhysicalIf.contains("lag"))
			{
				ifDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, retPhysicalIf);
			}
			else
			{
				ifDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, retPhysicalIf);
			}
			
			attrList.add(AttributeId.physicalInterface, ifDn);
		}
		
		attrList.add(AttributeId.localBridgeAdminState, replInfo.getConfigSync().getBridge().getAdminState());
		attrList.add(AttributeId.localBridgeState, replInfo.getConfigSync().getBridge().getState());
		
		attrList.add(AttributeId.compressedData, Boolean.valueOf(replInfo.getConfigSync().getBridge().getCompressedData()));
		attrList.add(AttributeId.sslData, Boolean.valueOf(replInfo.getConfigSync().getBridge().getSsl()));
		
		attrList.add(AttributeId.windowSize, new Long(replInfo.getConfigSync().getBridge().getMessageSpool().getWindowSize()));
		attrList.add(AttributeId.retryDelayInSeconds, new Long(replInfo.getConfigSync().getBridge().getRetryDelay()));

		RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl sslConfig = replInfo.getSsl();
		attrList.add(AttributeId.defaultCipherSuiteList, sslConfig.getDefaultCipherSuiteList());

		RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl.CipherSuiteList cipherSuite = sslConfig.getCipherSuiteList();
		
		// LinkedHashSet keeps the reply's order, which matters for cipher suites that add relative
		// to before and after, and it drops duplicate names.
		LinkedHashSet<String> cipherSuiteLinkedHashSet = new LinkedHashSet<String>();
		
		for (int i = 0; i < cipherSuite.sizeOfSuiteNameArray(); i++)
		{
			cipherSuiteLinkedHashSet.add(cipherSuite.getSuiteNameArray(i));
		}

		attrList.add(AttributeId.cipherSuite, cipherSuiteLinkedHashSet);
		
		RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl.TrustedCommonNameList trustedCommonNameList = sslConfig.getTrustedCommonNameList();

		LinkedHashSet<String> trustedCommonNameLinkedHashSet = new LinkedHashSet<String>();
		
		for (int i = 0; i < trustedCommonNameList.sizeOfTrustedCommonNameArray(); i++)
		{
			trustedCommonNameLinkedHashSet.add(trustedCommonNameList.getTrustedCommonNameArray(i));
		}

		attrList.add(AttributeId.trustedCommonNameList, trustedCommonNameLinkedHashSet);

		// The auth scheme is reported exactly as the reply gives it, with no mapping to the two
		// scheme constants.
		attrList.add(AttributeId.authScheme, replInfo.getConfigSync().getBridge().getAuthentication().getAuthScheme());
		
		RpcReplyDocument.RpcReply.Rpc.Show.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = 
			replInfo.getConfigSync().getBridge().getSslServerCertificateValidation();
	
		attrList.add(AttributeId.enforceTrustedCommonName, Boolean.valueOf(sslServerCertificateValidation.getEnforceTrustedCommonName()));
		attrList.add(AttributeId.maxCertificateChainDepth, Integer.valueOf(sslServerCertificateValidation.getMaxCertificateChainDepth()));
		attrList.add(AttributeId.validateCertificateDate, Boolean.valueOf(sslServerCertificateValidation.getValidateCertificateDate()));

		// The second request reuses the rpc and response variables; the replication reply is not
		// needed any more by this point.
		rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
		rpc.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpc));
		rpcReply = (RpcReplyDocument) response.getDocument();
		
		attrList.add(AttributeId.transactionReplicationCompatibilityMode, NullAttributeValue.onlyInstance);
		// The compatibility mode element is optional in the reply, so the attribute keeps its null
		// marker unless isSet reports that it is present.
		if (rpcReply.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo().isSetTransactionReplicationCompatibilityMode())
		{
			attrList.add(AttributeId.transactionReplicationCompatibilityMode, 
					rpcReply.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo().getTransactionReplicationCompatibilityMode());
		}	

		//finally add element to the response list
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
	
	/**
	 * Builds a cipher-suite RPC for cipherName, and optionally places it before or after an
	 * existing suite, whose name goes into existing-suite-name. When both before and after are
	 * given, IllegalArgumentException is thrown before sendAction, so nothing is sent.
	 */
	protected void addCipherSuiteAttrs(AttributeList attrs) throws IMException
	{
		String cipherName = (String) attrs.get(AttributeId.cipherName).getAttrValue();
		
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
		rpc.addNewRpc().addNewReplication().addNewSsl().addNewCipherSuite().setSuiteName(cipherName);

		Attribute beforeAttr = attrs.get(AttributeId.before);
		if (beforeAttr != null)
		{
			rpc.getRpc().getReplication().getSsl().getCipherSuite().addNewBefore();
			rpc.getRpc().getReplication().getSsl().getCipherSuite().setExistingSuiteName((String) beforeAttr.getAttrValue());
		}
		
		Attribute afterAttr = attrs.get(AttributeId.after);
		if (afterAttr != null)
		{
			if (beforeAttr != null) throw new IllegalArgumentException("addCipheSuite cannot have 'before' and 'after' options at the same time.");
			
			rpc.getRpc().getReplication().getSsl().getCipherSuite().addNewAfter();
			rpc.getRpc().getReplication().getSsl().getCipherSuite().setExistingSuiteName((String) afterAttr.getAttrValue());
		}
		
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "addCipherSuiteEvent");
	}
	
	/**
	 * Removes cipherName from the list with the no/cipher-suite form, with no checks beyond the
	 * String cast.
	 */
	protected void deleteCipherSuiteAttrs(AttributeList attrs) throws IMException
	{
		String cipherName = (String) attrs.get(AttributeId.cipherName).getAttrValue();
		
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
		rpc.addNewRpc().addNewReplication().addNewSsl().addNewNo().addNewCipherSuite().setSuiteName(cipherName);

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "deleteCipherSuiteEvent");
	}
}
