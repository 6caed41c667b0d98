/*
 * Feeds hand-written SEMP replies through SEMPSAXParser and checks which ones processResponse
 * turns into exceptions. A parse-error or permission-error at reply level fails. A failed
 * execute-result is mapped by its reason code. Elements of the same names nested inside returned
 * data count as plain values.
 */
package com.dorlavan.common.semp;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlavan.im.AuthenticationFailureException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.semp.SEMPParseException;

import java.io.StringReader;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/** Detection of failed replies on the SAX path. */
class SEMPSAXParserTest {

    private static final String OK = "<execute-result code=\"ok\"/>";

    /** Parses a reply the way the SEMP parsers do, then checks its status. */
    private static void check(String body) throws Exception {
        // An empty anonymous subclass is enough. check then follows the parser's order of calls:
        // initializeParser with the reply text, a SAX parse with the parser itself as handler,
        // then processResponse to raise any failure it recorded.
        SEMPSAXParser parser = new SEMPSAXParser() { };
        String reply = "<rpc-reply semp-version=\"soltr/7_2\">" + body + "</rpc-reply>";
        parser.initializeParser(reply);
        parser.mSAXParser.parse(new InputSource(new StringReader(reply)), parser);
        parser.processResponse();
    }

    @Test
    void replyLevelParseErrorFails() {
        SEMPParseException e = assertThrows(SEMPParseException.class,
                () -> check("<parse-error> unknown element: qeue </parse-error>"));
        assertEquals("unknown element: qeue", e.getMessage());
        assertNull(e.getCause());
    }

    @Test
    void statsCounterNamedParseErrorIsData() {
        // Here parse-error and permission-error sit deep under rpc/show/message-vpn/vpn/stats with
        // numeric text, and an ok execute-result follows, so neither may be read as a failure.
        assertDoesNotThrow(() -> check("<rpc><show><message-vpn><vpn><stats>"
                + "<parse-error>3</parse-error><permission-error>1</permission-error>"
                + "</stats></vpn></message-vpn></show></rpc>" + OK));
    }

    @Test
    void accessLevelPermissionErrorCarriesAuthenticationFailure() {
        SEMPParseException e = assertThrows(SEMPParseException.class,
                () -> check("<permission-error>Command prohibited due to authorization access level</permission-error>"));
        assertTrue(e.getCause() instanceof AuthenticationFailureException);
    }

    @Test
    void failedExecuteResultIsMappedByReasonCode() {
        NoSuchObjectInstanceException notFound = assertThrows(NoSuchObjectInstanceException.class,
                () -> check("<execute-result code=\"fail\" reason=\"Unknown queue\" reason-code=\"6\"/>"));
        assertEquals("Unknown queue", notFound.getMessage());

        // reason and reason-code given as child elements
        SEMPParseException other = assertThrows(SEMPParseException.class,
                () -> check("<execute-result code=\"fail\"><reason>Invalid value</reason><reason-code>11</reason-code></execute-result>"));
        assertEquals("Invalid value", other.getMessage());
    }
}
