/*
 * Translates a replication-profile managed object to and from SEMP RPC documents built with the
 * generated XMLBeans types. A static metadata table is built once per class load and describes the
 * attributes, their defaults and dependencies, and the named actions. Actions, set requests and
 * reads each create a fresh RpcDocument for every command and pass it to the inherited protocol
 * adapter: actions go through sendAction, each changed attribute gets its own sendSet, and a read
 * makes one show-replication sendGet whose reply becomes an AttributeList. A set request runs in a
 * fixed order: replaced attributes first, then set-to-default attributes, and the bridge admin
 * state last.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Adapter for the router ReplicationProfile interface. It keeps no per-instance state of its own;
 * every method works through m_protocolAdapter, which is inherited because it is not declared
 * here.
 */
public class ReplicationProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ReplicationProfile {

	/**
	 * Shared by all instances and built once, during class initialisation, by InitializeMeta;
	 * getMetadata returns this same object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// One name-binding row: the binding name, the CurrentData child class and the attribute id
		// currentDataId, with the last two entries left null.
		Object[][] nbMappings = {
				{"CurrentData-ReplicationProfile", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}			  
		};
		meta.add(com.dorlavan.im.objects.router.ReplicationProfile.class, nbMappings);	
		AttributeMetadata attrMeta;

		// The profile's own id attribute defaults to the string "0".
		attrMeta = newAttributeMetadata(AttributeId.replicationProfileId, 0, "0");
		meta.add(attrMeta);

		SchemaType xStringSchemaType;

		// Sample document, filled only to obtain the schema types used for attribute validation
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// Setting the virtual-router-name creates every element on the rpc/replication/mate path,
		// so the schema type of that leaf can be read on the next line.
		document.addNewRpc().addNewReplication().addNewMate().addNewVirtualRouterName().setVirtualRouterName("a");
		
		xStringSchemaType = document.getRpc().getReplication().getMate().getVirtualRouterName().xgetVirtualRouterName().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.routerName, 70, NullAttributeValue.onlyInstance, xStringSchemaType);
		// routerName and connectVia are tied to each other for REPLACE. performRequest enforces
		// the same pairing: it acts only when both are in the replace list, and they must be both
		// null or both set.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.connectVia);
		meta.add(attrMeta);
		
		document.getRpc().getReplication().getMate().getVirtualRouterName().setAddr("1.1.1.1");
		xStringSchemaType = document.getRpc().getReplication().getMate().getVirtualRouterName().xgetAddr().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.connectVia, 70, NullAttributeValue.onlyInstance);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
		meta.add(attrMeta);
		
		document.getRpc().getReplication().getMate().addNewConnectPort().setPort(55555);
		// The three port attributes share the schema type of the single connect-port port element
		// and differ only in their defaults: 55555 plain, 55003 compressed, 55443 ssl.
		xStringSchemaType = document.getRpc().getReplication().getMate().getConnectPort().xgetPort().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.port, 38, new Integer(55555), xStringSchemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.compressPort, 38, new Integer(55003), xStringSchemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.sslPort, 38, new Integer(55443), xStringSchemaType);
		meta.add(attrMeta);
		
		document.getRpc().getReplication().addNewInterface().setPhysIntf("1/6/1");
		xStringSchemaType = document.getRpc().getReplication().getInterface().xgetPhysIntf().schemaType();
		// In set requests this value is a DistinguishedName whose RDN value is written as the
		// interface. In reads the interface name is turned back into a DN.
		attrMeta = newAttributeMetadata(AttributeId.physicalInterface, 70, NullAttributeValue.onlyInstance, xStringSchemaType);
		meta.add(attrMeta);

		// The admin and operational bridge states get no default value. The admin state is written
		// only as a shutdown or no-shutdown action, at the very end of performRequest.
		attrMeta = newAttributeMetadata(AttributeId.localBridgeAdminState, 6);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.localBridgeState, 2);
		meta.add(attrMeta);

		document.getRpc().getReplication().addNewConfigSync().addNewBridge().addNewRetryDelay().setSeconds(0L);
		xStringSchemaType = document.getRpc().getReplication().getConfigSync().getBridge().getRetryDelay().xgetSeconds().schemaType();
		// The default retry delay is 3 seconds, held as a Long because performRequest and
		// getObject both handle this attribute as Long.
		attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds, 38, new Long(3L), xStringSchemaType);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.compressedData, 6, Boolean.FALSE);
		meta.add(attrMeta);		
		
		attrMeta = newAttributeMetadata(AttributeId.sslData, 6, Boolean.FALSE);
		meta.add(attrMeta);		
		
		document.getRpc().getReplication().getConfigSync().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(1);
		xStringSchemaType = document.getRpc().getReplication().getConfigSync().getBridge().getMessageSpool().getWindowSize().xgetNumber().schemaType();
		// The window size default is 65535, held as a Long. performRequest narrows it with
		// intValue before writing the number element.
		attrMeta = newAttributeMetadata(AttributeId.windowSize, 38, new Long(65535L), xStringSchemaType);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.defaultCipherSuiteList, 2);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.cipherSuite, 2);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.trustedCommonNameList, 2);
		meta.add(attrMeta);
		
		// SCHEME_BASIC and SCHEME_CLIENT_CERTIFICATE are declared later in the class, but as
		// compile-time String constants they are inlined, so their values are already set here
		// during static initialisation.
		attrMeta = newAttributeMetadata(AttributeId.authScheme, 6, SCHEME_BASIC);
		// Facet 0 limits authScheme to the two scheme strings. performRequest compares against
		// basic case-insensitively and writes client-certificate for any other value.
		attrMeta.getFacetMetadata().add(0, new String[]{SCHEME_BASIC, SCHEME_CLIENT_CERTIFICATE});
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.enforceTrustedCommonName, 6, new Boolean(true));
		meta.add(attrMeta);
		document.getRpc().getReplication().getConfigSync().getBridge().addNewSslServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(3);
		xStringSchemaType = document.getRpc().getReplication().getConfigSync().getBridge().getSslServerCertificateValidation().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
		// The maximum certificate chain depth defaults to 3 and is an Integer, matching the cast
		// in performRequest and Integer.valueOf in getObject.
		meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth, 38, new Integer(3), xStringSchemaType));
		
		attrMeta = newAttributeMetadata(AttributeId.validateCertificateDate, 6, new Boolean(true));
		meta.add(attrMeta);
		
		// Each action name registered below must match, character for character, a string compared
		// in performAction. Any name that matches none of them ends in
		// UnsupportedOperationException there.
		ActionMetadata actionMeta = new ActionMetadata("clearStats");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("addCipherSuiteEvent");
		// cipherName is flagged true and before/after false. addCipherSuiteAttrs reads cipherName
		// without a null check but tests before and after for null.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.before, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.after, false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("deleteCipherSuiteEvent");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("emptyCipherSuiteEvent");		
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("defaultCipherSuiteEvent");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("addTrustedCommonNameEvent");
		// Both trusted-common-name actions carry the one parameter, trustedCommonName, which
		// performAction casts to String.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("deleteTrustedCommonNameEvent");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("emptyTrustedCommonNameEvent");		
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("shutdownConfigSyncBridge");		
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("noShutdownConfigSyncBridge");		
		meta.add(actionMeta);
		
		return meta;
	}

	private static final String SCHEME_BASIC = "basic";

	private static final String SCHEME_CLIENT_CERTIFICATE = "client-certificate";

	/**
	 * Only passes the adapter to JSEMPObject. Instances come from code that can reach this
	 * protected constructor.
	 */
	protected ReplicationProfile(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}


	//*******************************
	// Public API
	//*******************************

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Dispatches on the exact action name, and each branch sends a single RPC through sendAction.
	 * The cipher-suite add and delete branches hand the parameter list to helpers that build their
	 * own documents. It always returns null; failures surface only as exceptions.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		if (action.getName().equals("clearStats")) {
			// The clear command wraps the replication stats element, so it resets statistics
			// instead of changing configuration.
			document.addNewRpc().addNewClear().addNewReplication().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
		} else if (action.getName().equals("addCipherSuiteEvent")) {
			addCipherSuiteAttrs(action.getParameterList());
		} else if (action.getName().equals("deleteCipherSuiteEvent")) {
			deleteCipherSuiteAttrs(action.getParameterList());
		} else if (action.getName().equals("emptyCipherSuiteEvent")) {
			document.addNewRpc().addNewReplication().addNewSsl().addNewCipherSuite().addNewEmpty();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyCipherSuiteEvent");
		} else if (action.getName().equals("defaultCipherSuiteEvent")) {
			document.addNewRpc().addNewReplication().addNewSsl().addNewCipherSuite().addNewDefault();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "defaultCipherSuiteEvent");
		} else if (action.getName().equals("addTrustedCommonNameEvent")) {
			// Assumes the trustedCommonName parameter is present and holds a String; the value is
			// written directly as the common name.
			document.addNewRpc().addNewReplication().addNewSsl().addNewTrustedCommonName().setCommonName((String) action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addTrustedCommonNameEvent");
		} else if (action.getName().equals("deleteTrustedCommonNameEvent")) {
			// Wrapping the trusted-common-name element in a no element turns the add form into a
			// removal of that one name.
			document.addNewRpc().addNewReplication().addNewSsl().addNewNo().addNewTrustedCommonName().setCommonName((String) action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteTrustedCommonNameEvent");
		} else if (action.getName().equals("emptyTrustedCommonNameEvent")) {
			// An empty element under trusted-common-name clears the whole list, just as the empty
			// element under cipher-suite does.
			document.addNewRpc().addNewReplication().addNewSsl().addNewTrustedCommonName().addNewEmpty();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyCipherSuiteEvent");
		} else if (action.getName().equals("shutdownConfigSyncBridge")) {
			document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownConfigSyncBridge");
		} else if (action.getName().equals("noShutdownConfigSyncBridge")) {
			document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownConfigSyncBridge");
		} else {
			// The unknown name is used as the exception message, so callers can see which action
			// was rejected.
			throw new UnsupportedOperationException(action.getName());
		}
		return null;
	}

	/**
	 * Handles only the replace attributes and then the set-to-default attribute ids. Each
	 * attribute that is present is sent at once in its own document. There is no rollback, so if a
	 * later send throws, the earlier sends stay applied on the router.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		AttributeList attrList = request.getModificationList().getReplaceAttributes();
		Object routerName = NullAttributeValue.onlyInstance;
		Object connectVia = NullAttributeValue.onlyInstance;
		Object physicalIf = NullAttributeValue.onlyInstance;
		RpcDocument document = null;
		
		// A present physicalInterface is sent first. Because of that, an invalid
		// routerName/connectVia pair found below still leaves the interface change in place.
		if (attrList.get(AttributeId.physicalInterface) != null) {
			physicalIf = attrList.get(AttributeId.physicalInterface).getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication();
			// A NullAttributeValue removes the interface through no/interface. Otherwise the DN's
			// RDN value is written, so a DN whose RDN value is 1/6/1 sends phys-intf 1/6/1.
			if (physicalIf instanceof NullAttributeValue) {
				document.getRpc().getReplication().addNewNo().addNewInterface();
			} else {
				document.getRpc().getReplication().addNewInterface().setPhysIntf((String) ((DistinguishedName) physicalIf).getRDNValue());
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalInterface, physicalIf);
		}

		// Both ids must be in the replace list, or the pair is skipped silently. Both null removes
		// the mate's virtual-router-name. Both set writes the name plus a connect-via address.
		// Exactly one null, for example routerName r1 with connectVia null, makes the XOR true and
		// throws InvalidAttributeValueException.
		if (attrList.get(AttributeId.routerName) != null && attrList.get(AttributeId.connectVia) != null) {
			routerName = attrList.get(AttributeId.routerName).getAttrValue();
			connectVia = attrList.get(AttributeId.connectVia).getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication();
			if (routerName instanceof NullAttributeValue && connectVia instanceof NullAttributeValue) {
				document.getRpc().getReplication().addNewMate().addNewNo().addNewVirtualRouterName();
			} else {
				if (routerName instanceof NullAttributeValue ^ connectVia instanceof NullAttributeValue) {
					throw new InvalidAttributeValueException("routerName, connectVia must be either not set or set together");
				}
				document.getRpc().getReplication().addNewMate().addNewVirtualRouterName().setVirtualRouterName((String) routerName);
				document.getRpc().getReplication().getMate().getVirtualRouterName().addNewConnectVia();
				document.getRpc().getReplication().getMate().getVirtualRouterName().setAddr((String) connectVia);
			}
			// The combined mate document is reported to sendSet with a null attribute id and
			// value, because it carries two attributes at once.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), null, null);
		}
		
		// The three port blocks write the same connect-port port element. The compressed or ssl
		// child element added after the port selects which port the value sets, and the plain port
		// has neither child.
		if (attrList.get(AttributeId.port) != null) {
			Integer attrValue = (Integer)attrList.get(AttributeId.port).getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication().addNewMate().addNewConnectPort().setPort(attrValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.port, attrValue);
		}
		
		if (attrList.get(AttributeId.compressPort) != null) {
			Integer attrValue = (Integer)attrList.get(AttributeId.compressPort).getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication().addNewMate().addNewConnectPort().setPort(attrValue);
			document.getRpc().getReplication().getMate().getConnectPort().addNewCompressed();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressPort, attrValue);
		}
		
		if (attrList.get(AttributeId.sslPort) != null) {
			Integer attrValue = (Integer)attrList.get(AttributeId.sslPort).getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication().addNewMate().addNewConnectPort().setPort(attrValue);
			document.getRpc().getReplication().getMate().getConnectPort().addNewSsl();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslPort, attrValue);
		}
		
		// A compressedData or sslData entry whose value is null counts as not requested, the same
		// as an absent entry.
		Attribute compressedDataAttr = attrList.get(AttributeId.compressedData);
		Boolean compressedData = null;
		if (compressedDataAttr != null && compressedDataAttr.getAttrValue() != null) {
			compressedData = (Boolean) compressedDataAttr.getAttrValue();
		}
		
		Attribute sslDataAttr = attrList.get(AttributeId.sslData);
		Boolean sslData = null;
		if (sslDataAttr != null && sslDataAttr.getAttrValue() != null) {
			sslData = (Boolean) sslDataAttr.getAttrValue();
		}
		
		if ((compressedData != null) && (sslData != null)) {
			// Disabling settings are sent before enabling ones
			if(!compressedData){
				// Example of the ordering rule: with compressedData true and sslData false,
				// setSslData(false) is sent first and then setCompressedData(true). With both
				// false or both true, compressed is sent before ssl.
				this.setCompressedData(compressedData);
			}
			if(!sslData){
				this.setSslData(sslData);
			}
			if(compressedData){
				this.setCompressedData(compressedData);
			}
			if(sslData){
				this.setSslData(sslData);
			}
		}else{
			// When only one of the two flags is present, it is sent on its own and no ordering is
			// needed.
			if (compressedData != null) {
				this.setCompressedData(compressedData);
			}
			if (sslData != null) {
				this.setSslData(sslData);
			}
		}
		
		Attribute windowSizeAttr = attrList.get(AttributeId.windowSize);
		if (windowSizeAttr != null && windowSizeAttr.getAttrValue() != null) {
			// intValue narrows the Long, so a value outside the int range would wrap. The
			// metadata's schema type, not this code, is what limits the range.
			Long windowSize = (Long) windowSizeAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
			document.getRpc().getReplication().getConfigSync().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(windowSize.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, windowSize);
		}

		Attribute retryDelayAttr = attrList.get(AttributeId.retryDelayInSeconds);
		if (retryDelayAttr != null) {
			// The value must be a Long; it goes to setSeconds and to sendSet without any
			// conversion.
			Long retryDelay = (Long) retryDelayAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
			document.getRpc().getReplication().getConfigSync().getBridge().addNewRetryDelay().setSeconds(retryDelay);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelay);
		}
		
		Attribute authSchemeAttr = attrList.get(AttributeId.authScheme);
		if (authSchemeAttr != null && authSchemeAttr.getAttrValue() != null) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewAuthentication().addNewAuthScheme();
			String authScheme = (String) authSchemeAttr.getAttrValue();
			// The comparison ignores case, so BASIC and Basic both select the basic element. Any
			// other string, not only client-certificate, selects the client-certificate element.
			if (authScheme.equalsIgnoreCase(SCHEME_BASIC)) {
				document.getRpc().getReplication().getConfigSync().getBridge().getAuthentication().getAuthScheme().addNewBasic();
			} else {
				document.getRpc().getReplication().getConfigSync().getBridge().getAuthentication().getAuthScheme().addNewClientCertificate();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, authScheme);
		}
		
		Attribute enforceTrustedCommonNameAttr = attrList.get(AttributeId.enforceTrustedCommonName);
		if (enforceTrustedCommonNameAttr != null) {
			Boolean enforceTrustedCommonName = (Boolean) enforceTrustedCommonNameAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();
			// Auto-unboxing picks the form: true adds enforce-trusted-common-name, and false wraps
			// the same element in no to turn it off.
			if(enforceTrustedCommonName){
				sslServerCertificateValidation.addNewEnforceTrustedCommonName();
			} else {
				sslServerCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.enforceTrustedCommonName, enforceTrustedCommonName);		
		}
		
		Attribute maxChainDepthAttr = attrList.get(AttributeId.maxCertificateChainDepth);
		if (maxChainDepthAttr != null) {
			Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();
			// The Integer is written as max-depth without checks; this attribute is reverted to
			// its default only through setToDefaultConfigAttrs.
			sslServerCertificateValidation.addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, maxChainDepth);		
		}
		
		Attribute validateCertDateAttr = attrList.get(AttributeId.validateCertificateDate);
		if (validateCertDateAttr != null) {
			Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();
			// Uses the same on/off pattern as enforceTrustedCommonName: the bare element enables
			// date validation and the no form disables it.
			if(validateCertDate){
				sslServerCertificateValidation.addNewValidateCertificateDate();
			}else{
				sslServerCertificateValidation.addNewNo().addNewValidateCertificateDate();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.validateCertificateDate, validateCertDate);	
		}
		
		// Defaults are reset after every replace and before the admin state, so enabling or
		// shutting down the bridge is always the last command in a request.
		setToDefaultConfigAttrs(request.getManagedObjectInstance(), request.getModificationList().getSetToDefaultAttributes());
		
		Attribute enabledAttr = attrList.get(AttributeId.localBridgeAdminState);
		if (enabledAttr != null) {
			String enabled = (String) enabledAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35.newDocument();

			// The value is lowercased before the prefix test, so Enabled sends no-shutdown. Every
			// other value, including disabled, sends shutdown. Both are sent as actions, not as
			// sets.
			if (enabled.toLowerCase().startsWith("enabled")) {
				document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewNo().addNewShutdown();
				m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownConfigSyncBridge");
			} else {
				document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewShutdown();
				m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownConfigSyncBridge");
			}
		}
	}
	
	/**
	 * Writes compressed-data for true and no/compressed-data for false. The value reaches sendSet
	 * as the string true or false through concatenation, while most other attributes pass their
	 * typed value.
	 */
	protected void setCompressedData(Boolean compressedData) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
		if(compressedData){
			document.getRpc().getReplication().getConfigSync().getBridge().addNewCompressedData();
		}else{
			document.getRpc().getReplication().getConfigSync().getBridge().addNewNo().addNewCompressedData();
		}
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressedData, compressedData+"");		
	}
	
	/**
	 * Mirrors setCompressedData for the bridge ssl element: the bare ssl element enables it,
	 * no/ssl disables it, and the flag is passed as a string.
	 */
	protected void setSslData(Boolean sslData) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
		if(sslData){
			document.getRpc().getReplication().getConfigSync().getBridge().addNewSsl();
		}else{
			document.getRpc().getReplication().getConfigSync().getBridge().addNewNo().addNewSsl();
		}
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslData, sslData+"");		
	}
	
	/**
	 * For each of the six handled ids in attrIds, sends the no form of its element with an
	 * empty-string value. Any other ids in the set are ignored, and an empty set sends nothing.
	 */
	protected void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException {
		RpcDocument document;
		if (attrIds.contains(AttributeId.port)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication().addNewMate().addNewNo().addNewConnectPort();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.port, "");
		}
		if (attrIds.contains(AttributeId.compressPort)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication().addNewMate().addNewNo().addNewConnectPort();
			// The compressed child under no/connect-port selects which port reverts, just as the
			// ssl child does below. With neither child, only the plain port is reset.
			document.getRpc().getReplication().getMate().getNo().getConnectPort().addNewCompressed();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressPort, "");
		}
		if (attrIds.contains(AttributeId.sslPort)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication().addNewMate().addNewNo().addNewConnectPort();
			document.getRpc().getReplication().getMate().getNo().getConnectPort().addNewSsl();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslPort, "");
		}
		if (attrIds.contains(AttributeId.windowSize)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
			// The window size is reset through message-spool/no/window-size, while the retry delay
			// below uses bridge/no/retry-delay; the no element sits at a different depth for each.
			document.getRpc().getReplication().getConfigSync().getBridge().addNewMessageSpool().addNewNo().addNewWindowSize();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, "");
		}
		if (attrIds.contains(AttributeId.retryDelayInSeconds)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
			document.getRpc().getReplication().getConfigSync().getBridge().addNewNo().addNewRetryDelay();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, "");
		}
		if (attrIds.contains(AttributeId.maxCertificateChainDepth)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();
			document.getRpc().getReplication().getConfigSync().getBridge().getSslServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, "");
		}
	}

	/**
	 * Makes one show-replication call and turns the reply into a single ManagedObjectDetails for
	 * the requested DN, appended to retList. It assumes the reply contains every element read
	 * below.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewShow().addNewReplication();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		AttributeList attrList = new AttributeList();
		// These three are seeded with NullAttributeValue so they appear even when the reply leaves
		// them as empty strings. A non-empty reply value is then added for the same id.
		attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);
		
		RpcReplyDocument.RpcReply.Rpc.Show.Replication replInfo = replyDocument.getRpcReply().getRpc().getShow().getReplication();
		
		if(!replInfo.getMate().getRouterName().equals("")){
			attrList.add(AttributeId.routerName,replInfo.getMate().getRouterName());
		}
		if(!replInfo.getMate().getConnectVia().getAddress().equals("")){
			attrList.add(AttributeId.connectVia,replInfo.getMate().getConnectVia().getAddress());
		}
		// All three ports are read from the connect-via ports in the reply and converted with
		// Integer.valueOf, matching the Integer values that performRequest casts to.
		attrList.add(AttributeId.port,Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getUncompressed()));
		attrList.add(AttributeId.compressPort,Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getCompressed()));
		attrList.add(AttributeId.sslPort,Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getSsl()));
		if(!replInfo.getInterface().equals("")){
			String retPhysicalIf = replInfo.getInterface();
			DistinguishedName ifDn = null;
			// Any interface name containing lag becomes a LagTerminationPoint DN and every other
			// name an EthTerminationPoint DN, each built under this object's parent DN. For
			// example, 1/6/1 maps to an Ethernet termination point.
			if(retPhysicalIf.contains("lag")){
				ifDn = createDN(dn.getParent(),com.dorlavan.im.objects.router.LagTerminationPoint.class,AttributeId.interfaceId, retPhysicalIf);
			}else{
				ifDn = createDN(dn.getParent(),com.dorlavan.im.objects.router.EthTerminationPoint.class,AttributeId.interfaceId, retPhysicalIf);
			}
			attrList.add(AttributeId.physicalInterface,ifDn);
		}
		
		attrList.add(AttributeId.localBridgeAdminState,replInfo.getConfigSync().getBridge().getAdminState());
		attrList.add(AttributeId.localBridgeState,replInfo.getConfigSync().getBridge().getState());
		// The reply's compressed-data and ssl values are converted with Boolean.valueOf, which
		// setCompressedData and setSslData mirror when writing them back.
		attrList.add(AttributeId.compressedData, Boolean.valueOf(replInfo.getConfigSync().getBridge().getCompressedData()));
		attrList.add(AttributeId.sslData, Boolean.valueOf(replInfo.getConfigSync().getBridge().getSsl()));
		attrList.add(AttributeId.windowSize, new Long(replInfo.getConfigSync().getBridge().getMessageSpool().getWindowSize()));
		attrList.add(AttributeId.retryDelayInSeconds, new Long(replInfo.getConfigSync().getBridge().getRetryDelay()));
		
		RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl sslConfig = replInfo.getSsl();
		attrList.add(AttributeId.defaultCipherSuiteList,sslConfig.getDefaultCipherSuiteList());
		RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl.CipherSuiteList cipherSuite = sslConfig.getCipherSuiteList();
		// A LinkedHashSet keeps the reply's cipher order and drops repeated names. Order matters
		// because addCipherSuiteAttrs places new suites before or after existing ones.
		LinkedHashSet<String> cipherSuiteLinkedHashSet = new LinkedHashSet<String>();
		for(int i=0 ; i<cipherSuite.sizeOfSuiteNameArray(); i++){
			cipherSuiteLinkedHashSet.add(cipherSuite.getSuiteNameArray(i));
		}
		attrList.add(AttributeId.cipherSuite,cipherSuiteLinkedHashSet);
		RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl.TrustedCommonNameList trustedCommonNameList = sslConfig.getTrustedCommonNameList();
		// Trusted common names are collected the same way, in reply order, with repeated names
		// dropped.
		LinkedHashSet<String> trustedCommonNameLinkedHashSet = new LinkedHashSet<String>();
		for(int i=0 ; i<trustedCommonNameList.sizeOfTrustedCommonNameArray(); i++){
			trustedCommonNameLinkedHashSet.add(trustedCommonNameList.getTrustedCommonNameArray(i));
		}
		attrList.add(AttributeId.trustedCommonNameList, trustedCommonNameLinkedHashSet);
		// The auth scheme is passed on as the reply gives it; performRequest accepts either case
		// when writing it back.
		attrList.add(AttributeId.authScheme, replInfo.getConfigSync().getBridge().getAuthentication().getAuthScheme());
		
		RpcReplyDocument.RpcReply.Rpc.Show.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = replInfo.getConfigSync().getBridge().getSslServerCertificateValidation();
		// The three certificate-validation values come back typed as Boolean, Integer and Boolean,
		// the same types performRequest casts to.
		attrList.add(AttributeId.enforceTrustedCommonName,Boolean.valueOf(sslServerCertificateValidation.getEnforceTrustedCommonName()));
		attrList.add(AttributeId.maxCertificateChainDepth,Integer.valueOf(sslServerCertificateValidation.getMaxCertificateChainDepth()));
		attrList.add(AttributeId.validateCertificateDate,Boolean.valueOf(sslServerCertificateValidation.getValidateCertificateDate()));
		
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

	/**
	 * Adds cipherName to the replication SSL cipher suite list. With before X or after X, it
	 * writes existing-suite-name X together with the matching position marker. Supplying both
	 * throws IllegalArgumentException before anything is sent; with neither, the suite name is
	 * sent on its own.
	 */
	protected void addCipherSuiteAttrs(AttributeList attrs) throws IMException {
		String cipherName = (String) attrs.get(AttributeId.cipherName).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewReplication().addNewSsl().addNewCipherSuite().setSuiteName(cipherName);
		Attribute beforeAttr = attrs.get(AttributeId.before);
		if (beforeAttr != null) {
			document.getRpc().getReplication().getSsl().getCipherSuite().addNewBefore();
			document.getRpc().getReplication().getSsl().getCipherSuite().setExistingSuiteName((String) beforeAttr.getAttrValue());
		}
		Attribute afterAttr = attrs.get(AttributeId.after);
		if (afterAttr != null) {
			if(beforeAttr != null) {
				throw new IllegalArgumentException("addCipheSuite cannot have 'before' and 'after' options at the same time.");				
			} 
			document.getRpc().getReplication().getSsl().getCipherSuite().addNewAfter();
			document.getRpc().getReplication().getSsl().getCipherSuite().setExistingSuiteName((String) afterAttr.getAttrValue());
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addCipherSuiteEvent");
	}

	/**
	 * Removes one named suite by wrapping cipher-suite in no. Like the add, it assumes cipherName
	 * is present in the parameter list.
	 */
	protected void deleteCipherSuiteAttrs(AttributeList attrs) throws IMException {
		String cipherName = (String) attrs.get(AttributeId.cipherName).getAttrValue();		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewReplication().addNewSsl().addNewNo().addNewCipherSuite().setSuiteName(cipherName);
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteCipherSuiteEvent");
	}
}
