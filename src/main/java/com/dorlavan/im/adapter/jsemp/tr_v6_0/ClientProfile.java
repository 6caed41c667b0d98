/*
 * Translates create, set, delete and get requests for one client profile into SEMP RPC documents
 * built with XMLBeans, and turns the replies back into typed attribute lists. A static metadata
 * table is built once at class load. It records each attribute's id, numeric code, default, schema
 * type and set-to-default dependencies. Create sends the name, then passes the request's
 * attributes to replaceClientProfileAttributes. Set clears whole threshold groups first, then
 * replaces values, then resets plain settings through setToDefaultConfigAttrs. Inside the replace
 * pass, each message-spool maximum is ordered against its absolute thresholds by comparing the new
 * or default value with an old-value companion attribute. Gets either list names and user counts,
 * or read one profile in full and fill NullAttributeValue for most fields the reply omits.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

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

import sempSchemaTrV6_0.CLIENTPROFILEQUEUENAMEPARAM;
import sempSchemaTrV6_0.EventThresholds;
import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

/**
 * Maps the client-profile managed object onto SEMP RPC documents for this schema level. Create,
 * set, delete and get each build fresh RpcDocuments and hand them to m_protocolAdapter. A change
 * is never batched: each setting, or each set/clear pair, is its own request.
 */
public class ClientProfile extends JSEMPObject implements
        com.dorlavan.im.objects.router.ClientProfile {

    /**
     * Used in two places: as the metadata default for the transacted-session maximum, and as the
     * value compared with the old maximum when that maximum is set to default. Example: with an
     * old maximum of 50, 10 < 50 holds, so the absolute thresholds are sent before the reset. With
     * an old maximum of 5, the reset is sent first.
     */
    private static final Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);
    /**
     * Serves as the metadata default for the endpoints-per-username maximum and as the comparison
     * point when that maximum is reset. Example: an old value of 20000 exceeds 16000, so the
     * thresholds go before the reset. An old value of exactly 16000 does not exceed it, so the
     * reset goes first.
     */
    private static Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new Integer(16000);
    /**
     * Serves as the metadata default for the egress-flow maximum and as the comparison point when
     * the egress maximum is reset, using the same greater-than test as the other maximums.
     */
    private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
    /**
     * Registered in initializeMeta as the default value of the ingress-flow maximum attribute.
     */
    private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);
    
    /**
     * Built once when the class loads and shared by every instance. getMetadata and the
     * name-binding calls all receive this same object.
     */
    public static ManagedObjectMetadata Meta = initializeMeta();

    /**
     * Builds the attribute table. Each entry gives the attribute id, a numeric code, an optional
     * default and, for most numeric settings, the XMLBeans SchemaType of the matching SEMP field.
     * The schema types come from a scratch document that is never sent.
     */
    private static ManagedObjectMetadata initializeMeta() {
        // The table is created here and returned at the end. Entries go in exactly in the order
        // the code below adds them.
        ManagedObjectMetadata objectMetadata = new ManagedObjectMetadata();
        // The identifier entry carries only an id and a numeric code, so it has no default value
        // and no schema type attached.
        objectMetadata.add(newAttributeMetadata(
                AttributeId.clientProfileId,
                0));

        // Scratch document, only used to look up the schema types of the fields
        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        // Setting a name creates the element, so xgetName has a node whose schema type can be
        // read. The space itself is never sent anywhere.
        doc.addNewRpc().addNewClientProfile().setName(" ");
        // xgetName returns the typed XMLBeans node instead of the plain String. Only that node
        // offers schemaType(), which is why the name had to be set on the line above first.
        SchemaType stProfileId = doc.getRpc().getClientProfile().xgetName().schemaType();
        // No default is given for the name. On create, the name actually sent is the DN's RDN
        // value, not this attribute.
        AttributeMetadata a = 
            newAttributeMetadata(AttributeId.name, 3, stProfileId);
        // Limits profile names to 1 to 32 characters drawn from letters, digits and underscore.
        a.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
        // a is reused as a scratch variable for every following entry. Each entry must therefore
        // be added before a is pointed at the next one, or that entry is lost.
        objectMetadata.add(a);

        // Eliding on or off is held as a Boolean. replaceClientProfileAttributes casts this value
        // to Boolean, so a value of any other type fails there with a ClassCastException.
        objectMetadata.add(newAttributeMetadata(
            AttributeId.elidingEnabled,
            7,
            new Boolean(false)));
        
        // The number written only makes the max-topics element exist so its type can be read. The
        // real default, 256, is given separately below.
        doc.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(2);
        // getEliding and getMaxTopics return the elements the addNew calls just created. This
        // chain only works after those calls have run, and returns the max-topics number's type.
        SchemaType stElidingMaxTopics = doc.getRpc().getClientProfile().getEliding().getMaxTopics().xgetNum().schemaType();
        // The default is a Long because the set path casts this attribute's value to Long before
        // narrowing it to int for the document.
        a = newAttributeMetadata(AttributeId.elidingMaxTopics,
            39,
            new Long(256),
            stElidingMaxTopics);
        objectMetadata.add(a);

        // As above, the 2 is a placeholder and the real delay default is 0.
        doc.getRpc().getClientProfile().getEliding().addNewDelay().setMilliseconds(2);
        // getEliding returns the same eliding element that already holds max-topics, so delay is
        // created as its sibling inside one scratch element.
        SchemaType stElidingDelay = doc.getRpc().getClientProfile().getEliding().getDelay().xgetMilliseconds().schemaType();
        // The delay default is a Long for the same reason as max-topics: the set path casts the
        // value to Long and then narrows it to int.
        a = newAttributeMetadata(AttributeId.elidingDelay,
            39,
            new Long(0),
            stElidingDelay);
        objectMetadata.add(a);

        // Both set-value and set-percentage are filled on one thresholds element so both schema
        // types can be read from it. These two types are then reused for every other threshold
        // group in the table.
        doc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(2l);
        // getThresholds returns the element that addNewThresholds just created. Set-percentage is
        // therefore written beside set-value in one element, and both types come from it.
        doc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setSetPercentage(2);
        // This set-value type is attached later to every absolute set and clear value in the
        // table: subscriptions, connections, transacted sessions, endpoints per username, egress
        // flows and ingress flows.
        SchemaType stSubscriptionsSetValue = 
            doc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetValue().schemaType();
        // This set-percentage type is likewise attached to every percentage entry, set and clear,
        // including the two spool-usage percentages that have no absolute counterpart.
        SchemaType stSubscriptionsSP = 
            doc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetPercentage().schemaType();
        
        // The four subscription thresholds are linked for set-to-default, each depending on the
        // other three, since one "no thresholds" command resets the group. The absolute defaults
        // are the percentage defaults applied to the 5000000 maximum: 80% gives 4000000 and 60%
        // gives 3000000.
        a = newAttributeMetadata(AttributeId.subscriptnsSetValue, 
                39,
                new Long(4000000),
                stSubscriptionsSetValue);
        // Every addDependency call in this table uses the SET_TO_DEFAULT operator. No dependency
        // is registered for replace or any other operator.
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
        objectMetadata.add(a);
        
        // Set and clear values share the set-value schema type.
        a = newAttributeMetadata(AttributeId.subscriptnsClearValue, 
                39,
                new Long(3000000),
                stSubscriptionsSetValue);
        // The clear value names the other three members as well. Whichever member of the
        // subscription group is reset, the remaining three are named alongside it.
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
        objectMetadata.add(a);
        
        // Percentage defaults: set at 80, clear at 60, so the clear point is below the set point.
        a = newAttributeMetadata(AttributeId.subscriptnsSetPercentage, 
                39,
                new Long(80),
                stSubscriptionsSP);
        // The percentage entries list their partners in a different order, with the percentage
        // partner first. The set of ids is still the same four-member group.
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
        objectMetadata.add(a);
        
        // The clear-percentage default is a Long, like every threshold default here. The set path
        // casts threshold values to Long before writing them.
        a = newAttributeMetadata(AttributeId.subscriptnsClearPercentage, 
                39,
                new Long(60),
                stSubscriptionsSP);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
        objectMetadata.add(a);
        
        // Placeholder 2 gives max-connections-per-client-username a value child so its type can be
        // read. The real default, 6000, is given in the entry below.
        doc.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(2);
        // stMaxConn is used by the maxConnections entry only. No other attribute in the table
        // shares it.
        SchemaType stMaxConn = doc.getRpc().getClientProfile().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
        // The default is 6000 connections per client username. The connection threshold defaults
        // 4800 and 3600 below are 80% and 60% of it.
        a = newAttributeMetadata(AttributeId.maxConnections,
            39,
            new Long(6000),
            stMaxConn);
        objectMetadata.add(a);

        // The max-subscriptions element is created the same way, with a placeholder value of 2.
        // Its real default, 5000000, is given in the entry below.
        doc.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(2);
        // stMaxSubs is used by the maxSubscriptions entry only, not by the subscription
        // thresholds.
        SchemaType stMaxSubs = doc.getRpc().getClientProfile().getMaxSubscriptions().xgetValue().schemaType();
        // The default is 5000000 subscriptions, the base of the subscription threshold defaults
        // above.
        a = newAttributeMetadata(AttributeId.maxSubscriptions,
            39,
            new Long(5000000),
            stMaxSubs);
        objectMetadata.add(a);
        
        // Connection thresholds reuse the subscription threshold schema types read above.
        a = newAttributeMetadata(AttributeId.connectionsSetValue, 
                39,
                new Long(4800),
                stSubscriptionsSetValue);
        // The connection group is linked like the subscription group, with each of the four ids
        // naming the other three. performRequest tests only connectionsSetValue when it clears
        // this group.
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        objectMetadata.add(a);
        
        // The clear-value default 3600 is 60% of the 6000 connection maximum: 6000 × 0.6 = 3600.
        a = newAttributeMetadata(AttributeId.connectionsClearValue, 
                39,
                new Long(3600),
                stSubscriptionsSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        objectMetadata.add(a);
        
        // The set-percentage default 80 corresponds to the absolute 4800 when applied to the 6000
        // default maximum.
        a = newAttributeMetadata(AttributeId.connectionsSetPercentage, 
                39,
                new Long(80),
                stSubscriptionsSP);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        objectMetadata.add(a);
        
        // The clear-percentage default 60 corresponds to the absolute 3600 on the same 6000
        // maximum.
        a = newAttributeMetadata(AttributeId.connectionsClearPercentage, 
                39,
                new Long(60),
                stSubscriptionsSP);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        objectMetadata.add(a);
       
        // Spool-usage thresholds exist only as percentages, so each of the two depends only on the
        // other for set-to-default.
        a = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,
                39,
                new Long(80),
                stSubscriptionsSP);
        // Only one partner is listed here, because the spool-usage group has two members rather
        // than four.
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
        objectMetadata.add(a);
              
        // The clear percentage 60 sits below the set percentage 80, the same spread used by every
        // other threshold group.
        a = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage,
                39,
                new Long(60),
                stSubscriptionsSP);
        // This links the clear percentage back to the set percentage, which is the id
        // performRequest tests when it clears the spool-usage group.
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
        objectMetadata.add(a);
        
        // The defaults 8 and 6 are 80% and 60% of DEFAULT_MAX_TRANSACTED_SESSIONS, which is 10.
        a = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 
                39,
                new Long(8),
                stSubscriptionsSetValue);
        // Transacted-session thresholds form a four-member group like the others. performRequest
        // keys its group clear on trSessionThresholdHighSetValue.
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        objectMetadata.add(a);

        // The clear default 6 is 10 × 0.6, where 10 is DEFAULT_MAX_TRANSACTED_SESSIONS.
        a = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 
                39,
                new Long(6),
                stSubscriptionsSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        objectMetadata.add(a);

        // The percentage defaults 80 and 60 reproduce the absolute defaults 8 and 6 on the default
        // maximum of 10.
        a = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage, 
                39,
                new Long(80),
                stSubscriptionsSP);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        objectMetadata.add(a);

        a = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 
                39,
                new Long(60),
                stSubscriptionsSP);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        objectMetadata.add(a);
        
        // The defaults 12800 and 9600 are 80% and 60% of the 16000 default endpoint maximum.
        a = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, 
                39,
                new Long(12800),
                stSubscriptionsSetValue);
        // Endpoint thresholds use the shared set-value type. performRequest clears this group when
        // endpointsPerClientUsernameThresholdHighSetValue is among the ids being defaulted.
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
        objectMetadata.add(a);

        // The clear default 9600 is 16000 × 0.6, where 16000 is
        // DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME.
        a = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, 
                39,
                new Long(9600),
                stSubscriptionsSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
        objectMetadata.add(a);

        // The percentage defaults 80 and 60 map onto 12800 and 9600 of the 16000 endpoint maximum.
        a = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, 
                39,
                new Long(80),
                stSubscriptionsSP);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
        objectMetadata.add(a);

        a = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, 
                39,
                new Long(60),
                stSubscriptionsSP);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
        objectMetadata.add(a);

        // Same 80% and 60% of 16000 for egress flows.
        a = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 
                39,
                new Long(12800),
                stSubscriptionsSetValue);
        // Egress thresholds repeat the four-way link. The group clear in performRequest is keyed
        // on egressFlowsThresholdHighSetValue.
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        objectMetadata.add(a);

        // The clear default 9600 is 60% of DEFAULT_MAX_EGRESS_FLOWS, which is 16000.
        a = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 
                39,
                new Long(9600),
                stSubscriptionsSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        objectMetadata.add(a);

        a = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage, 
                39,
                new Long(80),
                stSubscriptionsSP);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        objectMetadata.add(a);

        a = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage, 
                39,
                new Long(60),
                stSubscriptionsSP);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        objectMetadata.add(a);

        // Same 80% and 60% of 16000 for ingress flows.
        a = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 
                39,
                new Long(12800),
                stSubscriptionsSetValue);
        // Ingress thresholds repeat the same four-way link. The group clear in performRequest is
        // keyed on ingressFlowsThresholdHighSetValue.
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        objectMetadata.add(a);

        // The clear default 9600 is 60% of DEFAULT_MAX_INGRESS_FLOWS, which is 16000.
        a = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 
                39,
                new Long(9600),
                stSubscriptionsSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        objectMetadata.add(a);

        a = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage, 
                39,
                new Long(80),
                stSubscriptionsSP);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        objectMetadata.add(a);

        a = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage, 
                39,
                new Long(60),
                stSubscriptionsSP);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        a.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        objectMetadata.add(a);

        // numUsers has no default and no schema type. This class never sends it; it is filled only
        // from get replies.
        a = newAttributeMetadata(AttributeId.numUsers,
                2);
        objectMetadata.add(a);

        // One max-depth schema type serves all five queues. Which queue a value applies to is
        // chosen per request by setType.
        doc.getRpc().getClientProfile().addNewQueue().addNewMaxDepth().setDepth(2);
        // addNewQueue creates the one queue element that min-msg-burst is added to further down.
        // Later code reaches that element through getQueue.
        SchemaType stMaxDepth = 
            doc.getRpc().getClientProfile().getQueue().getMaxDepth().xgetDepth().schemaType();
        // Every queue shares the same max-depth default of 20000.
        objectMetadata.add(newAttributeMetadata(AttributeId.guaranteedQMaxDepthP1,
                39,
                new Integer(20000),
                stMaxDepth));
        // The direct queues and the control queue reuse stMaxDepth and the 20000 default. Only the
        // attribute id differs among these five entries.
        objectMetadata.add(newAttributeMetadata(AttributeId.directQMaxDepthP1,
                39,
                new Integer(20000),
                stMaxDepth));
        objectMetadata.add(newAttributeMetadata(AttributeId.directQMaxDepthP2,
                39,
                new Integer(20000),
                stMaxDepth));
        objectMetadata.add(newAttributeMetadata(AttributeId.directQMaxDepthP3,
                39,
                new Integer(20000),
                stMaxDepth));
        objectMetadata.add(newAttributeMetadata(AttributeId.ctrlQMaxDepthP1,
                39,
                new Integer(20000),
                stMaxDepth));

        // The min-burst type is read the same way. The guaranteed queue defaults to 255, and the
        // direct and control queues default to 4.
        doc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(2);
        // getQueue returns the queue element made for max-depth, so min-msg-burst is added beside
        // it and its depth type is read from there.
        SchemaType stMinBurst = 
            doc.getRpc().getClientProfile().getQueue().getMinMsgBurst().xgetDepth().schemaType();
        // Depth and burst defaults are Integer values. This matches the Integer casts in
        // replaceClientProfileAttributes and the Integers built in getObject.
        objectMetadata.add(newAttributeMetadata(AttributeId.guaranteedQMinBurstP1,
                39,
                new Integer(255),
                stMinBurst));
        objectMetadata.add(newAttributeMetadata(AttributeId.directQMinBurstP1,
                39,
                new Integer(4),
                stMinBurst));
        objectMetadata.add(newAttributeMetadata(AttributeId.directQMinBurstP2,
                39,
                new Integer(4),
                stMinBurst));
        objectMetadata.add(newAttributeMetadata(AttributeId.directQMinBurstP3,
                39,
                new Integer(4),
                stMinBurst));
        objectMetadata.add(newAttributeMetadata(AttributeId.ctrlQMinBurstP1,
                39,
                new Integer(4),
                stMinBurst));   
        // These boolean permissions default to false and carry no schema type.
        objectMetadata.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgSend,
                7,
                Boolean.FALSE));
        // The three guaranteed-messaging permissions share the Boolean.FALSE default. Each is
        // written by its own branch of the set path.
        objectMetadata.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgReceive,
                7,
                Boolean.FALSE));
        objectMetadata.add(newAttributeMetadata(AttributeId.allowGuaranteedEpCreate,
                7,
                Boolean.FALSE));
        // tcpMss has no schema type attached. The two facets added below are its only extra
        // metadata.
        a = newAttributeMetadata(AttributeId.tcpMss,
                39,
                new Integer(1460));
        // Two facets are stored under the numeric codes 7 and 4, with the values 256 and 1460. The
        // second value equals the default given above.
        a.getFacetMetadata().add(7, new Integer(256));
        a.getFacetMetadata().add(4, new Integer(1460));
        objectMetadata.add(a);

        // The keepalive placeholders 5, 3 and 1 happen to equal the defaults given below.
        doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
        // addNewTcp creates the tcp element that keepalive, the initial window and the maximum
        // window below all hang from, through getTcp.
        SchemaType stKACount = 
            doc.getRpc().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
        // Keepalive defaults are Integers, matching the Integer casts applied when these values
        // are set.
        objectMetadata.add(newAttributeMetadata(AttributeId.keepAliveCount,
                39,
                new Integer(5),
                stKACount));

        // getKeepalive returns the element created for count, so idle is added beside it under one
        // keepalive element.
        doc.getRpc().getClientProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
        SchemaType stKAIdle = 
            doc.getRpc().getClientProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
        objectMetadata.add(newAttributeMetadata(AttributeId.keepAliveIdle,
                39,
                new Integer(3),
                stKAIdle));

        // Interval joins count and idle under the same keepalive element, and its seconds type is
        // read from there.
        doc.getRpc().getClientProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
        SchemaType stKAInterval = 
            doc.getRpc().getClientProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
        objectMetadata.add(newAttributeMetadata(AttributeId.keepAliveInterval,
                39,
                new Integer(1),
                stKAInterval)); 

        // The initial window is counted in MSS units and defaults to 2.
        doc.getRpc().getClientProfile().getTcp().addNewInitialCwnd().setNumMss(2);
        // stInitCwnd is read from the num-mss value of initial-cwnd and used only by the
        // initialCwnd entry.
        SchemaType stInitCwnd = 
            doc.getRpc().getClientProfile().getTcp().getInitialCwnd().xgetNumMss().schemaType();
        objectMetadata.add(newAttributeMetadata(AttributeId.initialCwnd,
                39,
                new Integer(2),
                stInitCwnd)); 

        // The maximum window is in kilobytes and defaults to 256.
        doc.getRpc().getClientProfile().getTcp().addNewMaxWnd().setNumKiloBytes(256);
        // stMaxWnd is read from the kilobyte value of max-wnd and used only by the maxWndSize
        // entry.
        SchemaType stMaxWnd = 
            doc.getRpc().getClientProfile().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();
        objectMetadata.add(newAttributeMetadata(AttributeId.maxWndSize,
                39,
                new Integer(256),
                stMaxWnd)); 

        // These three booleans have the same Boolean.FALSE default and no schema type, like the
        // guaranteed-messaging permissions above.
        objectMetadata.add(newAttributeMetadata(AttributeId.allowTransactedSessions,
                7,Boolean.FALSE));
        objectMetadata.add(newAttributeMetadata(AttributeId.allowBridgeConnections,
                7,Boolean.FALSE));
        objectMetadata.add(newAttributeMetadata(AttributeId.allowCutThroughForwarding,
                7,Boolean.FALSE));
        
        // The placeholder 10 equals DEFAULT_MAX_TRANSACTED_SESSIONS.
        doc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(10);
        // The placeholder is written under message-spool. The endpoint and flow maximums below
        // also hang from that element through getMessageSpool.
        SchemaType stMaxTransactedSessions = 
            doc.getRpc().getClientProfile().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
        // The default is the shared Integer constant, so the metadata default and the reset
        // comparison use one value.
        a = newAttributeMetadata(AttributeId.maxTransactedSessions,
            39,
            DEFAULT_MAX_TRANSACTED_SESSIONS,
            stMaxTransactedSessions);
        objectMetadata.add(a);
        // This companion attribute holds the maximum's value before a set.
        // replaceClientProfileAttributes compares it with the new value to pick the send order. It
        // shares the maximum's schema type.
        a = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue,
                4, stMaxTransactedSessions);
        // markAsSetParameter sets this companion apart from the maximum itself. It carries code 4
        // and no default value.
        a.markAsSetParameter();
        objectMetadata.add(a);
        // This companion holds the value before a set-to-default. It is compared with
        // DEFAULT_MAX_TRANSACTED_SESSIONS for the same ordering decision.
        a = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue,
                4, stMaxTransactedSessions);
        // The set-to-default companion is marked with markAsSetToDefaultParameter instead. It also
        // carries code 4 and no default.
        a.markAsSetToDefaultParameter();
        objectMetadata.add(a);
                
        // The placeholder 0 only creates the element. The default comes from
        // DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME.
        doc.getRpc().getClientProfile().getMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(0);
        // getMessageSpool returns the element created for transacted sessions, so the endpoint
        // maximum is added beside it.
        SchemaType stMaxEndpointsPerClientUsername = 
            doc.getRpc().getClientProfile().getMessageSpool().getMaxEndpointsPerClientUsername().xgetValue().schemaType();
        // The default is taken from the shared constant, so the metadata and the reset ordering
        // agree on 16000.
        a = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsername,
            39,
            DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME,
            stMaxEndpointsPerClientUsername);
        objectMetadata.add(a);
        // These are the old-value companions for the endpoint maximum, used for ordering in the
        // same way as for transacted sessions.
        a = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue,
                4, stMaxEndpointsPerClientUsername);
        // The set-parameter marker follows the same pattern used for the transacted-session
        // companion.
        a.markAsSetParameter();
        objectMetadata.add(a);
        a = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue,
                4, stMaxEndpointsPerClientUsername);
        a.markAsSetToDefaultParameter();
        objectMetadata.add(a);
        
        // This is the same three-attribute pattern for egress flows.
        doc.getRpc().getClientProfile().getMessageSpool().addNewMaxEgressFlows().setValue(0);
        // The egress maximum goes under the same message-spool scratch element. Its placeholder 0
        // only creates the element.
        SchemaType stMaxEgressFlows = 
            doc.getRpc().getClientProfile().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();
        // The default comes from DEFAULT_MAX_EGRESS_FLOWS, the same constant used when the egress
        // maximum is reset.
        a = newAttributeMetadata(AttributeId.maxEgressFlows,
            39,
            DEFAULT_MAX_EGRESS_FLOWS,
            stMaxEgressFlows);
        objectMetadata.add(a);
        a = newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue,
                4, stMaxEgressFlows);
        a.markAsSetParameter();
        objectMetadata.add(a);
        a = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue,
                4, stMaxEgressFlows);
        a.markAsSetToDefaultParameter();
        objectMetadata.add(a);
        
        // This is the same three-attribute pattern for ingress flows.
        doc.getRpc().getClientProfile().getMessageSpool().addNewMaxIngressFlows().setValue(0);
        SchemaType stMaxIngressFlows = 
            doc.getRpc().getClientProfile().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();
        // The ingress maximum's default comes from DEFAULT_MAX_INGRESS_FLOWS, which is 16000.
        a = newAttributeMetadata(AttributeId.maxIngressFlows,
            39,
            DEFAULT_MAX_INGRESS_FLOWS,
            stMaxIngressFlows);
        objectMetadata.add(a);
        a = newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue,
                4, stMaxIngressFlows);
        a.markAsSetParameter();
        objectMetadata.add(a);
        a = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue,
                4, stMaxIngressFlows);
        a.markAsSetToDefaultParameter();
        objectMetadata.add(a);
        
        // The web inactivity timeout is in seconds and defaults to 30.
        doc.getRpc().getClientProfile().addNewWebTransport().addNewInactiveTimeout().setSeconds(1L);
        // The seconds placeholder 1L is a long literal. The real timeout default, 30, is given
        // below.
        SchemaType stWebInactiveTimeout = 
            doc.getRpc().getClientProfile().getWebTransport().getInactiveTimeout().xgetSeconds().schemaType();
        // The default 30 is a Long because the set path casts this value to Long and sends it
        // without narrowing.
        objectMetadata.add(newAttributeMetadata(AttributeId.webInactiveTimeout,
                39,
                new Long(30),
                stWebInactiveTimeout)); 

        // getWebTransport returns the element created for the inactive timeout, so max-web-payload
        // is added beside it.
        doc.getRpc().getClientProfile().getWebTransport().addNewMaxWebPayload().setBytes(300);
        SchemaType stMaxWebPayload = 
            doc.getRpc().getClientProfile().getWebTransport().getMaxWebPayload().xgetBytes().schemaType();
        // The maximum web payload is in bytes and defaults to 1000000. It is kept as a Long here
        // but narrowed to int when sent.
        objectMetadata.add(newAttributeMetadata(AttributeId.maxWebPayload,
                39,
                new Long(1000000),
                stMaxWebPayload));
       

        // The scratch document goes out of scope here. Only the schema types read from it stay in
        // the returned table.
        return objectMetadata;
    }

    /**
     * The protocol adapter is handed to JSEMPObject. Every request built in this class goes out
     * through the inherited m_protocolAdapter field.
     */
    public ClientProfile(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        // Returns the shared static table, so every instance reports the same metadata object.
        return Meta;
    }

    /**
     * Creates the profile with its name only, then applies the remaining attributes through
     * replaceClientProfileAttributes, one request each. Null reset ids mean no set-to-default
     * branch runs on create. If a later set throws, the create request has already been sent.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException {
        // The DN comes from the name binding applied to the superior object and the request's
        // attributes. Its RDN value is the profile name.
        DistinguishedName dn = nb.getDN(
                request.getSuperiorObjectInstance(), request
                        .getAttributeList(), Meta);

        // This document is used only for the create. Each attribute applied afterwards gets a
        // document of its own.
        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        // The profile name is the DN's RDN value cast to String. This same string names the
        // profile in every later request of this call.
        String profile = (String) dn.getRDNValue();
        // Only the name goes into the create element. Every other attribute follows in a separate
        // set request.
        doc.addNewRpc().addNewCreate().addNewClientProfile().setName(profile);
        // The create is sent first so that the profile exists before the set requests that follow
        // refer to it by name.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

        // The name attribute is in this list too, but replaceClientProfileAttributes has no branch
        // for it, so it is not sent a second time.
        replaceClientProfileAttributes(profile, dn, request.getAttributeList(),null);

        // The DN computed from the binding is returned to the caller, so the caller gets the same
        // identity that was used for the requests.
        return dn;
    }

    /**
     * Applies a modification in three passes. First, threshold groups being set to default are
     * cleared. Then replace values are sent, then the plain settings are set to default. Because
     * the clears go first, a replaced threshold in the same request is sent after its group was
     * cleared, not before.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
        // The profile name is read from the managed object's DN, not from the modification list.
        String profile = (String) getDNAttribute(
                request.getManagedObjectInstance(), nb, AttributeId.name);

        // These values are collected now but are only sent after every group clear below has gone
        // out.
        AttributeList replaceAttrs = request.getModificationList()
                .getReplaceAttributes();
       
       
        // These are the ids to set to default. They are also handed to
        // replaceClientProfileAttributes, where they drive the ordered resets of the message-spool
        // maximums.
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        
        // Each branch below assigns a new document before it sends, so no document is sent twice.
        RpcDocument doc = null;

        // One "no thresholds" command resets the whole subscription group, so only the set-value
        // id is tested. The metadata dependencies tie the other three ids to it. As with every
        // set-to-default here, the value passed to sendSet is the empty string.
        if (attrIds.contains(AttributeId.subscriptnsSetValue)) {
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The no element under subscriptions holds an empty thresholds child. No values are
            // written, which makes this a reset of the whole subscription group.
            doc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
            // The request is tagged with the set-value id, even though all four subscription
            // thresholds are reset by it.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriptnsSetValue, "");
        }
        
        // Clears every connection threshold of the profile with one command.
        if (attrIds.contains(AttributeId.connectionsSetValue)) {
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The connection-threshold reset sits under connections-per-client-username inside
            // event, in the same no-with-empty-thresholds form.
            doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
            // The request is tagged with connectionsSetValue, the id tested above, on behalf of
            // all four connection thresholds.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, "");
        }
        
        // The spool-usage group has only percentages, so the set-percentage id triggers its reset
        // instead of a set-value id.
        if (attrIds.contains(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage)) {
         
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The spool-usage reset sits under client-provisioned-endpoint-spool-usage inside
            // event.
            doc.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewNo().addNewThresholds();
            // The request is tagged with the set-percentage id, since this group has no set-value
            // id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, "");   
        }
                
        // Clears every transacted-session threshold with one command.
        if (attrIds.contains(AttributeId.trSessionThresholdHighSetValue)) {
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The transacted-session reset sits under transacted-sessions inside event. This is
            // separate from the message-spool maximum, which the replace pass handles.
            doc.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.trSessionThresholdHighSetValue, "");
        }
        
        // Clears every endpoints-per-username threshold with one command.
        if (attrIds.contains(AttributeId.endpointsPerClientUsernameThresholdHighSetValue)) {
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The endpoint reset sits under endpoints-per-client-username inside event. It is
            // separate from the endpoint maximum under message-spool.
            doc.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, "");
        }
        
        // Clears every egress-flow threshold with one command.
        if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The egress reset sits under egress-flows inside event.
            doc.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.egressFlowsThresholdHighSetValue, "");
        }
        
        // Clears every ingress-flow threshold with one command.
        if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The ingress reset sits under ingress-flows inside event. After this, every requested
            // threshold-group clear has been sent and the replace pass begins.
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighSetValue, "");
        }
        
        // attrIds is passed on so the four message-spool maximums can be reset here, in order with
        // their thresholds. If replaceAttrs is null, nothing at all is sent by this call, and that
        // includes those maximum resets.
        replaceClientProfileAttributes(profile, request
            .getManagedObjectInstance(), replaceAttrs, attrIds);
        // This runs after every replace. attrIds must not be null, since contains is called on it
        // directly.
        setToDefaultConfigAttrs(profile, request.getManagedObjectInstance(), attrIds);
       
    }
    
    /**
     * Sends a new transacted-session maximum. A null attribute sends nothing. Otherwise its value
     * must be a non-null Integer, which is written to the document and passed to sendSet.
     */
    private void setMaxTransactions(Attribute maxAllowedSessionsAttr, String profile) throws IMException {
        RpcDocument doc;
        if (maxAllowedSessionsAttr == null) return;
        // The value is cast straight to Integer, so a Long stored under this id fails here with a
        // ClassCastException.
        Integer maxAllowedSessions = (Integer) maxAllowedSessionsAttr.getAttrValue();
        doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(profile);
        // The value is written under message-spool, separate from the event element that holds the
        // thresholds ordered against it.
        doc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(maxAllowedSessions);
        // The Integer itself is passed to sendSet as the value for this id.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxTransactedSessions, 
                maxAllowedSessions);
    }
    
    /**
     * Restores the router default by sending "no max-transacted-sessions". There is no value, so
     * the empty string is passed.
     */
    private void setToDefaultMaxTransactions(String profile) throws IMException {
        RpcDocument doc;
        doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(profile);
        // The no element under message-spool holds an empty max-transacted-sessions child, which
        // names the setting to reset.
        doc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxTransactedSessions();    
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxTransactedSessions, "");
    }
    
    /**
     * Sends the absolute transacted-session thresholds. When both values are present, one request
     * carries the set and clear values and is passed under the set-value id. When only one is
     * present, that value is sent alone under its own id. When neither is present, nothing is
     * sent. An attribute counts only if it and its value are non-null, and its value must be a
     * Long.
     */
    private void setTransactionThresholdValue(Attribute trSessionThresholdHighSVAttr, 
            Attribute trSessionThresholdHighCVAttr, String profile) throws IMException {
        // Example: set 8 with clear 6 gives one request carrying both fields. Set 8 alone gives a
        // set-only request. When both are missing, nothing is sent.
        RpcDocument doc = null;
        if(  trSessionThresholdHighSVAttr != null && 
             trSessionThresholdHighSVAttr.getAttrValue() != null && 
             trSessionThresholdHighCVAttr != null &&
             trSessionThresholdHighCVAttr.getAttrValue() != null 
           ) {
            // Both casts run before any document is built, so a value that is not a Long fails
            // before a request exists.
            Long trSessionThresholdHighSV = (Long) (trSessionThresholdHighSVAttr.getAttrValue());
            Long trSessionThresholdHighCV = (Long) (trSessionThresholdHighCVAttr.getAttrValue());              
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            // getThresholds returns the element created on the previous line, so both values land
            // in the same thresholds element.
            doc.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);
            // Only the set value is passed to sendSet, even though the request also carries the
            // clear value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.trSessionThresholdHighSetValue, 
                    trSessionThresholdHighSV);
        } else if(trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSV = (Long) (trSessionThresholdHighSVAttr.getAttrValue());
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.trSessionThresholdHighSetValue,
                    trSessionThresholdHighSV);
        } else if(trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCV = (Long) (trSessionThresholdHighCVAttr.getAttrValue());
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The clear-only request writes only clear-value into a fresh thresholds element.
            doc.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
            // The request is tagged with the clear-value id, unlike the two cases above, which
            // both use the set-value id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.trSessionThresholdHighClearValue, 
                    trSessionThresholdHighCV);
        }
    }
    
    /**
     * Sends the endpoints-per-username maximum. The value must be a non-null Integer, and a null
     * attribute sends nothing.
     */
    private void setMaxEndpointsPerClientUsername(Attribute maxEndpointsPerClientUsernameAttr, String profile) throws IMException {
        RpcDocument doc = null;
        if(maxEndpointsPerClientUsernameAttr != null) {
            // The value is cast to Integer, like the transacted-session maximum. The metadata
            // default is also an Integer.
            Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The value is written under message-spool as max-endpoints-per-client-username.
            doc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(maxEndpointsPerClientUsername);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.maxEndpointsPerClientUsername, 
                    maxEndpointsPerClientUsername);
        }    
    }
    
    /**
     * Resets the endpoints-per-username maximum with a "no" element.
     */
    private void setToDefaultMaxEndpointsPerClientUsername(String profile) throws IMException {
        RpcDocument doc;
        doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(profile);
        // An empty max-endpoints-per-client-username inside no names the setting to reset.
        doc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxEndpointsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxEndpointsPerClientUsername, "");
    }
    
    /**
     * Same three-way rule as the transacted-session helper, applied to the endpoints-per-username
     * thresholds. Values must be Long.
     */
    private void setEndpointsPerClientUsernameThresholdValue(Attribute endpointsPerClientUsernameThresholdHighSVAttr, 
            Attribute endpointsPerClientUsernameThresholdHighCVAttr, String profile) throws IMException {
        RpcDocument doc = null;
        // When both values are present, one request carries set and clear under the set-value id.
        // When only one is present, that value goes alone under its own id.
        if(  endpointsPerClientUsernameThresholdHighSVAttr != null && 
                endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue() != null && 
                endpointsPerClientUsernameThresholdHighCVAttr != null &&
                endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue() != null 
              ) {
            Long endpointsPerClientUsernameThresholdHighSV = (Long)(endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue());
            Long endpointsPerClientUsernameThresholdHighCV = (Long)(endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue());              
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetValue(endpointsPerClientUsernameThresholdHighSV);
            // getThresholds returns the element just added, so the clear value joins the set value
            // in one element.
            doc.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().setClearValue(endpointsPerClientUsernameThresholdHighCV);
            // The reported value is the set value only.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.endpointsPerClientUsernameThresholdHighSetValue, 
                    endpointsPerClientUsernameThresholdHighSV);
        } else if(endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue() != null) {
            Long endpointsPerClientUsernameThresholdHighSV = (Long) (endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue());
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetValue(endpointsPerClientUsernameThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.endpointsPerClientUsernameThresholdHighSetValue,
                    endpointsPerClientUsernameThresholdHighSV);
        } else if(endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue() != null) {
            Long endpointsPerClientUsernameThresholdHighCV = (Long) (endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue());
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setClearValue(endpointsPerClientUsernameThresholdHighCV);
            // The clear-only request is tagged with the clear-value id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.endpointsPerClientUsernameThresholdHighClearValue, 
                    endpointsPerClientUsernameThresholdHighCV);
        }
    }
    
    /**
     * Sends the egress-flow maximum as an Integer. A null attribute sends nothing.
     */
    private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String profile) throws IMException {
        RpcDocument doc = null;
        if(maxEgressFlowsAttr != null) {
            // The value is cast to Integer, as for the other message-spool maximums.
            Integer maxEgressFlows = (Integer) maxEgressFlowsAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The value is written under message-spool as max-egress-flows.
            doc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxEgressFlows().setValue(maxEgressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.maxEgressFlows, 
                    maxEgressFlows);
        }    
    }
    
    /**
     * Resets the egress-flow maximum with a "no" element.
     */
    private void setToDefaultMaxEgressFlows(String profile) throws IMException {
        RpcDocument doc;
        doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(profile);
        // An empty max-egress-flows inside no names the setting to reset.
        doc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxEgressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxEgressFlows, "");
    }
    
    /**
     * Same three-way rule, applied to the egress-flow thresholds.
     */
    private void setEgressFlowsThresholdValue(Attribute egressFlowsThresholdHighSVAttr, 
            Attribute egressFlowsThresholdHighCVAttr, String profile) throws IMException {
        RpcDocument doc = null;
        // Example: set 12800 and clear 9600 give one request. Clear 9600 alone gives a clear-only
        // request tagged with the clear-value id.
        if(  egressFlowsThresholdHighSVAttr != null && 
                egressFlowsThresholdHighSVAttr.getAttrValue() != null && 
                egressFlowsThresholdHighCVAttr != null &&
                egressFlowsThresholdHighCVAttr.getAttrValue() != null 
              ) {
            Long egressFlowsThresholdHighSV = (Long)(egressFlowsThresholdHighSVAttr.getAttrValue());
            Long egressFlowsThresholdHighCV = (Long)(egressFlowsThresholdHighCVAttr.getAttrValue());              
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            // The clear value goes into the thresholds element created on the line above.
            doc.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.egressFlowsThresholdHighSetValue, 
                    egressFlowsThresholdHighSV);
        } else if(egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighSV = (Long) (egressFlowsThresholdHighSVAttr.getAttrValue());
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.egressFlowsThresholdHighSetValue,
                    egressFlowsThresholdHighSV);
        } else if(egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighCV = (Long) (egressFlowsThresholdHighCVAttr.getAttrValue());
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            // The clear-only case reports the clear-value id and its value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.egressFlowsThresholdHighClearValue, 
                    egressFlowsThresholdHighCV);
        }
    }
    
    
    /**
     * Sends the ingress-flow maximum as an Integer. A null attribute sends nothing.
     */
    private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String profile) throws IMException {
        RpcDocument doc = null;
        if(maxIngressFlowsAttr != null) {
            // The value is cast to Integer, as for the egress maximum.
            Integer maxIngressFlows = (Integer) maxIngressFlowsAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The value is written under message-spool as max-ingress-flows.
            doc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxIngressFlows().setValue(maxIngressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.maxIngressFlows, 
                    maxIngressFlows);
        }    
    }
    
    /**
     * Resets the ingress-flow maximum with a "no" element.
     */
    private void setToDefaultMaxIngressFlows(String profile) throws IMException {
        RpcDocument doc;
        doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(profile);
        // An empty max-ingress-flows inside no names the setting to reset.
        doc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxIngressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxIngressFlows, "");
    }
    
    /**
     * Same three-way rule, applied to the ingress-flow thresholds.
     */
    private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttr, 
            Attribute ingressFlowsThresholdHighCVAttr, String profile) throws IMException {
        RpcDocument doc = null;
        // The both-present case is tested first. Otherwise a pair would be caught by the set-only
        // branch and its clear value dropped.
        if(  ingressFlowsThresholdHighSVAttr != null && 
                ingressFlowsThresholdHighSVAttr.getAttrValue() != null && 
                ingressFlowsThresholdHighCVAttr != null &&
                ingressFlowsThresholdHighCVAttr.getAttrValue() != null 
              ) {
            Long ingressFlowsThresholdHighSV = (Long)(ingressFlowsThresholdHighSVAttr.getAttrValue());
            Long ingressFlowsThresholdHighCV = (Long)(ingressFlowsThresholdHighCVAttr.getAttrValue());              
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            // The clear value joins the set value in the thresholds element created just above.
            doc.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.ingressFlowsThresholdHighSetValue, 
                    ingressFlowsThresholdHighSV);
        } else if(ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighSV = (Long) (ingressFlowsThresholdHighSVAttr.getAttrValue());
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.ingressFlowsThresholdHighSetValue,
                    ingressFlowsThresholdHighSV);
        } else if(ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighCV = (Long) (ingressFlowsThresholdHighCVAttr.getAttrValue());
            doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            // The clear-only request reports the clear-value id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                    AttributeId.ingressFlowsThresholdHighClearValue, 
                    ingressFlowsThresholdHighCV);
        }
    }

    /**
     * Sends every attribute found in replaceAttrs, each as its own request. Within a pair of
     * thresholds, both values share one request. resetAttrIds is the set of ids being set to
     * default, or null on create. It only matters for the maximum transacted sessions, endpoints
     * per username, egress flows and ingress flows. Attributes with no branch here, such as name
     * and numUsers, are not sent. Each send happens as soon as its branch runs, so a failure part
     * way leaves the earlier settings applied.
     */
    public void replaceClientProfileAttributes(String profile,
            DistinguishedName dn, AttributeList replaceAttrs, Set<?> resetAttrIds) throws IMException  {
        // Every branch below reads from this list and treats a null result from get as an absent
        // attribute.
        if (replaceAttrs != null) {
            // One variable is reused for all branches. Each branch assigns a fresh document before
            // it sends.
            RpcDocument doc = null;

            Attribute elidingEnabledAttr = replaceAttrs
                    .get(AttributeId.elidingEnabled);
            // The value must be a non-null Boolean.
            if (elidingEnabledAttr != null) {

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // The cast runs after the profile name is written but before any send, so a
                // non-Boolean value throws before a request goes out.
                boolean elidingEnabled = ((Boolean) elidingEnabledAttr
                        .getAttrValue()).booleanValue();
                // The router setting is a shutdown flag, so enabling eliding sends "no shutdown"
                // and disabling it sends "shutdown".
                if (elidingEnabled) {
                   
                    doc.getRpc().getClientProfile().addNewEliding().addNewNo().addNewShutdown();

                } else {
                   
                    doc.getRpc().getClientProfile().addNewEliding().addNewShutdown();
                    
                }
                // The original Boolean object is passed to sendSet, not the primitive used to pick
                // the branch.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.elidingEnabled, 
                        elidingEnabledAttr.getAttrValue());
            }

            Attribute elidingMaxTopicsAttr = replaceAttrs.get(AttributeId.elidingMaxTopics);
            if (elidingMaxTopicsAttr != null) {
                // The Long value is narrowed with intValue. Example: 256 stays 256, but values
                // beyond the int range keep only their low 32 bits.
                Long elidingMaxTopics = (Long) elidingMaxTopicsAttr.getAttrValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                doc.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(elidingMaxTopics.intValue());
                
                // sendSet receives the Long as given. For a value outside the int range, this
                // differs from the number the document carries.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.elidingMaxTopics, 
                        elidingMaxTopics);
            }

            Attribute elidingDelayAttr = replaceAttrs
                    .get(AttributeId.elidingDelay);
            if (elidingDelayAttr != null) {
                // The delay is in milliseconds and is narrowed to int the same way.
                Long elidingDelay = (Long) elidingDelayAttr.getAttrValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // setMilliseconds receives the narrowed int. For example, 500L becomes 500.
                doc.getRpc().getClientProfile().addNewEliding().addNewDelay().setMilliseconds(elidingDelay.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.elidingDelay, 
                        elidingDelay);
            }
            
            Attribute maxConnectionsAttr = replaceAttrs
                    .get(AttributeId.maxConnections);
            if (maxConnectionsAttr != null) {
                // The Long maximum is narrowed to int for the document, but the original Long is
                // passed to sendSet.
                Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                 
                doc.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(maxConnections.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.maxConnections, 
                        maxConnections);
            }

            // Connection thresholds follow the same three-way rule as the threshold helpers. Both
            // values go in one request under the set-value id; otherwise whichever one is present
            // is sent alone.
            Attribute connectionsSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
            Attribute connectionsCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
            // The both-present case is tested first. Without it, a pair would fall into the
            // set-only branch and the clear value would be dropped.
            if (connectionsSVAttr != null && connectionsSVAttr.getAttrValue() != null
                    && connectionsCVAttr != null && connectionsCVAttr.getAttrValue() != null) {
                Long connectionsSV = (Long) connectionsSVAttr.getAttrValue();
                Long connectionsCV = (Long) connectionsCVAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // Absolute connection thresholds are written from the Long without intValue,
                // unlike the percentages below.
                doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(connectionsSV);
                // getThresholds returns the element created on the previous line, so both values
                // share one thresholds element.
                doc.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearValue(connectionsCV);
                
                // The request is reported under the set-value id, with the set value only.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.connectionsSetValue, 
                        connectionsSV);

            } else if (connectionsSVAttr != null && connectionsSVAttr.getAttrValue() != null ) {
                Long connectionsSV = (Long) connectionsSVAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(connectionsSV);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.connectionsSetValue,
                        connectionsSV);

            } else if (connectionsCVAttr != null && connectionsCVAttr.getAttrValue() != null ) {
                Long connectionsCV = (Long) connectionsCVAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                // The clear-only request writes just clear-value and is tagged with the
                // clear-value id.
                doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(connectionsCV);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.connectionsClearValue, 
                        connectionsCV);

            }

            // Percentages go in a separate request from the absolute values. They are narrowed to
            // int for the document, while the original Long is passed along.
            Attribute connectionsSPAttr = replaceAttrs
                    .get(AttributeId.connectionsSetPercentage);
            Attribute connectionsCPAttr = replaceAttrs
                    .get(AttributeId.connectionsClearPercentage);
            // Percentages are tested separately from the absolute values. A replace list carrying
            // both kinds therefore sends two requests for the connection group.
            if (connectionsSPAttr != null &&  connectionsSPAttr.getAttrValue() != null 
                    && connectionsCPAttr != null &&  connectionsCPAttr.getAttrValue() != null) {
                Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
                Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
               
                // Example: a Long of 80 becomes int 80 for set-percentage.
                doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().
                    addNewThresholds().setSetPercentage(connectionsSP.intValue());
                doc.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().
                    setClearPercentage(connectionsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.connectionsSetPercentage,
                        connectionsSP);
            } else if (connectionsSPAttr != null &&  connectionsSPAttr.getAttrValue() != null ) {
                Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().
                addNewThresholds().setSetPercentage(connectionsSP.intValue());

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.connectionsSetPercentage, 
                        connectionsSP);

            } else if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null ) {
                Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().
                addNewThresholds().setClearPercentage(connectionsCP.intValue());

                // The clear-only percentage request is tagged with the clear-percentage id.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.connectionsClearPercentage, 
                        connectionsCP);
            }

            // maxSubscriptions is passed as the Long itself, without the intValue narrowing used
            // for maxConnections.
            Attribute maxSubscriptionsAttr = replaceAttrs
                    .get(AttributeId.maxSubscriptions);
            if (maxSubscriptionsAttr != null) {
                Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // setValue receives the Long directly, with no intValue step.
                doc.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(maxSubscriptions);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.maxSubscriptions, 
                        maxSubscriptions);
            }
            
            // Subscription thresholds use the same three-way rule.
            Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
            Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
            // The both-present case goes first, for the same reason as the connection pair.
            if ( subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null
                    && subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {
                Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
                Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // Subscription thresholds sit under subscriptions inside event, the same element
                // performRequest resets for the whole group.
                doc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
                doc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue); 
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.subscriptnsSetValue, 
                        svValue);

            } else if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null) {
                Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.subscriptnsSetValue, 
                        svValue);

            } else if (subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {
                Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                // The clear-only request carries only clear-value and reports the clear-value id.
                doc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.subscriptnsClearValue, 
                        cvValue);

            }

            // Subscription percentages use the same three-way rule as the connection percentages.
            Attribute subscriptnsSPAttr = replaceAttrs
                    .get(AttributeId.subscriptnsSetPercentage);
            Attribute subscriptnsCPAttr = replaceAttrs
                    .get(AttributeId.subscriptnsClearPercentage);
            // Subscription percentages are sent after the absolute subscription values, in a
            // request of their own.
            if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null 
                    && subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null) {
                Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
                Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
                
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                // Both percentages are narrowed with intValue before they are written.
                doc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().
                    addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                doc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().
                    setClearPercentage(subscriptnsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.subscriptnsSetPercentage,
                        subscriptnsSP);
            } else if (subscriptnsSPAttr != null &&  subscriptnsSPAttr.getAttrValue() != null ) {
                Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().
                addNewThresholds().setSetPercentage(subscriptnsSP.intValue());

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.subscriptnsSetPercentage, 
                        subscriptnsSP);

            } else if (subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null ) {
                Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().
                addNewThresholds().setClearPercentage(subscriptnsCP.intValue());

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.subscriptnsClearPercentage,
                        subscriptnsCP);
            }
            
            // Spool-usage thresholds use the same three-way rule, with percentages only.
            Attribute clientProvEpSpoolUsageThresholdHighSPAttr
                        = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
            Attribute clientProvEpSpoolUsageThresholdHighCPAttr
                =  replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
            
            // Spool usage has only percentages, so after this there is no absolute pair to check
            // for this group.
            if( clientProvEpSpoolUsageThresholdHighSPAttr != null  && 
                    clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null &&
                    clientProvEpSpoolUsageThresholdHighCPAttr != null &&
                    clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null) {
                
                Long clientProvEpSpoolUsageThresholdHighSP =
                    (Long)(clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue());
                Long clientProvEpSpoolUsageThresholdHighCP =
                    (Long)(clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue());
                
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                
                // The percentages go under client-provisioned-endpoint-spool-usage, narrowed to
                // int.
                doc.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds()
                    .setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());
                doc.getRpc().getClientProfile().getEvent().getClientProvisionedEndpointSpoolUsage().getThresholds()
                    .setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, 
                        clientProvEpSpoolUsageThresholdHighSP);
            
            } else if ( clientProvEpSpoolUsageThresholdHighSPAttr != null  && 
                                clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null) {
                
                Long clientProvEpSpoolUsageThresholdHighSP = (Long)(clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue());
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                
                doc.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds()
                        .setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, 
                        clientProvEpSpoolUsageThresholdHighSP);
                
            } else if (clientProvEpSpoolUsageThresholdHighCPAttr != null && 
                               clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null) {
                
                Long clientProvEpSpoolUsageThresholdHighCP = (Long)(clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue());
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                
                doc.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds()
                        .setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());
                
                // The clear-only case reports the clear-percentage id.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage,
                        clientProvEpSpoolUsageThresholdHighCP);
            }
            
            // Transacted-session percentages are sent before, and independently of, the maximum.
            // Only the absolute values further down are ordered against it.
            Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
            Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
            // The both-present case goes first, so a pair of percentages shares one request.
            if ( trSessionThresholdHighSPAttr != null &&  trSessionThresholdHighSPAttr.getAttrValue() != null 
                    && trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
                Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
                Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
                
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                // Transacted-session percentages are written under transacted-sessions inside
                // event, narrowed to int.
                doc.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().
                    addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
                doc.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().
                    setClearPercentage(trSessionThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.trSessionThresholdHighSetPercentage,
                        trSessionThresholdHighSP);
            } else if (trSessionThresholdHighSPAttr != null &&  trSessionThresholdHighSPAttr.getAttrValue() != null ) {
                Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().
                addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.trSessionThresholdHighSetPercentage, 
                        trSessionThresholdHighSP);

            } else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null ) {
                Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().
                addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.trSessionThresholdHighClearPercentage, 
                        trSessionThresholdHighCP);
            }
            
            // When the maximum goes down, the thresholds are sent before the new maximum
            Attribute maxAllowedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
            // Absolute thresholds are only looked up here. The helper decides between the
            // combined, set-only and clear-only requests.
            Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
            Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
            // This is consulted only when no new maximum is given. A replace of the maximum takes
            // priority over a reset of it, because the replace branch is tested first.
            boolean resetMaxAllowedSession = resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactedSessions);
            // Three cases follow: a replaced maximum, a reset maximum, or neither. Exactly one of
            // them runs.
            if(maxAllowedSessionsAttr != null) {
                // The companion is looked up in the same replace list as the new maximum.
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
                // The new maximum must be a non-null Integer. The comparison below unboxes both it
                // and the old value.
                Integer maxAllowedSessions = (Integer)maxAllowedSessionsAttr.getAttrValue(); 
                Integer maxAllowSessionsOldValue = null;
                // The set-param companion attribute carries the maximum's value before this
                // change. Without it the old value stays null and the first branch is taken.
                if(setParamAttr != null) {
                    maxAllowSessionsOldValue = (Integer)setParamAttr.getAttrValue();
                }
                if(maxAllowSessionsOldValue == null) {
                    // With no old value to compare, the maximum goes first and the thresholds
                    // follow.
                    setMaxTransactions(maxAllowedSessionsAttr, profile);
                    setTransactionThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, profile);
                } else if(maxAllowedSessions < maxAllowSessionsOldValue) {
                    // Example: old 100, new 50. Since 50 < 100, the thresholds go first and the
                    // smaller maximum follows.
                    setTransactionThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, profile);
                    setMaxTransactions(maxAllowedSessionsAttr, profile);
                } else {
                    // Example: old 50, new 100 lands here, as does an unchanged 50. In both cases
                    // the maximum goes first.
                    setMaxTransactions(maxAllowedSessionsAttr, profile);
                    setTransactionThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, profile);
                }
            } else if(resetMaxAllowedSession) {
                // The set-to-default companion holds the value in force before the reset. It is
                // compared with DEFAULT_MAX_TRANSACTED_SESSIONS rather than with a new value.
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
                Integer maxAllowSessionsOldValue = null;
                if(setToDefaultParamAttr != null) {
                    maxAllowSessionsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
                }
                if(maxAllowSessionsOldValue == null ) {
                    // With no old value to compare, the reset goes first and the thresholds
                    // follow.
                    setToDefaultMaxTransactions(profile);
                    setTransactionThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, profile);
                } else if(DEFAULT_MAX_TRANSACTED_SESSIONS < maxAllowSessionsOldValue) {
                    // Example: an old value of 50 exceeds the default 10, so the thresholds go
                    // before the maximum drops back to 10.
                    setTransactionThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, profile);
                    setToDefaultMaxTransactions(profile);
                } else {
                    // Example: an old value of 5 does not exceed 10, so the reset raises the
                    // maximum first and the thresholds follow.
                    setToDefaultMaxTransactions(profile);
                    setTransactionThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, profile);
                }
            } else {
                // The maximum is not being changed, so only the absolute thresholds are sent, if
                // any are present.
                setTransactionThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, profile);
            }
            
            
            // Endpoint percentages are sent before the endpoint maximum and its absolute
            // thresholds.
            Attribute endpointsPerClientUsernameThresholdHighSPAttr = 
                replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
            Attribute endpointsPerClientUsernameThresholdHighCPAttr = 
                replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
            // Endpoint percentages follow the three-way rule and are narrowed to int.
            if ( endpointsPerClientUsernameThresholdHighSPAttr != null &&  
                        endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue() != null 
                    && endpointsPerClientUsernameThresholdHighCPAttr != null &&
                            endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue() != null) {
                Long endpointsPerClientUsernameThresholdHighSP = 
                    (Long) endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue();
                Long endpointsPerClientUsernameThresholdHighCP = 
                    (Long) endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                
                // Endpoint percentages are written under endpoints-per-client-username inside
                // event.
                doc.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().
                    addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSP.intValue());
                doc.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().
                    setClearPercentage(endpointsPerClientUsernameThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage,
                        endpointsPerClientUsernameThresholdHighSP);
            } else if (endpointsPerClientUsernameThresholdHighSPAttr != null &&  
                            endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue() != null ) {
                
                Long endpointsPerClientUsernameThresholdHighSP = 
                        (Long)(endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue());
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().
                    addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSP.intValue());

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, 
                        endpointsPerClientUsernameThresholdHighSP);

            } else if (endpointsPerClientUsernameThresholdHighCPAttr != null && 
                            endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue() != null ) {
                Long endpointsPerClientUsernameThresholdHighCP = 
                    (Long) endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().
                    addNewThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCP.intValue());

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, 
                        endpointsPerClientUsernameThresholdHighCP);
            }
            
            Attribute  maxEndpointsPerClientUsernameAttr = 
                replaceAttrs.get(AttributeId.maxEndpointsPerClientUsername);
            Attribute endpointsPerClientUsernameThresholdHighSVAttr = 
                replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
            Attribute endpointsPerClientUsernameThresholdHighCVAttr = 
                replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
            // This is true only when set-to-default ids were passed and they include the endpoint
            // maximum. On create the ids are null, so it is false.
            boolean resetMaxEndpointsPerClientUsername = 
                resetAttrIds != null && resetAttrIds.contains(AttributeId.maxEndpointsPerClientUsername);
            // This uses the same ordering as transacted sessions. Example: lowering the endpoint
            // maximum from 16000 to 8000 sends the absolute thresholds first; raising it to 20000
            // sends the maximum first.
            if(maxEndpointsPerClientUsernameAttr != null) {
                Attribute setParamAttr = 
                    replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue);
                // The new maximum is cast to Integer. The comparison below unboxes it together
                // with the old value.
                Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr.getAttrValue(); 
                Integer maxEndpointsPerClientUsernameOldValue = null;
                if(setParamAttr != null) {
                    maxEndpointsPerClientUsernameOldValue = (Integer) setParamAttr.getAttrValue();
                }
                // With no old value, the maximum goes first.
                if(maxEndpointsPerClientUsernameOldValue == null) {
                    setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr, profile);
                    setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, 
                                                                endpointsPerClientUsernameThresholdHighCVAttr, profile);
                    
                } else if(maxEndpointsPerClientUsername < maxEndpointsPerClientUsernameOldValue) {
                    // The new value is below the old one, so the thresholds go first and the
                    // maximum follows.
                    setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, 
                                                                endpointsPerClientUsernameThresholdHighCVAttr, profile);
                    setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr, profile);
                    
                } else {
                    // The new value is equal to or above the old one, so the maximum goes first.
                    setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr, profile);
                    setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, 
                                                                endpointsPerClientUsernameThresholdHighCVAttr, profile);    
                }
                
            } else if(resetMaxEndpointsPerClientUsername) {
                // The companion is read from replaceAttrs, as in the transacted-session reset.
                Attribute setToDefaultParamAttr = 
                    replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue);
                Integer maxEndpointsPerClientUsernameOldValue = null;
                if(setToDefaultParamAttr != null) {
                    maxEndpointsPerClientUsernameOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
                }
                if(maxEndpointsPerClientUsernameOldValue == null) {
                    setToDefaultMaxEndpointsPerClientUsername(profile); 
                    setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, 
                                                                endpointsPerClientUsernameThresholdHighCVAttr, profile);
                    
                } else if(DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME < maxEndpointsPerClientUsernameOldValue) {
                    // Example: an old value of 20000 exceeds 16000, so the thresholds go before
                    // the reset.
                    setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, 
                                                                endpointsPerClientUsernameThresholdHighCVAttr, profile);
                    setToDefaultMaxEndpointsPerClientUsername(profile);
                    
                } else {
                    // An old value of 8000 does not exceed 16000, so the reset goes first.
                    setToDefaultMaxEndpointsPerClientUsername(profile);
                    setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, 
                                                                endpointsPerClientUsernameThresholdHighCVAttr, profile);
                }
            } else {
                // The maximum is untouched, so only the absolute thresholds are sent, if any are
                // present.
                setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, 
                                                            endpointsPerClientUsernameThresholdHighCVAttr, profile);
            }
            
            // Egress percentages are sent before the egress maximum and its absolute thresholds.
            Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
            Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
            // The egress percentage pair uses the same three-way test as the other groups.
            if ( egressFlowsThresholdHighSPAttr != null &&  egressFlowsThresholdHighSPAttr.getAttrValue() != null 
                    && egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {
                Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
                Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
                
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                // Egress percentages are written under egress-flows inside event, narrowed to int.
                doc.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().
                    addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
                doc.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().
                    setClearPercentage(egressFlowsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.egressFlowsThresholdHighSetPercentage,
                        egressFlowsThresholdHighSP);
            } else if (egressFlowsThresholdHighSPAttr != null &&  egressFlowsThresholdHighSPAttr.getAttrValue() != null ) {
                Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().
                addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.egressFlowsThresholdHighSetPercentage, 
                        egressFlowsThresholdHighSP);

            } else if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null ) {
                Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().
                addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.egressFlowsThresholdHighClearPercentage, 
                        egressFlowsThresholdHighCP);
            }
            
            
            Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);
            Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
            Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
            // This is false on create, where resetAttrIds is null.
            boolean resetMaxEgressFlows = resetAttrIds != null && resetAttrIds.contains(AttributeId.maxEgressFlows);
            // This follows the same ordering rule for egress flows. Example: lowering 16000 to
            // 4000 sends the thresholds first; raising 4000 to 16000 sends the maximum first.
            if(maxEgressFlowsAttr != null) {
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
                // The new egress maximum is cast to Integer for the comparison below.
                Integer maxEgressFlows = (Integer)maxEgressFlowsAttr.getAttrValue(); 
                Integer maxEgressFlowsOldValue = null;
                if(setParamAttr != null) {
                    maxEgressFlowsOldValue = (Integer)setParamAttr.getAttrValue();
                }
                if(maxEgressFlowsOldValue == null) {
                    // With no old value, the maximum goes first.
                    setMaxEgressFlows(maxEgressFlowsAttr, profile);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, 
                                                egressFlowsThresholdHighCVAttr, profile);
                    
                } else if(maxEgressFlows < maxEgressFlowsOldValue) {
                    // The new value is below the old one, so the thresholds go first.
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, 
                                                egressFlowsThresholdHighCVAttr, profile);
                    setMaxEgressFlows(maxEgressFlowsAttr, profile);
                    
                } else {
                    // The new value is equal to or above the old one, so the maximum goes first.
                    setMaxEgressFlows(maxEgressFlowsAttr, profile);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, 
                                                egressFlowsThresholdHighCVAttr, profile);    
                }
                
            } else if(resetMaxEgressFlows) {
                // The reset companion is read from the replace list, like the other reset
                // companions.
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
                Integer maxEgressFlowsOldValue = null;
                if(setToDefaultParamAttr != null) {
                    maxEgressFlowsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
                }
                if(maxEgressFlowsOldValue == null) {
                    setToDefaultMaxEgressFlows(profile); 
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, 
                                                egressFlowsThresholdHighCVAttr, profile);
                    
                } else if(DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue) {
                    // Example: an old value of 20000 exceeds 16000, so the thresholds go before
                    // the reset.
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, 
                                                egressFlowsThresholdHighCVAttr, profile);
                    setToDefaultMaxEgressFlows(profile);
                    
                } else {
                    // The old value is at or below 16000, so the reset goes first.
                    setToDefaultMaxEgressFlows(profile);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, 
                                                egressFlowsThresholdHighCVAttr, profile);
                }
            } else {
                // The egress maximum is untouched, so only the thresholds are sent.
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile);
            }
            
            // Ingress percentages are sent before the ingress maximum and its absolute thresholds.
            Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
            Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
            // Ingress percentages use the same three-way test.
            if ( ingressFlowsThresholdHighSPAttr != null &&  ingressFlowsThresholdHighSPAttr.getAttrValue() != null 
                    && ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
                Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
                Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
                
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                // Ingress percentages are written under ingress-flows inside event, narrowed to
                // int.
                doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().
                    addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
                doc.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().
                    setClearPercentage(ingressFlowsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.ingressFlowsThresholdHighSetPercentage,
                        ingressFlowsThresholdHighSP);
            } else if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null ) {
                Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().
                addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.ingressFlowsThresholdHighSetPercentage, 
                        ingressFlowsThresholdHighSP);

            } else if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null ) {
                Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().
                addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.ingressFlowsThresholdHighClearPercentage, 
                        ingressFlowsThresholdHighCP);
            }
            
            Attribute  maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);
            Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
            Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
            // This is false on create, where resetAttrIds is null.
            boolean resetMaxIngressFlows = resetAttrIds != null && resetAttrIds.contains(AttributeId.maxIngressFlows);
            // Ingress flows follow the same new-versus-old ordering as the egress block above.
            if(maxIngressFlowsAttr != null) {
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
                // The new ingress maximum is cast to Integer for the comparison below.
                Integer maxIngressFlows = (Integer) maxIngressFlowsAttr.getAttrValue(); 
                Integer maxIngressFlowsOldValue = null;
                if(setParamAttr != null) {
                    maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if(maxIngressFlowsOldValue == null) {
                    // With no old value, the maximum goes first.
                    setMaxIngressFlows(maxIngressFlowsAttr, profile);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, 
                                                ingressFlowsThresholdHighCVAttr, profile);
                    
                } else if(maxIngressFlows < maxIngressFlowsOldValue) {
                    // Example: lowering ingress from 16000 to 4000 sends the thresholds first.
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, 
                                                ingressFlowsThresholdHighCVAttr, profile);
                    setMaxIngressFlows(maxIngressFlowsAttr, profile);
                    
                } else {
                    // Example: raising ingress from 4000 to 16000 sends the maximum first.
                    setMaxIngressFlows(maxIngressFlowsAttr, profile);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, 
                                                ingressFlowsThresholdHighCVAttr, profile);    
                }
                
            } else if(resetMaxIngressFlows) {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
                Integer maxIngressFlowsOldValue = null;
                if(setToDefaultParamAttr != null) {
                    maxIngressFlowsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
                }
                if(maxIngressFlowsOldValue == null) {
                    // With no old reset value, the reset goes first.
                    setToDefaultMaxIngressFlows(profile); 
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, 
                                                ingressFlowsThresholdHighCVAttr, profile);
                    
                } else if(DEFAULT_MAX_EGRESS_FLOWS < maxIngressFlowsOldValue) {
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, 
                                                ingressFlowsThresholdHighCVAttr, profile);
                    setToDefaultMaxIngressFlows(profile);
                    
                } else {
                    setToDefaultMaxIngressFlows(profile);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, 
                                                ingressFlowsThresholdHighCVAttr, profile);
                }
            } else {
                // The ingress maximum is untouched, so only the thresholds are sent.
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile);
            }
            
            
            
            // For this and the permissions below, true adds the element and false adds it under
            // "no". The value must be a non-null Boolean.
            Attribute allowGuaranteedMsgSend = replaceAttrs
                    .get(AttributeId.allowGuaranteedMsgSend);
            // The three guaranteed-messaging permissions sit under message-spool, and each gets
            // its own request.
            if (allowGuaranteedMsgSend != null) {
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                boolean allow = ((Boolean) allowGuaranteedMsgSend
                        .getAttrValue()).booleanValue();
                if (allow) {
                    // Allowing writes the bare element under message-spool.
                    doc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageSend();
                } else {
                    // Disallowing wraps the same element in no under message-spool.
                    doc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageSend();
                }
                // The Boolean object from the attribute is passed to sendSet.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.allowGuaranteedMsgSend, 
                        allowGuaranteedMsgSend.getAttrValue());
            }
            
            Attribute allowGuaranteedMsgReceive = replaceAttrs
                    .get(AttributeId.allowGuaranteedMsgReceive);
            if (allowGuaranteedMsgReceive != null) {
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                boolean allow = ((Boolean) allowGuaranteedMsgReceive
                        .getAttrValue()).booleanValue();
                if (allow) {
                    // True adds allow-guaranteed-message-receive under message-spool.
                    doc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageReceive();
                } else {
                    // False puts it under no.
                    doc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageReceive();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.allowGuaranteedMsgReceive, 
                        allowGuaranteedMsgReceive.getAttrValue());
            }
            
            Attribute allowGuaranteedEpCreate = replaceAttrs
                    .get(AttributeId.allowGuaranteedEpCreate);
            if (allowGuaranteedEpCreate != null) {
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                boolean allow = ((Boolean) allowGuaranteedEpCreate
                        .getAttrValue()).booleanValue();
                if (allow) {
                    // True adds allow-guaranteed-endpoint-create under message-spool.
                    doc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedEndpointCreate();
                } else {
                    // False puts it under no.
                    doc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedEndpointCreate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.allowGuaranteedEpCreate, 
                        allowGuaranteedEpCreate.getAttrValue());
            }

            // This is sent after the transacted-session maximum and thresholds above.
            Attribute allowTransactedSessions = replaceAttrs
                    .get(AttributeId.allowTransactedSessions);
            if (allowTransactedSessions != null) {
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                boolean allow = ((Boolean) allowTransactedSessions
                        .getAttrValue()).booleanValue();
                if (allow) {
                    // True adds allow-transacted-sessions under message-spool.
                    doc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowTransactedSessions();
                } else {
                    // False puts it under no.
                    doc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowTransactedSessions();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.allowTransactedSessions, 
                        allowTransactedSessions.getAttrValue());
            }

            // The bridge-connection setting sits directly on the profile, not under message-spool.
            Attribute allowBridgeConnsAttr = replaceAttrs
                    .get(AttributeId.allowBridgeConnections);
            if (allowBridgeConnsAttr != null) {
                // The value is cast to Boolean without unboxing yet. The booleanValue call below
                // fails on a null value.
                Boolean allowBridgeConns = (Boolean) allowBridgeConnsAttr
                        .getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                 
                if (allowBridgeConns.booleanValue()) {
                     // True adds allow-bridge-connections directly under the profile.
                     doc.getRpc().getClientProfile()
                            .addNewAllowBridgeConnections();
                } else {
                     // False puts no directly under the profile, holding allow-bridge-connections.
                     doc.getRpc().getClientProfile()
                        .addNewNo()
                        .addNewAllowBridgeConnections();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.allowBridgeConnections, 
                        allowBridgeConnsAttr.getAttrValue());
            }

            Attribute allowCutThroughAttr = replaceAttrs
                    .get(AttributeId.allowCutThroughForwarding);
            // Cut-through forwarding sits under message-spool, like the guaranteed-messaging
            // permissions.
            if (allowCutThroughAttr != null) {
                // The value is cast to Boolean. Its booleanValue picks the branch below.
                Boolean allowCutThrough = (Boolean) allowCutThroughAttr
                        .getAttrValue();

                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                if (allowCutThrough.booleanValue()) {
                    // True adds allow-cut-through-forwarding under message-spool.
                    doc.getRpc().getClientProfile()
                            .addNewMessageSpool().addNewAllowCutThroughForwarding();
                } else {
                    // False puts it under no inside message-spool.
                    doc.getRpc().getClientProfile()
                            .addNewMessageSpool()
                            .addNewNo()
                            .addNewAllowCutThroughForwarding();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.allowCutThroughForwarding, 
                        allowCutThroughAttr.getAttrValue());
            }
            
            // setType picks the queue: G_1 for guaranteed, D_1 to D_3 for direct, C_1 for control,
            // matching the attribute ids. The type has to be on the same queue element as the
            // depth.
            Attribute qMaxDepthGuaranteed = 
                replaceAttrs.get(AttributeId.guaranteedQMaxDepthP1);
            // Each queue id has its own branch, so a list with several depths sends one request
            // per queue.
            if (qMaxDepthGuaranteed != null) {
                // The value is cast to Integer and then unboxed with intValue. A Long value would
                // fail here.
                int depth = ((Integer)qMaxDepthGuaranteed.getAttrValue()).intValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);

                // setType goes on the queue element first. max-depth is then added under getQueue,
                // which is the same element.
                doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
                doc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
                // sendSet receives the original Integer, not the int written to the document.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.guaranteedQMaxDepthP1, 
                        qMaxDepthGuaranteed.getAttrValue());
            }

            Attribute qMaxDepthP1 = replaceAttrs
                    .get(AttributeId.directQMaxDepthP1);
            if (qMaxDepthP1 != null) {
                int depth = ((Integer) qMaxDepthP1.getAttrValue()).intValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // D_1 selects the first direct queue.
                doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
                doc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.directQMaxDepthP1, 
                        qMaxDepthP1.getAttrValue());
            }

            Attribute qMaxDepthP2 = replaceAttrs
                    .get(AttributeId.directQMaxDepthP2);
            if (qMaxDepthP2 != null) {
                int depth = ((Integer) qMaxDepthP2.getAttrValue()).intValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // D_2 selects the second direct queue.
                doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
                doc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.directQMaxDepthP2,
                        qMaxDepthP2.getAttrValue());
            }

            Attribute qMaxDepthP3 = replaceAttrs
                    .get(AttributeId.directQMaxDepthP3);
            if (qMaxDepthP3 != null) {
                int depth = ((Integer) qMaxDepthP3.getAttrValue()).intValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // D_3 selects the third direct queue.
                doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
                doc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.directQMaxDepthP3,
                        qMaxDepthP3.getAttrValue());
            }

            Attribute qMaxDepthCtrl = replaceAttrs
                    .get(AttributeId.ctrlQMaxDepthP1);
            if (qMaxDepthCtrl != null) {
                int depth = ((Integer) qMaxDepthCtrl.getAttrValue()).intValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // C_1 selects the control queue.
                doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
                doc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.ctrlQMaxDepthP1,
                        qMaxDepthCtrl.getAttrValue());
            }
            
            // Min-burst uses the same queue selection, with the value written to min-msg-burst.
            // The values are Integers.
            Attribute qMinBurstGuaranteed = replaceAttrs
                    .get(AttributeId.guaranteedQMinBurstP1);
            // Min-burst branches run after all max-depth branches, one request per queue.
            if (qMinBurstGuaranteed != null) {
                int depth = ((Integer) qMinBurstGuaranteed.getAttrValue()).intValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // The queue is chosen by type before min-msg-burst is added to it.
                doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
                // The burst is written through setDepth on min-msg-burst.
                doc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.guaranteedQMinBurstP1, 
                        qMinBurstGuaranteed.getAttrValue());
            }

            Attribute qMinBurstP1 = replaceAttrs
                    .get(AttributeId.directQMinBurstP1);
            if (qMinBurstP1 != null) {
                int depth = ((Integer) qMinBurstP1.getAttrValue()).intValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // D_1 selects the first direct queue for the burst.
                doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
                doc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.directQMinBurstP1,
                        qMinBurstP1.getAttrValue());
            }

            Attribute qMinBurstP2 = replaceAttrs
                    .get(AttributeId.directQMinBurstP2);
            if (qMinBurstP2 != null) {
                int depth = ((Integer) qMinBurstP2.getAttrValue()).intValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // D_2 selects the second direct queue for the burst.
                doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
                doc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.directQMinBurstP2, 
                        qMinBurstP2.getAttrValue());
            }

            Attribute qMinBurstP3 = replaceAttrs
                    .get(AttributeId.directQMinBurstP3);
            if (qMinBurstP3 != null) {
                int depth = ((Integer) qMinBurstP3.getAttrValue()).intValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // D_3 selects the third direct queue for the burst.
                doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
                doc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.directQMinBurstP3,
                        qMinBurstP3.getAttrValue());
            }

            Attribute qMinBurstCtrl = replaceAttrs
                    .get(AttributeId.ctrlQMinBurstP1);
            if (qMinBurstCtrl != null) {
                int depth = ((Integer) qMinBurstCtrl.getAttrValue()).intValue();
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // C_1 selects the control queue for the burst.
                doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
                doc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.ctrlQMinBurstP1,
                        qMinBurstCtrl.getAttrValue());
            }
            
            // The MSS is sent as a byte count, and the value must be an Integer.
            Attribute tcpMssAttr = replaceAttrs.get(AttributeId.tcpMss);
            if (tcpMssAttr != null) {
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                int tcpMss = ((Integer) tcpMssAttr.getAttrValue()).intValue();
                // mss sits under tcp, and its value goes to setByteCount.
                doc.getRpc().getClientProfile().addNewTcp().addNewMss().
                    setByteCount(tcpMss);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.tcpMss, 
                        tcpMssAttr.getAttrValue());
            }
            
            // The keepalive count is a plain number; idle and interval below are in seconds.
            Attribute keepAliveCountAttr = replaceAttrs.get(AttributeId.keepAliveCount);
            // Each keepalive field gets its own request, with a fresh tcp and keepalive element.
            if (keepAliveCountAttr != null) {
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                int kaCount = ((Integer) keepAliveCountAttr.getAttrValue()).intValue();
                // count sits under keepalive inside tcp.
                doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().
                    setNum(kaCount);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.keepAliveCount, 
                        keepAliveCountAttr.getAttrValue());
            }
            
            Attribute keepAliveIdleAttr = replaceAttrs.get(AttributeId.keepAliveIdle);
            if (keepAliveIdleAttr != null) {
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                int kaIdle = ((Integer)keepAliveIdleAttr.getAttrValue()).intValue();
                // idle is written in seconds under keepalive.
                doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().
                    setSeconds(kaIdle);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.keepAliveIdle, 
                        keepAliveIdleAttr.getAttrValue());
            }
            
            Attribute keepAliveIntervalAttr = replaceAttrs.get(AttributeId.keepAliveInterval);
            if (keepAliveIntervalAttr != null) {
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                int kaInternval = ((Integer)keepAliveIntervalAttr.getAttrValue()).intValue();
                // interval is written in seconds under keepalive.
                doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().
                    setSeconds(kaInternval);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),  
                        AttributeId.keepAliveInterval,
                        keepAliveIntervalAttr.getAttrValue());
            }
            
            // The initial congestion window is counted in MSS units.
            Attribute initialCwndAttr = replaceAttrs.get(AttributeId.initialCwnd);
            if (initialCwndAttr != null) {
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                int initCwnd = ((Integer)initialCwndAttr.getAttrValue()).intValue();
                // initial-cwnd sits directly under tcp.
                doc.getRpc().getClientProfile().addNewTcp().addNewInitialCwnd()
                    .setNumMss(initCwnd);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.initialCwnd, 
                        initialCwndAttr.getAttrValue());
            }
            
            // The maximum window size is in kilobytes.
            Attribute maxWndSizeAttr = replaceAttrs.get(AttributeId.maxWndSize);
            if (maxWndSizeAttr != null) {
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                int maxWndSize = ((Integer) maxWndSizeAttr.getAttrValue()).intValue();
                // max-wnd sits directly under tcp and takes kilobytes.
                doc.getRpc().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),  
                        AttributeId.maxWndSize, 
                        maxWndSizeAttr.getAttrValue());
            }
            
            // The timeout is sent as a long, with no narrowing.
            Attribute inactiveTimeoutAttr = replaceAttrs.get(AttributeId.webInactiveTimeout);
            if (inactiveTimeoutAttr != null) {
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // The Long is unboxed to a long and passed to setSeconds as is, so no narrowing
                // applies.
                long inactiveTimeout = ((Long)inactiveTimeoutAttr.getAttrValue()).longValue();
                doc.getRpc().getClientProfile().addNewWebTransport().addNewInactiveTimeout()
                    .setSeconds(inactiveTimeout);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                        AttributeId.webInactiveTimeout, 
                        inactiveTimeoutAttr.getAttrValue());
            }
            
            Attribute maxWebPayloadAttr = replaceAttrs.get(AttributeId.maxWebPayload);
            if (maxWebPayloadAttr != null) {
                doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                doc.addNewRpc().addNewClientProfile().setName(profile);
                // The Long is narrowed to int. Example: the 1000000 default fits unchanged.
                int maxWebPayload = ((Long) maxWebPayloadAttr.getAttrValue()).intValue();
                // The narrowed int goes to setBytes under max-web-payload.
                doc.getRpc().getClientProfile().addNewWebTransport().addNewMaxWebPayload().
                    setBytes(maxWebPayload);
                // sendSet receives the Long, while the document carries the int.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),  
                        AttributeId.maxWebPayload, 
                        maxWebPayloadAttr.getAttrValue());
            }
        }
    }
    
    /**
     * Sends one "no ..." command for each listed simple setting. Threshold groups are reset in
     * performRequest, and the message-spool maximums inside replaceClientProfileAttributes. The
     * boolean settings have no branch here. attrIds must be non-null.
     */
    protected void setToDefaultConfigAttrs(String profile, DistinguishedName dn, Set<?> attrIds) throws IMException  {

        // Each test is independent. A set naming several ids sends one request per id, in the
        // order written here.
        if (attrIds.contains(AttributeId.elidingMaxTopics)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // no sits inside eliding and holds an empty max-topics child.
            doc.getRpc().getClientProfile().addNewEliding().addNewNo().addNewMaxTopics();
            // sendSet gets an empty string as the value, as for every reset in this method.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.elidingMaxTopics, "");
        }
        
        if (attrIds.contains(AttributeId.elidingDelay)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The delay is reset the same way: no under eliding, with an empty delay child.
            doc.getRpc().getClientProfile().addNewEliding().addNewNo().addNewDelay();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.elidingDelay, "");
        }

        if (attrIds.contains(AttributeId.maxConnections)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The connection maximum reset puts no directly under the profile, not under
            // message-spool.
            doc.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, "");
        }
        
        if (attrIds.contains(AttributeId.maxSubscriptions)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The subscription maximum is reset the same way, directly under the profile.
            doc.getRpc().getClientProfile().addNewNo().addNewMaxSubscriptions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxSubscriptions, "");
        }

        // The queue type is set before "no max-depth" so that the reset applies to the right
        // queue.
        if (attrIds.contains(AttributeId.guaranteedQMaxDepthP1)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // setType must be on the same queue element as no. G_1 selects the guaranteed queue.
            doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.guaranteedQMaxDepthP1, "");
        }
        
        if (attrIds.contains(AttributeId.directQMaxDepthP1)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            // D_1 selects the first direct queue for the reset.
            doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMaxDepthP1, "");
        }
        
        if (attrIds.contains(AttributeId.directQMaxDepthP2)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            // D_2 selects the second direct queue for the reset.
            doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMaxDepthP2, "");
        }
        
        if (attrIds.contains(AttributeId.directQMaxDepthP3)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            // D_3 selects the third direct queue for the reset.
            doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMaxDepthP3, "");
        }
        
        if (attrIds.contains(AttributeId.ctrlQMaxDepthP1)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            // C_1 selects the control queue for the reset.
            doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ctrlQMaxDepthP1, "");
        }
        
        
        
        // Min-burst resets select the queue type the same way.
        if (attrIds.contains(AttributeId.guaranteedQMinBurstP1)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            // no under queue holds an empty min-msg-burst child.
            doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.guaranteedQMinBurstP1, "");
        }
        
        if (attrIds.contains(AttributeId.directQMinBurstP1)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMinBurstP1, "");
        }
        
        if (attrIds.contains(AttributeId.directQMinBurstP2)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMinBurstP2, "");
        }
        
        if (attrIds.contains(AttributeId.directQMinBurstP3)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMinBurstP3, "");
        }
        
        if (attrIds.contains(AttributeId.ctrlQMinBurstP1)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ctrlQMinBurstP1, "");
        }
        
        if (attrIds.contains(AttributeId.tcpMss)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // no under tcp, with an empty mss child, resets the MSS.
            doc.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMss();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.tcpMss, "");
        }
        
        if (attrIds.contains(AttributeId.keepAliveCount)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // The keepalive resets place no under keepalive, one level deeper than the other tcp
            // resets.
            doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveCount, "");
        }
        
        if (attrIds.contains(AttributeId.keepAliveIdle)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveIdle, "");
        }
        
        if (attrIds.contains(AttributeId.keepAliveInterval)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveInterval, "");
        }
        
        if (attrIds.contains(AttributeId.initialCwnd)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // initial-cwnd is reset with no directly under tcp.
            doc.getRpc().getClientProfile().addNewTcp().addNewNo().addNewInitialCwnd();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.initialCwnd, "");
        }
        
        if (attrIds.contains(AttributeId.maxWndSize)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // max-wnd is reset with no directly under tcp.
            doc.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxWndSize, "");
        }
        
        if (attrIds.contains(AttributeId.webInactiveTimeout)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            // Web settings are reset with no under web-transport.
            doc.getRpc().getClientProfile().addNewWebTransport().addNewNo().addNewInactiveTimeout();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.webInactiveTimeout, "");
        }
        
        if (attrIds.contains(AttributeId.maxWebPayload)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().addNewWebTransport().addNewNo().addNewMaxWebPayload();
            // This is the last reset. No threshold, maximum or boolean is handled in this method.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxWebPayload, "");
        }
    }
    
    /**
     * Deletes the profile by sending "no client-profile" with the name taken from the DN's RDN
     * value.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {

        // The DN identifies the profile, and only its RDN value is used.
        DistinguishedName dn = request.getManagedObjectInstance();

        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        // Here no sits directly under rpc, wrapping the client-profile element. Set requests
        // instead put no inside the profile.
        doc.addNewRpc().addNewNo().addNewClientProfile().setName((String) dn.getRDNValue());
        // sendDelete also receives the DN itself.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), dn);
    }

    /**
     * Lists profiles with only their name and user count. A null name lists every profile; a given
     * name asks for that one.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    throws IMException {
        
        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        // getName is inherited. A null result selects the wildcard query.
        String profileName = getName(request);
        SEMPProtocolResponse resp = null;
        if(profileName == null) {
            // "*" asks the router for every profile.
            doc.addNewRpc().addNewShow().addNewClientProfile().setName("*");
            // Only the wildcard query passes false as the second argument to sendGet.
            resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc), false);
        } else {
            doc.addNewRpc().addNewShow().addNewClientProfile().setName(profileName);
            // A named query uses the single-argument sendGet.
            resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        }
        
        // The reply is cast to RpcReplyDocument. The chain below reads rpc-reply, rpc, show,
        // client-profile and profiles in turn.
        RpcReplyDocument sempRetVal = (RpcReplyDocument)resp.getDocument();
        // An empty profile array yields no entries rather than an error.
        int num = sempRetVal.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray().length;
        // One ManagedObjectDetails is produced per returned profile, in reply order.
        for (int i = 0; i < num; i++) {
            AttributeList retAttrList = new AttributeList();
            // For the user count, the numUsers field is used first, then a count of the listed
            // users, and 0 when neither is set.
            if (sempRetVal.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).isSetNumUsers()) {
                // Example: a numUsers of 3 gives 3, whatever users are listed.
                retAttrList.add(AttributeId.numUsers, new Integer(sempRetVal.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).getNumUsers()));
            } 
            else if (sempRetVal.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).isSetProfileUsers()) 
            {
                // Without numUsers, the count of profile-user entries is used. Example: two
                // entries give 2.
                retAttrList.add(AttributeId.numUsers, new Integer(sempRetVal.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).getProfileUsers().sizeOfProfileUserArray()));
            } 
            else {
                // Neither field is present, so the count is 0.
                retAttrList.add(AttributeId.numUsers, new Integer(0));
            }
            
            // Names are trimmed before they form the DN, so padding in the reply does not change
            // the identity.
            String name = sempRetVal.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).getName().trim();
            // The trimmed name is stored, so the name attribute matches the DN built from it.
            retAttrList.add(AttributeId.name, name);
            
            // The name must already be in retAttrList, because the DN is built from it under the
            // request's instance.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
                        retAttrList, Meta);
            // Each result carries the binding, the DN and the attributes read for it.
            ManagedObjectDetails det = new ManagedObjectDetails(nb, dn, retAttrList);
            retList.add(det);
        }
    }    
    
    /**
     * Reads one profile in detail. Throws NoSuchObjectInstanceException when the reply holds no
     * profile, or when its first profile carries a different name.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
    throws IMException {
        
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList retAttrList = new AttributeList();
        // The name is kept for the comparison with the returned name below.
        String profileName = (String) dn.getRDNValue();
        RpcDocument doc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        doc.addNewRpc().addNewShow().addNewClientProfile().setName((String)dn.getRDNValue());
        // Asks for the detailed form, which this method reads beyond name and users.
        // getObjectSummaries does not request it.
        doc.getRpc().getShow().getClientProfile().addNewDetail();

        SEMPProtocolResponse resp;
        // This uses the single-argument sendGet, as in a named summary query.
        resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument sempRetVal = (RpcReplyDocument)resp.getDocument();
        // An empty result means the named profile is absent.
        if(sempRetVal.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray().length == 0) {
            throw new NoSuchObjectInstanceException("Client Profile doesn't exist",
                        com.dorlavan.im.objects.router.ClientProfile.class, dn);
        }
        
        RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile client =
            sempRetVal.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(0);
        // The name is trimmed before the comparison, so padding in the reply does not cause a
        // mismatch.
        String retProfileName = client.getName().trim(); 
        // Only the first returned profile is checked. Its trimmed name must equal the requested
        // name exactly.
        if(!profileName.equals(retProfileName)) {
            throw new NoSuchObjectInstanceException("Client Profile doesn't exist: " + retProfileName,
            com.dorlavan.im.objects.router.ClientProfile.class, dn);
        }
        
        // The returned name, already shown to equal the requested one, is stored.
        retAttrList.add(AttributeId.name, retProfileName);
        // The count is the length of the listed-users array, or zero when it is absent, without
        // the numUsers fallback that getObjectSummaries uses.
        retAttrList.add(AttributeId.numUsers, new Integer(client.isSetProfileUsers() ? client.getProfileUsers().getProfileUserArray().length : 0));
        
        // Every threshold id starts as NullAttributeValue, so each appears even without event
        // configuration. The loop below adds real values for whichever form the router reports.
        retAttrList.add(AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.connectionsClearPercentage, NullAttributeValue.onlyInstance);
        
        retAttrList.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance);

        // Spool usage has only the two percentage ids.
        retAttrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);

        retAttrList.add(AttributeId.trSessionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.trSessionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.trSessionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.trSessionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);

        retAttrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        retAttrList.add(AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        retAttrList.add(AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
    
        // Without an event-configuration block, every threshold id keeps its NullAttributeValue.
        if(client.isSetEventConfiguration()) {

            // Events are matched by name, ignoring case. When set-percentage is present the
            // percentage pair is read; otherwise the absolute pair is read, and both of its values
            // must be present.
            int num = client.getEventConfiguration().sizeOfEventThresholdsArray();
            for(int i = 0; i < num; i++) {
                EventThresholds eventThres = client.getEventConfiguration().getEventThresholdsArray(i);
               
                // Example: an event named CONNECTIONS-PER-CLIENT-USERNAME still matches, because
                // equalsIgnoreCase ignores case.
                if(eventThres.getName().equalsIgnoreCase("connections-per-client-username")) {
                    if(eventThres.isSetSetPercentage()) {
                        // Percentages are widened to Long to match the Long casts on the set path.
                        retAttrList.add(AttributeId.connectionsSetPercentage, Long.valueOf(eventThres.getSetPercentage()));
                        retAttrList.add(AttributeId.connectionsClearPercentage, Long.valueOf(eventThres.getClearPercentage()));
                    } else {
                        // getSetValue returns an object whose longValue gives the absolute number,
                        // which is then boxed as a Long.
                        retAttrList.add(AttributeId.connectionsSetValue, Long.valueOf(eventThres.getSetValue().longValue()));
                        retAttrList.add(AttributeId.connectionsClearValue, Long.valueOf(eventThres.getClearValue().longValue()));
                    }
                } else if (eventThres.getName().equalsIgnoreCase("subscriptions")) {
                    if(eventThres.isSetSetPercentage()) {
                        retAttrList.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(eventThres.getSetPercentage()));
                        retAttrList.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(eventThres.getClearPercentage()));
                    } else {
                        retAttrList.add(AttributeId.subscriptnsSetValue, Long.valueOf(eventThres.getSetValue().longValue()));
                        retAttrList.add(AttributeId.subscriptnsClearValue, Long.valueOf(eventThres.getClearValue().longValue()));
                    }
                } else if(eventThres.getName().equalsIgnoreCase("client-provisioned-endpoint-spool-usage")) {
                    // Only the percentage form is read for spool usage. A reply without
                    // set-percentage leaves both ids as NullAttributeValue.
                    if(eventThres.isSetSetPercentage()) {
                        retAttrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, 
                                Long.valueOf(eventThres.getSetPercentage()));
                        retAttrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, 
                                Long.valueOf(eventThres.getClearPercentage()));
                    }
                } else if(eventThres.getName().equalsIgnoreCase("transacted-sessions")) {
                    if(eventThres.isSetSetPercentage()) {
                        retAttrList.add(AttributeId.trSessionThresholdHighSetPercentage, 
                                Long.valueOf(eventThres.getSetPercentage()));
                        retAttrList.add(AttributeId.trSessionThresholdHighClearPercentage,
                                Long.valueOf(eventThres.getClearPercentage()));
                    } else {
                        retAttrList.add(AttributeId.trSessionThresholdHighSetValue, Long.valueOf(eventThres.getSetValue().longValue()));
                        retAttrList.add(AttributeId.trSessionThresholdHighClearValue, Long.valueOf(eventThres.getClearValue().longValue()));
                    }
                }  else if (eventThres.getName().equalsIgnoreCase("endpoints-per-client-username")) {
                    if(eventThres.isSetSetPercentage()) {
                        retAttrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, 
                                Long.valueOf(eventThres.getSetPercentage()));
                        retAttrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, 
                                Long.valueOf(eventThres.getClearPercentage()));
                    } else {
                        retAttrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, 
                                Long.valueOf(eventThres.getSetValue().longValue()));
                        retAttrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, 
                                Long.valueOf(eventThres.getClearValue().longValue()));
                    }
                } else if(eventThres.getName().equalsIgnoreCase("egress-flows")) {
                    if(eventThres.isSetSetPercentage()) {
                        retAttrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, 
                                Long.valueOf(eventThres.getSetPercentage()));
                        retAttrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, 
                                Long.valueOf(eventThres.getClearPercentage()));
                    } else {
                        retAttrList.add(AttributeId.egressFlowsThresholdHighSetValue, Long.valueOf(eventThres.getSetValue().longValue()));
                        retAttrList.add(AttributeId.egressFlowsThresholdHighClearValue, Long.valueOf(eventThres.getClearValue().longValue()));
                    }
                } else if(eventThres.getName().equalsIgnoreCase("ingress-flows")) {
                    if(eventThres.isSetSetPercentage()) {
                        retAttrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, 
                                Long.valueOf(eventThres.getSetPercentage()));
                        retAttrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, 
                                Long.valueOf(eventThres.getClearPercentage()));
                    } else {
                        retAttrList.add(AttributeId.ingressFlowsThresholdHighSetValue, Long.valueOf(eventThres.getSetValue().longValue()));
                        retAttrList.add(AttributeId.ingressFlowsThresholdHighClearValue, Long.valueOf(eventThres.getClearValue().longValue()));
                    }
                }
            }
        }
        // Booleans present in the reply become Boolean values, and absent ones become
        // NullAttributeValue.
        if (client.isSetAllowGuaranteedMessageSend()) {
            // A present flag becomes a Boolean.
            retAttrList.add(AttributeId.allowGuaranteedMsgSend, new Boolean(client.getAllowGuaranteedMessageSend())); 
        } else {
            retAttrList.add(AttributeId.allowGuaranteedMsgSend, NullAttributeValue.onlyInstance); 
        }
        if (client.isSetAllowGuaranteedMessageReceive()) {
            retAttrList.add(AttributeId.allowGuaranteedMsgReceive, new Boolean(client.getAllowGuaranteedMessageReceive()));
        } else {
            retAttrList.add(AttributeId.allowGuaranteedMsgReceive, NullAttributeValue.onlyInstance);
        }
        if (client.isSetAllowGuaranteedEndpointCreate()) {
            retAttrList.add(AttributeId.allowGuaranteedEpCreate, new Boolean(client.getAllowGuaranteedEndpointCreate()));
        } else {
            retAttrList.add(AttributeId.allowGuaranteedEpCreate, NullAttributeValue.onlyInstance);
        }
        if(client.isSetAllowTransactedSessions()) {
            retAttrList.add(AttributeId.allowTransactedSessions, new Boolean(client.getAllowTransactedSessions()));
        } else {
            retAttrList.add(AttributeId.allowTransactedSessions, NullAttributeValue.onlyInstance);
        }
        // The transacted-session maximum gets a NullAttributeValue when absent, unlike the three
        // maximums below.
        if(client.isSetMaximumTransactedSessions()) {
            // The reply value is narrowed to int so it matches the Integer cast used by the set
            // path.
            retAttrList.add(AttributeId.maxTransactedSessions, new Integer(client.getMaximumTransactedSessions()));
        } else {
            retAttrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
        }
        // Unlike the surrounding fields, these three maximums get no NullAttributeValue when
        // absent, so they are simply left out of the list.
        if(client.isSetMaximumEndpointsPerClientUsername()) {
            // The endpoint maximum is added as an Integer only when present.
            retAttrList.add(AttributeId.maxEndpointsPerClientUsername, new Integer(client.getMaximumEndpointsPerClientUsername()));
        }
        if(client.isSetMaximumEgressFlows()) {
            retAttrList.add(AttributeId.maxEgressFlows, new Integer(client.getMaximumEgressFlows()));
        }
        if(client.isSetMaximumIngressFlows()) {
            retAttrList.add(AttributeId.maxIngressFlows, new Integer(client.getMaximumIngressFlows()));
        }
        if(client.isSetAllowBridgeConnections()) {
            retAttrList.add(AttributeId.allowBridgeConnections, new Boolean(client.getAllowBridgeConnections()));
        } else {
            retAttrList.add(AttributeId.allowBridgeConnections, NullAttributeValue.onlyInstance);
        }
        if(client.isSetAllowCutThroughForwarding()) {
            retAttrList.add(AttributeId.allowCutThroughForwarding, new Boolean(client.getAllowCutThroughForwarding()));
        } else {
            retAttrList.add(AttributeId.allowCutThroughForwarding, NullAttributeValue.onlyInstance);
        }
        
        // TCP fields get placeholders first and then real values when the tcp block carries them.
        retAttrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
        retAttrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);
        
        // Each TCP value is read only when both the tcp block and that field are present.
        if(client.isSetTcp() && client.getTcp().isSetMss()) {
            retAttrList.add(AttributeId.tcpMss, new Integer(client.getTcp().getMss()));
        }
        // Count, idle and interval are read together whenever keepalive is present.
        if(client.isSetTcp() && client.getTcp().isSetKeepalive()) {
            // Count, idle and interval are not tested one by one.
            retAttrList.add(AttributeId.keepAliveCount, new Integer(client.getTcp().getKeepalive().getCount()));
            retAttrList.add(AttributeId.keepAliveIdle, new Integer(client.getTcp().getKeepalive().getIdle()));
            retAttrList.add(AttributeId.keepAliveInterval, new Integer(client.getTcp().getKeepalive().getInterval()));
        }
        if(client.isSetTcp() && client.getTcp().isSetInitialCongestionWindow()) {
            retAttrList.add(AttributeId.initialCwnd, new Integer(client.getTcp().getInitialCongestionWindow()));
        }
        if(client.isSetTcp() && client.getTcp().isSetMaximumTcpWindowSizeInKB()) {
            retAttrList.add(AttributeId.maxWndSize, new Integer(client.getTcp().getMaximumTcpWindowSizeInKB()));
        }
        
        if(client.isSetElidingEnabled()) {
            // A present flag becomes a Boolean.
            retAttrList.add(AttributeId.elidingEnabled, new Boolean(client.getElidingEnabled()));
        } else {
            retAttrList.add(AttributeId.elidingEnabled, NullAttributeValue.onlyInstance);
        }
        if(client.isSetElidingMaxTopics()) {
            // Eliding, connection, subscription and web values are returned as Long, matching the
            // casts in replaceClientProfileAttributes.
            retAttrList.add(AttributeId.elidingMaxTopics, new Long(client.getElidingMaxTopics()));
        } else {
            retAttrList.add(AttributeId.elidingMaxTopics, NullAttributeValue.onlyInstance);
        }
        if(client.isSetElidingDelay()) {
            retAttrList.add(AttributeId.elidingDelay, new Long(client.getElidingDelay()));
        } else {
            retAttrList.add(AttributeId.elidingDelay, NullAttributeValue.onlyInstance);
        }
        if(client.isSetMaxConnectionsPerClientUsername()) {
            // The connection maximum is stored as a Long, as the set path expects.
            retAttrList.add(AttributeId.maxConnections, new Long(client.getMaxConnectionsPerClientUsername()));
        } else {
            retAttrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
        }
        if(client.isSetMaxSubscriptions()) {
            retAttrList.add(AttributeId.maxSubscriptions, new Long(client.getMaxSubscriptions()));
        } else {
            retAttrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
        }
        if(client.isSetWebInactiveTimeout()) {
            retAttrList.add(AttributeId.webInactiveTimeout, new Long(client.getWebInactiveTimeout()));
        } else {
            retAttrList.add(AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance);
        }
        if(client.isSetMaxWebPayload()) {
            retAttrList.add(AttributeId.maxWebPayload, new Long(client.getMaxWebPayload()));
        } else {
            retAttrList.add(AttributeId.maxWebPayload, NullAttributeValue.onlyInstance);
        }
        // Queue depths and bursts are returned as Integer, matching the set path.
        if(client.isSetGuaranteed1QueueMaxDepth()) {
            // The guaranteed depth is stored as an Integer.
            retAttrList.add(AttributeId.guaranteedQMaxDepthP1, new Integer(client.getGuaranteed1QueueMaxDepth()));
        } else {
            retAttrList.add(AttributeId.guaranteedQMaxDepthP1, NullAttributeValue.onlyInstance);
        }
        if(client.isSetDirect1QueueMaxDepth()) {
            retAttrList.add(AttributeId.directQMaxDepthP1, new Integer(client.getDirect1QueueMaxDepth()));	
        } else {
            retAttrList.add(AttributeId.directQMaxDepthP1, NullAttributeValue.onlyInstance);
        }
        if(client.isSetDirect2QueueMaxDepth()) {
            retAttrList.add(AttributeId.directQMaxDepthP2, new Integer(client.getDirect2QueueMaxDepth()));	
        } else {
            retAttrList.add(AttributeId.directQMaxDepthP2, NullAttributeValue.onlyInstance);
        }
        if(client.isSetDirect3QueueMaxDepth()) {
            retAttrList.add(AttributeId.directQMaxDepthP3, new Integer(client.getDirect3QueueMaxDepth()));	
        } else {
            retAttrList.add(AttributeId.directQMaxDepthP3, NullAttributeValue.onlyInstance);
        }
        if(client.isSetControl1QueueMaxDepth()) {
            retAttrList.add(AttributeId.ctrlQMaxDepthP1, new Integer(client.getControl1QueueMaxDepth()));	
        } else {
            retAttrList.add(AttributeId.ctrlQMaxDepthP1, NullAttributeValue.onlyInstance);
        }
        if(client.isSetGuaranteed1QueueMinBurst()) {
            retAttrList.add(AttributeId.guaranteedQMinBurstP1, new Integer(client.getGuaranteed1QueueMinBurst()));
        } else {
            retAttrList.add(AttributeId.guaranteedQMinBurstP1, NullAttributeValue.onlyInstance);
        }
        if(client.isSetDirect1QueueMinBurst()) {
            retAttrList.add(AttributeId.directQMinBurstP1, new Integer(client.getDirect1QueueMinBurst()));	
        } else {
            retAttrList.add(AttributeId.directQMinBurstP1, NullAttributeValue.onlyInstance);
        }
        if(client.isSetDirect2QueueMinBurst()) {
            retAttrList.add(AttributeId.directQMinBurstP2, new Integer(client.getDirect2QueueMinBurst()));	
        } else {
            retAttrList.add(AttributeId.directQMinBurstP2, NullAttributeValue.onlyInstance);
        }
        if(client.isSetDirect3QueueMinBurst()) {
            retAttrList.add(AttributeId.directQMinBurstP3, new Integer(client.getDirect3QueueMinBurst()));	
        } else {
            retAttrList.add(AttributeId.directQMinBurstP3, NullAttributeValue.onlyInstance);
        }
        if(client.isSetControl1QueueMinBurst()) {
            retAttrList.add(AttributeId.ctrlQMinBurstP1, new Integer(client.getControl1QueueMinBurst()));	
        } else {
            retAttrList.add(AttributeId.ctrlQMinBurstP1, NullAttributeValue.onlyInstance);
        }
            
        // One result is returned, under the request's own DN.
        retList.add(new ManagedObjectDetails(nb, dn, retAttrList));
    }
}
