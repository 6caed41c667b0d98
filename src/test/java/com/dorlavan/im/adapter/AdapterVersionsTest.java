/*
 * Exercises AdapterFactory and IMManager without a reachable router. Every setting points at a
 * local port where nothing listens. Adapter construction is therefore checked by name and
 * semp-version alone, and createRouter must fail with an HTTPRequestException somewhere in its
 * cause chain. SEMP_VERSIONS maps every registered adapter name to the semp-version it sends. The
 * build loop checks that map in both directions: each name is looked up in it, and the final count
 * must match its size.
 */
package com.dorlavan.im.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.adapter.jsemp.JSEMPAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.channel.http.HTTPRequestException;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.Network;
import com.dorlavan.im.request.GetPolicy;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.Scope;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Every registered adapter version is built by name; a router nothing answers for is refused. */
class AdapterVersionsTest {

    /** A local port on which nothing listens. */
    private static final int CLOSED_PORT = 18219;

    /**
     * Map.ofEntries rejects duplicate keys, so each adapter name appears once; the count check at
     * the end of everyAdapterNameBuildsThatAdapter relies on that.
     */
    private static final Map<String, String> SEMP_VERSIONS = Map.ofEntries(
            Map.entry("Adapterv5_0", "soltr/5_0"),
            Map.entry("TRAdapterv5_4", "soltr/5_4"),
            Map.entry("TRAdapterv5_5", "soltr/5_5"),
            Map.entry("TRAdapterv6_0", "soltr/6_0"),
            Map.entry("TRAdapterv6_1", "soltr/6_1"),
            Map.entry("TRAdapterv6_2", "soltr/6_2"),
            Map.entry("TRAdapterd34", "soltr/7_0"),
            Map.entry("TRAdapterd35", "soltr/7_1"),
            Map.entry("TRAdapterd35m1", "soltr/6_0VMR"),
            Map.entry("TRAdapterd36", "soltr/7_2"),
            Map.entry("TRAdapterd36m1", "soltr/8_0"),
            Map.entry("TRAdapterd36vmr", "soltr/8_0VMR"),
            Map.entry("TRAdapterd37", "soltr/5_1VMR"),
            Map.entry("TMAAdapterv1_3", "soltma/1_3"));

    /**
     * The connection and read timeouts bound how long an attempt against the closed port can wait.
     */
    private static AttributeList closedPortAttributes() {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.mgmtIPAddress, "127.0.0.1");
        attrs.add(AttributeId.mgmtPort, Integer.valueOf(CLOSED_PORT));
        attrs.add(AttributeId.mgmtUsername, "admin");
        attrs.add(AttributeId.mgmtPassword, "admin");
        attrs.add(AttributeId.connectionTimeout, Integer.valueOf(5000));
        attrs.add(AttributeId.readTimeout, Integer.valueOf(5000));
        return attrs;
    }

    @Test
    void everyAdapterNameBuildsThatAdapter() {
        int built = 0;
        for (AdapterFactory.AdapterType type : AdapterFactory.AdapterType.values()) {
            for (String name : AdapterFactory.onlyInstance.getAdapterNames(type)) {
                // Building must succeed although nothing listens on the port. dispose sits in
                // finally, so a failed assertion still releases the adapter.
                Adapter adapter = AdapterFactory.onlyInstance.createAdapter(name, closedPortAttributes());
                try {
                    assertEquals(name, adapter.getName());
                    // The cast requires every registered adapter to be a JSEMPAdapter. A name
                    // missing from SEMP_VERSIONS gives null here and fails the comparison.
                    assertEquals(SEMP_VERSIONS.get(name), ((JSEMPAdapter) adapter).getSempVersion(), name);
                } finally {
                    adapter.dispose();
                }
                built++;
            }
        }
        // Equal counts mean that no name in SEMP_VERSIONS is left without a registered adapter.
        assertEquals(SEMP_VERSIONS.size(), built);
    }

    @Test
    void unknownAdapterNameIsRefused() {
        // A name that no adapter type registers is refused with UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class,
                () -> AdapterFactory.onlyInstance.createAdapter("TRAdapterd99", closedPortAttributes()));
    }

    @Test
    void modelGetOfNetworkRoot() throws IMException {
        IMManager im = IMManager.onlyInstance;
        // MODEL with BASE_OBJECT on the root needs no router, so exactly one result is expected:
        // the Network root itself.
        List<ManagedObjectDetails> details = im.performRequest(
                new IMGetRequest(im.getRootDN(), GetPolicy.MODEL, Scope.BASE_OBJECT, null)).getManagedObjectDetails();
        assertEquals(1, details.size());
        assertEquals(im.getRootDN(), details.get(0).getManagedObjectInstance());
        assertEquals(Network.class, details.get(0).getNameBinding().getSubordinateObjectClass());
    }

    @Test
    void createRouterWhereNothingListensFails() {
        IMManager im = IMManager.onlyInstance;
        IMException e = assertThrows(IMException.class,
                () -> im.performAction(new IMAction("createRouter", im.getRootDN(), closedPortAttributes())));
        // A refused connection ends the attempt at once instead of trying the older adapters.
        Throwable t = e;
        // The cause chain is walked because the HTTP failure may be wrapped in one or more
        // IMException layers.
        while (t != null && !(t instanceof HTTPRequestException))
            t = t.getCause();
        assertTrue(t != null, e.toString());
    }
}
