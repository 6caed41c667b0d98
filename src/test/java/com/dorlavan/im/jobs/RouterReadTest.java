/*
 * Each row starts RouterStub playing one version and attaches it without an adapter type. It then
 * reads the router in RESOURCE_DETAIL as the base object, checks one attribute value, and
 * detaches. The nested try blocks fix the cleanup order: deleteRouter runs first and the server
 * stops afterwards, so the router is removed while the server it points at is still up.
 */
package com.dorlavan.im.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.GetPolicy;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.Scope;

import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import routerstub.RouterStub;

/** Reading the router itself in detail, through IMManager against the stand-in router. */
class RouterReadTest {

    @ParameterizedTest(name = "{0}")
    @CsvSource({ "tr_d36, routerName, router-stub", "tr_d36vmr, routerUniqueId, stub-0001", "v5_0, hostname, router-stub" })
    void attachReadRouterInDetailDetach(String version, AttributeId attribute, String value) throws Exception {
        IMManager im = IMManager.onlyInstance;
        RouterStub stub = RouterStub.start(0, "admin", "admin", version);
        try {
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.mgmtIPAddress, "127.0.0.1");
            attrs.add(AttributeId.mgmtPort, Integer.valueOf(stub.getPort()));
            attrs.add(AttributeId.sessionId, "routerread");
            attrs.add(AttributeId.mgmtUsername, "admin");
            attrs.add(AttributeId.mgmtPassword, "admin");
            // No timeouts or adapter type are set here, which leaves them to IMManager.
            DistinguishedName router = (DistinguishedName) im.performAction(
                    new IMAction("createRouter", im.getRootDN(), attrs)).getActionResult();
            try {
                List<ManagedObjectDetails> found = im.performRequest(new IMGetRequest(router,
                        GetPolicy.RESOURCE_DETAIL, Scope.BASE_OBJECT, null)).getManagedObjectDetails();
                assertEquals(1, found.size());
                // The single result must be the router's own DN, which shows that BASE_OBJECT
                // returned the target itself and no child.
                assertEquals(router, found.get(0).getManagedObjectInstance());
                assertEquals(value, found.get(0).getAttributeList().get(attribute).getAttrValue());
            } finally {
                AttributeList args = new AttributeList();
                args.add(AttributeId.router, router);
                im.performAction(new IMAction("deleteRouter", im.getRootDN(), args));
            }
        } finally {
            stub.stop();
        }
    }
}
