/*
 * Runs two schema packages end to end against an in-process HTTP server. The server answers every
 * POST to /SEMP with whatever reply currently holds and records the request body in sent. Each
 * case sets reply, makes one call through a package object, then checks sent and the result or
 * exception. Later cases call flushCache first so that the new reply is the one read. Both fields
 * are volatile because the handler runs on the server's own thread while the test thread sets and
 * reads them.
 */
package com.dorlavan.im.adapter.jsemp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.VersionMismatchException;
import com.dorlavan.im.adapter.jsemp.tma_v1_3.IM_SEMPProtocolTMAAdapterv1_3;
import com.dorlavan.im.adapter.jsemp.tma_v1_3.Router;
import com.dorlavan.im.adapter.jsemp.tr_d36.CurrentUser;
import com.dorlavan.im.adapter.jsemp.tr_d36.IM_SEMPProtocolTRAdapterd36;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.semp.SEMPParseException;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A TR and the TMA schema package, each through its adapter: the request its objects build goes
 * out with the package's semp-version, and hand-written replies in the package's names are read
 * back (ok, parse-error, another version's semp-version).
 */
class SchemaPackagesTest {

    /** Answers every POST /SEMP with {@link #reply} and keeps the request body in {@link #sent}. */
    private static HttpServer wire;
    private static volatile String reply;
    private static volatile String sent;

    @BeforeAll
    static void startWire() throws IOException {
        // Port 0 lets the system choose a free port, which wireAttributes reads back through
        // getAddress; a backlog of 0 takes the system default.
        wire = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        wire.createContext("/SEMP", exchange -> {
            // The body is kept as UTF-8 text so that sentCompact can compare it with an expected
            // string.
            sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // The length passed is the byte count of the UTF-8 body, not its character count, so
            // multibyte text is framed correctly.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange completes the response. Without it the client would wait for
            // more data until its read timeout.
            exchange.close();
        });
        wire.start();
    }

    @AfterAll
    static void stopWire() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        wire.stop(0);
    }

    private static AttributeList wireAttributes() {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.mgmtIPAddress, "127.0.0.1");
        attrs.add(AttributeId.mgmtPort, Integer.valueOf(wire.getAddress().getPort()));
        attrs.add(AttributeId.mgmtUsername, "admin");
        attrs.add(AttributeId.mgmtPassword, "admin");
        attrs.add(AttributeId.connectionTimeout, Integer.valueOf(5000));
        attrs.add(AttributeId.readTimeout, Integer.valueOf(5000));
        return attrs;
    }

    /** The last request body without the indentation between tags. */
    private static String sentCompact() {
        // Removing whitespace between tags and at both ends makes an indented request compare
        // equal to its one-line form.
        return sent.replaceAll(">\\s+<", "><").trim();
    }

    @Test
    void trD36RequestAndReplies() throws Exception {
        IM_SEMPProtocolTRAdapterd36 adapter = new IM_SEMPProtocolTRAdapterd36(wireAttributes());
        try {
            // okBody carries the closing rpc-reply tag, so each reply is an opening tag with the
            // chosen semp-version followed by this body.
            String okBody = "<rpc><show><authentication><authentications><authentication><current-user>"
                    + "<global-access-level>admin</global-access-level>"
                    + "</current-user></authentication></authentications></authentication></show></rpc>"
                    + "<execute-result code=\"ok\"/></rpc-reply>";

            reply = "<rpc-reply semp-version=\"soltr/7_2\">" + okBody;
            // The expected request shows that the d36 package stamps soltr/7_2 on its rpc element
            // and asks for show/authentication/current-user.
            assertEquals("admin", CurrentUser.getGlobalAccessLevel(adapter));
            assertEquals("<rpc semp-version=\"soltr/7_2\"><show><authentication><current-user/></authentication></show></rpc>",
                    sentCompact());

            adapter.flushCache();
            reply = "<rpc-reply semp-version=\"soltr/7_2\"><parse-error>unknown element: current-usr</parse-error></rpc-reply>";
            // A parse-error reply surfaces as ProcessingFailureException, wrapping a
            // SEMPParseException that carries the error text.
            ProcessingFailureException parseError = assertThrows(ProcessingFailureException.class,
                    () -> CurrentUser.getGlobalAccessLevel(adapter));
            assertTrue(parseError.getCause() instanceof SEMPParseException);
            assertEquals("unknown element: current-usr", parseError.getCause().getMessage());

            adapter.flushCache();
            // The same good body under soltr/7_1 is refused with VersionMismatchException, whose
            // cause names the missing semp-version.
            reply = "<rpc-reply semp-version=\"soltr/7_1\">" + okBody;
            VersionMismatchException otherVersion = assertThrows(VersionMismatchException.class,
                    () -> CurrentUser.getGlobalAccessLevel(adapter));
            assertEquals("Cannot find correct semp-version", otherVersion.getCause().getMessage());
        } finally {
            adapter.dispose();
        }
    }

    @Test
    void tmaV1_3RequestAndReplies() throws Exception {
        IM_SEMPProtocolTMAAdapterv1_3 adapter = new IM_SEMPProtocolTMAAdapterv1_3(wireAttributes());
        try {
            String okBody = "<rpc><show><version><current-load>1.3.0.5</current-load></version></show></rpc>"
                    + "<execute-result code=\"ok\"/></rpc-reply>";

            reply = "<rpc-reply semp-version=\"soltma/1_3\">" + okBody;
            assertEquals("1.3.0.5", Router.getVersion(adapter));
            // The TMA package stamps soltma/1_3 and asks for show/version.
            assertEquals("<rpc semp-version=\"soltma/1_3\"><show><version/></show></rpc>", sentCompact());

            adapter.flushCache();
            reply = "<rpc-reply semp-version=\"soltma/1_3\"><parse-error>unknown element: versio</parse-error></rpc-reply>";
            ProcessingFailureException parseError = assertThrows(ProcessingFailureException.class,
                    () -> Router.getVersion(adapter));
            assertEquals("unknown element: versio", parseError.getCause().getMessage());

            // The TMA parser has no position rule: a reply without its semp-version gets no
            // namespace and fails on that.
            adapter.flushCache();
            reply = "<rpc-reply semp-version=\"soltr/7_2\">" + okBody;
            assertThrows(VersionMismatchException.class, () -> Router.getVersion(adapter));
        } finally {
            adapter.dispose();
        }
    }
}
