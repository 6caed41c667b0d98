/*
 * Turns create, set, delete and get requests for a router client profile into SEMP RPC documents
 * of the TR v5_4 schema and sends them through the inherited m_protocolAdapter. A static metadata
 * table, built once when the class loads, holds the defaults, schema types and reset dependencies,
 * and getMetadata hands it to callers. A create sends a create request carrying only the name,
 * then reuses the replace path for the other attributes. A set request runs three steps in a fixed
 * order: group threshold resets, then replacements through replaceClientProfileAttributes, then
 * single-setting resets through setToDefaultConfigAttrs. Reads send show requests and turn the
 * reply into attribute lists: a summary of name and user count per profile, or the full detail of
 * one profile.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.im.IMException;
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
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrV5_4.CLIENTPROFILEQUEUENAMEPARAM;
import sempSchemaTrV5_4.EventThresholds;
import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

/**
 * Maps the router ClientProfile managed object onto SEMP RPC documents of the TR v5_4 schema.
 * Every attribute change goes out as its own request, and nothing here undoes earlier requests
 * when a later one throws.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile {

	/**
	 * Used twice: as the metadata default of maxTransactedSessions, and as the value a reset is
	 * taken to restore when replaceClientProfileAttributes orders the reset against the
	 * thresholds. Changing it changes that ordering too.
	 */
	private final static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);
	/**
	 * Built once when the class loads and shared by every instance through getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers one metadata entry per attribute, in the order written, into a new table. Entries
	 * that need a schema type borrow it from a throwaway RPC document that grows as this method
	 * adds elements to it. Later lookups therefore reach parent elements that earlier steps
	 * created, so reordering the steps can leave a getter with no element to return.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
        AttributeMetadata attrMeta;
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // clientProfileId is registered with neither a default nor a schema type, and no other
        // method in this class reads or writes it.
        meta.add(newAttributeMetadata(AttributeId.clientProfileId, 0));

		// The single document that every schema-type lookup below builds on; it is local to this
		// method and is never sent.
		RpcDocument reqDocument = IM_SEMPProtocolTRAdapterv5_4.newDocument();

		// This request is never sent; it exists only to reach XMLBeans schema types. An element
		// must be created and given a value before xget...() returns an object whose schemaType()
		// can be read. The values set in this method (" ", 2, 5, 10 and so on) play no part in the
		// metadata.
		reqDocument.addNewRpc().addNewClientProfile().setName(" ");
		// The xget form is used because it returns the XMLBeans object that exposes schemaType(),
		// while the plain getter returns the String value.
		SchemaType clientProfileGType = reqDocument.getRpc().getClientProfile().xgetName().schemaType();
        // The name entry gets the schema type of the name element, and then the extra pattern
        // facet added below.
        attrMeta = newAttributeMetadata(AttributeId.name, 3, clientProfileGType);
        // Names of 1 to 32 letters, digits or underscores. "cp_1" fits; "cp-1" and any
        // 33-character name do not.
        attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
        meta.add(attrMeta);

        // elidingEnabled has no schema type, only a Boolean default, because
        // replaceClientProfileAttributes turns it into a shutdown or no-shutdown element rather
        // than a typed value.
        meta.add(newAttributeMetadata(AttributeId.elidingEnabled, 7, new Boolean(false)));

		// addNewEliding creates the eliding element that the delay lookup further down reaches
		// through getEliding, so this step has to stay above that one.
		reqDocument.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(2);
		SchemaType gType = reqDocument.getRpc().getClientProfile().getEliding().getMaxTopics().xgetNum().schemaType();
		// The default 256 is a Long, matching the (Long) cast replaceClientProfileAttributes
		// applies to elidingMaxTopics and the Long that getObject reports for it.
		attrMeta = newAttributeMetadata(AttributeId.elidingMaxTopics, 39, new Long(256L), gType);
        meta.add(attrMeta);

		// Adds delay under the eliding element created for max-topics; setMilliseconds(2) exists
		// only so that xgetMilliseconds has a value whose type can be read.
		reqDocument.getRpc().getClientProfile().getEliding().addNewDelay().setMilliseconds(2);
		gType = reqDocument.getRpc().getClientProfile().getEliding().getDelay().xgetMilliseconds().schemaType();
		// The delay default of 0 milliseconds is also a Long, matching the cast in
		// replaceClientProfileAttributes and the Long read back by getObject.
		attrMeta = newAttributeMetadata(AttributeId.elidingDelay, 39, new Long(0L), gType);
        meta.add(attrMeta);

        // Set and clear thresholds share the same value and percentage schema types
        reqDocument.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(2L);
        // The percentage goes on the same thresholds element as the value, so that both schema
        // types can be read from it. getThresholds() depends on addNewThresholds having run in the
        // line before.
        reqDocument.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setSetPercentage(2);
        SchemaType valueGType = reqDocument.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetValue().schemaType();
        SchemaType percentageGType = reqDocument.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetPercentage().schemaType();
        // Each subscription threshold lists the other three as SET_TO_DEFAULT dependencies,
        // matching the single request that resets the whole group. The value defaults are the
        // percentage defaults applied to the maxSubscriptions default: 80% and 60% of 5000000 give
        // 4000000 and 3000000.
        attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetValue,39, new Long(4000000L), valueGType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearValue,39, new Long(3000000L), valueGType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetPercentage,39, new Long(80L), percentageGType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearPercentage,39, new Long(60L), percentageGType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
        meta.add(attrMeta);

		// maxConnections reads its schema type from the value child of
		// max-connections-per-client-username. No later lookup reuses this element.
		reqDocument.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(2L);
		gType = reqDocument.getRpc().getClientProfile().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		// The default 6000 is a Long, the type replaceClientProfileAttributes casts to before
		// narrowing it with intValue(). The connection threshold defaults below, 4800 and 3600,
		// were derived from it.
		attrMeta = newAttributeMetadata(AttributeId.maxConnections, 39, new Long(6000L), gType);
		meta.add(attrMeta);

		reqDocument.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(2L);
		gType = reqDocument.getRpc().getClientProfile().getMaxSubscriptions().xgetValue().schemaType();
		// 5000000 is the base of the subscription threshold defaults 4000000 and 3000000 above.
		// Those are separate literals, so changing this default leaves them as they are.
		attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 39, new Long(5000000L), gType);
		meta.add(attrMeta);

        // The connection thresholds reuse the value and percentage types taken from the
        // subscription thresholds, as do the spool usage and transacted-session groups below.
        // Their defaults of 4800 and 3600 are 80% and 60% of the maxConnections default of 6000.
        attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue,39, new Long(4800L), valueGType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue,39, new Long(3600L), valueGType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        meta.add(attrMeta);

        // The dependencies of this entry name the other three members of the group, like the
        // other three entries.
        attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage,39, new Long(80L), percentageGType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage,39, new Long(60L), percentageGType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        meta.add(attrMeta);

		// EVENTS - client-provisioned-endpoint-spool-usage
        attrMeta = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,39, new Long(80L), percentageGType);
        // This group has only percentages, so its two members list each other as dependencies.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage,39, new Long(60L), percentageGType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
        meta.add(attrMeta);

		// EVENTS - transacted-sessions
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue,39, new Long(8L), valueGType);
        // The set-value default of 8 just above is 80% of DEFAULT_MAX_TRANSACTED_SESSIONS (10),
        // and the clear-value default of 6 below is 60% of it. Both are literals, so changing the
        // constant does not move them.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue,39, new Long(6L), valueGType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage,39, new Long(80L), percentageGType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage,39, new Long(60L), percentageGType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        meta.add(attrMeta);


		// numUsers
		meta.add(newAttributeMetadata(AttributeId.numUsers, 2));


		// Q depth limits
		reqDocument.getRpc().getClientProfile().addNewQueue().addNewMaxDepth().setDepth(2);
		// One max-depth schema type serves all five queues, and one min-burst type serves all five
		// bursts.
		SchemaType gQDepthType = reqDocument.getRpc().getClientProfile().getQueue().getMaxDepth().xgetDepth().schemaType();
		// All five depth defaults are 20000 as Integer. That is the type
		// replaceClientProfileAttributes casts queue values to and the type getObject reports, so
		// a Long default here would not match those casts.
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMaxDepthP1, 39, new Integer(20000), gQDepthType));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP1, 39, new Integer(20000), gQDepthType));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP2, 39, new Integer(20000), gQDepthType));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP3, 39, new Integer(20000), gQDepthType));
		meta.add(newAttributeMetadata(AttributeId.ctrlQMaxDepthP1, 39, new Integer(20000), gQDepthType));


		// Q min burst limits
		reqDocument.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(2);
		// The min-msg-burst element hangs off the queue element created for the depth lookup, so
		// this lookup must stay after that one.
		SchemaType qMinBurstType = reqDocument.getRpc().getClientProfile().getQueue().getMinMsgBurst().xgetDepth().schemaType();
		// The guaranteed queue gets 255 as its burst default, while the three direct queues and
		// the control queue get 4.
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMinBurstP1, 39, new Integer(255), qMinBurstType));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP1, 39, new Integer(4), qMinBurstType));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP2, 39, new Integer(4), qMinBurstType));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP3, 39, new Integer(4), qMinBurstType));
		meta.add(newAttributeMetadata(AttributeId.ctrlQMinBurstP1, 39, new Integer(4), qMinBurstType));


		// Client options
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgSend, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgReceive, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedEpCreate, 7, Boolean.FALSE));


		// TCP options
		attrMeta = newAttributeMetadata(AttributeId.tcpMss, 39, new Integer(1460));
		// Unlike the other TCP entries, tcpMss takes no schema type. Instead it gets two facet
		// entries, with the values 256 and 1460, and its default 1460 equals the second of them.
		attrMeta.getFacetMetadata().add(7, new Integer(256));
		attrMeta.getFacetMetadata().add(4, new Integer(1460));
		meta.add(attrMeta);

		// Creates the tcp and keepalive elements. The idle and interval steps reach keepalive
		// through getKeepalive, and the window steps reach tcp through getTcp, so this line must
		// come first.
		reqDocument.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
		// From here on gQDepthType holds the keepalive, window and congestion types in turn. The
		// queue entries above already received the earlier value.
		gQDepthType = reqDocument.getRpc().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), gQDepthType);
		meta.add(attrMeta);

		reqDocument.getRpc().getClientProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
		gQDepthType = reqDocument.getRpc().getClientProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.keepAliveIdle, 39, new Integer(3), gQDepthType);
		meta.add(attrMeta);

		reqDocument.getRpc().getClientProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
		gQDepthType = reqDocument.getRpc().getClientProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(1), gQDepthType);
		meta.add(attrMeta);

		reqDocument.getRpc().getClientProfile().getTcp().addNewInitialCwnd().setNumMss(2);
		gQDepthType = reqDocument.getRpc().getClientProfile().getTcp().getInitialCwnd().xgetNumMss().schemaType();
		// The initial window default of 2 and the max window default of 256 below are Integer,
		// matching the Integer casts on initialCwnd and maxWndSize in
		// replaceClientProfileAttributes.
		attrMeta = newAttributeMetadata(AttributeId.initialCwnd, 39, new Integer(2), gQDepthType);
		meta.add(attrMeta);

		reqDocument.getRpc().getClientProfile().getTcp().addNewMaxWnd().setNumKiloBytes(256);
		gQDepthType = reqDocument.getRpc().getClientProfile().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxWndSize, 39, new Integer(256), gQDepthType);
		meta.add(attrMeta);


		// Like the guaranteed-messaging toggles, these three are plain Boolean entries with
		// default false and no schema type.
		meta.add(newAttributeMetadata(AttributeId.allowTransactedSessions, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowBridgeConnections, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowCutThroughForwarding, 7, Boolean.FALSE));

		// The 10 here only creates the element. The metadata default comes from
		// DEFAULT_MAX_TRANSACTED_SESSIONS.
		reqDocument.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(10);
		// gType now holds the max-transacted-sessions value type. The two parameter entries below
		// take it as well, before the web transport lookups reassign gType.
		gType = reqDocument.getRpc().getClientProfile().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessions, 39,
										DEFAULT_MAX_TRANSACTED_SESSIONS, gType);
		meta.add(attrMeta); 
		
		// This entry and the next carry no default and are marked as set parameters. They only
		// carry the limit's current value into replaceClientProfileAttributes, and both reuse the
		// max-transacted-sessions schema type.
		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue, 
										4,
										 gType);
		// As a set parameter, this entry is read by replaceClientProfileAttributes only in the
		// branch where a new maxTransactedSessions value is present.
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);	
		
		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue, 
									4, 
									gType);
		// As a set-to-default parameter, this entry is read only in the branch where
		// maxTransactedSessions is being reset and no new value is given.
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);	

		// Web transport options
		reqDocument.getRpc().getClientProfile().addNewWebTransport().addNewInactiveTimeout().setSeconds(1L);
		// Reassigning gType here leaves the entries above with the type they were given when they
		// were built.
		gType = reqDocument.getRpc().getClientProfile().getWebTransport().getInactiveTimeout().xgetSeconds().schemaType();
		// The web timeout default is 30 seconds and the payload default below is 1000000 bytes,
		// both as Long, matching the Long casts in replaceClientProfileAttributes.
		attrMeta = newAttributeMetadata(AttributeId.webInactiveTimeout, 39, new Long(30L), gType);
		meta.add(attrMeta);

		reqDocument.getRpc().getClientProfile().getWebTransport().addNewMaxWebPayload().setBytes(300);
		gType = reqDocument.getRpc().getClientProfile().getWebTransport().getMaxWebPayload().xgetBytes().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxWebPayload, 39, new Long(1000000L), gType);
		meta.add(attrMeta);

		// The table goes into the static Meta field, which every instance then shares.
		return meta;
    }

	/**
	 * The adapter goes to the superclass; the request methods below send everything through the
	 * inherited m_protocolAdapter.
	 */
	public ClientProfile(IM_SEMPProtocolAdapter protocolAdapter) {
	    super(protocolAdapter);
	}

	/**
	 * Returns the shared static table rather than a copy, so a change made through it is seen by
	 * every instance.
	 */
	public ManagedObjectMetadata getMetadata() {
	    return Meta;
	}

	/**
	 * Creates the profile with its name only, then applies the remaining attributes as separate
	 * set requests with no reset ids. If one of those throws, the profile stays created.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

		// The name sent to the router is the RDN value of the DN built from the request, not read
		// from the attribute list directly.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		
		// This document is used only for the create step; each attribute step that follows builds
		// its own.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		// The RDN value is cast to String; a value of another type throws ClassCastException
		// before anything is sent.
		String profile = (String)dn.getRDNValue();
		// The create request carries the name alone; every other attribute from the request goes
		// out afterwards as a set.
		document.addNewRpc().addNewCreate().addNewClientProfile().setName(profile);

		// The create goes out before any set request for the same name; if it throws, no attribute
		// request is attempted.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		
		// A null resetAttrIds keeps the max-transacted-sessions reset branch out of reach, so a
		// create can set the limit but not reset it. No group resets or setToDefaultConfigAttrs
		// run on this path.
		replaceClientProfileAttributes(profile, dn, request.getAttributeList(), null);

		// Returns the DN computed at the start from the request, not one reported back by the
		// router.
		return dn;
	}

	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		
		// The name comes from the name attribute of the instance's DN. Every request this method
		// sends, including those in the two helpers, carries this same value.
		String profile = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		// If this list is null, replaceClientProfileAttributes sends nothing and only the reset
		// steps go out.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		// Must not be null; contains is called on it here and in setToDefaultConfigAttrs.
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		RpcDocument document = null;
		// Resetting a threshold group is one "no thresholds" request for the whole group. It is
		// triggered only by the group's set-value id, or by the set-percentage id for endpoint
		// spool usage. A reset of any other member alone sends nothing here.
		if(attrIds.contains(AttributeId.subscriptnsSetValue))
		{
			// Each group reset gets a new document holding only the profile name and the
			// no-thresholds element for that event.
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
			// An empty string is what sendSet receives as the value for every reset in this class.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");			
		}
		
		// The connections reset works like the subscriptions one: it is keyed on the set-value id
		// and sent as one no-thresholds request for the group.
		if(attrIds.contains(AttributeId.connectionsSetValue))
		{
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");			
		}
		
		// Endpoint spool usage has only percentages, so its reset is keyed on the set-percentage
		// id.
		if(attrIds.contains(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage))
		{
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, "");			
		}
		
		// Example: a request that resets the transacted-session group and also lowers
		// maxTransactedSessions sends this reset here. replaceClientProfileAttributes then orders
		// the new limit against any replaced threshold values.
		if(attrIds.contains(AttributeId.trSessionThresholdHighSetValue))
		{
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");			
		}
		
		// Group resets are sent before replacements. When a group is reset and some of its values
		// are replaced in the same request, the replaced values are the last ones sent.
		replaceClientProfileAttributes(profile, request.getManagedObjectInstance(), replaceAttrs, attrIds);
		// Runs after the replacements, so an id that is both replaced and reset ends on the
		// default.
		setToDefaultConfigAttrs(profile, request.getManagedObjectInstance(), attrIds);
	}
	
	/**
	 * Sends the new limit as an Integer; a null attribute sends nothing.
	 */
	private void setMaxTransactions(Attribute maxAllowedSessionsAttr, String profile) throws IMException {
		// Both callers reach this method only after checking the same attribute for null.
		if(maxAllowedSessionsAttr != null)
		{
			// The value must be an Integer, the type of the metadata default; a Long here throws
			// ClassCastException.
			Integer maxAllowedSessions = (Integer)maxAllowedSessionsAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(maxAllowedSessions.intValue());
			// sendSet gets the Integer object itself, not the int written into the document.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, maxAllowedSessions);			
		}		
	}
	
	/**
	 * Returns the limit to the router's default with a "no max-transacted-sessions" request.
	 */
	private void resetMaxTransactions(String profile) throws IMException {
		// Unlike setMaxTransactions, this method takes no value; the request only names the
		// element to clear under message-spool's no element.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxTransactedSessions();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, "");			
	}
	
	/**
	 * Sends the transacted-sessions set and clear value thresholds. When both are present they go
	 * in one request, and sendSet is told only about the set id. When one is present, only that
	 * value is sent, under its own id. A missing attribute and a null value count the same; with
	 * neither present nothing is sent.
	 */
	private void setTransactionThresholdValue(Attribute trSessionThresholdHighSVAttr,
											  Attribute trSessionThresholdHighCVAttr, String profile) throws IMException {
		RpcDocument document = null;
		if(trSessionThresholdHighSVAttr != null && 
		   trSessionThresholdHighSVAttr.getAttrValue() != null &&
		   trSessionThresholdHighCVAttr != null && 
		   trSessionThresholdHighCVAttr.getAttrValue() != null)
		{
			Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
			Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			// addNewTransactedSessions and addNewThresholds create the path. The next line reaches
			// the same thresholds element through getters, so it must come after this one.
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);
			// Example: a set value of 8 and a clear value of 6 give one request with both values
			// and one sendSet call reporting 8 under trSessionThresholdHighSetValue.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
									  AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);		
		}else if(trSessionThresholdHighSVAttr != null && 
		   	     trSessionThresholdHighSVAttr.getAttrValue() != null)
		{
			Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
					  				  AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);				
		}else if(trSessionThresholdHighCVAttr != null && 
		   	     trSessionThresholdHighCVAttr.getAttrValue() != null)
		{
			// This branch is reached only when the set value is missing or null, so a clear-only
			// change is reported under the clear id.
			Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
					  				  AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);				
		}
	}
	
	/**
	 * A null replace list sends nothing, including no max-transacted-sessions reset. Each present
	 * attribute is sent as its own request, in the order written here. Except for the threshold
	 * groups, a present attribute is cast without a null check, so its value is expected to be of
	 * the type its metadata default uses.
	 */
	public void replaceClientProfileAttributes(String profile, DistinguishedName dn, AttributeList replaceAttrs, Set<?> resetAttrIds) throws IMException
	{
		// Each block below looks up its attribute with get and skips the block when the list lacks
		// it; the blocks do not depend on one another's results.
		if(replaceAttrs != null)
		{
			// Each block assigns a new document to this variable before using it; no document
			// carries over from one block to the next.
			RpcDocument document = null;
			Attribute elidingEnabledAttr = replaceAttrs.get(AttributeId.elidingEnabled);
			if(elidingEnabledAttr != null)
			{
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				// Only the attribute is checked for null, not its value, so a null value here
				// throws NullPointerException at booleanValue().
				Boolean elidingEnabled = (Boolean)elidingEnabledAttr.getAttrValue();
				// The mapping is inverted: enabling eliding sends "no shutdown", and disabling it
				// sends "shutdown".
				if (elidingEnabled.booleanValue()) {
					document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewShutdown();
				} else {
					document.getRpc().getClientProfile().addNewEliding().addNewShutdown();
				}
				// sendSet receives the attribute's Boolean value, not the shutdown element chosen
				// from it.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingEnabled, elidingEnabledAttr.getAttrValue());
			}
			
			Attribute elidingMaxTopicsAttr = replaceAttrs.get(AttributeId.elidingMaxTopics);
			if(elidingMaxTopicsAttr != null)
			{
				// Narrowed to int for setNum. Values beyond the int range wrap; the same holds for
				// elidingDelay and maxConnections below.
				Long elidingMaxTopics = (Long)elidingMaxTopicsAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				// Example: 256 goes into setNum as 256, while sendSet still gets the original
				// Long.
				document.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(elidingMaxTopics.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingMaxTopics, elidingMaxTopics);
			}
			
			Attribute elidingDelayAttr = replaceAttrs.get(AttributeId.elidingDelay);
			if(elidingDelayAttr != null)
			{
				Long elidingDelay = (Long)elidingDelayAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEliding().addNewDelay().setMilliseconds(elidingDelay.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingDelay, elidingDelay);
			}
			
			Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
			if(maxConnectionsAttr != null)
			{
				// maxConnections is held as a Long although the document takes an int; the Long is
				// what sendSet reports.
				Long maxConnections = (Long)maxConnectionsAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(maxConnections.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections, maxConnections);
			}
			
			// Set and clear are both looked up before branching, because the pairing rule needs to
			// see both.
			Attribute connectionsSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
			Attribute connectionsCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
			// When both set and clear are given, they go in one request, so the router receives
			// the new pair together rather than one new value beside the other's old one. sendSet
			// then reports only the set id. A missing attribute or a null value counts as absent,
			// and with both absent nothing is sent.
			if(connectionsSVAttr != null && connectionsSVAttr.getAttrValue() != null &&
			   connectionsCVAttr != null && connectionsCVAttr.getAttrValue() != null)
			{
				Long connectionsSV = (Long)connectionsSVAttr.getAttrValue();
				Long connectionsCV = (Long)connectionsCVAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				// This line creates the event, connections and thresholds elements. The next line
				// puts the clear value on that same thresholds element through getters.
				document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(connectionsSV);
				document.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearValue(connectionsCV);
				// Example: a set of 4800 and a clear of 3600 give one request carrying both values
				// and one sendSet call reporting 4800 under connectionsSetValue.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, connectionsSV);
			}else if(connectionsSVAttr != null && connectionsSVAttr.getAttrValue() != null){
				Long connectionsSV = (Long)connectionsSVAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(connectionsSV);				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, connectionsSV);
			}else if(connectionsCVAttr != null && connectionsCVAttr.getAttrValue() != null){
				Long connectionsCV = (Long)connectionsCVAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(connectionsCV);				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearValue, connectionsCV);
			}
			
			Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
			Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
			// Same pairing rule for the connection percentages. The Long values are narrowed to
			// int for the schema setters.
			if(connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null &&
			   connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null)
			{
				Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
				Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				// Example: percentages of 80 and 60 become setSetPercentage(80) and
				// setClearPercentage(60) on one thresholds element.
				document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSP.intValue());
				document.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearPercentage(connectionsCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
			}else if(connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null){
				Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSP.intValue());				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
			}else if(connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null){
				Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsCP.intValue());				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsCP);
			}

			// maxSubscriptions goes out before the subscription thresholds below, in this fixed
			// order, whether it rises or falls. Only maxTransactedSessions gets a
			// direction-dependent order.
			Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
			if(maxSubscriptionsAttr != null)
			{
				Long maxSubscriptions = (Long)maxSubscriptionsAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				// Unlike the other limits, maxSubscriptions is sent as a full long.
				document.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(maxSubscriptions.longValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, maxSubscriptions);
			}
			
			Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
			Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
			// Same pairing rule for the subscription value thresholds, which stay long.
			if(subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null &&
			   subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null)
			{
				Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
				Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				// Subscription values go into the thresholds element as long values without
				// intValue(), unlike the percentages, which are narrowed.
				document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
				document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
			}else if(subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null){
				Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
			}else if(subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null){
				Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearValue, cvValue);
			}
			
			Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
			Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
			// Same pairing rule for the subscription percentages.
			if(subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null &&
			   subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null)
			{
				Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
				Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
				document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
			}else if(subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null){
				Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
			}else if(subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null){
				Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, subscriptnsCP);
			}
			
			// EVENTS - client-provisioned-endpoint-spool-usage
			Attribute clientProvEpSpoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
			Attribute clientProvEpSpoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
			// Same pairing rule for the endpoint spool usage percentages.
			if(clientProvEpSpoolUsageThresholdHighSPAttr != null && clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null &&
			   clientProvEpSpoolUsageThresholdHighCPAttr != null && clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null)
			{
				Long clientProvEpSpoolUsageThresholdHighSP = (Long)clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue();
				Long clientProvEpSpoolUsageThresholdHighCP = (Long)clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());
				document.getRpc().getClientProfile().getEvent().getClientProvisionedEndpointSpoolUsage().getThresholds().setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());
				// The pair is reported under the set-percentage id, the same id performRequest
				// keys this group's reset on.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, clientProvEpSpoolUsageThresholdHighSP);
			}else if(clientProvEpSpoolUsageThresholdHighSPAttr != null && clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null){
				Long clientProvEpSpoolUsageThresholdHighSP = (Long)clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, clientProvEpSpoolUsageThresholdHighSP);
			}else if(clientProvEpSpoolUsageThresholdHighCPAttr != null && clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null){
				Long clientProvEpSpoolUsageThresholdHighCP = (Long)clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, clientProvEpSpoolUsageThresholdHighCP);
			}

			// EVENTS - transacted-sessions
			Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
			Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
			// Same pairing rule for the transacted-session percentages. The value thresholds for
			// this event are sent further down.
			if(trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null &&
			   trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null)
			{
				Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
				Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
				document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
			}else if(trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null){
				Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
			}else if(trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null){
				Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
			}
			
			// The transacted-session value thresholds are not sent next to the percentage pair
			// above. They are handled here so they can be ordered against the
			// max-transacted-sessions change.
			Attribute maxAllowedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
			// The value thresholds are looked up here, but they are sent from inside the ordering
			// branches below through setTransactionThresholdValue.
			Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
			Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
			// resetAttrIds is null on create, so a reset of the limit can only come from a set
			// request. maxTransactedSessions is reset only here, never in setToDefaultConfigAttrs,
			// so this reset is sent only when the replace list is non-null.
			boolean resetMaxAllowedSession = (resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactedSessions));
			// Whether the limit or the transacted-session value thresholds go first depends on the
			// direction of the change. If the new limit is below the current one, the thresholds
			// are sent first and the limit second; otherwise the limit goes first. The current
			// value comes from maxTransactedSessionsSetParamCurrValue. Example: current 100, new
			// 50 sends the thresholds and then the limit; current 50, new 100 sends the limit and
			// then the thresholds.
			if(maxAllowedSessionsAttr != null)
			{
				// The limit's current value arrives as an extra entry in the same replace list. It
				// is read only for the comparison and is never sent to the router.
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
				// Both the new limit and the current value are read as Integer; a Long in either
				// throws ClassCastException.
				Integer maxAllowedSessions = (Integer)maxAllowedSessionsAttr.getAttrValue(); 
				// This stays null when the current value is not supplied in the replace list.
				Integer maxAllowSessionsOldValue = null;
				if (setParamAttr != null) {
					maxAllowSessionsOldValue = (Integer) setParamAttr.getAttrValue();							
				}
				// Equal values, and a missing current value, both take the limit-first branch.
				if (maxAllowSessionsOldValue != null && 
					maxAllowedSessions.intValue() < maxAllowSessionsOldValue.intValue()) {
					setTransactionThresholdValue(trSessionThresholdHighSVAttr, 
							  					 trSessionThresholdHighCVAttr, profile);
					setMaxTransactions(maxAllowedSessionsAttr, profile);
				}else {
					setMaxTransactions(maxAllowedSessionsAttr, profile);
					setTransactionThresholdValue(trSessionThresholdHighSVAttr, 
												 trSessionThresholdHighCVAttr, profile);
				}
			}else if(resetMaxAllowedSession){
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
				Integer maxAllowSessionsOldValue = null;
				if (setToDefaultParamAttr != null) {
					maxAllowSessionsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
				}
				// Example: a current limit of 20 is above the default 10, so the thresholds are
				// sent first and the "no max-transacted-sessions" request second. A current limit
				// of 5, or no current value at all, resets the limit first.
				if (maxAllowSessionsOldValue != null && 
					DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxAllowSessionsOldValue.intValue()) {
					setTransactionThresholdValue(trSessionThresholdHighSVAttr, 
							  					 trSessionThresholdHighCVAttr, profile);
					resetMaxTransactions(profile);
				} else {
					resetMaxTransactions(profile);
					setTransactionThresholdValue(trSessionThresholdHighSVAttr, 
												 trSessionThresholdHighCVAttr, profile);
				}
			}else{
				// With neither a new limit nor a reset, any threshold values go out alone; with
				// none present, nothing is sent at this step.
				setTransactionThresholdValue(trSessionThresholdHighSVAttr, 
						  					 trSessionThresholdHighCVAttr, profile);
			}
		
			// The toggles below are independent requests, sent in this fixed order after all of
			// the transacted-session steps.
			Attribute allowGuaranteedMsgSend = replaceAttrs.get(AttributeId.allowGuaranteedMsgSend);
			if(allowGuaranteedMsgSend != null) {
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				// Only a missing attribute is skipped; a present attribute with a null value
				// throws NullPointerException at booleanValue().
				boolean allow = ((Boolean)allowGuaranteedMsgSend.getAttrValue()).booleanValue();
				// True adds the element and false adds it under "no". The other
				// guaranteed-messaging, transacted-session, bridge and cut-through toggles below
				// follow the same pattern.
				if (allow) {
					document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageSend();
				} else {
					document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageSend();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedMsgSend, allowGuaranteedMsgSend.getAttrValue());
			}
			

			Attribute allowGuaranteedMsgReceive = replaceAttrs.get(AttributeId.allowGuaranteedMsgReceive);
			if(allowGuaranteedMsgReceive != null) {
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				boolean allow = ((Boolean)allowGuaranteedMsgReceive.getAttrValue()).booleanValue();
				if (allow) {
					document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageReceive();
				} else {
					document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageReceive();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedMsgReceive, allowGuaranteedMsgReceive.getAttrValue());
			}
			
			Attribute allowGuaranteedEpCreate = replaceAttrs.get(AttributeId.allowGuaranteedEpCreate);
			if(allowGuaranteedEpCreate != null) {
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				boolean allow = ((Boolean)allowGuaranteedEpCreate.getAttrValue()).booleanValue();
				if (allow) {
					document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedEndpointCreate();
				} else {
					document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedEndpointCreate();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedEpCreate, allowGuaranteedEpCreate.getAttrValue());
			}
			
			// This toggle is sent after maxTransactedSessions and its thresholds, so within one
			// request the limit changes before transacted sessions are allowed or disallowed.
			Attribute allowTransactedSessions = replaceAttrs.get(AttributeId.allowTransactedSessions);
			if(allowTransactedSessions != null) {
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				boolean allow = ((Boolean)allowTransactedSessions.getAttrValue()).booleanValue();
				if (allow) {
					document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowTransactedSessions();
				} else {
					document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowTransactedSessions();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowTransactedSessions, allowTransactedSessions.getAttrValue());
			}
			
			// Bridge connections sit directly under the client-profile element, and their no form
			// uses the profile's own no element, not message-spool's.
			Attribute allowBridgeConnsAttr = replaceAttrs.get(AttributeId.allowBridgeConnections);
			if(allowBridgeConnsAttr != null) {
				Boolean allowBridgeConns = (Boolean)allowBridgeConnsAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				if (allowBridgeConns.booleanValue()) {
					document.getRpc().getClientProfile().addNewAllowBridgeConnections();
				} else {
					document.getRpc().getClientProfile().addNewNo().addNewAllowBridgeConnections();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowBridgeConnections, allowBridgeConnsAttr.getAttrValue());
			}
			
			// Cut-through forwarding sits under message-spool, like the guaranteed-messaging
			// toggles, not at profile level like bridge connections.
			Attribute allowCutThroughAttr = replaceAttrs.get(AttributeId.allowCutThroughForwarding);
			if(allowCutThroughAttr != null) {
				Boolean allowCutThrough = (Boolean)allowCutThroughAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				if (allowCutThrough.booleanValue()) {
					document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowCutThroughForwarding();
				} else {
					document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowCutThroughForwarding();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowCutThroughForwarding, allowCutThroughAttr.getAttrValue());
			}
			
			Attribute qMaxDepthGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMaxDepthP1);
			if (qMaxDepthGuaranteed != null)
			{
				// Queue values are Integer. The depth is unboxed for setDepth, while the Integer
				// itself is what sendSet receives.
				int depth = ((Integer)qMaxDepthGuaranteed.getAttrValue()).intValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				// Each queue is addressed by type in its own request, one request per queue and
				// setting. G_1, D_1, D_2, D_3 and C_1 correspond to the guaranteed, direct P1 to
				// P3 and control attributes.
				document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
				// getQueue() reaches the queue element that the previous line created and typed.
				document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMaxDepthP1, qMaxDepthGuaranteed.getAttrValue());
			}
			
			Attribute qMaxDepthP1 = replaceAttrs.get(AttributeId.directQMaxDepthP1);
			if (qMaxDepthP1 != null)
			{
				int depth = ((Integer)qMaxDepthP1.getAttrValue()).intValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
				document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP1, qMaxDepthP1.getAttrValue());
			}
			
			Attribute qMaxDepthP2 = replaceAttrs.get(AttributeId.directQMaxDepthP2);
			if (qMaxDepthP2 != null)
			{
				int depth = ((Integer)qMaxDepthP2.getAttrValue()).intValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
				document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP2, qMaxDepthP2.getAttrValue());
			}
			
			Attribute qMaxDepthP3 = replaceAttrs.get(AttributeId.directQMaxDepthP3);
			if (qMaxDepthP3 != null)
			{
				int depth = ((Integer)qMaxDepthP3.getAttrValue()).intValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
				document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP3, qMaxDepthP3.getAttrValue());
			}
			
			Attribute qMaxDepthCtrl = replaceAttrs.get(AttributeId.ctrlQMaxDepthP1);
			if (qMaxDepthCtrl != null)
			{
				int depth = ((Integer)qMaxDepthCtrl.getAttrValue()).intValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
				document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMaxDepthP1, qMaxDepthCtrl.getAttrValue());
			}
			
			// The burst blocks follow the depth blocks' pattern but add min-msg-burst instead of
			// max-depth, so depth and burst for one queue in a single request produce two separate
			// requests.
			Attribute qMinBurstGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMinBurstP1);
			if (qMinBurstGuaranteed != null)
			{
				int depth = ((Integer)qMinBurstGuaranteed.getAttrValue()).intValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
				// The minimum burst is written through setDepth on the min-msg-burst element.
				document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMinBurstP1, qMinBurstGuaranteed.getAttrValue());
			}
			
			Attribute qMinBurstP1 = replaceAttrs.get(AttributeId.directQMinBurstP1);
			if (qMinBurstP1 != null)
			{
				int depth = ((Integer)qMinBurstP1.getAttrValue()).intValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
				document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP1, qMinBurstP1.getAttrValue());
			}
			
			Attribute qMinBurstP2 = replaceAttrs.get(AttributeId.directQMinBurstP2);
			if (qMinBurstP2 != null)
			{
				int depth = ((Integer)qMinBurstP2.getAttrValue()).intValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
				document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP2, qMinBurstP2.getAttrValue());
			}
			
			Attribute qMinBurstP3 = replaceAttrs.get(AttributeId.directQMinBurstP3);
			if (qMinBurstP3 != null)
			{
				int depth = ((Integer)qMinBurstP3.getAttrValue()).intValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
				document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP3, qMinBurstP3.getAttrValue());
			}
			
			Attribute qMinBurstCtrl = replaceAttrs.get(AttributeId.ctrlQMinBurstP1);
			if (qMinBurstCtrl != null)
			{
				int depth = ((Integer)qMinBurstCtrl.getAttrValue()).intValue();
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
				document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMinBurstP1, qMinBurstCtrl.getAttrValue());
			}
			
			Attribute tcpMssAttr = replaceAttrs.get(AttributeId.tcpMss);
			if(tcpMssAttr != null){
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				int tcpMss = ((Integer)tcpMssAttr.getAttrValue()).intValue();
				// The MSS is written as a byte count under a new tcp element that belongs to this
				// request alone.
				document.getRpc().getClientProfile().addNewTcp().addNewMss().setByteCount(tcpMss);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, (Integer)tcpMssAttr.getAttrValue());
			}
			
			// The three keepalive settings go in separate requests, and each builds its own tcp
			// and keepalive elements.
			Attribute keepAliveCountAttr = replaceAttrs.get(AttributeId.keepAliveCount);
			if(keepAliveCountAttr != null){
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				int kaCount = ((Integer)keepAliveCountAttr.getAttrValue()).intValue();
				document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, (Integer)keepAliveCountAttr.getAttrValue());
			}
			
			Attribute keepAliveIdleAttr = replaceAttrs.get(AttributeId.keepAliveIdle);
			if(keepAliveIdleAttr != null){
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				int kaIdle = ((Integer)keepAliveIdleAttr.getAttrValue()).intValue();
				document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, (Integer)keepAliveIdleAttr.getAttrValue());
			}
			
			Attribute keepAliveIntervalAttr = replaceAttrs.get(AttributeId.keepAliveInterval);
			if(keepAliveIntervalAttr != null){
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				int kaInternval = ((Integer)keepAliveIntervalAttr.getAttrValue()).intValue();
				document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, (Integer)keepAliveIntervalAttr.getAttrValue());
			}
			
			Attribute initialCwndAttr = replaceAttrs.get(AttributeId.initialCwnd);
			if(initialCwndAttr != null){
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				int initCwnd = ((Integer)initialCwndAttr.getAttrValue()).intValue();
				document.getRpc().getClientProfile().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, initialCwndAttr.getAttrValue());
			}
			
			Attribute maxWndSizeAttr = replaceAttrs.get(AttributeId.maxWndSize);
			if(maxWndSizeAttr != null){
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				int maxWndSize = ((Integer)maxWndSizeAttr.getAttrValue()).intValue();
				document.getRpc().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, maxWndSizeAttr.getAttrValue());
			}
			
			Attribute inactiveTimeoutAttr = replaceAttrs.get(AttributeId.webInactiveTimeout);
			if(inactiveTimeoutAttr != null){
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				// The timeout stays a long from attribute to document, so no narrowing applies
				// here, unlike the payload below.
				long inactiveTimeout = ((Long)inactiveTimeoutAttr.getAttrValue()).longValue();
				document.getRpc().getClientProfile().addNewWebTransport().addNewInactiveTimeout().setSeconds(inactiveTimeout);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.webInactiveTimeout, inactiveTimeoutAttr.getAttrValue());
			}
			
			Attribute maxWebPayloadAttr = replaceAttrs.get(AttributeId.maxWebPayload);
			if(maxWebPayloadAttr != null){
				document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				// The Long is narrowed with intValue(), so a value above 2147483647 wraps instead
				// of failing.
				int maxWebPayload = ((Long)maxWebPayloadAttr.getAttrValue()).intValue();
				document.getRpc().getClientProfile().addNewWebTransport().addNewMaxWebPayload().setBytes(maxWebPayload);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWebPayload, maxWebPayloadAttr.getAttrValue());
			}
		}
	}
	
	/**
	 * Sends one "no ..." request for each listed id. Ids handled elsewhere are ignored here: the
	 * threshold groups, maxTransactedSessions, elidingEnabled and the boolean options.
	 */
	protected void setToDefaultConfigAttrs(String profile, DistinguishedName dn, Set<?> attrIds) throws IMException {
		// The checks are independent, so several ids in the set produce several requests, sent in
		// the order of the checks here.
		if(attrIds.contains(AttributeId.elidingMaxTopics)) {
				RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				// Eliding settings are cleared through eliding's own no element, while
				// max-connections and max-subscriptions below use the profile-level no element.
				document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewMaxTopics();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingMaxTopics, "");
		}
		
		if(attrIds.contains(AttributeId.elidingDelay)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewDelay();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingDelay, "");
		}
		
		if(attrIds.contains(AttributeId.maxConnections)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections, "");
		}

		if(attrIds.contains(AttributeId.maxSubscriptions)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewNo().addNewMaxSubscriptions();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, "");
		}

		if(attrIds.contains(AttributeId.guaranteedQMaxDepthP1)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			// The queue type is set on the queue element first; the no element beneath it then
			// clears max-depth for that queue.
			document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
			document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMaxDepthP1, "");
		}

		if(attrIds.contains(AttributeId.directQMaxDepthP1)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
			document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP1, "");
		}

		if(attrIds.contains(AttributeId.directQMaxDepthP2)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
			document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP2, "");
		}

		if(attrIds.contains(AttributeId.directQMaxDepthP3)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
			document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP3, "");
		}		

		if(attrIds.contains(AttributeId.ctrlQMaxDepthP1)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
			document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMaxDepthP1, "");
		}		

		if(attrIds.contains(AttributeId.guaranteedQMinBurstP1)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
			// The burst resets mirror the depth resets, with min-msg-burst in place of max-depth
			// under the queue's no element.
			document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMinBurstP1, "");
		}

		if(attrIds.contains(AttributeId.directQMinBurstP1)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
			document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP1, "");
		}

		if(attrIds.contains(AttributeId.directQMinBurstP2)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
			document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP2, "");
		}

		if(attrIds.contains(AttributeId.directQMinBurstP3)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
			document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP3, "");
		}		

		if(attrIds.contains(AttributeId.ctrlQMinBurstP1)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
			document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMinBurstP1, "");
		}		

		if(attrIds.contains(AttributeId.tcpMss)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			// MSS, initial window and max window are cleared through tcp's no element, while the
			// keepalive settings below use keepalive's own no element.
			document.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMss();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, "");
		}
		
		if(attrIds.contains(AttributeId.keepAliveCount)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, "");
		}
		
		if(attrIds.contains(AttributeId.keepAliveIdle)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, "");
		}
		
		if(attrIds.contains(AttributeId.keepAliveInterval)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, "");
		}
		
		if(attrIds.contains(AttributeId.initialCwnd)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewTcp().addNewNo().addNewInitialCwnd();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, "");
		}
		
		if(attrIds.contains(AttributeId.maxWndSize)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, "");
		}
		
		if(attrIds.contains(AttributeId.webInactiveTimeout)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			// Web transport settings are cleared through web-transport's no element.
			document.getRpc().getClientProfile().addNewWebTransport().addNewNo().addNewInactiveTimeout();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.webInactiveTimeout, "");
		}
		
		if(attrIds.contains(AttributeId.maxWebPayload)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().addNewWebTransport().addNewNo().addNewMaxWebPayload();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWebPayload, "");
		}
	}
	
	/**
	 * Deletes by the RDN value with a "no client-profile" request. The DN is handed on to
	 * sendDelete as well.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		// The instance DN is used as given; the name binding is not consulted when deleting.
		DistinguishedName dn = request.getManagedObjectInstance();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		// The name sits under the rpc's top-level no element, which removes the whole profile
		// rather than clearing one setting within it.
		document.addNewRpc().addNewNo().addNewClientProfile().setName((String)dn.getRDNValue());
		
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}

	/**
	 * Lists profiles with only name and numUsers. With no name in the request, every profile is
	 * fetched with "*"; otherwise only the named one is fetched. Each entry gets its own DN built
	 * from its attributes.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		String profileName = getName(request);
		SEMPProtocolResponse response = null;
		
		if (profileName == null) {
			document.addNewRpc().addNewShow().addNewClientProfile().setName("*");
			// The wildcard request calls the two-argument sendGet with false; the named request
			// below uses the one-argument form.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

		} else {
			document.addNewRpc().addNewShow().addNewClientProfile().setName(profileName);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}

		// The reply is cast to RpcReplyDocument, and its profile array drives the loop below.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// An empty array leaves retList unchanged: nothing is added and no exception is thrown,
		// unlike getObject.
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray().length;

		for (int i = 0; i < numProfiles; i++) {

			// Each profile gets a new list, since each becomes its own ManagedObjectDetails.
			AttributeList attrList = new AttributeList();
			// numUsers comes from the count field when present, otherwise from the number of
			// listed users, otherwise it is 0.
			if (replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).isSetNumUsers()) {
				// Example: a numUsers field of 3 in the reply gives 3, even if a user list of
				// another length is also present, because the count field is checked first.
				attrList.add(AttributeId.numUsers,new Integer(replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).getNumUsers()));
			} else if (replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).isSetProfileUsers()) {
				attrList.add(AttributeId.numUsers,Integer.valueOf(replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).getProfileUsers().sizeOfProfileUserArray()));
			} else {
				attrList.add(AttributeId.numUsers,new Integer(0));
			}

			// Trimmed before it is used for the DN. getObject compares names the same way.
			String name = replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).getName().trim();
			// Example: a reply name of " cp1 " is stored as "cp1" before the DN is built from this
			// list.
			attrList.add(AttributeId.name,name);

			
			// The request's instance DN is passed where the create path passes the superior
			// instance, and Meta is passed along with the list.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
    }
		
	/**
	 * Reads one profile in detail and reports every attribute this class writes. Any attribute the
	 * reply leaves unset is reported as NullAttributeValue.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();

		// The RDN value, as a String, is both sent as the query name and compared with the
		// returned name below.
		String profileName = (String)dn.getRDNValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewClientProfile().setName((String)dn.getRDNValue());
		// The detail element is what brings the event, TCP, queue and user fields read below.
		document.getRpc().getShow().getClientProfile().addNewDetail();
		
		// Uses the one-argument sendGet, as the named summary query does.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// An empty profile array means the profile does not exist.
		if (replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray().length == 0) {
			throw new NoSuchObjectInstanceException("Client Profile doesn't exist", com.dorlavan.im.objects.router.ClientProfile.class, dn);
		}

		RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profile = replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(0);
		
		// Example: a returned "cp1 " trims to "cp1" and matches a request for "cp1", but a request
		// for "cp1 " does not match it.
		String retProfileName = profile.getName().trim();
		// Only the first returned profile is checked. A name that differs after trimming is
		// reported as absent, with the returned name in the message.
		if (!profileName.equals(retProfileName)) {
			throw new NoSuchObjectInstanceException("Client Profile doesn't exist: " + retProfileName, com.dorlavan.im.objects.router.ClientProfile.class, dn);
		}
		
		// The reported name is the trimmed returned one, which equals the requested name after the
		// check above. Unlike getObjectSummaries, the user count below comes from the user list
		// alone; the reply's numUsers field is not consulted here.
		attrList.add(AttributeId.name, retProfileName);
		// A reply without the users element counts as 0 users.
		attrList.add(AttributeId.numUsers, new Integer(profile.isSetProfileUsers() ? profile.getProfileUsers().getProfileUserArray().length : 0));

        // Every threshold id starts as NullAttributeValue. The loop below adds the same ids again
        // with real values, but only for the groups the reply lists.
        attrList.add(AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearPercentage, NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.trSessionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        // EVENTS thresholds
        if (profile.isSetEventConfiguration()) {
        	// Events are scanned in reply order; if an event name appears twice, its ids are added
        	// twice, with the later values added last.
        	int num = profile.getEventConfiguration().sizeOfEventThresholdsArray();
        	for (int i = 0; i < num; i++) {
        		EventThresholds eventThresholds = profile.getEventConfiguration().getEventThresholdsArray(i);
        		// Event names are compared ignoring case.
        		if (eventThresholds.getName().equalsIgnoreCase("connections-per-client-username")) {
            		// A group is read in one form only. When the set percentage is present, the
            		// two percentages are read and the value ids stay NullAttributeValue;
            		// otherwise the two values are read and the percentages stay
            		// NullAttributeValue.
            		if (eventThresholds.isSetSetPercentage()) {
                		// Percentages are reported as Long, matching the Long casts in
                		// replaceClientProfileAttributes, so a value read here has the type the
                		// replace path expects.
                		attrList.add(AttributeId.connectionsSetPercentage, Long.valueOf(eventThresholds.getSetPercentage()));
                		// The clear percentage is read without its own isSet check; the presence
                		// of the set percentage decides the form of the whole pair.
                		attrList.add(AttributeId.connectionsClearPercentage, Long.valueOf(eventThresholds.getClearPercentage()));
            		} else {
                		// Values are turned into Long through longValue(), the type
                		// replaceClientProfileAttributes casts the value thresholds to.
                		attrList.add(AttributeId.connectionsSetValue, Long.valueOf(eventThresholds.getSetValue().longValue()));
                		attrList.add(AttributeId.connectionsClearValue, Long.valueOf(eventThresholds.getClearValue().longValue()));        			
            		}
        		} else if (eventThresholds.getName().equalsIgnoreCase("subscriptions")) {
            		if (eventThresholds.isSetSetPercentage()) {
            			attrList.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(eventThresholds.getSetPercentage()));
                		attrList.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(eventThresholds.getClearPercentage()));
            		} else {
                		attrList.add(AttributeId.subscriptnsSetValue, Long.valueOf(eventThresholds.getSetValue().longValue()));
                		attrList.add(AttributeId.subscriptnsClearValue, Long.valueOf(eventThresholds.getClearValue().longValue()));        			
            		}        			
        		} else if (eventThresholds.getName().equalsIgnoreCase("client-provisioned-endpoint-spool-usage")) {
        			// Spool usage is read only as percentages; a reply without them leaves both
        			// ids at NullAttributeValue.
        			if (eventThresholds.isSetSetPercentage()) {
        				attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, Long.valueOf(eventThresholds.getSetPercentage()));
        				attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, Long.valueOf(eventThresholds.getClearPercentage()));
        			}
            		
        		} else if (eventThresholds.getName().equalsIgnoreCase("transacted-sessions")) {
        			if (eventThresholds.isSetSetPercentage()) {
                		attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(eventThresholds.getSetPercentage()));
                		attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(eventThresholds.getClearPercentage()));
            		} else {
                		attrList.add(AttributeId.trSessionThresholdHighSetValue, Long.valueOf(eventThresholds.getSetValue().longValue()));
                		attrList.add(AttributeId.trSessionThresholdHighClearValue, Long.valueOf(eventThresholds.getClearValue().longValue()));        			
            		} 
        		}
        		// Note: not representing any other EventTypes.
        	}
        }

		// Present flags come back as Boolean objects, the type replaceClientProfileAttributes
		// casts the toggles to.
		if (profile.isSetAllowGuaranteedMessageSend()) {
			attrList.add(AttributeId.allowGuaranteedMsgSend, new Boolean(profile.getAllowGuaranteedMessageSend()));
		} else {
			attrList.add(AttributeId.allowGuaranteedMsgSend, NullAttributeValue.onlyInstance);
		}
		
		if (profile.isSetAllowGuaranteedMessageReceive()) {
			attrList.add(AttributeId.allowGuaranteedMsgReceive, new Boolean(profile.getAllowGuaranteedMessageReceive()));
		} else {
			attrList.add(AttributeId.allowGuaranteedMsgReceive, NullAttributeValue.onlyInstance);
		}
		
		if (profile.isSetAllowGuaranteedEndpointCreate()) {
			attrList.add(AttributeId.allowGuaranteedEpCreate, new Boolean(profile.getAllowGuaranteedEndpointCreate()));
		} else {
			attrList.add(AttributeId.allowGuaranteedEpCreate, NullAttributeValue.onlyInstance);
		}
		
		if (profile.isSetAllowTransactedSessions()) {
			attrList.add(AttributeId.allowTransactedSessions, new Boolean(profile.getAllowTransactedSessions()));
		} else {
			attrList.add(AttributeId.allowTransactedSessions, NullAttributeValue.onlyInstance);
		}
		
		if (profile.isSetMaximumTransactedSessions()) {
			// The long from the reply is cast to int, which keeps only the low 32 bits; the TCP
			// casts below do the same.
			attrList.add(AttributeId.maxTransactedSessions, new Integer(profile.getMaximumTransactedSessions()));
		} else {
			attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
		}
		
		if (profile.isSetAllowBridgeConnections()) {
			attrList.add(AttributeId.allowBridgeConnections, new Boolean(profile.getAllowBridgeConnections()));
		} else {
			attrList.add(AttributeId.allowBridgeConnections, NullAttributeValue.onlyInstance);
		}
		if (profile.isSetAllowCutThroughForwarding()) {
			attrList.add(AttributeId.allowCutThroughForwarding, new Boolean(profile.getAllowCutThroughForwarding()));
		} else {
			attrList.add(AttributeId.allowCutThroughForwarding, NullAttributeValue.onlyInstance);
		}
		
		
		// The TCP ids start as NullAttributeValue and are added again below only when the reply
		// carries the matching element.
		attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);
		
		// The tcp element is tested before each of its children, so a reply without tcp never
		// reaches getTcp() and keeps all six TCP ids at NullAttributeValue.
		if (profile.isSetTcp() && profile.getTcp().isSetMss()) {
			attrList.add(AttributeId.tcpMss, new Integer(profile.getTcp().getMss()));
		}
		
		// Count, idle and interval are all read whenever keepalive is present.
		if (profile.isSetTcp() && profile.getTcp().isSetKeepalive()) {
			attrList.add(AttributeId.keepAliveCount, new Integer(profile.getTcp().getKeepalive().getCount()));
			attrList.add(AttributeId.keepAliveIdle, new Integer(profile.getTcp().getKeepalive().getIdle()));
			attrList.add(AttributeId.keepAliveInterval, new Integer(profile.getTcp().getKeepalive().getInterval()));
		}
		
		if (profile.isSetTcp() && profile.getTcp().isSetInitialCongestionWindow()) {
			attrList.add(AttributeId.initialCwnd, new Integer(profile.getTcp().getInitialCongestionWindow()));
		}
		
		if (profile.isSetTcp() && profile.getTcp().isSetMaximumTcpWindowSizeInKB()) {
			attrList.add(AttributeId.maxWndSize, new Integer(profile.getTcp().getMaximumTcpWindowSizeInKB()));
		}

		if (profile.isSetElidingEnabled()) {
			attrList.add(AttributeId.elidingEnabled, new Boolean(profile.getElidingEnabled()));
		} else {
			attrList.add(AttributeId.elidingEnabled, NullAttributeValue.onlyInstance);
		}
		
		// Eliding topics and delay, max connections, max subscriptions and the two web settings
		// are reported as Long, like their defaults in Meta.
		if (profile.isSetElidingMaxTopics()) {
			attrList.add(AttributeId.elidingMaxTopics, new Long(profile.getElidingMaxTopics()));
		} else {
			attrList.add(AttributeId.elidingMaxTopics, NullAttributeValue.onlyInstance);
		}
		if (profile.isSetElidingDelay()) {
			attrList.add(AttributeId.elidingDelay, new Long(profile.getElidingDelay()));
		} else {
			attrList.add(AttributeId.elidingDelay, NullAttributeValue.onlyInstance);
		}		
		
		if (profile.isSetMaxConnectionsPerClientUsername()) {
			attrList.add(AttributeId.maxConnections, new Long(profile.getMaxConnectionsPerClientUsername()));
		} else {
			attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
		}

		if (profile.isSetMaxSubscriptions()) {
			attrList.add(AttributeId.maxSubscriptions, new Long(profile.getMaxSubscriptions()));
		} else {
			attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
		}

		if (profile.isSetWebInactiveTimeout()) {
			attrList.add(AttributeId.webInactiveTimeout, new Long(profile.getWebInactiveTimeout()));
		} else {
			attrList.add(AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance);
		}
		
		if (profile.isSetMaxWebPayload()) {
			attrList.add(AttributeId.maxWebPayload, new Long(profile.getMaxWebPayload()));
		} else {
			attrList.add(AttributeId.maxWebPayload, NullAttributeValue.onlyInstance);
		}
		
		// Each queue depth and burst is read from its own reply field. Each maps to the attribute
		// written with the matching queue type in replaceClientProfileAttributes.
		if (profile.isSetGuaranteed1QueueMaxDepth()) {
			// Queue depths and bursts are reported as Integer, like their defaults in Meta and the
			// casts in replaceClientProfileAttributes.
			attrList.add(AttributeId.guaranteedQMaxDepthP1, new Integer(profile.getGuaranteed1QueueMaxDepth()));
		} else {
			attrList.add(AttributeId.guaranteedQMaxDepthP1, NullAttributeValue.onlyInstance);
		}

		if (profile.isSetDirect1QueueMaxDepth()) {
			attrList.add(AttributeId.directQMaxDepthP1, new Integer(profile.getDirect1QueueMaxDepth()));
		} else {
			attrList.add(AttributeId.directQMaxDepthP1, NullAttributeValue.onlyInstance);
		}

		if (profile.isSetDirect2QueueMaxDepth()) {
			attrList.add(AttributeId.directQMaxDepthP2, new Integer(profile.getDirect2QueueMaxDepth()));
		} else {
			attrList.add(AttributeId.directQMaxDepthP2, NullAttributeValue.onlyInstance);
		}

		if (profile.isSetDirect3QueueMaxDepth()) {
			attrList.add(AttributeId.directQMaxDepthP3, new Integer(profile.getDirect3QueueMaxDepth()));
		} else {
			attrList.add(AttributeId.directQMaxDepthP3, NullAttributeValue.onlyInstance);
		}

		if (profile.isSetControl1QueueMaxDepth()) {
			attrList.add(AttributeId.ctrlQMaxDepthP1, new Integer(profile.getControl1QueueMaxDepth()));
		} else {
			attrList.add(AttributeId.ctrlQMaxDepthP1, NullAttributeValue.onlyInstance);
		}

		if (profile.isSetGuaranteed1QueueMinBurst()) {
			attrList.add(AttributeId.guaranteedQMinBurstP1, new Integer(profile.getGuaranteed1QueueMinBurst()));
		} else {
			attrList.add(AttributeId.guaranteedQMinBurstP1, NullAttributeValue.onlyInstance);
		}

		if (profile.isSetDirect1QueueMinBurst()) {
			attrList.add(AttributeId.directQMinBurstP1, new Integer(profile.getDirect1QueueMinBurst()));
		} else {
			attrList.add(AttributeId.directQMinBurstP1, NullAttributeValue.onlyInstance);
		}

		if (profile.isSetDirect2QueueMinBurst()) {
			attrList.add(AttributeId.directQMinBurstP2, new Integer(profile.getDirect2QueueMinBurst()));
		} else {
			attrList.add(AttributeId.directQMinBurstP2, NullAttributeValue.onlyInstance);
		}

		if (profile.isSetDirect3QueueMinBurst()) {
			attrList.add(AttributeId.directQMinBurstP3, new Integer(profile.getDirect3QueueMinBurst()));
		} else {
			attrList.add(AttributeId.directQMinBurstP3, NullAttributeValue.onlyInstance);
		}

		if (profile.isSetControl1QueueMinBurst()) {
			attrList.add(AttributeId.ctrlQMinBurstP1, new Integer(profile.getControl1QueueMinBurst()));
		} else {
			attrList.add(AttributeId.ctrlQMinBurstP1, NullAttributeValue.onlyInstance);
		}

		// A single entry is added for the profile read, under the DN taken from the request rather
		// than one built from the reply.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
