/*
 * Starts a RouterStub for one device version, creates a router on it through IMManager's
 * "createRouter" action, and checks that a whole-subtree summary read and a first-level detail
 * read list the expected objects, each written as "binding=rdn". The stub has to be listening
 * before createRouter runs, because its port goes into the router's attributes. Nested finally
 * blocks delete the router and then stop the stub, so a failed assertion leaves neither behind.
 */
package com.dorlavan.im.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlavan.im.IMManager;
import com.dorlavan.im.adapter.AdapterFactory;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.GetPolicy;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.Scope;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import routerstub.RouterStub;

/**
 * Whole reads of a router through IMManager against the stand-in router: the summary of the whole
 * subtree and the detail of the first level list the objects the stand-in holds.
 */
class WholeReadTest {

    /**
     * All cases share this one instance; the inner finally below removes each case's router from
     * it.
     */
    private static final IMManager IM = IMManager.onlyInstance;

    /** binding=name of each object found */
    private static Set<String> read(DistinguishedName router, GetPolicy policy, Scope scope) throws Exception {
        Set<String> found = new TreeSet<String>();
        // Each detail becomes the binding name, "=" and the RDN value, e.g.
        // "EthTerminationPoint-Router=1/1/1"; the TreeSet sorts the entries, so failure messages
        // list them in a steady order, and duplicates collapse.
        for (ManagedObjectDetails d : IM.performRequest(new IMGetRequest(router, policy, scope, null)).getManagedObjectDetails()) {
            found.add(d.getNameBinding().getName() + "=" + d.getManagedObjectInstance().getRDNValue());
        }
        return found;
    }

    /**
     * The case is named by its version; the second column holds the expected entries separated by
     * spaces, split at the first line of the try block.
     */
    @ParameterizedTest(name = "{0}")
    @CsvSource({
            "tr_d36, MessageVPN-Router=default RestDeliveryPoint-Router=rdp1?default RestConsumer-RestDeliveryPoint=rc1",
            "v5_0, EthTerminationPoint-Router=1/1/1",
            "tma_v1_3, Service-Router=7500:Primary",
            // the adapter holds only some of the bindings its Router declares; the others are passed over
            "tr_v6_1, ServiceConfig-Router=SMF",
            // the keytab entry the summary lists is read in detail too
            "tr_d37, KerberosKeytab-Router=1" })
    void wholeReadsListTheObjectsTheStandInHolds(String version, String expected) throws Exception {
        // Port 0 takes any free port. The credentials must match the mgmtUsername and mgmtPassword
        // added below, or the stub answers 401.
        RouterStub stub = RouterStub.start(0, "admin", "admin", version);
        try {
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.mgmtIPAddress, "127.0.0.1");
            attrs.add(AttributeId.mgmtPort, Integer.valueOf(stub.getPort()));
            attrs.add(AttributeId.sessionId, "wholeread");
            attrs.add(AttributeId.mgmtUsername, "admin");
            attrs.add(AttributeId.mgmtPassword, "admin");
            // Only versions starting with "tma" set the adapter type; the others add no
            // adapterType attribute.
            if (version.startsWith("tma")) {
                attrs.add(AttributeId.adapterType, AdapterFactory.AdapterType.TMA);
            }
            DistinguishedName router = (DistinguishedName) IM.performAction(
                    new IMAction("createRouter", IM.getRootDN(), attrs)).getActionResult();
            try {
                List<String> objects = Arrays.asList(expected.split(" "));
                Set<String> subtree = read(router, GetPolicy.RESOURCE_SUMMARY, Scope.WHOLE_SUBTREE);
                // containsAll lets the subtree hold more objects than the expected ones.
                assertTrue(subtree.containsAll(objects), subtree.toString());
                Set<String> firstLevel = read(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY);
                for (String o : objects) {
                    // Only entries under a "-Router=" binding must show up at first level. For
                    // tr_d36, "RestConsumer-RestDeliveryPoint=rc1" sits below a delivery point, so
                    // this check lets it pass.
                    assertTrue(!o.contains("-Router=") || firstLevel.contains(o), o + " not in " + firstLevel);
                }
            } finally {
                // Runs even when a read or an assertion fails, and before the outer finally stops
                // the stub.
                AttributeList args = new AttributeList();
                args.add(AttributeId.router, router);
                IM.performAction(new IMAction("deleteRouter", IM.getRootDN(), args));
            }
        } finally {
            stub.stop();
        }
    }
}
