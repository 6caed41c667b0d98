/*
 * Translates client-profile create, set, delete and get requests into SEMP RPC documents and sends
 * them through m_protocolAdapter. A static metadata table, built once from a scratch RpcDocument,
 * gives the attributes their schema types, defaults and reset dependencies. Create sends one
 * create RPC and, for a create-set, passes the attributes to replaceClientProfileAttributes. A set
 * request calls the same routine after clearing whole threshold groups, then calls
 * setToDefaultConfigAttrs to send plain "no" forms. Several limit and threshold pairs go out in an
 * order chosen by comparing values with current-value parameters carried in the request. Reads
 * fill AttributeLists from show replies and move a ClientProfilePagingFilter cursor using the
 * reply's more-cookie.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClientProfilePagingFilter;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD36.RpcDocument;
import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import sempSchemaTrD36.CLIENTPROFILEQUEUENAMEPARAM;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.ArrayList;
import java.util.List;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ClientProfileUser;
import java.util.LinkedHashSet;
import org.apache.xmlbeans.XmlException;
import sempSchemaTrD36.EventThresholds;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Implements the router ClientProfile interface on top of JSEMPObject. An instance keeps no
 * per-profile state of its own, so every helper below receives the profile name and VPN name as
 * arguments and builds its own RpcDocument. That lets one instance serve requests for any profile
 * in any VPN, and it means helpers can be called in any order without setup, as long as the
 * profile already exists on the router.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile {

    /**
     * Default per-username connection limit of 6000, used as the metadata default for
     * maxConnections, maxConnectionsSmf and maxConnectionsWeb alike. The connection threshold
     * defaults further down are derived from it: 6000 × 0.8 = 4800 for the set value and 6000 ×
     * 0.6 = 3600 for the clear value, which match the 80 and 60 percentage defaults.
     */
    private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000);
    /**
     * Default of 10 transacted sessions. Besides seeding metadata,
     * setMaxTransactedSessionAndThreshold compares it with the current limit when a reset is
     * requested. With a current limit of 50, the reset lowers the limit to 10, so thresholds are
     * sent before the reset. The transacted-session threshold defaults 8 and 6 are 80% and 60% of
     * this value.
     */
    private static final Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);
	/**
	 * Only its int value is used, boxed again as a Long (16000L) for the maxTransactions default.
	 * setMaxTransactions and getObject both treat that attribute as Long, while the other limits
	 * declared here are handled as Integer.
	 */
	private static final Integer DEFAULT_MAX_TRANSACTIONS = new Integer(16000);
	/**
	 * Default of 16000 endpoints per client username. The reset branch for that limit in
	 * replaceClientProfileAttributes compares it with the current value to choose whether
	 * thresholds or the reset go first. The endpoint thresholds 12800 and 9600 are 80% and 60% of
	 * it.
	 */
	private static Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new Integer(16000);
	/**
	 * Default of 16000 egress flows. It is the metadata default for maxEgressFlows and is also the
	 * 16000 compared with the current value in the egress and ingress reset branches of
	 * replaceClientProfileAttributes.
	 */
	private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
	/**
	 * Default of 16000 ingress flows, used as the metadata default for maxIngressFlows.
	 */
	private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);

    /**
     * Shared metadata for every instance, assigned once by the static initializer below.
     * getMetadata returns it, and the create path passes it to NameBinding.getDN so the new DN is
     * derived from the same attribute definitions that validate requests.
     */
    public static ManagedObjectMetadata Meta;
    
    /**
     * Builds the metadata table. For most numeric attributes it creates the matching leaf in a
     * throwaway RpcDocument, sets a dummy value, and reads the XmlBeans schemaType of the typed
     * xget accessor, so the schema's restrictions travel with the attribute. The document is never
     * sent. Parent elements are created once with addNew and reached later with get, so moving a
     * step above the one that creates its parent would make the get return nothing.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // clientProfileId is registered with no schema type and no default.
        meta.add(newAttributeMetadata(AttributeId.clientProfileId, 0));

        // Schema types are taken from a scratch RPC document built only for that purpose
        RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
        // A value must exist before xgetName can return a typed node; the single space only lets
        // the name's schemaType be read and goes nowhere.
        rpcDoc.addNewRpc().addNewClientProfile().setName(" ");
        // Reused holder for each single-use leaf type below; every assignment overwrites the
        // previous type after it has already been passed to newAttributeMetadata.
        SchemaType aStErType;
        
        SchemaType profileNameType = rpcDoc.getRpc().getClientProfile().xgetName().schemaType(); 
        // The name attribute carries both the schema type of the name leaf and the pattern facet
        // added next, so names are checked against both.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, profileNameType);
        // The pattern admits 1 to 32 letters, digits or underscores. For example "gold_tier"
        // matches, while "gold-tier" fails on the hyphen and a 33-character name fails on length.
        attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
        meta.add(attrMeta);
        
        // msgVpn has no schema type; on create its value must be a DistinguishedName, which
        // performRequest casts and then checks with validateDN.
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
        
        // Eliding is off by default; replaceClientProfileAttributes maps true to a "no shutdown"
        // element and false to a "shutdown" element under eliding.
        meta.add(newAttributeMetadata(AttributeId.elidingEnabled, 7, new Boolean(false)));

        // Creates the Eliding element that the delay step below reaches through getEliding();
        // moving the delay step above this line would leave it without an Eliding parent.
        rpcDoc.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(2);
        aStErType = rpcDoc.getRpc().getClientProfile().getEliding().getMaxTopics().xgetNum().schemaType();
        // Eliding max topics default to 256, typed by the max-topics num leaf.
        attrMeta = newAttributeMetadata(AttributeId.elidingMaxTopics, 39, new Long(256), aStErType);
        meta.add(attrMeta);
        
        // Eliding delay defaults to 0 milliseconds and reuses the Eliding element created above.
        rpcDoc.getRpc().getClientProfile().getEliding().addNewDelay().setMilliseconds(2);
        aStErType = rpcDoc.getRpc().getClientProfile().getEliding().getDelay().xgetMilliseconds().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.elidingDelay, 39, new Long(0), aStErType);
        meta.add(attrMeta);

        // Threshold value and percentage types shared by all threshold attributes below
        rpcDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(2L);
        // The Event/Subscriptions/Thresholds element created on the previous line is read back
        // here, so both the value and the percentage leaves exist before their types are taken.
        rpcDoc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setSetPercentage(2);
        // These two types come from the subscriptions thresholds element only, yet every threshold
        // attribute below reuses them: connections, SMF, web, spool usage, transacted sessions,
        // endpoints, flows and transactions are all typed by the subscriptions leaves.
        SchemaType stErValueType = rpcDoc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetValue().schemaType();
        SchemaType stErPercentType = rpcDoc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetPercentage().schemaType();
        
        
        // Each of the four subscription threshold attributes lists the other three as
        // SET_TO_DEFAULT dependencies, tying a reset of one to a reset of the whole group. That
        // matches the set path, which clears the group with one "no thresholds" RPC keyed only on
        // the set-value id. Here clear 3,000,000 is 75% of set 4,000,000.
        attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetValue, 39, new Long(4000000L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearValue, 39, new Long(3000000L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
        meta.add(attrMeta);
        
        // Percentage defaults of 80 for set and 60 for clear repeat in every threshold group that
        // follows.
        attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetPercentage, 39, new Long(80L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearPercentage, 39, new Long(60L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
        meta.add(attrMeta);
        
        // Creates MaxConnectionsPerClientUsername directly under ClientProfile; its value type is
        // shared by the limit and by its two current-value parameter attributes below.
        rpcDoc.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(2);
        aStErType = rpcDoc.getRpc().getClientProfile().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
        // The limit defaults to DEFAULT_MAX_CONNECTIONS, 6000.
        attrMeta = newAttributeMetadata(AttributeId.maxConnections, 39, DEFAULT_MAX_CONNECTIONS, aStErType);
        meta.add(attrMeta);

        // Marked as a set parameter. replaceClientProfileAttributes reads this id from the replace
        // list as the old limit and compares the new limit with it: lowering from 6000 to 1000
        // sends thresholds first, raising sends the limit first.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue, 4, aStErType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        // Marked as a set-to-default parameter. When maxConnections is reset,
        // replaceClientProfileAttributes reads this id as the old limit before choosing the order
        // of the reset and the threshold RPCs.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue, 4, aStErType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);
        
        // SMF Max Connections per Client Username
        rpcDoc.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(2);
        // The Service element is created on the line above and reused by the web transport steps
        // through getService(), so the SMF step must stay ahead of them.
        aStErType = rpcDoc.getRpc().getClientProfile().getService().getSmf().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
        // The SMF connection limit shares the 6000 default.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmf, 39, DEFAULT_MAX_CONNECTIONS, aStErType);
        meta.add(attrMeta);

        // Same old-value role as the general limit's set parameter, read in the SMF branch of
        // replaceClientProfileAttributes.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue, 4, aStErType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue, 4, aStErType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // Web Max Connections per Client Username
        rpcDoc.getRpc().getClientProfile().getService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(2);
        // WebTransport is created here; the inactive-timeout and payload steps near the end reach
        // it through getWebTransport(), so they must stay after this one.
        aStErType = rpcDoc.getRpc().getClientProfile().getService().getWebTransport().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWeb, 39, DEFAULT_MAX_CONNECTIONS, aStErType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetParamCurrValue, 4, aStErType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue, 4, aStErType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);
        
        // MaxSubscriptions has its own leaf type and a default of 5,000,000; it has no
        // current-value parameters because its thresholds are not ordered against it.
        rpcDoc.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(2L);
        aStErType = rpcDoc.getRpc().getClientProfile().getMaxSubscriptions().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 39, new Long(5000000L), aStErType);
        meta.add(attrMeta);

        // General connection thresholds: 4800 and 3600 are 80% and 60% of the 6000 default limit.
        // The four attributes name each other as reset dependencies, like the subscription group.
        attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 39, new Long(4800L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue, 39, new Long(3600L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage, 39, new Long(80L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage, 39, new Long(60L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        meta.add(attrMeta);
        
        // SMF connection thresholds mirror the general ones, with the same 4800, 3600, 80 and 60
        // defaults and the same mutual reset dependencies.
        attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetValue, 39, new Long(4800L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearValue, 39, new Long(3600L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage, 39, new Long(80L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage, 39, new Long(60L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
        meta.add(attrMeta);

        // Web connection thresholds repeat the 4800, 3600, 80 and 60 defaults.
        attrMeta = newAttributeMetadata(AttributeId.connectionsWebSetValue, 39, new Long(4800L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connectionsWebClearValue, 39, new Long(3600L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.connectionsWebSetPercentage, 39, new Long(80L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connectionsWebClearPercentage, 39, new Long(60L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
        meta.add(attrMeta);
        
        // Spool usage thresholds exist only as percentages, so this pair depends only on each
        // other; getObject likewise reads only percentages for this group.
        attrMeta = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, 39, new Long(80L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, 39, new Long(60L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
        meta.add(attrMeta);
        
        // Transacted-session thresholds 8 and 6 are 80% and 60% of the default 10 sessions.
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 39, new Long(8L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 39, new Long(6L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage, 39, new Long(80L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 39, new Long(60L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        meta.add(attrMeta);
        
        // Endpoint thresholds 12800 and 9600 are 80% and 60% of the 16000 default.
        attrMeta = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, 39, new Long(12800L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, 39, new Long(9600L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, 39, new Long(80L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, 39, new Long(60L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
        meta.add(attrMeta);
        
        // Egress flow thresholds use the same 12800 and 9600 split of 16000.
        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 39, new Long(12800L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 39, new Long(9600L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage, 39, new Long(80L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage, 39, new Long(60L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        meta.add(attrMeta);
        
        // Ingress flow thresholds use the same split.
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 39, new Long(12800L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 39, new Long(9600L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage, 39, new Long(80L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage, 39, new Long(60L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        meta.add(attrMeta);
        
        // NUM USERS
        meta.add(newAttributeMetadata(AttributeId.numUsers, 2));
        
        // USER SUBOBJECTS
        meta.add(newAttributeMetadata(AttributeId.clientProfileUsers, 258));

        // Queue depths
        rpcDoc.getRpc().getClientProfile().addNewQueue().addNewMaxDepth().setDepth(2);
        // The Queue element created above is reused by the min-burst step below; no queue type is
        // set because only the depth leaf's type is needed here.
        SchemaType stErQqdType = rpcDoc.getRpc().getClientProfile().getQueue().getMaxDepth().xgetDepth().schemaType();
        // Every max-depth attribute defaults to 20000 and shares this one type.
        meta.add(newAttributeMetadata(AttributeId.guaranteedQMaxDepthP1, 39, new Integer(20000), stErQqdType));

        meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP1, 39, new Integer(20000), stErQqdType));
        meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP2, 39, new Integer(20000), stErQqdType));
        meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP3, 39, new Integer(20000), stErQqdType));
        meta.add(newAttributeMetadata(AttributeId.ctrlQMaxDepthP1, 39, new Integer(20000), stErQqdType));

        // Min msg burst sizes
        rpcDoc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(2);
        // The min-burst type is read from the same Queue element that supplied the depth type.
        SchemaType stErMinBurstType = rpcDoc.getRpc().getClientProfile().getQueue().getMinMsgBurst().xgetDepth().schemaType();
        
        // The guaranteed queue burst defaults to 255, while the direct and control queues default
        // to 4.
        meta.add(newAttributeMetadata(AttributeId.guaranteedQMinBurstP1, 39, new Integer(255), stErMinBurstType));

        meta.add(newAttributeMetadata(AttributeId.directQMinBurstP1, 39, new Integer(4), stErMinBurstType));
        meta.add(newAttributeMetadata(AttributeId.directQMinBurstP2, 39, new Integer(4), stErMinBurstType));
        meta.add(newAttributeMetadata(AttributeId.directQMinBurstP3, 39, new Integer(4), stErMinBurstType));
        meta.add(newAttributeMetadata(AttributeId.ctrlQMinBurstP1, 39, new Integer(4), stErMinBurstType));

        // Guaranteed flags
        meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgSend, 7, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgReceive, 7, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.allowGuaranteedEpCreate, 7, Boolean.FALSE));
       
        // TCP attributes
        attrMeta = newAttributeMetadata(AttributeId.tcpMss, 39, new Integer(1460));
        attrMeta.getFacetMetadata().add(7, new Integer(256));
        attrMeta.getFacetMetadata().add(4, new Integer(1460));
        meta.add(attrMeta);
        
        // Creates Tcp and Keepalive; the idle, interval, initial-window and window steps below
        // reach them through getTcp() and getKeepalive().
        rpcDoc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
        aStErType = rpcDoc.getRpc().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
        // Keepalive count defaults to 5; idle and interval follow with defaults of 3 and 1 second.
        meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), aStErType));

        rpcDoc.getRpc().getClientProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
        aStErType = rpcDoc.getRpc().getClientProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
        meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39, new Integer(3), aStErType));

        rpcDoc.getRpc().getClientProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
        aStErType = rpcDoc.getRpc().getClientProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(1), aStErType));

        // initial congestion 
        rpcDoc.getRpc().getClientProfile().getTcp().addNewInitialCwnd().setNumMss(2);
        aStErType = rpcDoc.getRpc().getClientProfile().getTcp().getInitialCwnd().xgetNumMss().schemaType();
        // The initial congestion window defaults to 2 MSS; the next step defaults the max window
        // to 256 KB.
        meta.add(newAttributeMetadata(AttributeId.initialCwnd, 39, new Integer(2), aStErType));

        // Max window size
        rpcDoc.getRpc().getClientProfile().getTcp().addNewMaxWnd().setNumKiloBytes(256);
        aStErType = rpcDoc.getRpc().getClientProfile().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();
        meta.add(newAttributeMetadata(AttributeId.maxWndSize, 39, new Integer(256), aStErType));
        
        // Other flags
        meta.add(newAttributeMetadata(AttributeId.allowTransactedSessions, 7, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.allowBridgeConnections, 7, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.allowCutThroughForwarding, 7, Boolean.FALSE));
        
        // Max transacted sessions and transactions
        rpcDoc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(10);
        aStErType = rpcDoc.getRpc().getClientProfile().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
        // The limit defaults to 10; the two parameter attributes that follow play the same
        // old-value role as for maxConnections and are read by
        // setMaxTransactedSessionAndThreshold.
        attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessions, 39, DEFAULT_MAX_TRANSACTED_SESSIONS, aStErType);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue, 4, aStErType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue, 4, aStErType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        rpcDoc.getRpc().getClientProfile().getMessageSpool().addNewMaxTransactions().setValue(10);
        aStErType = rpcDoc.getRpc().getClientProfile().getMessageSpool().getMaxTransactions().xgetValue().schemaType();
        // intValue() unboxes 16000 and Long.valueOf reboxes it as a Long, so the default has the
        // same type that setMaxTransactions casts to.
        attrMeta = newAttributeMetadata(AttributeId.maxTransactions, 39, Long.valueOf(DEFAULT_MAX_TRANSACTIONS.intValue()), aStErType);
        meta.add(attrMeta);

        // Transaction thresholds share the 8/6 and 80/60 defaults of transacted sessions.
        // maxTransactions has no current-value parameters; its order against these thresholds is
        // settled by the retry in setMaxTransactionAndThreshold.
        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue, 39, new Long(8L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue, 39, new Long(6L), stErValueType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage, 39, new Long(80L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage, 39, new Long(60L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
        meta.add(attrMeta);
        
        rpcDoc.getRpc().getClientProfile().getMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(0);
        aStErType = rpcDoc.getRpc().getClientProfile().getMessageSpool().getMaxEndpointsPerClientUsername().xgetValue().schemaType();
        // The endpoint limit defaults to 16000 and is followed by its set and set-to-default
        // old-value parameters.
        attrMeta = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsername, 39, DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME, aStErType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue, 4, aStErType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue, 4, aStErType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        rpcDoc.getRpc().getClientProfile().getMessageSpool().addNewMaxEgressFlows().setValue(0);
        aStErType = rpcDoc.getRpc().getClientProfile().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();
        // The egress flow limit and its two parameters follow the same pattern.
        attrMeta = newAttributeMetadata(AttributeId.maxEgressFlows, 39, DEFAULT_MAX_EGRESS_FLOWS, aStErType);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue, 4, aStErType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue, 4, aStErType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        rpcDoc.getRpc().getClientProfile().getMessageSpool().addNewMaxIngressFlows().setValue(0);
        aStErType = rpcDoc.getRpc().getClientProfile().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();
        // The ingress flow limit and its two parameters follow the same pattern.
        attrMeta = newAttributeMetadata(AttributeId.maxIngressFlows, 39, DEFAULT_MAX_INGRESS_FLOWS, aStErType);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue, 4, aStErType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue, 4, aStErType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);
        
        // Web client transport parameters
        rpcDoc.getRpc().getClientProfile().getService().getWebTransport().addNewInactiveTimeout().setSeconds(1L);
        aStErType = rpcDoc.getRpc().getClientProfile().getService().getWebTransport().getInactiveTimeout().xgetSeconds().schemaType();
        // The web inactive timeout defaults to 30 seconds and is read and sent as a Long.
        meta.add(newAttributeMetadata(AttributeId.webInactiveTimeout, 39, new Long(30), aStErType));

        rpcDoc.getRpc().getClientProfile().getService().getWebTransport().addNewMaxWebPayload().setBytes(300);
        aStErType = rpcDoc.getRpc().getClientProfile().getService().getWebTransport().getMaxWebPayload().xgetBytes().schemaType();
        // The max web payload defaults to 1,000,000 bytes, held as a Long but narrowed with
        // intValue() when sent.
        meta.add(newAttributeMetadata(AttributeId.maxWebPayload, 39, new Long(1000000L), aStErType));
        
        // Admitting clients while in standby is off by default.
        meta.add(newAttributeMetadata(AttributeId.allowClientsWhenStandby, 7, new Boolean(false)));
        
        // Adds the metadata supplied by ClientProfilePagingFilter for its paging filter attribute.
        meta.add(ClientProfilePagingFilter.getMeatadata());
        
        // Copy-from-on-create names default to the empty string; the two status attributes that
        // follow are only filled from get replies.
        meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueue, 39, ""));
        meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpoint, 39, ""));
        meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueueStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpointStatus, 2));
        
        return meta;
    }
    
    static {
        // Runs once at class load. An exception thrown while reading schema types fails class
        // initialization, so no instance could then be created.
        Meta = InitializeMeta();
    }

	/**
	 * Passes the adapter to the superclass, where it becomes m_protocolAdapter for every RPC this
	 * object sends.
	 */
	public ClientProfile(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static table, not a copy; all instances see the same metadata.
	 */
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Creates a profile: derives the DN from the superior object and the attributes, sends a
	 * create RPC naming the profile and its VPN, then, only for a create-set request, applies the
	 * remaining attributes. The DN is returned whether or not extra attributes were sent.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{
		// The name binding builds the new DN using the shared metadata; a naming problem surfaces
		// here before anything is sent.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

		// The name value is cast to String; it becomes the profile name in the create RPC and in
		// every follow-up set RPC.
		String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();

		document.addNewRpc().addNewCreate().addNewClientProfile().setName(name);

		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		// The msgVpn value must be a DistinguishedName rather than a plain name; only its RDN
		// value reaches the router.
		DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();

		// Verify that the msg-vpn name is relevant to this client-profile instance
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
				com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);

		// The VPN name sent is the RDN value of the validated VPN DN.
		String vpnName = (String)vpnDn.getRDNValue();
		document.getRpc().getCreate().getClientProfile().setVpnName(vpnName);

		// The create RPC goes out before any setting, because the set RPCs that follow address an
		// existing profile by name and VPN.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// Do a create-set to setup initial settings
		if (request instanceof IMCreateSetRequest)
		{
			// A null reset set makes every reset branch in replaceClientProfileAttributes false,
			// so only replacements are sent, and setToDefaultConfigAttrs is not called on create.
			// An exception from these sets propagates after the create RPC has already been sent.
			replaceClientProfileAttributes(name, vpnName, dn, request.getAttributeList(), null);
		}

		return dn;
	}

	/**
	 * Applies a modification in three phases: clear whole threshold groups named among the
	 * set-to-default ids, send replacements with limit resets ordered against thresholds, then
	 * send the remaining simple resets.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		RpcDocument document;
		// Profile name and VPN DN are recovered from the managed object's DN through the name
		// binding, not from the modification list.
		String profile = (String) this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		// contains is called on this set directly below, and it is also handed to
		// setToDefaultConfigAttrs, so getSetToDefaultAttributes must not return null.
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();


		// Each group reset is keyed on one id only: the set-value id, or the set-percentage id for
		// spool usage. The metadata dependencies tie the group's other ids to it, and one "no
		// thresholds" RPC clears all of the group's values at once.
		if (attrIds.contains(AttributeId.subscriptnsSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
			// Reset RPCs pass the empty string as the value argument to sendSet, whereas value
			// RPCs pass the new value.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
		}

		// The connection, SMF and web groups use the same pattern at different paths: under Event,
		// under Event/Service/Smf and under Event/Service/WebTransport.
		if (attrIds.contains(AttributeId.connectionsSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
		}

		if (attrIds.contains(AttributeId.connectionsSmfSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, "");
		}

		if (attrIds.contains(AttributeId.connectionsWebSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, "");
		}

		// Spool usage has no absolute values, so its reset is keyed on the set-percentage id.
		if (attrIds.contains(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, "");
		}

		if (attrIds.contains(AttributeId.endpointsPerClientUsernameThresholdHighSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, "");
		}

		// Transacted-session and transaction groups are not reset here; their resets run inside
		// setTransactedSessionThresholdValue and setTransactionThreshold so they are ordered
		// together with their limits.
		if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
		}

		if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
		}

		// Runs after the group resets, so values supplied in the same request are written over the
		// cleared defaults instead of being cleared by them.
		replaceClientProfileAttributes(profile, vpnName, request.getManagedObjectInstance(), replaceAttrs, attrIds);

		// Last phase: "no" forms for attributes that need no ordering, such as eliding,
		// subscriptions limit, queue sizes, TCP, web and copy-from settings.
		setToDefaultConfigAttrs(profile, vpnName, request.getManagedObjectInstance(), attrIds);
	}

	/**
	 * Orders the transacted-session limit against its thresholds. For a new limit the old value
	 * comes from maxTransactedSessionsSetParamCurrValue: lowering (old 100, new 20) sends
	 * thresholds first so they fit, while raising (old 10, new 100) sends the limit first so a set
	 * value of 50 is accepted. A reset compares the default 10 with the old value from the
	 * set-to-default parameter. Without a limit change only thresholds are sent.
	 */
	private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName)
			throws IMException
	{
		Attribute maxAllowedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
		// A null reset set, as on create, counts as no reset.
		boolean resetMaxAllowedSession = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxTransactedSessions)));
		if (maxAllowedSessionsAttr != null)
		{
			Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
			Integer maxAllowedSessions = (Integer)maxAllowedSessionsAttr.getAttrValue();
			Integer maxAllowSessionsOldValue = null;
			if (setParamAttr != null)
				maxAllowSessionsOldValue = (Integer) setParamAttr.getAttrValue();
			// An unknown old value falls to the limit-first order.
			if ((maxAllowSessionsOldValue != null) && (maxAllowedSessions < maxAllowSessionsOldValue))
			{
				setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
				setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
			}
			else
			{
				setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
				setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
			}
			
		}
		else if (resetMaxAllowedSession)
		{
			Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
			Integer maxAllowSessionsOldValue = null;
			if (setToDefaultParamAttr != null)
				maxAllowSessionsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			// Compares the default with the old value: old 50 gives 10 < 50, so the reset lowers
			// the limit and thresholds go first; old 5 or an unknown value sends the reset first.
			if ((maxAllowSessionsOldValue != null) && (DEFAULT_MAX_TRANSACTED_SESSIONS < maxAllowSessionsOldValue))
			{
				setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
				setToDefaultMaxTransactedSessions(profile, vpnName);
			}
			else
			{
				setToDefaultMaxTransactedSessions(profile, vpnName);
				setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
			}
		}
		else
		{
			// No limit change: only threshold values and the optional threshold reset are sent.
			setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
		}
	}

	/**
	 * Sends the new transacted-session limit under MessageSpool; a null attribute sends nothing.
	 * The value is read as Integer, matching metadata and getObject.
	 */
	private void setMaxTransactedSessions(Attribute maxAllowedSessionsAttr, String profile, String vpnName) throws IMException
	{
		if (maxAllowedSessionsAttr != null)
		{
			Integer maxAllowedSessions =  (Integer)maxAllowedSessionsAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(maxAllowedSessions);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, maxAllowedSessions);
		}
	}

	/**
	 * The "no max-transacted-sessions" form under MessageSpool restores the router default.
	 * setToDefaultConfigAttrs has no branch for this limit, so resets of it go through here.
	 */
	private void setToDefaultMaxTransactedSessions(String profile, String vpnName)
			throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxTransactedSessions();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, "");
	}

	/**
	 * Applies transacted-session thresholds in three steps: an optional group reset when the
	 * set-value id is in the reset set, then the percentage pair, then the absolute pair. Each
	 * pair sends one RPC with both values when both are present and non-null, otherwise one RPC
	 * for whichever single value is present; absent or null-valued attributes are skipped.
	 */
	private void setTransactedSessionThresholdValue(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName)
			throws IMException
	{
		RpcDocument document = null;
		// The group reset is sent first so that new values in the same request survive it.
		if (resetAttrIds != null && (resetAttrIds.contains(AttributeId.trSessionThresholdHighSetValue)))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");
		}
		
		Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
		Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
		if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null &&
				trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null)
		{
			// Values are Long; percentages are narrowed with intValue() for their setters, while
			// absolute values are passed as Long.
			Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
			Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
			document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
			// When both percentages share one RPC, the set-percentage id is reported together with
			// the set value.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
		}
		else if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null)
		{
			Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
		}
		else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null)
		{
			Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
		}
		
		// Absolute values are handled after percentages, so when a request carries both kinds the
		// absolute values are sent last.
		Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
		Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
		if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null &&
				trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null)
		{
			Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
			Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
		}
		else if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null)
		{
			Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
		}
		else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null)
		{
			Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
			// A clear-only change reports the clear-value id with its value.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
		}
		
	}
    /**
     * Substring matched against the exception message to recognise a rejected ordering; if the
     * router's wording differs, no retry happens and the exception propagates.
     */
    private static final String MAX_TRANSACTIONS_ERROR_MSG = "max value is greater than or equal to corresponding set threshold value";

    /**
     * Unlike the transacted-session variant, no old value is consulted: it tries limit then
     * thresholds, and on a matching rejection replays both in reverse order. Any RPC that
     * succeeded before the failure is sent again during the replay, and exceptions from the replay
     * propagate unchanged.
     */
    private void setMaxTransactionAndThreshold(
            final AttributeList replaceAttrs, final Set<?> resetAttrIds,
            final String profile, final String vpnName) throws IMException
    {
        try
        {
            setMaxTransactions(replaceAttrs, resetAttrIds, profile, vpnName);
            setTransactionThreshold(replaceAttrs, resetAttrIds, profile,
                    vpnName);
        }
        catch (IMException e)
        {
            // The broker rejects a max below the current threshold; retry with the threshold first.
            String errorMsg = e.getMessage();
            // A null message or any other text rethrows the original exception.
            if (errorMsg != null
                    && errorMsg.contains(MAX_TRANSACTIONS_ERROR_MSG))
            {
                setTransactionThreshold(replaceAttrs, resetAttrIds, profile,
                        vpnName);
                setMaxTransactions(replaceAttrs, resetAttrIds, profile, vpnName);
            }
            else
                throw e;
        }
    }
    
    /**
     * Sends the maxTransactions value if present, then its reset if the id is in the reset set.
     * When a request carries both, the value RPC goes first and the "no" form second.
     */
    private void setMaxTransactions(final AttributeList replaceAttrs,
            final Set<?> resetAttrIds, final String profile,
            final String vpnName) throws IMException
    {
        final Attribute maxAllowedTransactionsAttr = replaceAttrs
                .get(AttributeId.maxTransactions);
        if (maxAllowedTransactionsAttr != null)
        {
            // The value must be a Long, matching the metadata default and getObject.
            final Long maxTransactions = (Long) maxAllowedTransactionsAttr
                    .getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36
                    .newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool()
                    .addNewMaxTransactions()
                    .setValue(maxTransactions.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxTransactions, maxTransactions);
        }
        final boolean resetMaxAllowedTransactions = (resetAttrIds == null) ? false
                : resetAttrIds.contains(AttributeId.maxTransactions);
        if (resetMaxAllowedTransactions)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36
                    .newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewNo()
                    .addNewMaxTransactions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxTransactions, "");        
        }
    }

    private void setMaxMessagesPerTransaction(final AttributeList replaceAttrs,
            final Set<?> resetAttrIds, final String profile,
            final String vpnName) throws IMException
    {
    }    
    
    /**
     * Same three-step order as the transacted-session thresholds: optional group reset,
     * percentages, absolute values. In the else branches the two single-value checks are separate
     * ifs, but since the both-present case is taken first, at most one of them fires per pair.
     */
    private void setTransactionThreshold(final AttributeList replaceAttrs,
            final Set<?> resetAttrIds, final String profile,
            final String vpnName) throws IMException
    {
        final boolean resetTransactionThresholdHigh = (resetAttrIds == null) ? false
                : resetAttrIds
                        .contains(AttributeId.transactionThresholdHighSetValue);
        // The reset is keyed on the set-value id alone, like the other threshold groups.
        if (resetTransactionThresholdHigh)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36
                    .newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent()
                    .addNewTransactions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetValue, "");
        }

        final Attribute transactionThresholdHighSPAttr = replaceAttrs
                .get(AttributeId.transactionThresholdHighSetPercentage);
        final Attribute transactionThresholdHighCPAttr = replaceAttrs
                .get(AttributeId.transactionThresholdHighClearPercentage);
        if (transactionThresholdHighSPAttr != null
                && transactionThresholdHighSPAttr.getAttrValue() != null
                && transactionThresholdHighCPAttr != null
                && transactionThresholdHighCPAttr.getAttrValue() != null)
        {
            final Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr
                    .getAttrValue();
            final Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr
                    .getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36
                    .newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent()
                    .addNewTransactions().addNewThresholds()
                    .setSetPercentage(transactionThresholdHighSP.intValue());
            document.getRpc().getClientProfile().getEvent().getTransactions().getThresholds()
                    .setClearPercentage(transactionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
        }
        else
        {
            if (transactionThresholdHighSPAttr != null
                    && transactionThresholdHighSPAttr.getAttrValue() != null)
            {
                final Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr
                        .getAttrValue();
                RpcDocument document = IM_SEMPProtocolTRAdapterd36
                        .newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewTransactions().addNewThresholds()
                        .setSetPercentage(transactionThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.transactionThresholdHighSetPercentage,
                        transactionThresholdHighSP);
            }
            if (transactionThresholdHighCPAttr != null
                    && transactionThresholdHighCPAttr.getAttrValue() != null)
            {
                final Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr
                        .getAttrValue();
                RpcDocument document = IM_SEMPProtocolTRAdapterd36
                        .newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewTransactions().addNewThresholds()
                        .setClearPercentage(transactionThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.transactionThresholdHighClearPercentage,
                        transactionThresholdHighCP);
            }
        }

        final Attribute transactionThresholdHighSVAttr = replaceAttrs
                .get(AttributeId.transactionThresholdHighSetValue);
        final Attribute transactionThresholdHighCVAttr = replaceAttrs
                .get(AttributeId.transactionThresholdHighClearValue);
        if (transactionThresholdHighSVAttr != null
                && transactionThresholdHighSVAttr.getAttrValue() != null
                && transactionThresholdHighCVAttr != null
                && transactionThresholdHighCVAttr.getAttrValue() != null)
        {
            final Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr
                    .getAttrValue();
            final Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr
                    .getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36
                    .newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent()
                    .addNewTransactions().addNewThresholds()
                    .setSetValue(transactionThresholdHighSV);
            document.getRpc().getClientProfile().getEvent().getTransactions().getThresholds()
                    .setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
        }
        else
        {
            if (transactionThresholdHighSVAttr != null
                    && transactionThresholdHighSVAttr.getAttrValue() != null)
            {
                final Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr
                        .getAttrValue();
                RpcDocument document = IM_SEMPProtocolTRAdapterd36
                        .newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewTransactions().addNewThresholds()
                        .setSetValue(transactionThresholdHighSV);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.transactionThresholdHighSetValue,
                        transactionThresholdHighSV);
            }
            if (transactionThresholdHighCVAttr != null
                    && transactionThresholdHighCVAttr.getAttrValue() != null)
            {
                final Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr
                        .getAttrValue();
                RpcDocument document = IM_SEMPProtocolTRAdapterd36
                        .newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewTransactions().addNewThresholds()
                        .setClearValue(transactionThresholdHighCV);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.transactionThresholdHighClearValue,
                        transactionThresholdHighCV);
            }
        }
    }

    /**
     * Sends the endpoint limit under MessageSpool; nothing is sent for a null attribute. The value
     * is read as Integer, matching metadata and getObject.
     */
    private void setMaxEndpointsPerClientUsername(
            final Attribute maxEndpointsPerClientUsernameAttr,
            final String profile, final String vpnName) throws IMException
    {
        RpcDocument document = null;
        if (maxEndpointsPerClientUsernameAttr != null)
        {
            final Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool()
                    .addNewMaxEndpointsPerClientUsername()
                    .setValue(maxEndpointsPerClientUsername);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxEndpointsPerClientUsername,
                    maxEndpointsPerClientUsername);
        }
    }

    /**
     * The "no" form under MessageSpool restores the endpoint default; it is called only from the
     * reset branch in replaceClientProfileAttributes.
     */
    private void setToDefaultMaxEndpointsPerClientUsername(
            final String profile, final String vpnName) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewClientProfile().setName(profile);
        document.getRpc().getClientProfile().setVpnName(vpnName);
        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo()
                .addNewMaxEndpointsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                AttributeId.maxEndpointsPerClientUsername, "");        
    }
        
    /**
     * Sends endpoint absolute thresholds: one RPC with both values when both are present,
     * otherwise one RPC per present value, reporting the matching id. Percentages for this group
     * are sent inline in replaceClientProfileAttributes, before this method runs.
     */
    private void setEndpointsPerClientUsernameThresholdValue(
            final Attribute endpointsPerClientUsernameThresholdHighSVAttr,
            final Attribute endpointsPerClientUsernameThresholdHighCVAttr,
            final String profile, final String vpnName) throws IMException
    {
        RpcDocument document = null;
        if (endpointsPerClientUsernameThresholdHighSVAttr != null
                && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue() != null
                && endpointsPerClientUsernameThresholdHighCVAttr != null
                && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue() != null)
        {
            final Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr
                    .getAttrValue();
            final Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent()
                    .addNewEndpointsPerClientUsername().addNewThresholds()
                    .setSetValue(endpointsPerClientUsernameThresholdHighSV);
            document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds()
                    .setClearValue(endpointsPerClientUsernameThresholdHighCV);
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.endpointsPerClientUsernameThresholdHighSetValue,
                    endpointsPerClientUsernameThresholdHighSV);
        }
        else
        {
            if (endpointsPerClientUsernameThresholdHighSVAttr != null
                    && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue() != null)
            {
                final Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr
                        .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd36
                        .newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewEndpointsPerClientUsername().addNewThresholds()
                        .setSetValue(
                                endpointsPerClientUsernameThresholdHighSV);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.endpointsPerClientUsernameThresholdHighSetValue,
                        endpointsPerClientUsernameThresholdHighSV);
            }
            if (endpointsPerClientUsernameThresholdHighCVAttr != null
                    && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue() != null)
            {
                final Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr
                        .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd36.newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewEndpointsPerClientUsername().addNewThresholds()
                        .setClearValue(
                                endpointsPerClientUsernameThresholdHighCV);
                m_protocolAdapter
                        .sendSet(
                                new SEMPProtocolRequest(document),
                                AttributeId.endpointsPerClientUsernameThresholdHighClearValue,
                                endpointsPerClientUsernameThresholdHighCV);
            }

        }
    }
    
    /**
     * Egress flow limit, read as Integer, same shape as the endpoint limit.
     */
    private void setMaxEgressFlows(final Attribute maxEgressFlowsAttr,
            final String profile, final String vpnName) throws IMException
    {
        RpcDocument document = null;
        if (maxEgressFlowsAttr != null)
        {
            final Integer maxEgressFlows = (Integer) maxEgressFlowsAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool()
                    .addNewMaxEgressFlows().setValue(maxEgressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxEgressFlows, maxEgressFlows);
        }
    }

    /**
     * Egress limit reset, the "no" form under MessageSpool.
     */
    private void setToDefaultMaxEgressFlows(final String profile,
            final String vpnName) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewClientProfile().setName(profile);
        document.getRpc().getClientProfile().setVpnName(vpnName);
        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo()
                .addNewMaxEgressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                AttributeId.maxEgressFlows, "");        
    }
        
    /**
     * Egress absolute thresholds follow the same pairing rules as the endpoint thresholds.
     */
    private void setEgressFlowsThresholdValue(
            final Attribute egressFlowsThresholdHighSVAttr,
            final Attribute egressFlowsThresholdHighCVAttr,
            final String profile, final String vpnName) throws IMException
    {
        RpcDocument document = null;
        if (egressFlowsThresholdHighSVAttr != null
                && egressFlowsThresholdHighSVAttr.getAttrValue() != null
                && egressFlowsThresholdHighCVAttr != null
                && egressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            final Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr
                    .getAttrValue();
            final Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent()
                    .addNewEgressFlows().addNewThresholds()
                    .setSetValue(egressFlowsThresholdHighSV);
            document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds()
                    .setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue,
                    egressFlowsThresholdHighSV);
        }
        else
        {
            if (egressFlowsThresholdHighSVAttr != null
                    && egressFlowsThresholdHighSVAttr.getAttrValue() != null)
            {
                final Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr
                        .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd36.newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewEgressFlows().addNewThresholds()
                        .setSetValue(egressFlowsThresholdHighSV);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.egressFlowsThresholdHighSetValue,
                        egressFlowsThresholdHighSV);
            }
            if (egressFlowsThresholdHighCVAttr != null
                    && egressFlowsThresholdHighCVAttr.getAttrValue() != null)
            {
                final Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr
                        .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd36.newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewEgressFlows().addNewThresholds()
                        .setClearValue(egressFlowsThresholdHighCV);
                m_protocolAdapter
                        .sendSet(
                                new SEMPProtocolRequest(document),
                                AttributeId.egressFlowsThresholdHighClearValue,
                                egressFlowsThresholdHighCV);
            }
        }
    }
//-----------------------------------------------------------------------------
//
//	 For maxIngressFlows	
//
//-----------------------------------------------------------------------------
	/**
	 * this sets the maxIngressFlows value on the Router.
	 */
	private void setMaxIngressFlows (Attribute a_attribute, String a_profile, String vpnName) throws IMException {
		// A null attribute means no ingress limit RPC; the Integer value is unboxed with
		// intValue() before it is set.
		RpcDocument rpcDoc = null;

		if (a_attribute != null) {
			Integer an_Integer = (Integer) a_attribute.getAttrValue ();

			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxIngressFlows().setValue(an_Integer.intValue());
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxIngressFlows, an_Integer);		
		}
	}
	/**
	 * Sets the maxIngressFlows attribute to the default value for the server. 
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxIngressFlows(String a_profile, String vpnName) throws IMException {
		// Ingress limit reset, the "no" form under MessageSpool.
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();

		rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
		rpcDoc.getRpc().getClientProfile().setVpnName (vpnName);
		rpcDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxIngressFlows();
		
		m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxIngressFlows, "");
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For ingressFlowsThresholdHighValue	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the ingressFlowsThresholdHighValue value on the Router.
	 */
	private void setIngressFlowsThresholdValue (Attribute a_set_v_attr, Attribute a_clear_v_attr, String a_profile, String vpnName) throws IMException { 
		// Ingress absolute thresholds, chained with else-if so at most one RPC is sent per call;
		// values go to the setters as Long.
		RpcDocument rpcDoc = null;
		if (    a_set_v_attr != null &&   a_set_v_attr.getAttrValue () != null 
			&& a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(a_set_v);
			rpcDoc.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearValue(a_clear_v);
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.ingressFlowsThresholdHighSetValue, a_set_v);
			
		} else if (a_set_v_attr != null && a_set_v_attr.getAttrValue () != null) {
			// Only the set value changes; the clear value on the router is left as it was.
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(a_set_v);
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.ingressFlowsThresholdHighSetValue, a_set_v);
			
		} else if (a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			// Only the clear value changes, and the clear-value id is reported.
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();

			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(a_clear_v);
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.ingressFlowsThresholdHighClearValue, a_clear_v);
		}
	}
//----------------------------------------------------------------------------------------------
//	'
//	'                  DIRECT  OBJECT  METHODS                                              
//	'
//----------------------------------------------------------------------------------------------
//	'
//----------------------------------------------------------------------------------------------
//	'                  MAX_CONNECTIONS                                                          '
//----------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	//
	//	 For maxConnections	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the maxConnections value on the Router.
	 */
	private void setMaxConnections (Attribute a_attribute, String a_profile, String vpnName) throws IMException {
		// General connection limit: the Long is narrowed with intValue() for the leaf while
		// sendSet receives the full Long.
		RpcDocument rpcDoc = null;	
	
		if (a_attribute != null) {
			Long an_admin_v = (Long) a_attribute.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			// MaxConnectionsPerClientUsername sits directly under ClientProfile, unlike the SMF
			// and web limits under Service.
			rpcDoc.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(an_admin_v.intValue());
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxConnections, an_admin_v);		
		}
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For setToDefaultMaxConnections
	//
	//-----------------------------------------------------------------------------
	/**
	 * This sets the maxConnections value to the default value on the Router.
	 */
	private void setToDefaultMaxConnections(String a_profile, String vpnName) throws IMException {
		// The "no" element wraps MaxConnectionsPerClientUsername directly under ClientProfile.
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
		
		rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
		rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
		rpcDoc.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
		
		m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxConnections, "");
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For connectionsThresholdValue	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the connectionsThresholdValue value on the Router.
	 */
	private void setConnectionsThresholdValue (Attribute a_set_v_attr, Attribute a_clear_v_attr, String a_profile, String vpnName) throws IMException { 
		// Connection absolute thresholds; unlike the flow thresholds, values are narrowed with
		// intValue() before being set.
		RpcDocument rpcDoc = null;
		if (    a_set_v_attr != null &&   a_set_v_attr.getAttrValue () != null 
			&& a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {

			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();

			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(a_set_v.intValue());;
			rpcDoc.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearValue(a_clear_v.intValue());
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsSetValue, a_set_v);
			
		} else if (a_set_v_attr != null && a_set_v_attr.getAttrValue () != null) {
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(a_set_v.intValue());;

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsSetValue, a_set_v);
			
		} else if (a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(a_clear_v.intValue());;
			
			// A clear-only change reports connectionsClearValue.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsClearValue, a_clear_v);
		}
	}
//----------------------------------------------------------------------------------------------
//	'
//	'                  DIRECT OBJECT METHODS (SMF)
//	'
//----------------------------------------------------------------------------------------------
//	'
//----------------------------------------------------------------------------------------------
//	'                  MAX_CONNECTIONS (SMF)                                                    '
//----------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	//
	//	 For maxConnectionsSmf	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the maxConnectionsSmf value on the Router.
	 */
	private void setMaxConnectionsSmf (Attribute a_attribute, String a_profile, String vpnName) throws IMException {
		// SMF limit under Service/Smf, narrowed with intValue() like the general limit.
		RpcDocument rpcDoc = null;	
	
		if (a_attribute != null) {
			Long an_admin_v = (Long) a_attribute.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(an_admin_v.intValue());
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxConnectionsSmf, an_admin_v);		
		}
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For setToDefaultMaxConnectionsSmf
	//
	//-----------------------------------------------------------------------------
	/**
	 * This sets the maxConnectionsSmf value to the default value on the Router.
	 */
	private void setToDefaultMaxConnectionsSmf(String a_profile, String vpnName) throws IMException  {
		// SMF reset; the "no" element is nested under Service/Smf.
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
	
		rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
		rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
		rpcDoc.getRpc().getClientProfile().addNewService().addNewSmf().addNewNo().addNewMaxConnectionsPerClientUsername();
		
		m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxConnectionsSmf, "");
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For connectionsSmfThresholdValue	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the ConnectionsSmfThresholdValue value on the Router.
	 */
	private void setConnectionsSmfThresholdValue (Attribute a_set_v_attr, Attribute a_clear_v_attr, String a_profile, String vpnName) throws IMException { 
		// SMF thresholds under Event/Service/Smf, with the same pairing and narrowing as the
		// general connection thresholds.
		RpcDocument rpcDoc = null;
		if (    a_set_v_attr != null &&   a_set_v_attr.getAttrValue () != null 
			&& a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();

			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(a_set_v.intValue());
			rpcDoc.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds().setClearValue(a_clear_v.intValue());

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsSmfSetValue, a_set_v);
			
		} else if (a_set_v_attr != null && a_set_v_attr.getAttrValue () != null) {
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(a_set_v.intValue());
						
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsSmfSetValue, a_set_v);
			
		} else if (a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(a_clear_v.intValue());
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsSmfClearValue, a_clear_v);
		}
	}
	
//----------------------------------------------------------------------------------------------
//	'
//	'                  DIRECT OBJECT METHODS (WEB)
//	'
//----------------------------------------------------------------------------------------------
//	'
//----------------------------------------------------------------------------------------------
//	'                  MAX_CONNECTIONS (WEB)                                                        '
//----------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	//
	//	 For maxConnectionsWeb	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the maxConnectionsWeb value on the Router.
	 */
	private void setMaxConnectionsWeb (Attribute a_attribute, String a_profile, String vpnName) throws IMException {
		// Web limit under Service/WebTransport.
		RpcDocument rpcDoc = null;	
	
		if (a_attribute != null) {
			Long an_admin_v = (Long) a_attribute.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(an_admin_v.intValue());
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxConnectionsWeb, an_admin_v);		
		}
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For setToDefaultMaxConnectionsWeb
	//
	//-----------------------------------------------------------------------------
	/**
	 * This sets the maxConnectionsWeb value to the default value on the Router.
	 */
	private void setToDefaultMaxConnectionsWeb(String a_profile, String vpnName) throws IMException  {
		// Web reset; the "no" element is nested under Service/WebTransport.
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
	
		rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
		rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
		rpcDoc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewMaxConnectionsPerClientUsername();
		
		m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxConnectionsWeb, "");
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For connectionsWebThresholdValue	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the connectionsWebThresholdValue value on the Router.
	 */
	private void setConnectionsWebThresholdValue (Attribute a_set_v_attr, Attribute a_clear_v_attr, String a_profile, String vpnName) throws IMException { 
		// Web thresholds under Event/Service/WebTransport, with the same pairing rules.
		RpcDocument rpcDoc = null;
		if (    a_set_v_attr != null &&   a_set_v_attr.getAttrValue () != null 
			&& a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();

			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(a_set_v.intValue()); 
			rpcDoc.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds().setClearValue(a_clear_v.intValue());;


			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsWebSetValue, a_set_v);
			
		} else if (a_set_v_attr != null && a_set_v_attr.getAttrValue () != null) {
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(a_set_v.intValue());
						
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsWebSetValue, a_set_v);
			
		} else if (a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(a_clear_v.intValue());
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsWebClearValue, a_clear_v);
		}
	}

	/**
	 * Sends replacements in a fixed order, one RPC per setting or threshold pair, so the first
	 * failing sendSet stops the rest while earlier ones stay applied. A null replace list sends
	 * nothing. resetAttrIds is null on create; here it only decides reset branches for limits that
	 * are ordered against their thresholds.
	 */
	private void replaceClientProfileAttributes(String profile, String vpnName,
			DistinguishedName dn, AttributeList replaceAttrs, Set<?> resetAttrIds) throws IMException {
						
			if (replaceAttrs != null) {

				RpcDocument document = null;

				// Eliding attributes
				Attribute elidingEnabledAttr = replaceAttrs.get(AttributeId.elidingEnabled);
				// The value must be a non-null Boolean, because the if below unboxes it.
				if (elidingEnabledAttr != null) {
			
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);
			        
			        Boolean elidingEnabled = (Boolean) elidingEnabledAttr.getAttrValue();
			        // Enabled maps to "no shutdown" under eliding, disabled to "shutdown".
			        if (elidingEnabled) {
			           document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewShutdown();
					} else {
			           document.getRpc().getClientProfile().addNewEliding().addNewShutdown();
					}
			        // Reports the original attribute value rather than the element sent.
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingEnabled, elidingEnabledAttr.getAttrValue());
				}

				Attribute elidingMaxTopicsAttr = replaceAttrs.get(AttributeId.elidingMaxTopics);
				if (elidingMaxTopicsAttr != null) {
					// The Long is narrowed with intValue() for the num leaf.
					Long elidingMaxTopics = (Long) elidingMaxTopicsAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(elidingMaxTopics.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingMaxTopics, elidingMaxTopics);
				}
				
				Attribute elidingDelayAttr = replaceAttrs.get(AttributeId.elidingDelay);
				if (elidingDelayAttr != null) {
					Long elidingDelay = (Long) elidingDelayAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEliding().addNewDelay().setMilliseconds(elidingDelay.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingDelay, elidingDelay);
				}
				
				// Client user name connections/clients count basis thresholds
				Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
				// Percentages for a group are sent before its limit and are not ordered against
				// the limit.
				Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
				
				// Pair rule used for every percentage and value pair in this method: both present
				// sends one RPC carrying both, only the set value sends it alone, only the clear
				// value sends it alone; an attribute whose value is null counts as absent.
				if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null &&
					connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null) {
					
					Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
					Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSP.intValue());
			        
			        document.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearPercentage(connectionsCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
					
				} else if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null) {
					Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
					
				} else if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null) {
					Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsCP);
				}
				
				// General connection limit ordering follows, using both the set and the
				// set-to-default current-value parameters.
				Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);

				Attribute connectionsSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
				Attribute connectionsCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
				// On create resetAttrIds is null, so this is false.
				boolean resetMaxConnections = resetAttrIds != null && 
					resetAttrIds.contains(AttributeId.maxConnections);

				if (maxConnectionsAttr != null) {
					Long  maxConnections = (Long) maxConnectionsAttr.getAttrValue();
					
					// The old limit is read from the set-parameter attribute in the same replace
					// list.
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
					
					Long maxConnectionsOldValue = null;
					if (setParamAttr != null) {
						maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
					}
					
					// Lowering (old 6000, new 1000) sends thresholds first so they fit the smaller
					// limit; raising or an unknown old value sends the limit first so larger
					// thresholds are accepted.
					if (maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue) {
						setConnectionsThresholdValue(connectionsSVAttr,
								connectionsCVAttr, profile, vpnName);
						setMaxConnections(maxConnectionsAttr, profile, vpnName);
						
					} else {
						setMaxConnections(maxConnectionsAttr, profile, vpnName);
						setConnectionsThresholdValue(connectionsSVAttr,
								connectionsCVAttr, profile, vpnName);	
					}					
				} else if (resetMaxConnections) {
					// On a reset, the old limit comes from the set-to-default parameter.
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
					Long  maxConnectionsOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					}
					
					Long connectionSetThresholdValue = null;
					if (connectionsSVAttr != null) {
						connectionSetThresholdValue = (Long) connectionsSVAttr
								.getAttrValue();
					}

					// Unlike the endpoint and flow groups, this reset compares the requested set
					// threshold with the old limit rather than the default: a set value of 5000
					// with an old limit of 10000 is sent before the reset; otherwise the reset
					// goes first.
					if (maxConnectionsOldValue != null &&
							connectionSetThresholdValue != null &&
							connectionSetThresholdValue < maxConnectionsOldValue) {
						setConnectionsThresholdValue(connectionsSVAttr,
								connectionsCVAttr, profile, vpnName);
						setToDefaultMaxConnections(profile, vpnName);
					} else {
						setToDefaultMaxConnections(profile, vpnName);
						setConnectionsThresholdValue(connectionsSVAttr,
								connectionsCVAttr, profile, vpnName);
					}			
					
				} else {
					// No limit change: thresholds only.
					setConnectionsThresholdValue(connectionsSVAttr,
							connectionsCVAttr, profile, vpnName);
				}
				
				// Service SMF connections
				Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
				// SMF percentages, then SMF limit ordering identical to the general one but using
				// the SMF current-value parameters.
				Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);

				if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null &&
						connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null) {
					
					Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();
					Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
	
			        document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds().setClearPercentage(connectionsSmfCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);

				} else if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null) {
					Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);

				} else if (connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null) {
					Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);
				}

				Attribute maxConnectionsSmfAttr = replaceAttrs.get(AttributeId.maxConnectionsSmf);

				Attribute connectionsSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
				Attribute connectionsSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);

				boolean resetMaxConnectionsSmf = resetAttrIds != null &&
					resetAttrIds.contains(AttributeId.maxConnectionsSmf);

				if (maxConnectionsSmfAttr != null) {
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
					
					Long  maxConnectionsSmf = (Long) maxConnectionsSmfAttr.getAttrValue();
							
					Long maxConnectionsSmfOldValue = null;
					if (setParamAttr != null) {
						maxConnectionsSmfOldValue = (Long) setParamAttr.getAttrValue();
					}

					// Lowering the SMF limit sends thresholds first; raising or unknown old value
					// sends the limit first.
					if (maxConnectionsSmfOldValue != null && maxConnectionsSmf <
							maxConnectionsSmfOldValue) {
						setConnectionsSmfThresholdValue(connectionsSmfSVAttr,
								connectionsSmfCVAttr, profile, vpnName);
						setMaxConnectionsSmf(maxConnectionsSmfAttr, profile, vpnName);					
					} else {
						setMaxConnectionsSmf(maxConnectionsSmfAttr, profile, vpnName);
						setConnectionsSmfThresholdValue(connectionsSmfSVAttr,
								connectionsSmfCVAttr, profile, vpnName);
					}			
				} else if (resetMaxConnectionsSmf) {
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);

					Long maxConnectionsSmfOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxConnectionsSmfOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					}					
				
					Long setThresholdValue = null;
					if (connectionsSmfSVAttr != null) {
						setThresholdValue = (Long) connectionsSmfSVAttr.getAttrValue();
					}
							
					// As for general connections, the reset order compares the requested SMF set
					// threshold with the old SMF limit.
					if (maxConnectionsSmfOldValue != null && setThresholdValue != null &&
							setThresholdValue < maxConnectionsSmfOldValue) {
						setConnectionsSmfThresholdValue(connectionsSmfSVAttr,
								connectionsSmfCVAttr, profile, vpnName);
						setToDefaultMaxConnectionsSmf(profile, vpnName);
					} else {
						setToDefaultMaxConnectionsSmf(profile, vpnName);
						setConnectionsSmfThresholdValue(connectionsSmfSVAttr,
								connectionsSmfCVAttr, profile, vpnName);	
					}			
				} else {
					setConnectionsSmfThresholdValue(connectionsSmfSVAttr,
							connectionsSmfCVAttr, profile, vpnName);
				}

				// Web transport group: percentages, then limit ordering with the web current-value
				// parameters.
				Attribute connectionsWebSPAttr = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
				Attribute connectionsWebCPAttr = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);

				if (connectionsWebSPAttr != null && connectionsWebSPAttr.getAttrValue() != null &&
						connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null) {
					Long connectionsWebSP = (Long) connectionsWebSPAttr.getAttrValue();
					Long connectionsWebCP = (Long) connectionsWebCPAttr.getAttrValue();
			        
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds().setClearPercentage(connectionsWebCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);

				} else if (connectionsWebSPAttr != null && connectionsWebSPAttr.getAttrValue() != null) {
					Long connectionsWebSP = (Long) connectionsWebSPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);

				} else if (connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null) {
					Long connectionsWebCP = (Long) connectionsWebCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearPercentage, connectionsWebCP);
				}

				Attribute maxConnectionsWebAttr = replaceAttrs.get(AttributeId.maxConnectionsWeb);

				Attribute connectionsWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
				Attribute connectionsWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);

				boolean resetMaxConnectionsWeb = resetAttrIds != null &&
					resetAttrIds.contains(AttributeId.maxConnectionsWeb);

				if (maxConnectionsWebAttr != null) {
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
					
					Long maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();						
					
					Long maxConnectionsWebOldValue = null;
					if (setParamAttr != null) {
						maxConnectionsWebOldValue = (Long) setParamAttr.getAttrValue();
					}
					
					// Lowering the web limit sends thresholds first.
					if (maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue) {
						setConnectionsWebThresholdValue(connectionsWebSVAttr,
								connectionsWebCVAttr, profile, vpnName);
						setMaxConnectionsWeb(maxConnectionsWebAttr, profile, vpnName);					
					} else {
						setMaxConnectionsWeb(maxConnectionsWebAttr, profile, vpnName);
						setConnectionsWebThresholdValue(connectionsWebSVAttr,
								connectionsWebCVAttr, profile, vpnName);
					}			
				} else if (resetMaxConnectionsWeb) {
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
					
					Long maxConnectionsWebOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxConnectionsWebOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					}
					
					Long setThresholdValue = null;
					if (connectionsWebSVAttr != null) {
						setThresholdValue = (Long) connectionsWebSVAttr.getAttrValue();
					}
					
					// Reset order compares the requested web set threshold with the old web limit.
					if (maxConnectionsWebOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue) {
						setConnectionsWebThresholdValue(connectionsWebSVAttr,
								connectionsWebCVAttr, profile, vpnName);
						setToDefaultMaxConnectionsWeb(profile, vpnName);
					} else {
						setToDefaultMaxConnectionsWeb(profile, vpnName);
						setConnectionsWebThresholdValue(connectionsWebSVAttr,
								connectionsWebCVAttr, profile, vpnName);
					}			
				} else {
					setConnectionsWebThresholdValue(connectionsWebSVAttr,
							connectionsWebCVAttr, profile, vpnName);
				}
				
				// maxSubscriptions has no current-value parameters, so it is sent before the
				// subscription thresholds whether the limit rises or falls.
				Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
				if (maxSubscriptionsAttr != null) {
					Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

					document.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(maxSubscriptions);
				    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, maxSubscriptions);
				}				

				// For subscriptions, absolute values are sent before percentages, the reverse of
				// the transacted-session helper.
				Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
				Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
	                
				if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null &&
					subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {

					Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
					Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
			    	document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
			        // When both values share one RPC, subscriptnsSetValue is reported with the set
			        // value.
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
				} else if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null) {
					Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
				} else if (subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {
					Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearValue, cvValue);
				}
	                        
				// Subscription percentages follow the same pair rule, narrowed with intValue().
				Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
				Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
	                
				if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null &&
					subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null) {
	                	
					Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
					Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
	                	
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
				} else if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null) {
					Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
	                	
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
				} else if (subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null) {
					Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
	                	
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, subscriptnsCP);
				}

				// Client provisioned endpoint spool usage threshold high
				Attribute clientProvEpSpoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
				Attribute clientProvEpSpoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);

				if (clientProvEpSpoolUsageThresholdHighSPAttr != null && clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null &&
						clientProvEpSpoolUsageThresholdHighCPAttr != null && clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null) {
					Long clientProvEpSpoolUsageThresholdHighSP = (Long) clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue();
					Long clientProvEpSpoolUsageThresholdHighCP = (Long) clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getClientProvisionedEndpointSpoolUsage().getThresholds().setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());

			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, clientProvEpSpoolUsageThresholdHighSP);
				} else if (clientProvEpSpoolUsageThresholdHighSPAttr != null && clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null) {
					Long clientProvEpSpoolUsageThresholdHighSP = (Long) clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, clientProvEpSpoolUsageThresholdHighSP);
				} else if (clientProvEpSpoolUsageThresholdHighCPAttr != null && clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null) {
					Long clientProvEpSpoolUsageThresholdHighCP = (Long) clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, clientProvEpSpoolUsageThresholdHighCP);
				}

				// Transacted sessions are applied before transactions. If the router rejects a
				// step because transactions would fall below transacted sessions, both are
				// replayed in the other order. Example: current sessions 100 and transactions 200;
				// asking for 300 sessions and 400 transactions fails on the sessions step, then
				// transactions go to 400 first and sessions to 300 succeed.
				try{
					// Max trans session
					setMaxTransactedSessionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);

					// Max Transactions
					setMaxTransactionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
				}catch(IMException e)
				{
					String errorMsg = e.getMessage();
					// All three phrases must appear in the message; any other failure is rethrown
					// as is.
					if(errorMsg != null && errorMsg.contains("Max Transactions") && errorMsg.contains("must be greater than or equal to") && errorMsg.contains("Max Transacted Sessions"))
					{
						// Max Transactions may not drop below Max Transacted Sessions: apply them in the other order
						setMaxTransactionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
						// The replay runs both helpers in full again, including threshold RPCs
						// that may already have been applied and the inner retry of
						// setMaxTransactionAndThreshold.
						setMaxTransactedSessionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
					}
					else
					{
						throw e;
					}
				}
				
				setMaxMessagesPerTransaction(replaceAttrs, resetAttrIds, profile, vpnName);

				// Client user name endpoints count basis thresholds 
				Attribute endpointsPerClientUsernameThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
				// Endpoint percentages are sent before the endpoint limit and its absolute
				// thresholds.
				Attribute endpointsPerClientUsernameThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);

				if (endpointsPerClientUsernameThresholdHighSPAttr != null && endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue() != null &&
						endpointsPerClientUsernameThresholdHighCPAttr != null && endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue() != null) {
					Long endpointsPerClientUsernameThresholdHighSP = (Long) endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue();
					Long endpointsPerClientUsernameThresholdHighCP = (Long) endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCP.intValue());

			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, endpointsPerClientUsernameThresholdHighSP);
				} else if (endpointsPerClientUsernameThresholdHighSPAttr != null && endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue() != null) {
					Long endpointsPerClientUsernameThresholdHighSP = (Long) endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, endpointsPerClientUsernameThresholdHighSP);
				} else if (endpointsPerClientUsernameThresholdHighCPAttr != null && endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue() != null) {
					Long endpointsPerClientUsernameThresholdHighCP = (Long) endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, endpointsPerClientUsernameThresholdHighCP);
				}

				Attribute maxEndpointsPerClientUsernameAttr = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsername);

				Attribute endpointsPerClientUsernameThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
				Attribute endpointsPerClientUsernameThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
				boolean resetMaxEndpointsPerClientUsername = resetAttrIds != null && 
					resetAttrIds.contains(AttributeId.maxEndpointsPerClientUsername);

				// Endpoint limit ordering: lowering (old 20000, new 10000) sends thresholds first,
				// raising or an unknown old value sends the limit first.
				if (maxEndpointsPerClientUsernameAttr != null) {
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue);

					Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr.getAttrValue();

					Integer maxEndpointsPerClientUsernameOldValue = null;
					if (setParamAttr != null) {
						maxEndpointsPerClientUsernameOldValue = (Integer) setParamAttr.getAttrValue();
					}

					if (maxEndpointsPerClientUsernameOldValue != null && maxEndpointsPerClientUsername < maxEndpointsPerClientUsernameOldValue) {
						setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr,
								endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
						setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr, profile, vpnName);

					} else {
						setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr, profile, vpnName);
						setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr,
								endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);	
					}					
				} else if (resetMaxEndpointsPerClientUsername) {
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue);

					Integer maxEndpointsPerClientUsernameOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxEndpointsPerClientUsernameOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					}

					// The reset compares the 16000 default with the old value: old 20000 means the
					// reset lowers the limit, so thresholds go first; old 8000 sends the reset
					// first.
					if (maxEndpointsPerClientUsernameOldValue != null && DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME < maxEndpointsPerClientUsernameOldValue) {
						setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr,
								endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
						setToDefaultMaxEndpointsPerClientUsername(profile, vpnName);
					} else {
						setToDefaultMaxEndpointsPerClientUsername(profile, vpnName);
						setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr,
								endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
					}			
				} else {
					// No endpoint limit change: absolute thresholds only.
					setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr,
							endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
				}

				// Egress flow threshold
				Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
				// Egress percentages are sent before the egress limit.
				Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);

				if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null &&
						egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {
					Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
					Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());

			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
				} else if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null) {
					Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
				} else if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {
					Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
				}

				Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);

				Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
				Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
				boolean resetMaxEgressFlows = resetAttrIds != null && 
					resetAttrIds.contains(AttributeId.maxEgressFlows);

				// Egress limit ordering mirrors the endpoint limit.
				if (maxEgressFlowsAttr != null) {
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);

					Integer maxEgressFlows = (Integer) maxEgressFlowsAttr.getAttrValue();

					Integer maxEgressFlowsOldValue = null;
					if (setParamAttr != null) {
						maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
					}

					if (maxEgressFlowsOldValue != null && maxEgressFlows < maxEgressFlowsOldValue) {
						setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr,
								egressFlowsThresholdHighCVAttr, profile, vpnName);
						setMaxEgressFlows(maxEgressFlowsAttr, profile, vpnName);

					} else {
						setMaxEgressFlows(maxEgressFlowsAttr, profile, vpnName);
						setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr,
								egressFlowsThresholdHighCVAttr, profile, vpnName);
					}					
				} else if (resetMaxEgressFlows) {
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);

					Integer maxEgressFlowsOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					}

					// Old 20000 gives 16000 < 20000, so thresholds are sent before the reset.
					if (maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue) {
						setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr,
								egressFlowsThresholdHighCVAttr, profile, vpnName);
						setToDefaultMaxEgressFlows(profile, vpnName);
					} else {
						setToDefaultMaxEgressFlows(profile, vpnName);
						setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr,
								egressFlowsThresholdHighCVAttr, profile, vpnName);
					}			
				} else {
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr,
							egressFlowsThresholdHighCVAttr, profile, vpnName);
				}

				// Ingress flow threshold
				Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
				// Ingress percentages are sent here, before the copy-from names and the ingress
				// limit.
				Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);

				if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null &&
						ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
					Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
					Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());

			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
				} else if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null) {
					Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
				} else if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
					Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
				}

				// Copy-from names go out between the ingress percentages and the ingress limit;
				// the value is cast to String.
				Attribute copyFromQueue = replaceAttrs.get(AttributeId.copyFromOnCreateQueue);
				if (copyFromQueue != null)
				{
					String queue = (String)copyFromQueue.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewCopyFromOnCreate().setQueueName(queue);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.copyFromOnCreateQueue, queue);
				}

				// Topic endpoint copy-from name under ApiTopicEndpointManagement.
				Attribute copyFromTopic = replaceAttrs.get(AttributeId.copyFromOnCreateTopicEndpoint);
				if (copyFromTopic != null)
				{
					String topic = (String)copyFromTopic.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewCopyFromOnCreate().setTopicEndpointName(topic);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.copyFromOnCreateTopicEndpoint, topic);
				}

				Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);

				Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
				Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);

				boolean resetMaxIngressFlows = resetAttrIds != null && 
					resetAttrIds.contains(AttributeId.maxIngressFlows);
				// Ingress limit ordering mirrors the egress limit.
				if (maxIngressFlowsAttr != null) {
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);

					Integer maxIngressFlows = (Integer) maxIngressFlowsAttr.getAttrValue();

					Integer maxIngressFlowsOldValue = null;

					if (setParamAttr != null) {
						maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
					}

					if (maxIngressFlowsOldValue != null && maxIngressFlows < maxIngressFlowsOldValue) {
						setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr,
								ingressFlowsThresholdHighCVAttr, profile, vpnName);
						setMaxIngressFlows(maxIngressFlowsAttr, profile, vpnName);

					} else {
						setMaxIngressFlows(maxIngressFlowsAttr, profile, vpnName);
						setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr,
								ingressFlowsThresholdHighCVAttr, profile, vpnName);
					}					
				} else if (resetMaxIngressFlows) {
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);

					Integer maxIngressFlowsOldValue = null;

					if (setToDefaultParamAttr != null) {
						maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					}

					// Compares 16000 with the old value: old 20000 means the reset lowers the
					// limit, so thresholds go first.
					if (maxIngressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxIngressFlowsOldValue) {
						setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr,
								ingressFlowsThresholdHighCVAttr, profile, vpnName);
						setToDefaultMaxIngressFlows(profile, vpnName);
					} else {
						setToDefaultMaxIngressFlows(profile, vpnName);
						setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr,
								ingressFlowsThresholdHighCVAttr, profile, vpnName);
					}			
				} else {
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr,
							ingressFlowsThresholdHighCVAttr, profile, vpnName);
				}

				// Flags below: true adds the positive element, false adds it inside a "no"
				// element. The cast to primitive boolean throws NullPointerException when the
				// value is null.
				Attribute allowGuaranteedMsgSend = replaceAttrs.get(AttributeId.allowGuaranteedMsgSend);
				if (allowGuaranteedMsgSend != null) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);
					boolean allow = (Boolean) allowGuaranteedMsgSend.getAttrValue();
					if (allow)
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageSend();
					}
					else
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageSend();
					}
		            // Reports the attribute's own value object.
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedMsgSend, allowGuaranteedMsgSend.getAttrValue());
				}

				Attribute allowGuaranteedMsgReceive = replaceAttrs.get(AttributeId.allowGuaranteedMsgReceive);
				if (allowGuaranteedMsgReceive != null) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);
					boolean allow = (Boolean) allowGuaranteedMsgReceive.getAttrValue();
					if (allow)
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageReceive();
					}
					else
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageReceive();
					}
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedMsgReceive, allowGuaranteedMsgReceive.getAttrValue());
				}

				Attribute allowGuaranteedEpCreate = replaceAttrs.get(AttributeId.allowGuaranteedEpCreate);
				if (allowGuaranteedEpCreate != null) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);
					boolean allow = (Boolean) allowGuaranteedEpCreate.getAttrValue();
					if (allow)
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedEndpointCreate();
					}
					else
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedEndpointCreate();
					}
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedEpCreate, allowGuaranteedEpCreate.getAttrValue());
				}

				Attribute allowTransactedSessions = replaceAttrs.get(AttributeId.allowTransactedSessions);
				if (allowTransactedSessions != null) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);
					boolean allow = (Boolean) allowTransactedSessions.getAttrValue();
					if (allow)
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowTransactedSessions();
					}
					else
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowTransactedSessions();
					}
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowTransactedSessions, allowTransactedSessions.getAttrValue());
				}

				// Bridge connections sit directly under ClientProfile, while cut-through below
				// sits under MessageSpool.
				Attribute allowBridgeConnsAttr = replaceAttrs.get(AttributeId.allowBridgeConnections);
				if (allowBridgeConnsAttr != null) {
					Boolean allowBridgeConns = (Boolean) allowBridgeConnsAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);
			        if (allowBridgeConns) {
			           document.getRpc().getClientProfile().addNewAllowBridgeConnections();
			        } else {
			           document.getRpc().getClientProfile().addNewNo().addNewAllowBridgeConnections();
			        }
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowBridgeConnections, allowBridgeConnsAttr.getAttrValue());
				}

				Attribute allowCutThroughAttr = replaceAttrs.get(AttributeId.allowCutThroughForwarding);
				if (allowCutThroughAttr != null) {
					Boolean allowCutThrough = (Boolean) allowCutThroughAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        if (allowCutThrough) {
			           document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowCutThroughForwarding();
			        } else {
			           document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowCutThroughForwarding();
			        }

			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowCutThroughForwarding, allowCutThroughAttr.getAttrValue());
				}

				// Queue settings: each RPC names one queue with setType and sets a single leaf.
				// guaranteedQMaxDepthP1 pairs with G_1, directQMaxDepthP1 to P3 with D_1 to D_3,
				// and ctrlQMaxDepthP1 with C_1.
				Attribute qMaxDepthGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMaxDepthP1);
				if (qMaxDepthGuaranteed != null) {
					// The Integer is unboxed; a null value throws NullPointerException.
					int depth = (Integer)qMaxDepthGuaranteed.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
					document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMaxDepthP1, qMaxDepthGuaranteed.getAttrValue());
				}
				Attribute qMaxDepthP1 = replaceAttrs.get(AttributeId.directQMaxDepthP1);
				if (qMaxDepthP1 != null) {
					int depth = (Integer)qMaxDepthP1.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
					document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP1, qMaxDepthP1.getAttrValue());
				}
				Attribute qMaxDepthP2 = replaceAttrs.get(AttributeId.directQMaxDepthP2);
				if (qMaxDepthP2 != null) {
					int depth = (Integer)qMaxDepthP2.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
					document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP2, qMaxDepthP2.getAttrValue());
				}
				Attribute qMaxDepthP3 = replaceAttrs.get(AttributeId.directQMaxDepthP3);
				if (qMaxDepthP3 != null) {
					int depth = (Integer)qMaxDepthP3.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
					document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP3, qMaxDepthP3.getAttrValue());
				}
				Attribute qMaxDepthCtrl = replaceAttrs.get(AttributeId.ctrlQMaxDepthP1);
				if (qMaxDepthCtrl != null) {
					int depth = (Integer)qMaxDepthCtrl.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
					document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMaxDepthP1, qMaxDepthCtrl.getAttrValue());
				}

				// Min-burst RPCs reuse the same queue-type pairing with the MinMsgBurst leaf.
				Attribute qMinBurstGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMinBurstP1);
				if (qMinBurstGuaranteed != null) {
					int depth = (Integer)qMinBurstGuaranteed.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
					document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMinBurstP1, qMinBurstGuaranteed.getAttrValue());
				}
				Attribute qMinBurstP1 = replaceAttrs.get(AttributeId.directQMinBurstP1);
				if (qMinBurstP1 != null) {
					int depth = (Integer)qMinBurstP1.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
					document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP1, qMinBurstP1.getAttrValue());
				}
				Attribute qMinBurstP2 = replaceAttrs.get(AttributeId.directQMinBurstP2);
				if (qMinBurstP2 != null) {
					int depth = (Integer)qMinBurstP2.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
					document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP2, qMinBurstP2.getAttrValue());
				}
				Attribute qMinBurstP3 = replaceAttrs.get(AttributeId.directQMinBurstP3);
				if (qMinBurstP3 != null) {
					int depth = (Integer)qMinBurstP3.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
					document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP3, qMinBurstP3.getAttrValue());
				}
				Attribute qMinBurstCtrl = replaceAttrs.get(AttributeId.ctrlQMinBurstP1);
				if (qMinBurstCtrl != null) {
					int depth = (Integer)qMinBurstCtrl.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
					document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMinBurstP1, qMinBurstCtrl.getAttrValue());
				}

	            //Update Tcp Max Segment Size
	            Attribute tcpMssAttr = replaceAttrs.get(AttributeId.tcpMss);
	            // TCP settings follow; each Integer is unboxed and sent under Tcp, with the
	            // keepalive values under Tcp/Keepalive.
	            if (tcpMssAttr != null) {

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        int tcpMss = (Integer)tcpMssAttr.getAttrValue();
			        document.getRpc().getClientProfile().addNewTcp().addNewMss().setByteCount(tcpMss);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, (Integer)tcpMssAttr.getAttrValue());
	            }

	            //Update Tcp Keep Alive Count
	            Attribute keepAliveCountAttr = replaceAttrs.get(AttributeId.keepAliveCount);
	            if (keepAliveCountAttr != null) {

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        int kaCount = (Integer)keepAliveCountAttr.getAttrValue();
		            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, (Integer)keepAliveCountAttr.getAttrValue());
	            }

	            //Update Tcp Keep Alive Idle
	            Attribute keepAliveIdleAttr = replaceAttrs.get(AttributeId.keepAliveIdle);
	            if (keepAliveIdleAttr != null) {
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        int kaIdle = (Integer)keepAliveIdleAttr.getAttrValue();
			        document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, (Integer)keepAliveIdleAttr.getAttrValue());
	            }

	            //Update Tcp Keep Alive Interval
	            Attribute keepAliveIntervalAttr = replaceAttrs.get(AttributeId.keepAliveInterval);
	            if (keepAliveIntervalAttr != null) {
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        int kaInternval = (Integer)keepAliveIntervalAttr.getAttrValue();
			        document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, (Integer)keepAliveIntervalAttr.getAttrValue());
	            }

	            //Update Tcp Initial Congestion Window Size
	            Attribute initialCwndAttr = replaceAttrs.get(AttributeId.initialCwnd);
	            if (initialCwndAttr != null) {
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        int initCwnd = (Integer)initialCwndAttr.getAttrValue();
			        document.getRpc().getClientProfile().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, initialCwndAttr.getAttrValue());
	            }
	            
	            //Update Tcp Max Window Size
	            Attribute maxWndSizeAttr = replaceAttrs.get(AttributeId.maxWndSize);
	            if (maxWndSizeAttr  != null) {
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        int maxWndSize = (Integer)maxWndSizeAttr.getAttrValue();
		            document.getRpc().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, maxWndSizeAttr.getAttrValue());
	            }

	            // Update Web Inactive Timeout
	            Attribute inactiveTimeoutAttr = replaceAttrs.get(AttributeId.webInactiveTimeout);
	            if (inactiveTimeoutAttr != null) {
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        // The timeout is read as Long, matching its metadata default.
			        long inactiveTimeout = (Long)inactiveTimeoutAttr.getAttrValue();
		            document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewInactiveTimeout().setSeconds(inactiveTimeout);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.webInactiveTimeout, inactiveTimeoutAttr.getAttrValue());
	            }
	            
	            // Update Max Web Payload Length
	            Attribute maxWebPayloadAttr = replaceAttrs.get(AttributeId.maxWebPayload);
	            if (maxWebPayloadAttr != null) {
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        // The payload is stored as Long but narrowed with intValue() for setBytes.
			        int maxWebPayload = ((Long)maxWebPayloadAttr.getAttrValue()).intValue();
		            document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxWebPayload().setBytes(maxWebPayload);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWebPayload, maxWebPayloadAttr.getAttrValue());
	            }
	            
	            // Update Allow client connections when this router is in standby state
                Attribute allowClientsWhenStandbyAttr = replaceAttrs.get(AttributeId.allowClientsWhenStandby);
                if (allowClientsWhenStandbyAttr != null) {
                    // The unboxed flag chooses the positive or "no" AllowClientsWhenStandby
                    // element under Replication.
                    boolean allowClientsWhenStandby = ((Boolean)allowClientsWhenStandbyAttr.getAttrValue()).booleanValue();
                    document = IM_SEMPProtocolTRAdapterd36.newDocument();
                    document.addNewRpc().addNewClientProfile().setName(profile);
                    document.getRpc().getClientProfile().setVpnName(vpnName);
                    if (allowClientsWhenStandby) {
                       document.getRpc().getClientProfile().addNewReplication().addNewAllowClientsWhenStandby();
                    } else {
                       document.getRpc().getClientProfile().addNewReplication().addNewNo().addNewAllowClientsWhenStandby();
                    }
                    // Unlike the other flags, the reported value is the string "true" or "false"
                    // built by concatenation.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowClientsWhenStandby, allowClientsWhenStandby + "");
                }


			}

		}
	
	/**
	 * Sends one "no" RPC for each listed id found in the set, in the fixed order below; ids
	 * without a branch here are ignored by this method. The set must be non-null, since contains
	 * is called directly.
	 */
	protected void setToDefaultConfigAttrs(String objectName, String vpnName, DistinguishedName dnParam, Set<?> attrIdsToSetDefault) throws IMException {
		
		
		
        if (attrIdsToSetDefault.contains(AttributeId.elidingMaxTopics)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewEliding().addNewNo().addNewMaxTopics();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.elidingMaxTopics, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.elidingDelay)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewEliding().addNewNo().addNewDelay();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.elidingDelay, "");
		}
        // Resets the general connection limit without the threshold ordering used in
        // replaceClientProfileAttributes.
        if (attrIdsToSetDefault.contains(AttributeId.maxConnections)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.maxSubscriptions)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewNo().addNewMaxSubscriptions();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxSubscriptions, "");
		}
        // Queue resets name the queue with setType first, then add the "no" element under that
        // queue, one RPC per queue.
        if (attrIdsToSetDefault.contains(AttributeId.guaranteedQMaxDepthP1)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.guaranteedQMaxDepthP1, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.directQMaxDepthP1)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMaxDepthP1, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.directQMaxDepthP2)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMaxDepthP2, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.directQMaxDepthP3)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMaxDepthP3, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.ctrlQMaxDepthP1)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ctrlQMaxDepthP1, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.guaranteedQMinBurstP1)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.guaranteedQMinBurstP1, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.directQMinBurstP1)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMinBurstP1, "");
		}

        if (attrIdsToSetDefault.contains(AttributeId.directQMinBurstP2)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMinBurstP2, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.directQMinBurstP3)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMinBurstP3, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.ctrlQMinBurstP1)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ctrlQMinBurstP1, "");
		}
        // TCP resets: mss, initial window and max window take "no" directly under Tcp, the
        // keepalive values under Tcp/Keepalive.
        if (attrIdsToSetDefault.contains(AttributeId.tcpMss)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMss();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.tcpMss, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.keepAliveCount)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveCount, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.keepAliveIdle)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveIdle, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.keepAliveInterval)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveInterval, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.initialCwnd)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewTcp().addNewNo().addNewInitialCwnd();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.initialCwnd, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.maxWndSize)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxWndSize, "");
		}
        // Web transport resets place "no" under Service/WebTransport.
        if (attrIdsToSetDefault.contains(AttributeId.webInactiveTimeout)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewInactiveTimeout();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.webInactiveTimeout, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.maxWebPayload)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewMaxWebPayload();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxWebPayload, "");
		}
        // Copy-from resets add "no" under the api management element for queues or topic
        // endpoints.
        if (attrIdsToSetDefault.contains(AttributeId.copyFromOnCreateQueue))
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewNo().addNewCopyFromOnCreate();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.copyFromOnCreateQueue, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.copyFromOnCreateTopicEndpoint))
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewNo().addNewCopyFromOnCreate();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.copyFromOnCreateTopicEndpoint, "");
		}        
	}

	/**
	 * Deletes the profile with a "no client-profile" RPC naming profile and VPN; the DN is passed
	 * to sendDelete.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDN = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDN.getRDNValue();

		RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		// The "no" element wraps ClientProfile at the RPC root, unlike the per-setting "no" forms
		// nested inside ClientProfile.
		doc.addNewRpc().addNewNo().addNewClientProfile().setName(name);
		doc.getRpc().getNo().getClientProfile().setVpnName(vpnName);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), dn);
	}

	/**
	 * Lists profile summaries. A ClientProfilePagingFilter supplies name and VPN patterns, a
	 * resume cursor (name plus service id) and a count; any other filter contributes a name and
	 * VPN DNs. Missing values become wildcards, and a ClientProfilesSEMPParser collects the
	 * returned profiles into retList.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		// -1 means no Count element is sent; 0 means the caller asked for nothing.
		int sempCount = -1;
		ClientProfilePagingFilter filter = null;
		String fp_name = null;
		int fp_svcId = -1;
		String name = null;
		String vpnName = null;
		ArrayList<DistinguishedName> vpnDNList = null;

		if ( request.getFilter() instanceof ClientProfilePagingFilter )
		{
			filter = (ClientProfilePagingFilter)request.getFilter();
			fp_name = filter.getNameIndex();
			fp_svcId = filter.getServiceIdIndex();
			sempCount = filter.getCount();
			name = filter.getNamePattern();
			vpnName = filter.getVpnPattern();
		}
		else
		{
			name = (String)getAttributeFromFilter(request, AttributeId.name);
			vpnDNList = getDNsFromFilter(request, AttributeId.msgVpn);
		}

		// A count of 0 returns with retList unchanged and no RPC sent.
		if ( sempCount == 0) {
            return;
        }

		RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		SEMPProtocolResponse response = null;

		// Set the attribute(s)
		if (name != null && name.length() != 0) {
			// A null or empty name becomes the "*" wildcard on the next branch.
			doc.addNewRpc().addNewShow().addNewClientProfile().setName(name);
		} else {
			doc.addNewRpc().addNewShow().addNewClientProfile().setName("*");
		}

		// Exactly one VPN DN narrows the query to that VPN; zero or several fall through to the
		// paging filter's VPN pattern or "*".
		if ( vpnDNList != null && vpnDNList.size() == 1) {
			DistinguishedName vdn = vpnDNList.get(0);
			String vpn = (String) vdn.getRDNValue();
			doc.getRpc().getShow().getClientProfile().setVpnName(vpn);
		}else if ( vpnName != null && vpnName.length() > 0 ) {
			doc.getRpc().getShow().getClientProfile().setVpnName(vpnName);
		} else {
			doc.getRpc().getShow().getClientProfile().setVpnName("*");
		}

		// Add filter parameters
		if ( fp_name != null && fp_name.length() > 0
				&& fp_svcId >= 0) {
			// The cursor is used only when the name index is non-empty and the service id is
			// non-negative; a half-set cursor starts from the beginning.
			doc.getRpc().getShow().getClientProfile().addNewFollowing();
			doc.getRpc().getShow().getClientProfile().setFpName(fp_name);
			doc.getRpc().getShow().getClientProfile().setFpSvcId(fp_svcId);
		}

		// A positive count adds Count and NumElements.
		if ( sempCount > 0 ) {
			doc.getRpc().getShow().getClientProfile().addNewCount();
            // No. of managed objects to return.
			doc.getRpc().getShow().getClientProfile().setNumElements(sempCount);
		}

        // Create a parser to hold the results of the query, passing the request's filter.
        ClientProfilesSEMPParser parser = null;
        try {
            // The parser receives the managed object DN, this object and the request filter;
            // constructor failures are wrapped in IMException with the original as cause.
            parser = new ClientProfilesSEMPParser( request.getManagedObjectInstance(), this, request.getFilter() );
        }
        catch ( Exception e ) {
            throw new IMException( e.getMessage(), e );
        }

        // Send the get request; the parser collects the returned profiles.
        response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( doc, parser ), false );
        // Profiles are taken from the parser after sendGet returns, not from the response object.
        retList.addAll( parser.getProfiles() );
	}
    /*
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    @Override
    protected void getObject(IMGetRequest request, 
                             NameBinding nb, 
                             List<ManagedObjectDetails> retList)throws IMException 
    {
        // Reads one profile in detail: the show RPC names the exact profile and VPN, the reply's
        // first profile must match both, and its fields become an AttributeList. With a paging
        // filter the user list is paged and the filter's cursor is advanced or reset.
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String) getDNAttribute( dn, nb, AttributeId.name );
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute( dn, nb, AttributeId.msgVpn );
        String vpnName = (String) vpnDn.getRDNValue();
        ClientProfilePagingFilter pageFilter = null;
        String nameIndex = null;
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewClientProfile().setName( name );
        document.getRpc().getShow().getClientProfile().setVpnName( vpnName );
        // Detail is requested because thresholds, TCP, queue and flag fields are read from the
        // reply below.
        document.getRpc().getShow().getClientProfile().addNewDetail();
        // When users are excluded, the request asks for a count of 1 and users are reported as
        // NullAttributeValue.
        boolean exclude_client_profile_users_bool =
                isExcluded( request.getFilter(), AttributeId.clientProfileUsers );
        // LinkedHashSet keeps users in reply order.
        LinkedHashSet<ClientProfileUser> users = new LinkedHashSet<ClientProfileUser>();
        // Set when the filter count is 0: the profile is read but no users are collected.
        boolean skip = false;
        
        if( exclude_client_profile_users_bool ) {
            document.getRpc().getShow().getClientProfile().addNewCount();
            document.getRpc().getShow().getClientProfile().setNumElements( 1L );
        }
        else if( request.getFilter() instanceof ClientProfilePagingFilter ) {
            pageFilter =
                (ClientProfilePagingFilter) request.getFilter();
            nameIndex = pageFilter.getNameIndex();
            int serviceIdIndex = pageFilter.getServiceIdIndex();
            String clientUsernameIndex = pageFilter.getClientUsernameIndex();
            String unidirectionBridgeIndex = pageFilter.getUnidirectionalBridgeIndex();
            boolean primaryIndex = pageFilter.isPrimaryIndex();
            boolean replicatnBridgeIndex = pageFilter.isReplicatnBridgeIndex();
            int count = pageFilter.getCount();
            // Cursor fields are sent only when the name index and service id are both set; then at
            // most one sub-cursor is added, in priority order: client username, unidirectional
            // bridge with primary or backup, replication bridge flag.
            if ( ((nameIndex != null) && (nameIndex.length() > 0))
              && (serviceIdIndex >= 0)
               ) {
                document.getRpc().getShow().getClientProfile().addNewFollowing();
                document.getRpc().getShow().getClientProfile().setFpName(nameIndex);
                document.getRpc().getShow().getClientProfile().setFpSvcId(serviceIdIndex);
                if ((clientUsernameIndex != null) && (clientUsernameIndex.length() > 0)) {
                    document.getRpc().getShow().getClientProfile().setFpClientUsername(clientUsernameIndex);
                }
                else if ((unidirectionBridgeIndex != null) && (unidirectionBridgeIndex.length() > 0)){
                    document.getRpc().getShow().getClientProfile().setFpUnidirectionalBridge(unidirectionBridgeIndex);
                    if (primaryIndex) {
                        document.getRpc().getShow().getClientProfile().addNewPrimary();
                    }
                    else {
                        document.getRpc().getShow().getClientProfile().addNewBackup();
                    }
                }
                else {
                    if (replicatnBridgeIndex) {
                        document.getRpc().getShow().getClientProfile().addNewFpReplicationBridge();
                    }
                }
            }

            // A positive count pages users; 0 asks for one element and skips users; a negative
            // count sends no Count element.
            if (count > 0) {
                document.getRpc().getShow().getClientProfile().addNewCount();
                document.getRpc().getShow().getClientProfile().setNumElements( count );
            } else {
                if (count == 0) {
                    document.getRpc().getShow().getClientProfile().addNewCount();
                    document.getRpc().getShow().getClientProfile().setNumElements( 1L );
                    skip = true; // No users needed
                }
            }
        }
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(
            new SEMPProtocolRequest( document ) );           

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        AttributeList attrList = new AttributeList();
         
        // isSetProfiles is checked first so getProfiles() is not called on a reply without
        // profiles.
        if( ( !replyDocument.getRpcReply().getRpc().getShow().getClientProfile().isSetProfiles() ) ||
            ( replyDocument.getRpcReply().getRpc().getShow().getClientProfile().
            getProfiles().getProfileArray().length == 0 ) ) {
            // Client profile does not exist on the broker
            if( (pageFilter != null) && (nameIndex != null) && (nameIndex.length() > 0)) {
                // An empty reply while a cursor is set means the pages ran out: the cursor is
                // cleared and an entry with an empty attribute list is returned instead of an
                // error.
                pageFilter.setNameIndex(null);
                pageFilter.setServiceIdIndex(-1);
                pageFilter.setClientUsernameIndex(null);
                pageFilter.setUnidirectionalBridgeIndex(null);
                pageFilter.setPrimaryIndex(true);
                pageFilter.setReplicatnBridgeIndex(false);
                // A positive count drops to 0, so a later call with this filter asks for one
                // element and skips users.
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
                retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
                return;
            } else {
                // Without a cursor, an empty reply means the profile does not exist.
                throw new NoSuchObjectInstanceException(
                        "Client Profile doesn\'t exist",
                        com.dorlavan.im.objects.router.ClientProfile.class ,dn);
            }
        }

        // Only the first returned profile is used.
        RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profile =
            replyDocument.getRpcReply().getRpc().getShow().getClientProfile().
            getProfiles().getProfileArray(0);
        String retProfileName = profile.getName();
        String retVpnName = profile.getMessageVpn();

        // Exact, case-sensitive match on both name and VPN; a different first profile is reported
        // as missing.
        if( !(name.equals ( retProfileName ) && vpnName.equals(retVpnName)) ) {
            throw new NoSuchObjectInstanceException(
                "Client Profile doesn\'t exist: " + retProfileName,
                com.dorlavan.im.objects.router.ClientProfile.class,dn);
        }

        attrList.add( AttributeId.name, retProfileName );
        // The VPN DN is rebuilt under the profile DN's parent from the returned VPN name.
        DistinguishedName localMsgVpnDn = createDN( dn.getParent(),
            com.dorlavan.im.objects.router.MessageVPN.class,
            AttributeId.name, retVpnName );
        attrList.add( AttributeId.msgVpn, localMsgVpnDn );

        int numUsers = 0;
        if( exclude_client_profile_users_bool ) {
            // numUsers is 0 when the reply omits it.
            if( profile.isSetNumUsers() ) numUsers = profile.getNumUsers();
            attrList.add( AttributeId.numUsers, Integer.valueOf( numUsers ) );
            attrList.add( AttributeId.clientProfileUsers, NullAttributeValue.onlyInstance );
        } else {
            if( profile.isSetNumUsers() ) numUsers = profile.getNumUsers();
            attrList.add( AttributeId.numUsers, Integer.valueOf( numUsers ) );

            if ( !skip ) {
                for ( int i = 0; i < profile.getProfileUsers().
                         sizeOfProfileUserArray(); i++ ) {
                    RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile.
                    ProfileUsers.ProfileUser profileUser  =
                    profile.getProfileUsers().getProfileUserArray( i );
                    // Each user gets its index in the reply as its first constructor argument;
                    // optional fields are copied only when set.
                    ClientProfileUser cpu = new ClientProfileUser(i,
                                                                  profileUser.getName());
                    if ( profileUser.isSetMessageVpn() )
                    cpu.setVpnName( profileUser.getMessageVpn() );
                    if ( profileUser.isSetUserType() )
                    cpu.setType( profileUser.getUserType() );
                    if ( profileUser.isSetNumActiveClients() )
                    cpu.setNumActiveClients( profileUser.getNumActiveClients() );
                    if ( profileUser.isSetEnabled() )
                    cpu.setEnabled( profileUser.getEnabled() );
                    if ( profileUser.isSetNumClients() )
                    cpu.setNumClients( profileUser.getNumClients() );
                    users.add( cpu );
                }
            }
            // Even when users are skipped, an empty set is added rather than NullAttributeValue.
            attrList.add( AttributeId.clientProfileUsers, users );
        }

        // "yes" in any case gives true, any other text gives false, and a missing Replication
        // element gives NullAttributeValue.
        if ( profile.isSetReplication() ) {
            attrList.add( AttributeId.allowClientsWhenStandby, 
                Boolean.valueOf( "yes".equalsIgnoreCase(
                    profile.getReplication().getAllowClientsWhenStandby() ) ) );
        } else {
            attrList.add( AttributeId.allowClientsWhenStandby, 
                          NullAttributeValue.onlyInstance );
        }
        // Every threshold attribute is first added as NullAttributeValue; groups found in the
        // reply's event configuration are added again with values below.
        attrList.add( AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsClearPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsSmfSetValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsSmfClearValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsSmfSetPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsSmfClearPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsWebSetValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsWebClearValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsWebSetPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsWebClearPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.trSessionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.trSessionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.trSessionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.trSessionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.transactionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.transactionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.transactionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.transactionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        // Each event threshold entry selects its group by name, ignoring case; a set percentage
        // means both percentages are read, otherwise both absolute values via longValue().
        // Unlisted names are skipped.
        if ( profile.isSetEventConfiguration() ) {
        	int num = profile.getEventConfiguration().sizeOfEventThresholdsArray();
        	for( int i = 0; i < num; i++ ) {
        		EventThresholds thresholds = profile.getEventConfiguration().getEventThresholdsArray(i);
	            if ( thresholds.getName().equalsIgnoreCase("connections-per-client-username") ) {
	            	if ( thresholds.isSetSetPercentage() ) {
	                    attrList.add( AttributeId.connectionsSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) );
	                    attrList.add( AttributeId.connectionsClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
	                } else {
	                    attrList.add( AttributeId.connectionsSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) );
	                    attrList.add( AttributeId.connectionsClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
	                }
	            } else if ( thresholds.getName().equalsIgnoreCase("connections-per-client-username-service-smf") ) {
	            	if ( thresholds.isSetSetPercentage() ) {
	                    attrList.add( AttributeId.connectionsSmfSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) );
	                    attrList.add( AttributeId.connectionsSmfClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
	                } else {
	                    attrList.add( AttributeId.connectionsSmfSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) );
	                    attrList.add( AttributeId.connectionsSmfClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
	                }
	            } else if ( thresholds.getName().equalsIgnoreCase("connections-per-client-username-service-web") ) {
	            	if ( thresholds.isSetSetPercentage() ) {
	                    attrList.add( AttributeId.connectionsWebSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) );
	                    attrList.add( AttributeId.connectionsWebClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
	                } else {
	                    attrList.add( AttributeId.connectionsWebSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) );
	                    attrList.add( AttributeId.connectionsWebClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
	                }
	            } else if ( thresholds.getName().equalsIgnoreCase("subscriptions") ) {
	            	if ( thresholds.isSetSetPercentage() ) {
	                    attrList.add( AttributeId.subscriptnsSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) );
	                    attrList.add( AttributeId.subscriptnsClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
	                } else {
	                    attrList.add( AttributeId.subscriptnsSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) );
	                    attrList.add( AttributeId.subscriptnsClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
	                }
	            } else if ( thresholds.getName().equalsIgnoreCase("client-provisioned-endpoint-spool-usage") ) {
	            	if ( thresholds.isSetSetPercentage() ) {
	                    attrList.add( AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) );
	                    attrList.add( AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
	                } // No Absolute values ...
	            } else if ( thresholds.getName().equalsIgnoreCase("transacted-sessions") ) { 
					if ( thresholds.isSetSetPercentage() ) { 
						attrList.add( AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) ); 
						attrList.add( AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
					} else { 
						attrList.add( AttributeId.trSessionThresholdHighSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) ); 
						attrList.add( AttributeId.trSessionThresholdHighClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
					} 
				}  else if ( thresholds.getName().equalsIgnoreCase("transactions") ) { 
					if ( thresholds.isSetSetPercentage() ) { 
						attrList.add( AttributeId.transactionThresholdHighSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) ); 
						attrList.add( AttributeId.transactionThresholdHighClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
					} else { 
						attrList.add( AttributeId.transactionThresholdHighSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) ); 
						attrList.add( AttributeId.transactionThresholdHighClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
					} 
				} else if ( thresholds.getName().equalsIgnoreCase("endpoints-per-client-username") ) { 
					if ( thresholds.isSetSetPercentage() ) { 
						attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) ); 
						attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
					} else { 
						attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) ); 
						attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
					} 
				}  else if ( thresholds.getName().equalsIgnoreCase("egress-flows") ) { 
					if ( thresholds.isSetSetPercentage() ) { 
						attrList.add( AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) ); 
						attrList.add( AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
					} else { 
						attrList.add( AttributeId.egressFlowsThresholdHighSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) ); 
						attrList.add( AttributeId.egressFlowsThresholdHighClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
					} 
				} else if ( thresholds.getName().equalsIgnoreCase("ingress-flows") ) { 
					if ( thresholds.isSetSetPercentage() ) { 
						attrList.add( AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) ); 
						attrList.add( AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
					} else { 
						attrList.add( AttributeId.ingressFlowsThresholdHighSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) ); 
						attrList.add( AttributeId.ingressFlowsThresholdHighClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
					} 
				}	          
        	}
        }

        // Flags present in the reply become Boolean; absent ones become NullAttributeValue.
        if ( profile.isSetAllowGuaranteedMessageSend() ) {
            attrList.add( AttributeId.allowGuaranteedMsgSend, 
                          new Boolean(profile.getAllowGuaranteedMessageSend()) );
        } else {
            attrList.add( AttributeId.allowGuaranteedMsgSend, 
                          NullAttributeValue.onlyInstance );
        }

        if ( profile.isSetAllowGuaranteedMessageReceive() ) {
            attrList.add( AttributeId.allowGuaranteedMsgReceive, 
                          new Boolean(profile.getAllowGuaranteedMessageReceive()) );
        } else {
            attrList.add( AttributeId.allowGuaranteedMsgReceive, 
                          NullAttributeValue.onlyInstance );
        }

        if ( profile.isSetAllowGuaranteedEndpointCreate() ) {
            attrList.add( AttributeId.allowGuaranteedEpCreate, 
                          new Boolean(profile.getAllowGuaranteedEndpointCreate()) );
        } else {
            attrList.add( AttributeId.allowGuaranteedEpCreate, 
                          NullAttributeValue.onlyInstance );
        }

        if ( profile.isSetAllowTransactedSessions() ) {
	    attrList.add( AttributeId.allowTransactedSessions, 
			  new Boolean(profile.getAllowTransactedSessions()) );
        } else {
	    attrList.add( AttributeId.allowTransactedSessions, 
			  NullAttributeValue.onlyInstance );
	}
	
	// Integer for transacted sessions and Long for transactions, matching the casts in the set
	// path.
	if ( profile.isSetMaximumTransactedSessions() ) {
	    attrList.add( AttributeId.maxTransactedSessions, 
			  new Integer(profile.getMaximumTransactedSessions()) );
        } else {
	    attrList.add( AttributeId.maxTransactedSessions, 
			  NullAttributeValue.onlyInstance );
	}
	
	if ( profile.isSetMaximumTransactions() ) {
	    attrList.add( AttributeId.maxTransactions, 
			  Long.valueOf(profile.getMaximumTransactions()) );
        } else {
	    attrList.add( AttributeId.maxTransactions, 
			  NullAttributeValue.onlyInstance );
	}

	// These three limits have no NullAttributeValue fallback: when the reply omits them, they are
	// absent from the list.
	if ( profile.isSetMaximumEndpointsPerClientUsername() ) {
	    attrList.add( AttributeId.maxEndpointsPerClientUsername, 
			  new Integer(profile.getMaximumEndpointsPerClientUsername()) );
	}
	
	if ( profile.isSetMaximumEgressFlows() ) {
	    attrList.add( AttributeId.maxEgressFlows, 
			  new Integer(profile.getMaximumEgressFlows()) );
	}
	
	if ( profile.isSetMaximumIngressFlows() ) {
	    attrList.add( AttributeId.maxIngressFlows, 
			  new Integer(profile.getMaximumIngressFlows()) );
	}
	
	// Copy-from values and statuses are taken without an isSet check.
	attrList.add( AttributeId.copyFromOnCreateQueue, 
		      profile.getCopyFromOnCreateQueue() );
	attrList.add( AttributeId.copyFromOnCreateTopicEndpoint, 
		      profile.getCopyFromOnCreateTopicEndpoint() );
	attrList.add( AttributeId.copyFromOnCreateQueueStatus, 
		      profile.getCopyFromOnCreateQueueStatus() );
	attrList.add( AttributeId.copyFromOnCreateTopicEndpointStatus, 
		      profile.getCopyFromOnCreateTopicEndpointStatus() );
	
	if ( profile.isSetAllowBridgeConnections() ) {
	    attrList.add( AttributeId.allowBridgeConnections, 
			  new Boolean(profile.getAllowBridgeConnections()) );
        } else {
	    attrList.add( AttributeId.allowBridgeConnections, 
			  NullAttributeValue.onlyInstance );
        }
	
        if ( profile.isSetAllowCutThroughForwarding() ) {
            attrList.add( AttributeId.allowCutThroughForwarding, 
              new Boolean(profile.getAllowCutThroughForwarding()) );
        } else {
            attrList.add( AttributeId.allowCutThroughForwarding, 
                  NullAttributeValue.onlyInstance );
        }
        
        // TCP attributes start as NullAttributeValue and are added again when the reply carries
        // them; a Keepalive element supplies count, idle and interval together.
        attrList.add( AttributeId.tcpMss,
                      NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.keepAliveCount, 
                      NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.keepAliveIdle, 
                      NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.keepAliveInterval, 
                      NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.initialCwnd, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.maxWndSize, NullAttributeValue.onlyInstance );
        
        if ( profile.isSetTcp() && profile.getTcp().isSetMss() ) {
            attrList.add( AttributeId.tcpMss, 
                          new Integer(profile.getTcp().getMss()) );
        }
        if ( profile.isSetTcp() && profile.getTcp().isSetKeepalive() ) {
            attrList.add( AttributeId.keepAliveCount, 
                          new Integer(profile.getTcp().getKeepalive().getCount()) );
            attrList.add( AttributeId.keepAliveIdle, 
                          new Integer(profile.getTcp().getKeepalive().getIdle()) );
            attrList.add( AttributeId.keepAliveInterval, 
                          new Integer(profile.getTcp().getKeepalive().getInterval()) );

        }
        if ( profile.isSetTcp() && profile.getTcp().isSetInitialCongestionWindow() ) {
            attrList.add( AttributeId.initialCwnd, 
            		new Integer(profile.getTcp().getInitialCongestionWindow()) );
        }
        if ( profile.isSetTcp() && profile.getTcp().isSetMaximumTcpWindowSizeInKB() ) {
            attrList.add( AttributeId.maxWndSize, 
            		new Integer(profile.getTcp().getMaximumTcpWindowSizeInKB()) );
        }

		// Eliding, connection limits and web values are built as Long or Boolean, matching the
		// casts in replaceClientProfileAttributes.
		if( profile.isSetElidingEnabled() )
            attrList.add( AttributeId.elidingEnabled, new Boolean(profile.getElidingEnabled()) );
        else
            attrList.add( AttributeId.elidingEnabled, NullAttributeValue.onlyInstance );

		if( profile.isSetElidingMaxTopics() )
            attrList.add( AttributeId.elidingMaxTopics, new Long(profile.getElidingMaxTopics()) );
        else
            attrList.add( AttributeId.elidingMaxTopics, NullAttributeValue.onlyInstance );
        
		if( profile.isSetElidingDelay() )
            attrList.add( AttributeId.elidingDelay, new Long(profile.getElidingDelay()) );
        else
            attrList.add( AttributeId.elidingDelay, NullAttributeValue.onlyInstance );
            
		if( profile.isSetMaxConnectionsPerClientUsername() )
			attrList.add( AttributeId.maxConnections, new Long(profile.getMaxConnectionsPerClientUsername()) );
		else
			attrList.add( AttributeId.maxConnections, NullAttributeValue.onlyInstance );

		if( profile.isSetMaxConnectionsPerClientUsernameServiceSmf() )
			attrList.add( AttributeId.maxConnectionsSmf, new Long(profile.getMaxConnectionsPerClientUsernameServiceSmf()) );
		else
			attrList.add( AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance );

		if( profile.isSetMaxConnectionsPerClientUsernameServiceWeb() )
			attrList.add( AttributeId.maxConnectionsWeb, new Long(profile.getMaxConnectionsPerClientUsernameServiceWeb()) );
		else
			attrList.add( AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance );
		
		if( profile.isSetMaxSubscriptions() )
			attrList.add( AttributeId.maxSubscriptions, new Long(profile.getMaxSubscriptions()) );
		else
			attrList.add( AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance );

		if( profile.isSetWebInactiveTimeout() )
			attrList.add( AttributeId.webInactiveTimeout, new Long(profile.getWebInactiveTimeout()) );
		else
			attrList.add( AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance );

		if( profile.isSetMaxWebPayload() )
			attrList.add( AttributeId.maxWebPayload, new Long(profile.getMaxWebPayload()) );
		else
			attrList.add( AttributeId.maxWebPayload, NullAttributeValue.onlyInstance );

		// Queue values are Integer, matching the int unboxing in the set path.
		if( profile.isSetGuaranteed1QueueMaxDepth() ) {
			attrList.add( AttributeId.guaranteedQMaxDepthP1, new Integer(profile.getGuaranteed1QueueMaxDepth()) );
		}
		else {
			attrList.add( AttributeId.guaranteedQMaxDepthP1, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetDirect1QueueMaxDepth() ) {
			attrList.add( AttributeId.directQMaxDepthP1, new Integer(profile.getDirect1QueueMaxDepth()) );
		}
		else {
			attrList.add( AttributeId.directQMaxDepthP1, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetDirect2QueueMaxDepth() ) {
			attrList.add( AttributeId.directQMaxDepthP2, new Integer(profile.getDirect2QueueMaxDepth()) );
		}
		else {
			attrList.add( AttributeId.directQMaxDepthP2, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetDirect3QueueMaxDepth() ) {
			attrList.add( AttributeId.directQMaxDepthP3, new Integer(profile.getDirect3QueueMaxDepth()) );
		}
		else {
			attrList.add( AttributeId.directQMaxDepthP3, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetControl1QueueMaxDepth() ) {
			attrList.add( AttributeId.ctrlQMaxDepthP1, new Integer(profile.getControl1QueueMaxDepth()) );
		}
		else {
			attrList.add( AttributeId.ctrlQMaxDepthP1, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetGuaranteed1QueueMinBurst() ) {
			attrList.add( AttributeId.guaranteedQMinBurstP1, new Integer(profile.getGuaranteed1QueueMinBurst()) );
		}
		else {
			attrList.add( AttributeId.guaranteedQMinBurstP1, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetDirect1QueueMinBurst() ) {
			attrList.add( AttributeId.directQMinBurstP1, new Integer(profile.getDirect1QueueMinBurst()) );
		}
		else {
			attrList.add( AttributeId.directQMinBurstP1, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetDirect2QueueMinBurst() ) {
			attrList.add( AttributeId.directQMinBurstP2, new Integer(profile.getDirect2QueueMinBurst()) );
		}
		else {
			attrList.add( AttributeId.directQMinBurstP2, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetDirect3QueueMinBurst() ) {
			attrList.add( AttributeId.directQMinBurstP3, new Integer(profile.getDirect3QueueMinBurst()) );
		}
		else {
			attrList.add( AttributeId.directQMinBurstP3, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetControl1QueueMinBurst() ) {
			attrList.add( AttributeId.ctrlQMinBurstP1, new Integer(profile.getControl1QueueMinBurst()) );
		}
		else {
			attrList.add( AttributeId.ctrlQMinBurstP1, NullAttributeValue.onlyInstance );
		}

        // Update the paging cursor from the reply's more-cookie, or reset it when paging is done
        if (pageFilter != null) {
            // The more-cookie holds an RpcDocument whose show/client-profile cursor fields are
            // copied into the filter, so a next call with the same filter resumes there.
            if (replyDocument.getRpcReply().isSetMoreCookie()) {
                try {
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    pageFilter.setNameIndex(document.getRpc().getShow().getClientProfile().getFpName());
                    pageFilter.setServiceIdIndex(document.getRpc().getShow().getClientProfile().getFpSvcId());
                    if (document.getRpc().getShow().getClientProfile().isSetFpClientUsername()) {
                        pageFilter.setClientUsernameIndex(document.getRpc().getShow().getClientProfile().getFpClientUsername());
                    }
                    else {
                        pageFilter.setClientUsernameIndex(null);
                    }
                    if (document.getRpc().getShow().getClientProfile().isSetFpUnidirectionalBridge()) {
                        pageFilter.setUnidirectionalBridgeIndex(document.getRpc().getShow().getClientProfile().getFpUnidirectionalBridge());
                    }
                    else {
                        pageFilter.setUnidirectionalBridgeIndex(null);
                    }
                    // A Backup element means primary false; its absence means primary true.
                    if (document.getRpc().getShow().getClientProfile().isSetBackup()) {
                        pageFilter.setPrimaryIndex(false);
                    }
                    else {
                        pageFilter.setPrimaryIndex(true);
                    }
                    if (document.getRpc().getShow().getClientProfile().isSetFpReplicationBridge()) {
                        pageFilter.setReplicatnBridgeIndex(true);
                    }
                    else {
                        pageFilter.setReplicatnBridgeIndex(false);
                    }
                } catch (XmlException e) {
                    // A cookie that does not parse becomes ProcessingFailureException with the
                    // XmlException as cause.
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            }
            else {
                // No cookie means the last page: cursor fields return to their start values and a
                // positive count drops to 0.
                pageFilter.setNameIndex(null);
                pageFilter.setServiceIdIndex(-1);
                pageFilter.setClientUsernameIndex(null);
                pageFilter.setUnidirectionalBridgeIndex(null);
                pageFilter.setPrimaryIndex(true);
                pageFilter.setReplicatnBridgeIndex(false);
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }
        // The entry is added after the cursor update, including on the last page.
        retList.add( new ManagedObjectDetails( nb, dn, attrList )  );
    } 
    
    /**
     * Builds a subordinate DN from the parent, class and attribute list through the inherited
     * createDN.
     */
    public DistinguishedName generateDN(
            DistinguishedName parent,
            Class<?> subordinateObjClass,
            AttributeList attrList ) throws MissingAttributeValueException
    {
        return createDN( parent, subordinateObjClass, attrList );
    }
    
    /**
     * Single-attribute variant; getObject calls createDN the same way to rebuild the VPN DN.
     */
    public DistinguishedName generateDN(
            DistinguishedName parent,
            Class<?> subordinateObjClass,
            AttributeId attrId,
            Object attrValue ) throws MissingAttributeValueException {
        return createDN( parent, subordinateObjClass, attrId, attrValue );
    }
}
