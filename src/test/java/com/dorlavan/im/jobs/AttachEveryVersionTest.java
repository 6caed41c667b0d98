/*
 * Each parameter row drives one attach, read and detach cycle through IMManager.onlyInstance.
 * RouterStub.start plays a version on a free port, and createRouter attaches it with only the
 * adapter type given. getAdapterName then shows which adapter was chosen, and one detail read
 * checks a single attribute value. The finally block deletes the router only if attaching
 * succeeded and always stops the server, so a failure in one row leaves no router registered for
 * the next.
 */
package com.dorlavan.im.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.adapter.AdapterFactory.AdapterType;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.router.EquipmentHolder;
import com.dorlavan.im.objects.router.MessageVPN;
import com.dorlavan.im.objects.router.Router;
import com.dorlavan.im.objects.router.ServiceConfig;
import com.dorlavan.im.request.Filter;
import com.dorlavan.im.request.GetPolicy;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.Scope;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import routerstub.RouterStub;

/**
 * Attaching a router lets fingerprinting pick the adapter of the version the router speaks: the
 * stand-in plays each version in turn, is attached with createRouter (no adapter version given, so
 * every adapter of the type is tried newest first), and one object that adapter registers is read
 * back from it.
 */
class AttachEveryVersionTest {

    private static final IMManager IM = IMManager.onlyInstance;

    /** Version played, adapter expected, adapter type, object read, one attribute of it and its value. */
    static Stream<Arguments> versions() {
        // Within each type the rows run newest first. The object read differs by version:
        // MessageVPN localStatus for most rows, and ServiceConfig listenPort for tr_d34, tr_v6_2
        // and tr_v6_1. EquipmentHolder serialNumber is read for v5_0, and the TMA Router's
        // hostname for tma_v1_3.
        return Stream.of(
                Arguments.of("tr_d37", "TRAdapterd37", AdapterType.ROUTER, MessageVPN.class, AttributeId.localStatus, "Up"),
                Arguments.of("tr_d36vmr", "TRAdapterd36vmr", AdapterType.ROUTER, MessageVPN.class, AttributeId.localStatus, "Up"),
                Arguments.of("tr_d36m1", "TRAdapterd36m1", AdapterType.ROUTER, MessageVPN.class, AttributeId.localStatus, "Up"),
                Arguments.of("tr_d36", "TRAdapterd36", AdapterType.ROUTER, MessageVPN.class, AttributeId.localStatus, "Up"),
                Arguments.of("tr_d35m1", "TRAdapterd35m1", AdapterType.ROUTER, MessageVPN.class, AttributeId.localStatus, "Up"),
                Arguments.of("tr_d35", "TRAdapterd35", AdapterType.ROUTER, MessageVPN.class, AttributeId.localStatus, "Up"),
                Arguments.of("tr_d34", "TRAdapterd34", AdapterType.ROUTER, ServiceConfig.class, AttributeId.listenPort, "55555"),
                Arguments.of("tr_v6_2", "TRAdapterv6_2", AdapterType.ROUTER, ServiceConfig.class, AttributeId.listenPort, "55555"),
                Arguments.of("tr_v6_1", "TRAdapterv6_1", AdapterType.ROUTER, ServiceConfig.class, AttributeId.listenPort, "55555"),
                Arguments.of("tr_v6_0", "TRAdapterv6_0", AdapterType.ROUTER, MessageVPN.class, AttributeId.localStatus, "Up"),
                Arguments.of("tr_v5_5", "TRAdapterv5_5", AdapterType.ROUTER, MessageVPN.class, AttributeId.localStatus, "Up"),
                Arguments.of("tr_v5_4", "TRAdapterv5_4", AdapterType.ROUTER, MessageVPN.class, AttributeId.localStatus, "Up"),
                Arguments.of("v5_0", "Adapterv5_0", AdapterType.ROUTER, EquipmentHolder.class, AttributeId.serialNumber, "STUB0001"),
                Arguments.of("tma_v1_3", "TMAAdapterv1_3", AdapterType.TMA, Router.class, AttributeId.hostname, "tma-stub"));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("versions")
    void attachPicksTheAdapterOfTheVersionPlayed(String version, String adapterName, AdapterType type,
            Class<?> readClass, AttributeId readAttr, String readValue) throws Exception {
        // Port 0 lets RouterStub take a free port, which getPort reports. The credentials match
        // the ones createRouter sends.
        RouterStub stub = RouterStub.start(0, "admin", "admin", version);
        // Stays null until createRouter returns, so finally deletes only a router that was
        // actually attached.
        DistinguishedName router = null;
        try {
            router = createRouter(stub.getPort(), type);
            assertEquals(adapterName, IM.getAdapterName(router));

            // the router itself is read as the base object, anything else as a child of it
            IMGetRequest read = readClass == Router.class
                    ? new IMGetRequest(router, GetPolicy.RESOURCE_DETAIL, Scope.BASE_OBJECT, null)
                    : new IMGetRequest(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, new Filter(readClass));
            List<ManagedObjectDetails> found = IM.performRequest(read).getManagedObjectDetails();
            // Exactly one match is required, and the list is printed on failure.
            assertEquals(1, found.size(), found.toString());
            assertEquals(readClass, found.get(0).getNameBinding().getSubordinateObjectClass());
            // String.valueOf lets values that are not Strings be compared with the expected text.
            assertEquals(readValue, String.valueOf(found.get(0).getAttributeList().get(readAttr).getAttrValue()));
        } finally {
            if (router != null) {
                deleteRouter(router);
            }
            stub.stop();
        }
    }

    private static DistinguishedName createRouter(int port, AdapterType type) throws IMException {
        AttributeList args = new AttributeList();
        args.add(AttributeId.mgmtIPAddress, "127.0.0.1");
        args.add(AttributeId.mgmtPort, Integer.valueOf(port));
        args.add(AttributeId.sessionId, "attachall");
        args.add(AttributeId.mgmtUsername, "admin");
        args.add(AttributeId.mgmtPassword, "admin");
        // These timeouts are far longer than in the failure tests, because several adapters of the
        // type may be tried in turn before one matches.
        args.add(AttributeId.connectionTimeout, Integer.valueOf(60000));
        args.add(AttributeId.readTimeout, Integer.valueOf(40000));
        // adapterType limits the choice to that type's adapters; no adapter name is given.
        args.add(AttributeId.adapterType, type);
        // The action result is the DistinguishedName of the new router, which the read and
        // deleteRouter both use.
        return (DistinguishedName) IM.performAction(new IMAction("createRouter", IM.getRootDN(), args)).getActionResult();
    }

    private static void deleteRouter(DistinguishedName router) throws IMException {
        AttributeList args = new AttributeList();
        // Like createRouter, deleteRouter runs against the root DN and takes the router's DN as an
        // argument.
        args.add(AttributeId.router, router);
        IM.performAction(new IMAction("deleteRouter", IM.getRootDN(), args));
    }
}
