package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClientProfilePagingFilter;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD36.RpcDocument;

/**
 * Adapter-side view of a client profile whose attribute metadata is built once, in the static
 * initializer, and shared by every instance through Meta.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile {

    /**
     * Read only while Meta is being built, and used as the default for maxConnections,
     * maxConnectionsSmf and maxConnectionsWeb; reassigning it later leaves the defaults already
     * recorded in Meta unchanged.
     */
    private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000);
    private static final Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);
	private static final Integer DEFAULT_MAX_TRANSACTIONS = new Integer(16000);
	private static Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new Integer(16000);
	private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
	private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);

    /**
     * Assigned only by the static block below, so it is filled in before any code outside the
     * class can read it.
     */
    public static ManagedObjectMetadata Meta;
    
    /**
     * Builds the full attribute list for a client profile. Most attributes take their XML schema
     * type from a matching element in a scratch RPC document, so each element must be created
     * before its schemaType() is read.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.clientProfileId, 0));

        // Schema types are taken from a scratch RPC document built only for that purpose
        RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The name element has to exist before xgetName() can return its schema type; the blank
        // value only creates it and never reaches a router.
        rpcDoc.addNewRpc().addNewClientProfile().setName(" ");
        SchemaType aStErType;
        
        // On the name's own schema type, the pattern below allows only 1 to 32 letters, digits or
        // underscores, so "client_1" is accepted and "client-1" is not.
        SchemaType profileNameType = rpcDoc.getRpc().getClientProfile().xgetName().schemaType(); 
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, profileNameType);
        attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
        meta.add(attrMeta);
        
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
        
        meta.add(newAttributeMetadata(AttributeId.elidingEnabled, 7, new Boolean(false)));

        // addNewEliding() must run before the delay lookup below, because getEliding() there
        // relies on the element created here. The value 2 only makes the num element exist so
        // xgetNum() is not null.
        rpcDoc.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(2);
        aStErType = rpcDoc.getRpc().getClientProfile().getEliding().getMaxTopics().xgetNum().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.elidingMaxTopics, 39, new Long(256), aStErType);
        meta.add(attrMeta);
        
        // The scratch milliseconds value only creates the element; the attribute's default is the
        // 0 given below.
        rpcDoc.getRpc().getClientProfile().getEliding().addNewDelay().setMilliseconds(2);
        aStErType = rpcDoc.getRpc().getClientProfile().getEliding().getDelay().xgetMilliseconds().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.elidingDelay, 39, new Long(0), aStErType);
        meta.add(attrMeta);

        // Threshold value and percentage types shared by all threshold attributes below
        rpcDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(2L);
        rpcDoc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setSetPercentage(2);
        // These two types are read once here and reused by every threshold group below
        // (connections, SMF, web, transacted sessions, endpoints, flows, transactions), so all of
        // them share the value and percentage ranges of the subscription thresholds.
        SchemaType stErValueType = rpcDoc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetValue().schemaType();
        SchemaType stErPercentType = rpcDoc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetPercentage().schemaType();
        
        
        // Each of the four subscription threshold attributes names the other three as
        // SET_TO_DEFAULT dependencies, so resetting one resets the whole group. A new member must
        // be added to all four lists. The defaults are 80% and 60% of the maxSubscriptions
        // default: 5,000,000 × 0.8 = 4,000,000 and 5,000,000 × 0.6 = 3,000,000.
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
        
        rpcDoc.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(2);
        aStErType = rpcDoc.getRpc().getClientProfile().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxConnections, 39, DEFAULT_MAX_CONNECTIONS, aStErType);
        meta.add(attrMeta);

        // The set and set-to-default parameter attributes reuse aStErType, so it must still hold
        // the maxConnectionsPerClientUsername type here. Do not reassign it between the main
        // attribute and these two.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue, 4, aStErType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue, 4, aStErType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);
        
        // SMF Max Connections per Client Username
        rpcDoc.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(2);
        // addNewService() above must come before the web transport block, which reaches the same
        // element through getService().
        aStErType = rpcDoc.getRpc().getClientProfile().getService().getSmf().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmf, 39, DEFAULT_MAX_CONNECTIONS, aStErType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue, 4, aStErType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue, 4, aStErType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // Web Max Connections per Client Username
        rpcDoc.getRpc().getClientProfile().getService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(2);
        // This is the web transport's own limit type, but it uses the same 6000 default as the
        // plain and SMF limits.
        aStErType = rpcDoc.getRpc().getClientProfile().getService().getWebTransport().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWeb, 39, DEFAULT_MAX_CONNECTIONS, aStErType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetParamCurrValue, 4, aStErType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue, 4, aStErType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);
        
        rpcDoc.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(2L);
        aStErType = rpcDoc.getRpc().getClientProfile().getMaxSubscriptions().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 39, new Long(5000000L), aStErType);
        meta.add(attrMeta);

        // The connection threshold defaults are 80% and 60% of DEFAULT_MAX_CONNECTIONS: 6000 × 0.8
        // = 4800 and 6000 × 0.6 = 3600. Like every four-member threshold group here, each
        // attribute lists the other three as SET_TO_DEFAULT dependencies.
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
        
        // The SMF and web threshold groups use the same 4800/3600 and 80/60 defaults, because
        // their maximum-connection attributes share the 6000 default.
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
        
        // This group has only percentages, so each of the two attributes depends on the other
        // alone.
        attrMeta = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, 39, new Long(80L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, 39, new Long(60L), stErPercentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
        meta.add(attrMeta);
        
        // 8 and 6 are 80% and 60% of DEFAULT_MAX_TRANSACTED_SESSIONS (10 × 0.8 = 8, 10 × 0.6 = 6).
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
        
        // 12800 and 9600 are 80% and 60% of the 16000 default for endpoints per client username.
        // The egress and ingress flow groups below use the same numbers against their own 16000
        // defaults.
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
        // A single depth type, taken from the max-depth element, serves the guaranteed, direct and
        // control queue depths alike.
        SchemaType stErQqdType = rpcDoc.getRpc().getClientProfile().getQueue().getMaxDepth().xgetDepth().schemaType();
        meta.add(newAttributeMetadata(AttributeId.guaranteedQMaxDepthP1, 39, new Integer(20000), stErQqdType));

        meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP1, 39, new Integer(20000), stErQqdType));
        meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP2, 39, new Integer(20000), stErQqdType));
        meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP3, 39, new Integer(20000), stErQqdType));
        meta.add(newAttributeMetadata(AttributeId.ctrlQMaxDepthP1, 39, new Integer(20000), stErQqdType));

        // Min msg burst sizes
        rpcDoc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(2);
        // Created under the queue element that was added for the max-depth lookup, so this must
        // stay after that step.
        SchemaType stErMinBurstType = rpcDoc.getRpc().getClientProfile().getQueue().getMinMsgBurst().xgetDepth().schemaType();
        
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
        // tcpMss has no schema type from the RPC document; its limits come only from these two
        // facets. The default 1460 equals the value given to the second facet.
        attrMeta.getFacetMetadata().add(7, new Integer(256));
        attrMeta.getFacetMetadata().add(4, new Integer(1460));
        meta.add(attrMeta);
        
        // addNewTcp() must come first, because the idle, interval, initial window and max window
        // lookups all go through getTcp(). The scratch value 5 only creates the element; it
        // happens to match the default.
        rpcDoc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
        aStErType = rpcDoc.getRpc().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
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
        // addNewMessageSpool() must come before the transactions, endpoint and flow lookups below,
        // which all reach the element through getMessageSpool().
        aStErType = rpcDoc.getRpc().getClientProfile().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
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
        // The constant is an Integer, but the default recorded here is a Long with the same value,
        // 16000.
        attrMeta = newAttributeMetadata(AttributeId.maxTransactions, 39, Long.valueOf(DEFAULT_MAX_TRANSACTIONS.intValue()), aStErType);
        meta.add(attrMeta);

        // Each of the four transaction threshold attributes lists the other three as
        // SET_TO_DEFAULT dependencies, as in the other threshold groups.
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
        
        // The scratch value 0 only creates the element so xgetValue() is not null; the attribute's
        // default is the 16000 constant.
        rpcDoc.getRpc().getClientProfile().getMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(0);
        aStErType = rpcDoc.getRpc().getClientProfile().getMessageSpool().getMaxEndpointsPerClientUsername().xgetValue().schemaType();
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
        // This relies on the webTransport element created for the web connection limit. Removing
        // that block would make getWebTransport() return null here.
        aStErType = rpcDoc.getRpc().getClientProfile().getService().getWebTransport().getInactiveTimeout().xgetSeconds().schemaType();
        meta.add(newAttributeMetadata(AttributeId.webInactiveTimeout, 39, new Long(30), aStErType));

        rpcDoc.getRpc().getClientProfile().getService().getWebTransport().addNewMaxWebPayload().setBytes(300);
        aStErType = rpcDoc.getRpc().getClientProfile().getService().getWebTransport().getMaxWebPayload().xgetBytes().schemaType();
        meta.add(newAttributeMetadata(AttributeId.maxWebPayload, 39, new Long(1000000L), aStErType));
        
        meta.add(newAttributeMetadata(AttributeId.allowClientsWhenStandby, 7, new Boolean(false)));
        
        // The paging filter metadata comes from ClientProfilePagingFilter rather than from the
        // scratch document.
        meta.add(ClientProfilePagingFilter.getMeatadata());
        
        meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueue, 39, ""));
        meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpoint, 39, ""));
        meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueueStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpointStatus, 2));
        
        return meta;
    }
    
    static {
        // Runs once when the class is loaded. An exception thrown while the metadata is being
        // built would make the class fail to initialize.
        Meta = InitializeMeta();
    }
}
