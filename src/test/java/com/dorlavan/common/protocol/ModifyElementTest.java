/*
 * Checks ProtocolAdapter.modifyElement, which rewrites the text of one element inside a serialized
 * request. serialize builds a request holding a local and a remote name, and returns its text
 * together with the remote element's xmlText. Each test passes both, along with the open, close
 * and empty tag forms and a search start offset, then reads the remote name back with
 * remoteNameOf. A null result means nothing was rewritten.
 */
package com.dorlavan.common.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.junit.jupiter.api.Test;

/** The request rewrite the SEMP adapters apply to names and topics before sending. */
class ModifyElementTest {

    private static final String NS = "http://www.dorlavan.com/semp/sempSchemaTrD36";

    /**
     * sendRequest just returns null; the tests call only the inherited modifyElement.
     */
    private final ProtocolAdapter adapter = new ProtocolAdapter() {
        @Override
        public ProtocolResponse sendRequest(ProtocolRequest request) {
            return null;
        }
    };

    /** A bridge-like request with a local and a remote name; returns {request text, remote name's xmlText}. */
    private static String[] serialize(String localName, String remoteName) throws Exception {
        XmlObject doc = XmlObject.Factory.parse("<rpc xmlns='" + NS + "'><bridge><name>x</name>"
                + "<remote><name>y</name></remote></bridge></rpc>");
        XmlCursor c = doc.newCursor();
        // Three toFirstChild steps walk to rpc, bridge and then the local name. Later,
        // toNextSibling plus one more toFirstChild reach remote/name.
        c.toFirstChild();
        c.toFirstChild();
        c.toFirstChild();
        c.setTextValue(localName);
        c.toNextSibling();
        c.toFirstChild();
        c.setTextValue(remoteName);
        // xmlText is taken after setTextValue, so it holds the form in which XMLBeans wrote the
        // new value, which is the text modifyElement is told to look for.
        String remoteXmlText = c.getObject().xmlText();
        c.dispose();
        return new String[] { doc.toString(), remoteXmlText };
    }

    /** The text of rpc/bridge/remote/name as a parser reads it. */
    private static String remoteNameOf(String xml) throws Exception {
        XmlCursor c = XmlObject.Factory.parse(xml).newCursor();
        c.toFirstChild();
        c.toFirstChild();
        c.toFirstChild();
        c.toNextSibling();
        c.toFirstChild();
        return c.getTextValue();
    }

    @Test
    void valueTheSerializerWritesAsCdataIsPutBackEscaped() throws Exception {
        // long and full of markup characters: XMLBeans writes it as a CDATA section
        String topic = "a&b&c&d/e<f<g<h/i>j>k/0123456789/xyz";
        String[] req = serialize(topic, topic);
        assertTrue(req[0].contains("<![CDATA["));

        // The search starts at the offset of <remote>, so only the remote name is a candidate and
        // the earlier local name is passed over.
        String result = adapter.modifyElement(req[0], topic, req[1], "<name>", "</name>", "<name/>", req[0].indexOf("<remote>"));

        int remote = result.indexOf("<remote>");
        // The CDATA section must be replaced by the same value with &, < and > written as
        // entities, placed after <remote>.
        assertTrue(result.indexOf("<name>a&amp;b&amp;c&amp;d/e&lt;f&lt;g&lt;h/i&gt;j&gt;k/0123456789/xyz</name>") > remote, result);
        assertEquals(topic, remoteNameOf(result));
        // the local element before the search start is left as it was
        assertEquals(req[0].substring(0, req[0].indexOf("<remote>")), result.substring(0, remote));
    }

    @Test
    void nullWhenNothingIsRewritten() throws Exception {
        String[] plain = serialize("q1", "q2");
        // already written exactly as the rewrite would write it
        assertNull(adapter.modifyElement(plain[0], "q2", plain[1], "<name>", "</name>", "<name/>", -1));
        // no such element in the request
        assertNull(adapter.modifyElement(plain[0], "q2", plain[1], "<topic>", "</topic>", "<topic/>"));
    }
}
