/*
 * Translates a bridge's remote message VPN between the management model's attributes and XML RPC
 * documents built with XmlBeans, which it sends through the inherited protocol adapter. Every
 * write (create, delete, attribute set, action) starts from the parent DN, which supplies the
 * bridge name, local VPN name and redundancy type. Apart from create, each write also reverses
 * this object's DN into the remote VPN name and its router-or-address values, so the request
 * carries the values that identify one remote VPN. Each changed attribute goes out as its own
 * request. Reads send one detailed show-bridge query and turn each remote VPN in the reply back
 * into attributes and a DN. They use the same defaults as the static metadata, so DNs built from
 * replies compare equal to DNs built at create time.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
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
import com.dorlavan.im.objects.router.ClientProfile;
import com.dorlavan.im.objects.router.Router;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.RemoteMessageVpnList.RemoteMessageVpn;

/**
 * Implements the router-level remote message VPN interface on top of JSEMPObject. All instances
 * share the static Meta, and they hold no per-instance state beyond what the superclass holds.
 */
public class RemoteMessageVPN extends JSEMPObject implements
		com.dorlavan.im.objects.router.RemoteMessageVPN {
	/**
	 * The bridge's redundancyType is compared case-insensitively against the backup value only.
	 * Any other string, including a misspelt one, selects the primary element.
	 */
	protected final static String VIRTUAL_ROUTER_PRIMARY = "Primary";
	protected final static String VIRTUAL_ROUTER_BACKUP = "Backup";

	/**
	 * Built once when the class loads and shared by every instance. Both getMetadata and the getDN
	 * calls in create and summary reads use this one object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers each attribute with a numeric flag value, an optional default and, for attributes
	 * written into documents, the XmlBeans schema type of the element that carries it. It also
	 * registers the two action names that performAction accepts.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		AttributeMetadata attrMeta;
		meta.add(newAttributeMetadata(AttributeId.remoteMsgVpnId, 0));
		SchemaType schemaType;
		// This document is never sent. It exists only so that each target element can be created
		// and its SchemaType read back.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// A value is set first because XmlBeans returns null from xget for an element that has not
		// been set, and schemaType() on that null would throw. The placeholder strings and numbers
		// are never used for anything else.
		document.addNewRpc().addNewBridge().addNewRemote().addNewMessageVpn().setVpnName(" ");
		schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().xgetVpnName().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
		meta.add(attrMeta);
		document.getRpc().getBridge().getRemote().getMessageVpn().setVirtualRouterName("a");
		schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().xgetVirtualRouterName().schemaType();
		// routerName defaults to NullAttributeValue. The read paths put in the same singleton when
		// a reply has no router name, so naming values from replies match those built at create
		// time.
		attrMeta = newAttributeMetadata(AttributeId.routerName, 3,
				NullAttributeValue.onlyInstance, schemaType);
		meta.add(attrMeta);
		// connViaAddr and physicalInterfaceName take NullAttributeValue as their default, the same
		// value create uses for any naming attribute missing from its request.
		attrMeta = newAttributeMetadata(AttributeId.connViaAddr, 3,
				NullAttributeValue.onlyInstance);
		meta.add(attrMeta);
		// The -1 default is the value getObjectSummaries and getObject put in when the reply has
		// no port. A remote VPN created without a port therefore compares equal on connViaPort to
		// its read-back form.
		attrMeta = newAttributeMetadata(AttributeId.connViaPort, 3,
				new Integer(-1));
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.physicalInterfaceName, 3,
				NullAttributeValue.onlyInstance);
		meta.add(attrMeta);
		// addNewClientUsername creates the client-username element so that its name and password
		// children can be set and their schema types taken.
		document.getRpc().getBridge().getRemote().getMessageVpn().addNewClientUsername().setName("a");
		schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().xgetName().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.username, 71,
				NullAttributeValue.onlyInstance, schemaType);
		meta.add(attrMeta);
		document.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().setPassword("a");
		schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().xgetPassword().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.password, 69,
				NullAttributeValue.onlyInstance, schemaType);
		// Password is registered as dependent on a REPLACE of username. This matches
		// replaceMessageVpnAttributes, which writes a password only inside the username request.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
		meta.add(attrMeta);
		document.getRpc().getBridge().getRemote().getMessageVpn().addNewConnectOrder().setNumber(1);
		schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getConnectOrder().xgetNumber().schemaType();
		// connectOrder is an Integer with default 4. The replace path casts the supplied value to
		// Integer, and getObject reports it through Integer.valueOf.
		attrMeta = newAttributeMetadata(AttributeId.connectOrder, 39, new Integer(4),
				schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.compressedData, 7,
				Boolean.FALSE);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.sslData, 7, Boolean.FALSE);
		meta.add(attrMeta);
		// Queue name and window size sit under a message-spool element, so the spool element is
		// added before its children here and in the write paths.
		document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewQueue().setName("a");
		schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().xgetName().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.queueName,
				71, NullAttributeValue.onlyInstance,
				schemaType);
		meta.add(attrMeta);
		document.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().addNewWindowSize().setNumber(1L);
		schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getWindowSize().xgetNumber().schemaType();
		// windowSize uses a Long default, matching the cast to Long in replaceMessageVpnAttributes
		// and the Long that getObject builds.
		attrMeta = newAttributeMetadata(AttributeId.windowSize, 39, new Long(255),
				schemaType);
		meta.add(attrMeta);
		// profile has no schema type because its value is a ClientProfile DN. The DN is resolved
		// to a profile name only when the attribute is written.
		meta.add(newAttributeMetadata(AttributeId.profile,
				39, NullAttributeValue.onlyInstance));
		// These entries carry neither a default nor a schema type. Their values come only from the
		// read paths: some from both summaries and getObject, some from getObject alone.
		meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));
		meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));
		meta.add(newAttributeMetadata(AttributeId.connectionState, 2));
		meta.add(newAttributeMetadata(AttributeId.lastConnectFailReason, 2));
		meta.add(newAttributeMetadata(AttributeId.queueBindState, 2));
		meta
				.add(newAttributeMetadata(AttributeId.lastQueueBindFailReason,
						2));
		meta
				.add(newAttributeMetadata(AttributeId.queueBindUptimeInSeconds,
						2));
		meta.add(newAttributeMetadata(AttributeId.bridgeName, 2));
		meta.add(newAttributeMetadata(AttributeId.localMsgVpnName, 2));
		meta.add(newAttributeMetadata(AttributeId.redundancyType, 2));
		// The action names must match exactly the strings tested in performAction. Any other name
		// reaching that method throws UnsupportedOperationException.
		meta.add(new ActionMetadata("shutdown"));

		meta.add(new ActionMetadata("noShutdown"));

		return meta;
	}

	protected RemoteMessageVPN(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Starts a fresh document with rpc/bridge, naming the bridge and its local VPN and adding a
	 * primary or backup marker. It must be the first builder used on the document, because every
	 * later builder navigates from getRpc().getBridge(). The dn argument is the remote VPN's DN,
	 * and its parent is expected to be the bridge.
	 */
	private void getDocumentWithBridgeInfo(RpcDocument document,
			DistinguishedName dn, NameBinding nb) throws IMException {
		DistinguishedName parentDn = dn.getParent();
		// The parent's name binding comes from the shared manager rather than from nb, because nb
		// binds the remote VPN and not the bridge.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
		AttributeList dnAttrList = parentNB.reverseDN(parentDn);
		String bridgeName = (String) dnAttrList.get(AttributeId.name)
				.getAttrValue();
		String type = (String) dnAttrList.get(
				AttributeId.redundancyType).getAttrValue();
		// The bridge's localMsgVpn attribute holds a DN, not a name. The local VPN name is that
		// DN's RDN value.
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(
				AttributeId.localMsgVpn).getAttrValue();
		String localVpnName = (String) vpnDn.getRDNValue();
		document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
		document.getRpc().getBridge().setVpnName(localVpnName);
		// Example: a parent whose redundancyType is "backup" gets a backup element. "Primary", ""
		// or any other value gets a primary element.
		if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
			document.getRpc().getBridge().addNewBackup();
		} else {
			document.getRpc().getBridge().addNewPrimary();
		}
	}

	/**
	 * Adds remote/message-vpn carrying the remote VPN name plus its identifying router name, or
	 * its address, port and optional interface, all taken from this object's DN. It must follow
	 * getDocumentWithBridgeInfo. Callers then add their own change element under the same
	 * getMessageVpn().
	 */
	private void updateDocumentWithRemoteVpnInfoForUpdate(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException {
		// The identifying values are read back from the DN itself, so a set or action needs no
		// lookup on the device to locate the remote VPN.
		AttributeList remoteDnAttrList = nb.reverseDN(dn);
		String remoteVpnName = (String) remoteDnAttrList.get(AttributeId.name).getAttrValue();
		Object routerName = remoteDnAttrList.get(AttributeId.routerName).getAttrValue();
		Object connViaAddr = remoteDnAttrList.get(AttributeId.connViaAddr).getAttrValue();
		Object connViaPort = remoteDnAttrList.get(AttributeId.connViaPort).getAttrValue();
		Object physicalIf = remoteDnAttrList.get(AttributeId.physicalInterfaceName).getAttrValue();

        document.getRpc().getBridge().addNewRemote().addNewMessageVpn().setVpnName(remoteVpnName);
        // validate parameters
        if ((routerName instanceof NullAttributeValue) && (connViaAddr instanceof NullAttributeValue)) {
            // no operation
        } else if (!(routerName instanceof NullAttributeValue)) {
            // A router name takes precedence. When it is present the address values are not
            // written even if the DN also holds them.
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewRouter();
            document.getRpc().getBridge().getRemote().getMessageVpn().setVirtualRouterName((String) routerName);
        } else {
            if (connViaAddr instanceof NullAttributeValue) {
                throw new InvalidAttributeValueException(
                        "connViaAddr, connViaPort, physicalInterfaceName must be either not set or set together");
            }
            // The address and port are joined with a colon. For example, connViaAddr "hostA" and
            // connViaPort 55555 produce the addr "hostA:55555".
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewConnectVia();
            document.getRpc().getBridge().getRemote().getMessageVpn().setAddr(connViaAddr + ":" + connViaPort);
            // The interface element is written only when physicalInterfaceName is set. Otherwise
            // the request carries address and port alone.
            if (!(physicalIf instanceof NullAttributeValue)) {
                document.getRpc().getBridge().getRemote().getMessageVpn().addNewInterface();
                document.getRpc().getBridge().getRemote().getMessageVpn().setPhysIntf((String) physicalIf);
            }
        }
    }

	/**
	 * Builds a document that identifies this remote VPN through both helpers and then appends the
	 * action's element. It is sent with the action name.
	 */
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {
		// Action names are matched case-sensitively against the two names registered in Meta.
		if (action.getName().equals("shutdown")) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      getDocumentWithBridgeInfo(document, action.getManagedObjectInstance(), nb);
      updateDocumentWithRemoteVpnInfoForUpdate(document, action.getManagedObjectInstance(), nb);
			// The shutdown element goes under the remote message-vpn element that the helper
			// created, so it applies to this remote VPN only.
			document.getRpc().getBridge().getRemote().getMessageVpn().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());	
		}else if (action.getName().equals("noShutdown")) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      getDocumentWithBridgeInfo(document, action.getManagedObjectInstance(), nb);
      updateDocumentWithRemoteVpnInfoForUpdate(document, action.getManagedObjectInstance(), nb);
			// noShutdown is sent as the no form wrapping shutdown, under the same remote
			// message-vpn element.
			document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());	
		}else {
			throw new UnsupportedOperationException(action.getName());
		}
		// Both supported actions return null. Their effect is only the request sent through the
		// adapter.
		return null;
	}

	/**
	 * Creates the remote VPN under the bridge named by the request's superior instance and returns
	 * its new DN. For a create-set request it then applies the same attribute list as
	 * replacements.
	 */
	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException {
		DistinguishedName dn;

		// The DN is computed before anything is sent. It supplies the bridge information through
		// its parent, and it is the value returned and used by the create-set pass.
		dn = nb.getDN(request.getSuperiorObjectInstance(), request
				.getAttributeList(), Meta);
		String remoteVpnName = (String) request.getAttributeList()
				.get(AttributeId.name).getAttrValue();
		// Naming values absent from the request start as NullAttributeValue, the same values the
		// metadata uses as defaults. The validation below therefore works on one representation of
		// "not set".
		Object routerName = NullAttributeValue.onlyInstance;
		Object connViaAddr = NullAttributeValue.onlyInstance;
		Object connViaPort = NullAttributeValue.onlyInstance;
		Object physicalIf = NullAttributeValue.onlyInstance;
		if (request.getAttributeList().get(AttributeId.routerName) != null) {
			routerName = request.getAttributeList().get(AttributeId.routerName)
					.getAttrValue();
		}
		if (request.getAttributeList().get(AttributeId.connViaAddr) != null) {
			connViaAddr = request.getAttributeList().get(AttributeId.connViaAddr)
					.getAttrValue();
		}
		if (request.getAttributeList().get(AttributeId.connViaPort) != null) {
			connViaPort = request.getAttributeList().get(AttributeId.connViaPort)
					.getAttrValue();
		}
		if (request.getAttributeList().get(AttributeId.physicalInterfaceName) != null) {
			physicalIf = request.getAttributeList().get(AttributeId.physicalInterfaceName)
					.getAttrValue();
		}

    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    // The new DN's parent is the request's superior bridge, so the bridge helper can be used
    // before the object exists.
    getDocumentWithBridgeInfo(document, dn, nb);
    // Create elements live under remote/create/message-vpn, unlike updates (remote/message-vpn)
    // and deletes (remote/no/message-vpn).
    document.getRpc().getBridge().addNewRemote().addNewCreate().addNewMessageVpn().setVpnName(remoteVpnName);
    // validate parameters
    if ((routerName instanceof NullAttributeValue) && (connViaAddr instanceof NullAttributeValue)) {
        // Create needs exactly one way to reach the remote VPN. Neither routerName nor connViaAddr
        // throws here; both together throw in the next branch.
        throw new InvalidAttributeValueException("routerName, connViaAddr cannot all be null");
    } else if (!(routerName instanceof NullAttributeValue)) {
        if (!(connViaAddr instanceof NullAttributeValue)) {
            throw new InvalidAttributeValueException("connViaAddr must be null when routerName is set");
        }
        // Example: routerName "r1" with no address produces a router element and virtual router
        // name "r1", and no connect-via element.
        document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().addNewRouter();
        document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().setVirtualRouterName((String) routerName);
    } else {
        // An address without a port is rejected. physicalInterfaceName alone stays optional,
        // although the message names all three attributes.
        if (connViaAddr instanceof NullAttributeValue || connViaPort instanceof NullAttributeValue) {
            throw new InvalidAttributeValueException(
                    "connViaAddr, connViaPort, physicalInterfaceName must be either not set or set together");
        }
        if (!(routerName instanceof NullAttributeValue)) {
            throw new InvalidAttributeValueException("routerName must be null when connViaAddr is set");
        }
        document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().addNewConnectVia();
        // Example: connViaAddr "hostA" and connViaPort 55555 give the addr "hostA:55555", the same
        // form the update helper writes.
        document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().setAddr(connViaAddr + ":" + connViaPort);
        if (!(physicalIf instanceof NullAttributeValue)) {
            document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().addNewInterface();
            document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().setPhysIntf((String) physicalIf);
        }
    }

		// If sendCreate throws, the exception leaves the method and no attribute replacements are
		// sent.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		// Only create-set requests apply the remaining attributes. They are applied after the
		// create request is sent, since replaceMessageVpnAttributes identifies the object by the
		// DN just built.
		if (request instanceof IMCreateSetRequest) {
			replaceMessageVpnAttributes(dn, nb, request.getAttributeList());
		}
		return dn;
	}

	/**
	 * Deletes the remote VPN identified by its DN. Its name and router-or-address values are
	 * wrapped in a no element, and the request is sent together with the DN.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		// Unlike the create path, all five naming values are read from the DN. Each is expected to
		// be present in the reversed list, since getAttrValue is called on each result without a
		// null check.
		AttributeList remoteDnAttrList = nb.reverseDN(dn);
		String remoteVpnName = (String) remoteDnAttrList.get(AttributeId.name).getAttrValue();
		Object routerName = remoteDnAttrList.get(AttributeId.routerName).getAttrValue();
		Object connViaAddr = remoteDnAttrList.get(AttributeId.connViaAddr).getAttrValue();
		Object connViaPort = remoteDnAttrList.get(AttributeId.connViaPort).getAttrValue();
		Object physicalIf = remoteDnAttrList.get(AttributeId.physicalInterfaceName).getAttrValue();

    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    getDocumentWithBridgeInfo(document, request.getManagedObjectInstance(), nb);
    // The bridge helper is given the same DN, so its parent supplies the bridge and local VPN. The
    // name then goes under remote/no/message-vpn.
    document.getRpc().getBridge().addNewRemote().addNewNo().addNewMessageVpn().setVpnName(remoteVpnName);
    // validate parameters
    if ((routerName instanceof NullAttributeValue) && (connViaAddr instanceof NullAttributeValue)) {
        // no operation
    } else if (!(routerName instanceof NullAttributeValue)) {
        // With a router name only the router element is written. Address values in the DN are
        // ignored, as in the update helper.
        document.getRpc().getBridge().getRemote().getNo().getMessageVpn().addNewRouter();
        document.getRpc().getBridge().getRemote().getNo().getMessageVpn().setVirtualRouterName((String) routerName);
    } else {
        if (connViaAddr instanceof NullAttributeValue) {
            throw new InvalidAttributeValueException(
                    "connViaAddr, connViaPort, physicalInterfaceName must be either not set or set together");
        }
        document.getRpc().getBridge().getRemote().getNo().getMessageVpn().addNewConnectVia();
        // The address is written as "addr:port", the same form create used, so the delete names
        // the remote VPN the way it was created.
        document.getRpc().getBridge().getRemote().getNo().getMessageVpn().setAddr(connViaAddr + ":" + connViaPort);
        if (!(physicalIf instanceof NullAttributeValue)) {
            document.getRpc().getBridge().getRemote().getNo().getMessageVpn().addNewInterface();
            document.getRpc().getBridge().getRemote().getNo().getMessageVpn().setPhysIntf((String) physicalIf);
        }
    }

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
				request.getManagedObjectInstance());
	}

	/**
	 * Applies a modification list in two passes: first the replacements, then the resets to
	 * default. Each pass may send several requests.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {

		// Replacements run first. A request that both replaces and resets the same attribute
		// therefore ends with the reset.
		AttributeList replaceAttrs = request.getModificationList()
				.getReplaceAttributes();
		replaceMessageVpnAttributes(request.getManagedObjectInstance(), nb, replaceAttrs);

		// this pass handles attributes that have to be reset to current default
		// AttributeId.connectOrder,
		// AttributeId.windowSize,
		// AttributeId.profile,

		Set<?> attrIds = request.getModificationList()
				.getSetToDefaultAttributes();
		// Only connectOrder, windowSize and profile are reset here. Any other attribute id in the
		// set-to-default group is ignored.
		setToDefaultConfigAttrs(request.getManagedObjectInstance(), nb, attrIds);
	}

	/**
	 * Sends one request for each attribute group present in replaceAttrs, each rebuilt from
	 * scratch through both helpers. Attributes that are absent, or whose value is Java null, are
	 * skipped. The document variable is reused only as a holder; nothing carries over between
	 * requests.
	 */
	public void replaceMessageVpnAttributes(DistinguishedName dn, NameBinding nb,
			AttributeList replaceAttrs) throws IMException {
		if (replaceAttrs == null)
			return;

		RpcDocument document = null;
		// this pass handles attributes that have to be reset to new values
		// AttributeId.username,
		// AttributeId.password,
		// AttributeId.compressedData,
		// AttributeId.sslData,
		// AttributeId.connectOrder,
		// AttributeId.queueName,
		// AttributeId.windowSize,
		// AttributeId.profile,

		// handle username and password: password optional. only here or in create.
    Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
    // Password is read only here. Supplied without a username it sends nothing, which matches the
    // metadata dependency on username.
    Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
    // A Java null value is skipped. NullAttributeValue is not Java null and reaches the inner
    // branch, where it means "clear the username".
    if (usernameAttr != null && usernameAttr.getAttrValue() != null) {
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        // Clearing sends the no form of client-username. Any password in the same list is then not
        // written.
        if (usernameAttr.getAttrValue() instanceof NullAttributeValue) {
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewClientUsername();
        } else {
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewClientUsername()
                    .setName((String) usernameAttr.getAttrValue());
            // Example: username "u" with password "p" sends one request with both. Username "u"
            // with a NullAttributeValue password sends the name alone.
            if (passwordAttr != null && !(passwordAttr.getAttrValue() instanceof NullAttributeValue)) {
                document.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername()
                        .setPassword((String) passwordAttr.getAttrValue());
            }
        }
        // Only the username attribute and its value are reported to sendSet. The password is never
        // passed as a reported value.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username,
                usernameAttr.getAttrValue());
    }

    Attribute compressedDataAttr = replaceAttrs.get(AttributeId.compressedData);
    Boolean compressedData = null;
    if (compressedDataAttr != null && compressedDataAttr.getAttrValue() != null) {
        compressedData = (Boolean) compressedDataAttr.getAttrValue();
    }
    Attribute sslDataAttr = replaceAttrs.get(AttributeId.sslData);
    Boolean sslData = null;
    if (sslDataAttr != null && sslDataAttr.getAttrValue() != null) {
        sslData = (Boolean) sslDataAttr.getAttrValue();
    }
    // When both flags are given, any disable is sent before any enable. For example, compressed
    // true with ssl false sends ssl off first and compressed on second. Each call is a separate
    // request.
    if (compressedData != null && sslData != null) {
        if (compressedData == false)
            setCompressedData(compressedData, dn, nb);
        if (sslData == false)
            setSslData(sslData, dn, nb);
        if (compressedData == true)
            setCompressedData(compressedData, dn, nb);
        if (sslData == true)
            setSslData(sslData, dn, nb);
    } else {
        // With only one flag given there is no ordering to keep, and only that flag's request is
        // sent.
        if (compressedData != null)
            setCompressedData(compressedData, dn, nb);
        if (sslData != null)
            setSslData(sslData, dn, nb);
    }

    Attribute connectOrderAttr = replaceAttrs.get(AttributeId.connectOrder);
    if (connectOrderAttr != null && connectOrderAttr.getAttrValue() != null) {
        // The value must be an Integer. Any other type fails this cast with a ClassCastException
        // before anything is sent.
        Integer connectOrder = (Integer) connectOrderAttr.getAttrValue();

        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewConnectOrder().setNumber(connectOrder);

        // The Integer is reported as given, while the reset path reports connectOrder as an empty
        // string.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectOrder, connectOrder);
    }

    Attribute queueNameAttr = replaceAttrs.get(AttributeId.queueName);
    if ((queueNameAttr != null) && (queueNameAttr.getAttrValue() != null)) {
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        // A NullAttributeValue queue name sends the no form of queue inside message-spool.
        if (queueNameAttr.getAttrValue() instanceof NullAttributeValue) {
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewNo()
                    .addNewQueue();
        } else {
            // A real queue name is cast to String and written under message-spool/queue.
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewQueue()
                    .setName((String) queueNameAttr.getAttrValue());
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.queueName, queueNameAttr
                .getAttrValue());
    }

    Attribute windowSizeAttr = replaceAttrs.get(AttributeId.windowSize);
    if (windowSizeAttr != null && windowSizeAttr.getAttrValue()!= null) {
        // windowSize must arrive as a Long, matching the metadata default type.
        Long windowSize = (Long) windowSizeAttr.getAttrValue();

        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewWindowSize().setNumber(windowSize);

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize,
                windowSize);
    }

    Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
    // Unlike the other groups, only the attribute's presence is checked, not whether its value is
    // Java null.
    if (profileAttr != null) {
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        // NullAttributeValue removes the unidirectional client profile, and the change is reported
        // with an empty string as the value.
        if (profileAttr.getAttrValue() instanceof NullAttributeValue) {
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewUnidirectional().addNewNo().addNewClientProfile();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
        } else {
            DistinguishedName profileDN = (DistinguishedName) profileAttr.getAttrValue();
            // The profile DN is passed to validateDN along with Router, ClientProfile and this
            // object's DN before it is resolved. A failure there stops the request from being
            // sent.
            validateDN(profileDN, dn, Router.class, ClientProfile.class,
                    AttributeId.profile);
            NameBinding profileNB = IMManager.onlyInstance.getNameBinding(profileDN);
            // The profile's own name binding turns its DN back into the profile name, which is the
            // only form the document accepts.
            String profileName = (String) (profileNB.reverseDN(profileDN).get(
                    AttributeId.name).getAttrValue());
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewUnidirectional().addNewClientProfile().setName(profileName);
            // The DN, not the resolved name, is reported as the set value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, profileDN);
        }
    }

	}

	/**
	 * Sends one request turning compressed data on (the plain element) or off (its no form).
	 * compressedData must be non-null, because booleanValue() on null would throw.
	 */
	protected void setCompressedData(Boolean compressedData, DistinguishedName dn,
			NameBinding nb) throws IMException {
    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    getDocumentWithBridgeInfo(document, dn, nb);
    updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
    if (compressedData.booleanValue() == true) {
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewCompressedData();
    } else {
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewCompressedData();
    }
    // The value is reported as its string form, "true" or "false", rather than as a Boolean.
    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressedData, compressedData.toString());


	}

	/**
	 * Same shape as setCompressedData, using the ssl element. sslData must be non-null, for the
	 * same reason.
	 */
	protected void setSslData(Boolean sslData, DistinguishedName dn, NameBinding nb)
			throws IMException {
    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    getDocumentWithBridgeInfo(document, dn, nb);
    updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
    if (sslData.booleanValue() == true) {
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewSsl();
    } else {
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewSsl();
    }
    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslData, sslData.toString());
	}

	/**
	 * Sends the no form of each recognised attribute, one request per attribute, and reports each
	 * as an empty string. attrIds must be non-null, because contains is called on it directly.
	 */
	protected void setToDefaultConfigAttrs(DistinguishedName dn, NameBinding nb, Set<?> attrIds)
			throws IMException {


    if (attrIds.contains(AttributeId.connectOrder)) {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        // The no form of connect-order carries no number, so the device's own setting replaces the
        // one set earlier.
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewConnectOrder();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectOrder, "");
    }
    if (attrIds.contains(AttributeId.windowSize)) {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        // The window size reset sits under message-spool, mirroring where the replace path writes
        // it.
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewNo().addNewWindowSize();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, "");
    }
    if (attrIds.contains(AttributeId.profile)) {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        // The profile reset uses unidirectional/no/client-profile, the same element the replace
        // path sends for NullAttributeValue.
        document.getRpc().getBridge().getRemote().getMessageVpn()
        .addNewUnidirectional().addNewNo().addNewClientProfile();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),  AttributeId.profile, "");
    }
	}

	// Get methods
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// Here the request's instance is the bridge itself, not a remote VPN, so its DN is
		// reversed directly rather than through getParent().
		DistinguishedName parentDn = request.getManagedObjectInstance();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
		AttributeList dnAttrList = parentNB.reverseDN(parentDn);
		String bridgeName = (String) dnAttrList.get(AttributeId.name)
				.getAttrValue();
		String type = (String) dnAttrList.get(
				AttributeId.redundancyType).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(
				AttributeId.localMsgVpn).getAttrValue();
		String localVpnName = (String) vpnDn.getRDNValue();

    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    SEMPProtocolResponse response = null;
    // The bridge name and local VPN name are put into the pattern fields unchanged, so the query
    // asks for this bridge only.
    document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
    document.getRpc().getShow().getBridge().setVpnNamePattern(localVpnName);

    // As in the write paths, only a backup redundancy type selects backup. Everything else queries
    // the primary entry.
    if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
        document.getRpc().getShow().getBridge().addNewBackup();
    } else {
        document.getRpc().getShow().getBridge().addNewPrimary();
    }
    // The detail element is what makes the reply carry the per-remote-VPN fields read below.
    document.getRpc().getShow().getBridge().addNewDetail();
    response = m_protocolAdapter
    .sendGet(new SEMPProtocolRequest(document));
    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

    // Only the first bridge in the reply is read. A reply without bridges, or a bridge without
    // remote VPNs, adds nothing to retList and raises no error.
    if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() > 0) {
        Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);
        int num = bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RemoteMessageVpn vpn = bridgeInfo.getRemoteMessageVpnList().getRemoteMessageVpnArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, vpn.getVpnName());
                attrList.add(AttributeId.bridgeName, bridgeName);
                attrList.add(AttributeId.localMsgVpnName, localVpnName);
                attrList.add(AttributeId.redundancyType, type);
                // Naming attributes get their defaults first (NullAttributeValue, port -1) and are
                // added again only when the reply has them. Every DN built below therefore has all
                // five naming values.
                attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.connViaAddr, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.connViaPort, new Integer(-1));
                attrList.add(AttributeId.physicalInterfaceName, NullAttributeValue.onlyInstance);
                if (vpn.isSetRouterName()) {
                    attrList.add(AttributeId.routerName, vpn.getRouterName());
                }
                if (vpn.isSetConnectViaAddr()) {
                    attrList.add(AttributeId.connViaAddr, vpn.getConnectViaAddr());
                }
                if (vpn.isSetConnectViaPort()) {
                    attrList.add(AttributeId.connViaPort, Integer.valueOf(vpn.getConnectViaPort()));
                }
                // An interface that is present but empty counts as not set, so it keeps the
                // NullAttributeValue default.
                if (vpn.isSetInterface() && vpn.getInterface().length() > 0) {
                    attrList.add(AttributeId.physicalInterfaceName, vpn.getInterface());
                }
                attrList.add(AttributeId.connectOrder, Integer.valueOf(vpn.getConnectOrder()) );
                // Any compressed or ssl text other than "yes", in any letter case, is read as
                // false.
                attrList.add(AttributeId.compressedData, Boolean.valueOf(vpn.getCompressed().equalsIgnoreCase("yes")));
                attrList.add(AttributeId.sslData, Boolean.valueOf(vpn.getSsl().equalsIgnoreCase("yes")));
                attrList.add(AttributeId.administrativeState, vpn.getAdminState());
                attrList.add(AttributeId.connectionState, vpn.getConnectionState());
                attrList.add(AttributeId.username, vpn.getClientUsername());
                // The DN is built from the bridge DN and these attributes with Meta. The first AVA
                // of its RDN is then also added to the attribute list.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
    }

	}

	/**
	 * Reads one remote VPN. It sends the same detailed bridge query, then looks for the reply
	 * entry whose name and router-or-address values all equal those held in the requested DN.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName parentDn = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
		AttributeList dnAttrList = parentNB.reverseDN(parentDn);
		String bridgeName = (String) dnAttrList.get(AttributeId.name)
				.getAttrValue();
		String type = (String) dnAttrList.get(
				AttributeId.redundancyType).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(
				AttributeId.localMsgVpn).getAttrValue();
		String localVpnName = (String) vpnDn.getRDNValue();

		// The requested DN supplies the five values every reply entry must match.
		AttributeList remoteDnAttrList = nb.reverseDN(dn);
		String remoteVpnName = (String) remoteDnAttrList.get(AttributeId.name)
				.getAttrValue();
		Object routerName = remoteDnAttrList.get(AttributeId.routerName)
				.getAttrValue();
		Object connViaAddr = remoteDnAttrList.get(AttributeId.connViaAddr)
				.getAttrValue();
		Object connViaPort = remoteDnAttrList.get(AttributeId.connViaPort)
				.getAttrValue();
		Object physicalIf = remoteDnAttrList.get(AttributeId.physicalInterfaceName)
				.getAttrValue();



    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    SEMPProtocolResponse response = null;
    document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
    document.getRpc().getShow().getBridge().setVpnNamePattern(localVpnName);
    if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
        document.getRpc().getShow().getBridge().addNewBackup();
    } else {
        document.getRpc().getShow().getBridge().addNewPrimary();
    }
    document.getRpc().getShow().getBridge().addNewDetail();
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

    // No bridge in the reply means the remote VPN cannot exist, so NoSuchObjectInstanceException
    // is thrown instead of returning an empty list.
    if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() == 0) {
        throw new NoSuchObjectInstanceException("Remote Message VPN doesn't exist",
                com.dorlavan.im.objects.router.RemoteMessageVPN.class, dn);
    }
    Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);
    int num = bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray();

    if (num == 0) {
        throw new NoSuchObjectInstanceException("Remote Message VPN doesn't exist",
                com.dorlavan.im.objects.router.RemoteMessageVPN.class, dn);
    } else {
        boolean match;
        // Entries are scanned in reply order. The first exact match is returned, and an entry that
        // does not match is skipped without building attributes.
        for (int i = 0; i < num; i++) {
            AttributeList attrList = new AttributeList();
            RemoteMessageVpn vpn = bridgeInfo.getRemoteMessageVpnList().getRemoteMessageVpnArray(i);

            // match the name and attributes of the object.
            String retname = vpn.getVpnName();
            Object retRouterName = null;
            Object retConnViaAddr = null;
            Object retConnViaPort = null;
            Object retPhyInterface = null;
            // Each reply value is normalised with the defaults the metadata and summary path use,
            // so equals compares like with like.
            if (vpn.isSetRouterName()) {
                retRouterName = vpn.getRouterName();
            } else {
                retRouterName = NullAttributeValue.onlyInstance;
            }
            if (vpn.isSetConnectViaAddr()) {
                retConnViaAddr = vpn.getConnectViaAddr();
            } else {
                retConnViaAddr = NullAttributeValue.onlyInstance;
            }
            if (vpn.isSetConnectViaPort()) {
                retConnViaPort = vpn.getConnectViaPort();
            } else {
                retConnViaPort = new Integer(-1);
            }
            if (vpn.isSetInterface() && vpn.getInterface().length() > 0) {
                retPhyInterface = vpn.getInterface();
            } else {
                retPhyInterface = NullAttributeValue.onlyInstance;
            }

            // All five values must be equal. Example: a DN with routerName "r1" and port -1
            // matches an entry with router name "r1" and no port. The same entry with port 55555
            // does not match.
            match = retname.equals(remoteVpnName) && retRouterName.equals(routerName)
            && retConnViaAddr.equals(connViaAddr) && retConnViaPort.equals(connViaPort)
            && retPhyInterface.equals(physicalIf);
            if (match == false)
                continue;

            attrList.add(AttributeId.name, retname);
            attrList.add(AttributeId.bridgeName, bridgeName);
            attrList.add(AttributeId.localMsgVpnName, localVpnName);
            attrList.add(AttributeId.redundancyType, type);
            attrList.add(AttributeId.routerName, retRouterName);
            attrList.add(AttributeId.connViaAddr, retConnViaAddr);
            attrList.add(AttributeId.connViaPort, retConnViaPort);
            attrList.add(AttributeId.physicalInterfaceName, retPhyInterface);
            // Beyond the summary fields, getObject reports passwordConfigured, the last failure
            // reasons, queue details, window size and profile.
            attrList.add(AttributeId.passwordConfigured, vpn.getPasswordConfigured());
            attrList.add(AttributeId.connectOrder, Integer.valueOf(vpn.getConnectOrder()));
            attrList.add(AttributeId.compressedData, Boolean.valueOf(vpn.getCompressed().equalsIgnoreCase("yes")));
            attrList.add(AttributeId.sslData, Boolean.valueOf(vpn.getSsl().equalsIgnoreCase("yes")));
            attrList.add(AttributeId.username, vpn.getClientUsername());
            attrList.add(AttributeId.administrativeState, vpn.getAdminState());
            attrList.add(AttributeId.connectionState, vpn.getConnectionState());
            attrList.add(AttributeId.lastConnectFailReason, vpn.getLastConnectionFailureReason());

            attrList.add(AttributeId.queueName, vpn.getQueueName());
            attrList.add(AttributeId.queueBindState, vpn.getQueueBindState());
            attrList.add(AttributeId.lastQueueBindFailReason, vpn.getLastQueueBindFailureReason());
            attrList.add(AttributeId.queueBindUptimeInSeconds, Long.valueOf(vpn.getQueueBindUptimeInSeconds().longValue()));
            attrList.add(AttributeId.windowSize, Long.valueOf(vpn.getMessageSpoolWindowSize().longValue()));
            // The profile name is turned into a ClientProfile DN, using this bridge's local VPN DN
            // as msgVpn. The DN is built two levels above this object, under
            // dn.getParent().getParent().
            String profile = vpn.getUnidirectionalClientProfile();
            AttributeList profileDnAttrList = new AttributeList();
            profileDnAttrList.add(AttributeId.name, profile);
            profileDnAttrList.add(AttributeId.msgVpn, vpnDn);
            DistinguishedName profileDN = createDN(dn.getParent()
                    .getParent(), ClientProfile.class,
                    profileDnAttrList);
            attrList.add(AttributeId.profile, profileDN);
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
            // Returning on the first match leaves any later entries with the same values unread.
            // Falling out of the loop means no entry matched, and the exception below is thrown.
            return;
        }

        // if match = false, raise an exception as there is no exact
        // match with the request
        throw new NoSuchObjectInstanceException("Remote Message VPN doesn't exist",
                com.dorlavan.im.objects.router.RemoteMessageVPN.class, dn);

    }
	}
}
