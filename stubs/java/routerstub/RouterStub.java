package routerstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A stand-in for the message router or TMA device that the library manages over SEMP, for the
 * tests and the driver programs. It is not a rebuild of the device: it answers the SEMP requests
 * the adapters send with the shapes the adapters read, from a small data file per device version
 * (stubs/data/VERSION.xml), and it keeps in memory what the library creates, changes and removes.
 * <p>
 * HTTP: POST /SEMP on 127.0.0.1 with Basic authentication (a request without credentials gets a
 * 401 challenge, wrong credentials get a final 401). Every reply starts with
 * {@code <rpc-reply semp-version="V"} where V is the version the stand-in plays, whatever the
 * request carries, so an adapter of another version sees the mismatch.
 * <p>
 * The data file (root {@code router}, attributes {@code semp-version} and optional
 * {@code include}, a data file read first) holds:
 * <ul>
 * <li>{@code fact match="show/x/y[=v] ..."}: a fixed reply, the XML put under {@code <show>}.</li>
 * <li>{@code type name config keys lists named}: objects the library creates. {@code config} is the
 * element path under rpc that sets the object ({@code acl/profile}); its create and delete paths
 * put {@code create} or {@code no} before the last step ({@code acl/create/profile}). {@code keys}
 * names the key values, {@code alias=element/leaf} or {@code alias=leaf} (a child of the object
 * element) or {@code leaf}. Everything else in a create or set request is kept as settings, by path
 * below the object element; an empty element sets its parent path to its own name (a choice such
 * as {@code default-action/allow}); {@code no} removes; paths in {@code lists} collect values;
 * elements in {@code named} are told apart by their {@code name} child ({@code property[x]});
 * empty elements in {@code flags} are plain markers set to true, never a choice (a user class's {@code client});
 * with {@code setcreates="true"} a set of a missing object creates it (no create element).</li>
 * <li>{@code show match keys wrap blank} inside a type: the reply to a show of that type, one
 * rendering of the template per record whose keys match the request leaves named in
 * {@code keys} ({@code alias=leaf}; a missing leaf or {@code *} matches all, unless the request
 * has the {@code blank} element, then a missing leaf means ""), all inside the {@code wrap}
 * elements. Template placeholders: {@code {path|default}}, {@code {path==value}} (true/false),
 * {@code {path?yes:no}} (yes if the record has that setting, else no),
 * {@code {#path}} (count of a list), {@code {*path:element[/element]}} (each list value in elements;
 * {@code {*path:a/b:c=v,d=w}} puts the fixed leaves c and d before b),
 * {@code {a;b|default}} (the first of the paths a, b that has a value), {@code {path==value?then:else}}
 * (then or else, as the setting equals value or not).
 * With {@code page="marker elem=template ..."} a request's count ({@code num-elements}, or a numeric
 * {@code count}) is honoured: at most that many records from the position the request's
 * {@code elem} values name (just after it when a marker element is there), and when more remain a
 * {@code more-cookie} holding the request for the next page: the markers, and each {@code elem}
 * rendered from the last record returned. A show or fact whose {@code match} starts with a request
 * element other than show ({@code dir}) answers that request, under show too; its {@code blank} may
 * name that element, then a missing leaf always means "".</li>
 * <li>{@code record alias="value" ...} inside a type: an object the device has from the start; its
 * other attributes are settings it has from the start ({@code path="value"}, a path of one step).</li>
 * <li>{@code show type="name" ...} outside a type: one more show of a type that an included file
 * holds (a version's own reply to a show of shared objects).</li>
 * </ul>
 * The request with the most matching {@code match} conditions answers a read; a create of an
 * existing object gets reason code 10, a delete or set of a missing one reason code 6; a request
 * whose keyword list ({@code stats-to-show}, {@code stats-to-sort-by}, keywords joined by commas)
 * has an empty keyword (a leading, trailing or doubled comma) gets reason code 1; any other
 * request is answered ok.
 * <p>
 * Also in a template: {@code {#type:a=b,...}} (how many records of a type have key a matching key
 * b of the record rendered) and {@code {+type:a=b,...:path|default}} (the sum of their values). A {@code total} element inside a
 * show holds XML put once after the records, inside the wrap; there b names the request leaf that
 * the show's keys give for b. A fact may hold the two counts too, of all the type's records.
 */
public class RouterStub {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)\\}");
    private static final Pattern AGGREGATE = Pattern.compile("\\{([#+])([\\w-]+):([^{}:]*)(?::([^{}|]*)(?:\\|([^{}]*))?)?\\}");
    private static final Set<String> KEYWORD_LISTS = Set.of("stats-to-show", "stats-to-sort-by");

    private final HttpServer server;
    private final String user;
    private final String password;
    private final String sempVersion;
    private final List<Show> facts = new ArrayList<Show>();
    private final Map<String, Type> types = new LinkedHashMap<String, Type>();
    private boolean verbose;
    private String more;   // the more-cookie of the show being answered

    /** A show reply: a fixed one (type null) or the rendering of a type's records. */
    private static class Show {
        Type type;
        List<String[]> match = new ArrayList<String[]>();   // {path, value or null}
        Map<String, String> keys = new LinkedHashMap<String, String>();   // alias -> request leaf
        String wrap;
        String blank;
        String page;
        String body;
        String total = "";
    }

    /** Objects the library creates, keyed as the type's data says. */
    private static class Type {
        String name;
        String[] config;
        Map<String, String> keys = new LinkedHashMap<String, String>();   // alias -> [element/]leaf
        Set<String> lists = new HashSet<String>();
        Set<String> named = new HashSet<String>();
        Set<String> flags = new HashSet<String>();
        boolean setCreates;
        List<Show> shows = new ArrayList<Show>();
        List<Record> records = new ArrayList<Record>();
    }

    private static class Record {
        Map<String, String> keys = new LinkedHashMap<String, String>();
        Map<String, List<String>> settings = new LinkedHashMap<String, List<String>>();
    }

    /** A failed request: the reason code the library maps to its exceptions, and the text. */
    private static class SempError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        SempError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private RouterStub(int port, String user, String password, String version) throws IOException {
        this.user = user;
        this.password = password;
        Element root = load(version + ".xml", true);
        this.sempVersion = root.getAttribute("semp-version");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/SEMP", this::handle);
    }

    /**
     * Starts a stand-in on 127.0.0.1.
     *
     * @param port the port, 0 for any free one (see {@link #getPort()})
     * @param version the adapter package it plays, e.g. tr_d36, v5_0, tma_v1_3
     */
    public static RouterStub start(int port, String user, String password, String version) throws IOException {
        RouterStub stub = new RouterStub(port, user, password, version);
        stub.server.start();
        return stub;
    }

    /** The port it listens on. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: port user password version, e.g. 8080 admin admin tr_d36. */
    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("usage: RouterStub PORT USER PASSWORD VERSION   (VERSION e.g. tr_d36, v5_0, tma_v1_3)");
            System.exit(2);
        }
        RouterStub stub = start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
        stub.verbose = true;
        System.out.println("router stand-in " + args[3] + " (semp-version " + stub.sempVersion
                + ") on 127.0.0.1:" + stub.getPort() + "/SEMP");
    }

    // ---------------------------------------------------------------------------------------
    // data

    /**
     * Reads a data file from the folder named by the system property routerstub.data, from the
     * class path (stubdata/), or from stubs/data/ under the working directory, and takes in its
     * facts and types, an included file first.
     */
    private Element load(String file, boolean top) throws IOException {
        InputStream in;
        String dir = System.getProperty("routerstub.data");
        if (dir != null) {
            in = new java.io.FileInputStream(new File(dir, file));
        } else if (RouterStub.class.getResource("/stubdata/" + file) != null) {
            in = RouterStub.class.getResourceAsStream("/stubdata/" + file);
        } else if (new File("stubs/data", file).exists()) {
            in = new java.io.FileInputStream(new File("stubs/data", file));
        } else {
            throw new IOException("no data file " + file + " (set -Drouterstub.data=DIR)");
        }
        Element root;
        try (InputStream is = in) {
            root = parse(is).getDocumentElement();
        }
        if (root.hasAttribute("include")) {
            load(root.getAttribute("include"), false);
        }
        for (Element e : children(root)) {
            if (e.getTagName().equals("fact")) {
                facts.add(readShow(e, null));
            } else if (e.getTagName().equals("type")) {
                Type t = new Type();
                t.name = e.getAttribute("name");
                t.config = e.hasAttribute("config") ? e.getAttribute("config").split("/") : null;
                for (String k : words(e.getAttribute("keys"))) {
                    int eq = k.indexOf('=');
                    t.keys.put(eq < 0 ? k : k.substring(0, eq), k.substring(eq + 1));
                }
                t.lists.addAll(words(e.getAttribute("lists")));
                t.named.addAll(words(e.getAttribute("named")));
                t.flags.addAll(words(e.getAttribute("flags")));
                t.setCreates = e.getAttribute("setcreates").equals("true");
                for (Element c : children(e)) {
                    if (c.getTagName().equals("show")) {
                        t.shows.add(readShow(c, t));
                    } else if (c.getTagName().equals("record")) {
                        Record r = new Record();
                        for (String alias : t.keys.keySet()) {
                            r.keys.put(alias, c.getAttribute(alias));
                        }
                        for (int i = 0; i < c.getAttributes().getLength(); i++) {
                            Node a = c.getAttributes().item(i);
                            if (!t.keys.containsKey(a.getNodeName())) {
                                r.settings.put(a.getNodeName(), new ArrayList<String>(List.of(a.getNodeValue())));
                            }
                        }
                        t.records.add(r);
                    }
                }
                types.put(t.name, t);
            } else if (e.getTagName().equals("show") && types.containsKey(e.getAttribute("type"))) {
                Type t = types.get(e.getAttribute("type"));
                t.shows.add(readShow(e, t));
            }
        }
        return root;
    }

    private static Show readShow(Element e, Type type) throws IOException {
        Show s = new Show();
        s.type = type;
        for (String m : words(e.getAttribute("match"))) {
            int eq = m.indexOf('=');
            s.match.add(eq < 0 ? new String[] { m, null } : new String[] { m.substring(0, eq), m.substring(eq + 1) });
        }
        for (String k : words(e.getAttribute("keys"))) {
            int eq = k.indexOf('=');
            s.keys.put(eq < 0 ? k : k.substring(0, eq), k.substring(eq + 1));
        }
        s.wrap = e.getAttribute("wrap");
        s.blank = e.getAttribute("blank");
        s.page = e.getAttribute("page");
        StringBuilder body = new StringBuilder();
        for (Element c : children(e)) {
            if (c.getTagName().equals("total")) {
                for (Element t : children(c)) {
                    s.total += serialize(t);
                }
                continue;
            }
            body.append(serialize(c));
        }
        s.body = body.toString();
        return s;
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        ex.getResponseHeaders().set("Connection", "close");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        if (auth == null || !auth.equals(expected)) {
            // the first try of every request carries no credentials; wrong ones end here too
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"SEMP\"");
            ex.sendResponseHeaders(401, -1);
            ex.close();
            return;
        }
        if (!ex.getRequestMethod().equals("POST")) {
            ex.sendResponseHeaders(405, -1);
            ex.close();
            return;
        }
        String reply = reply(body);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The SEMP answer to one request body. */
    synchronized String reply(byte[] body) {
        String head = "<rpc-reply semp-version=\"" + sempVersion + "\">";
        Element rpc;
        try {
            rpc = parse(new ByteArrayInputStream(body)).getDocumentElement();
            if (!local(rpc).equals("rpc")) {
                throw new IOException("root element is not rpc");
            }
        } catch (IOException e) {
            log("unparsable request");
            return head + "<parse-error>" + esc(e.getMessage()) + "</parse-error>"
                    + "<execute-result code=\"fail\" reason=\"Parse error\" reason-code=\"1\"/></rpc-reply>";
        }
        String version = rpc.getAttribute("semp-version");
        if (!version.equals(sempVersion)) {
            log("semp-version " + version + " refused");
            return head + "<parse-error>unsupported semp-version " + esc(version) + "</parse-error>"
                    + "<execute-result code=\"fail\" reason=\"Unsupported semp-version\" reason-code=\"1\"/></rpc-reply>";
        }
        try {
            List<Element> top = children(rpc);
            more = "";
            refuseEmptyKeyword(rpc);
            String answer = !top.isEmpty() && read(local(top.get(0))) ? show(rpc) : configure(rpc);
            return head + answer + "<execute-result code=\"ok\"/>" + more + "</rpc-reply>";
        } catch (SempError e) {
            log("fail " + e.code + ": " + e.getMessage());
            return head + "<!-- " + esc(e.getMessage()).replace("--", "- -") + " -->"
                    + "<execute-result code=\"fail\" reason=\"" + esc(e.getMessage()) + "\" reason-code=\"" + e.code + "\"/></rpc-reply>";
        }
    }

    // ---------------------------------------------------------------------------------------
    // show

    private String show(Element rpc) {
        Show best = null;
        int bestScore = 0;
        List<Show> all = new ArrayList<Show>(facts);
        for (Type t : types.values()) {
            all.addAll(t.shows);
        }
        for (Show s : all) {
            boolean ok = !s.match.isEmpty();
            for (String[] m : s.match) {
                ok = ok && find(rpc, m[0].split("/"), 0, m[1]);
            }
            if (ok && s.match.size() >= bestScore) {
                best = s;
                bestScore = s.match.size();
            }
        }
        Element showElem = children(rpc).get(0);
        log(describe(showElem) + " -> " + (best == null ? "nothing known" : best.type == null ? "fact" : "type " + best.type.name));
        if (best == null) {
            List<Element> what = children(showElem);
            return "<rpc><show>" + (what.isEmpty() ? "" : "<" + local(what.get(0)) + "/>") + "</show></rpc>";
        }
        StringBuilder sb = new StringBuilder("<rpc><show>");
        String[] wrap = best.wrap.isEmpty() ? new String[0] : best.wrap.split("/");
        for (String w : wrap) {
            sb.append('<').append(w).append('>');
        }
        if (best.type == null) {
            sb.append(aggregate(best.body, null, best, showElem));
        } else {
            boolean blank = !best.blank.isEmpty() && (leaf(showElem, best.blank) != null || local(showElem).equals(best.blank));
            List<Record> chosen = new ArrayList<Record>();
            for (Record r : best.type.records) {
                if (selected(r, best, showElem, blank)) {
                    chosen.add(r);
                }
            }
            String n = best.page.isEmpty() ? null : leaf(showElem, "num-elements");
            n = n == null && !best.page.isEmpty() ? leaf(showElem, "count") : n;
            if (n != null && n.matches("\\d+")) {
                chosen = page(rpc, best, chosen, Integer.parseInt(n));
            }
            for (Record r : chosen) {
                sb.append(render(aggregate(best.body, r, best, showElem), r));
            }
            sb.append(render(aggregate(best.total, null, best, showElem), new Record()));
        }
        for (int i = wrap.length - 1; i >= 0; i--) {
            sb.append("</").append(wrap[i]).append('>');
        }
        return sb.append("</show></rpc>").toString();
    }

    /** Refuses a keyword list below e that has an empty keyword. */
    private static void refuseEmptyKeyword(Element e) throws SempError {
        for (Element c : children(e)) {
            String v = c.getTextContent().trim();
            if (KEYWORD_LISTS.contains(local(c)) && List.of(v.split(",", -1)).contains("")) {
                throw new SempError(1, "Invalid keyword list " + local(c) + ": " + v);
            }
            refuseEmptyKeyword(c);
        }
    }

    /** Whether a request that starts with this element is a read: a show, or one a fact names (dir). */
    private boolean read(String first) {
        List<Show> all = new ArrayList<Show>(facts);
        for (Type t : types.values()) {
            all.addAll(t.shows);
        }
        for (Show s : all) {
            for (String[] m : s.match) {
                if (m[0].split("/")[0].equals(first)) {
                    return true;
                }
            }
        }
        return first.equals("show");
    }

    /** The records of one page; sets the more-cookie when more remain. */
    private List<Record> page(Element rpc, Show s, List<Record> chosen, int count) {
        Element showElem = children(rpc).get(0);
        boolean after = false;
        boolean named = false;
        for (String w : words(s.page)) {
            String[] p = w.split("=", 2);
            after = after || p.length == 1 && leaf(showElem, p[0]) != null;
            named = named || p.length == 2 && leaf(showElem, p[0]) != null;
        }
        int from = named ? chosen.size() : 0;   // a position no record has: no more records
        for (int i = 0; named && i < chosen.size(); i++) {
            boolean at = true;
            for (String w : words(s.page)) {
                String[] p = w.split("=", 2);
                at = at && (p.length == 1 || render(p[1], chosen.get(i)).equals(esc(String.valueOf(leaf(showElem, p[0])))));
            }
            from = at && from == chosen.size() ? i + (after ? 1 : 0) : from;
        }
        List<Record> page = chosen.subList(Math.min(from, chosen.size()), Math.min(chosen.size(), from + count));
        if (count > 0 && from + count < chosen.size()) {
            Element next = (Element) rpc.cloneNode(true);
            Element what = children(children(next).get(0)).get(0);
            for (String w : words(s.page)) {
                String[] p = w.split("=", 2);
                for (Element c : children(what)) {
                    if (local(c).equals(p[0])) {
                        what.removeChild(c);
                    }
                }
                Element c = (Element) what.appendChild(next.getOwnerDocument().createElement(p[0]));
                c.setTextContent(p.length == 1 ? null : render(p[1], page.get(page.size() - 1)).replace("&quot;", "\"")
                        .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
            }
            try {
                more = "<more-cookie>\n" + serialize(next) + "</more-cookie>";
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return page;
    }

    private static boolean selected(Record r, Show s, Element showElem, boolean blank) {
        for (Map.Entry<String, String> k : s.keys.entrySet()) {
            String want = leaf(showElem, k.getValue());
            if (want == null) {
                if (!blank) {
                    continue;
                }
                want = "";
            }
            String have = r.keys.get(k.getKey());
            String regex = ("\\Q" + want + "\\E").replace("*", "\\E.*\\Q");
            if (have == null || !have.matches(regex)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces {#type:a=b,...} (how many records of the type match) and {+type:a=b,...:path|default}
     * (the sum of their values): key a of each record matches key b of the record rendered or,
     * in a total, the request leaf that the show's keys name for b (missing or * matches all).
     */
    private String aggregate(String template, Record r, Show s, Element showElem) {
        Matcher m = AGGREGATE.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Type t = types.get(m.group(2));
            long n = 0;
            for (Record o : t.records) {
                boolean ok = true;
                for (String c : m.group(3).isEmpty() ? new String[0] : m.group(3).split(",")) {
                    String[] ab = c.split("=", 2);
                    String want = r != null ? r.keys.get(ab[1])
                            : s.keys.containsKey(ab[1]) ? leaf(showElem, s.keys.get(ab[1])) : null;
                    String have = o.keys.get(ab[0]);
                    ok = ok && (want == null || have != null && have.matches(("\\Q" + want + "\\E").replace("*", "\\E.*\\Q")));
                }
                if (ok) {
                    String v = m.group(1).equals("#") ? "1" : value(o, m.group(4));
                    n += Long.parseLong(v != null ? v : m.group(5) != null ? m.group(5) : "0");
                }
            }
            m.appendReplacement(sb, String.valueOf(n));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String render(String template, Record r) {
        Matcher m = PLACEHOLDER.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String p = m.group(1);
            String out;
            if (p.startsWith("#")) {
                out = String.valueOf(values(r, p.substring(1)).size());
            } else if (p.startsWith("*")) {
                String[] pe = p.substring(1).split(":");
                String[] tags = pe[1].split("/");
                StringBuilder each = new StringBuilder();
                for (String v : values(r, pe[0])) {
                    for (int i = 0; i < tags.length; i++) {
                        for (String kv : i == tags.length - 1 && pe.length > 2 ? pe[2].split(",") : new String[0]) {
                            String[] e = kv.split("=", 2);
                            each.append('<').append(e[0]).append('>').append(e[1]).append("</").append(e[0]).append('>');
                        }
                        each.append('<').append(tags[i]).append('>');
                    }
                    each.append(esc(v));
                    for (int i = tags.length - 1; i >= 0; i--) {
                        each.append("</").append(tags[i]).append('>');
                    }
                }
                out = each.toString();
            } else if (p.matches("[^|=]*\\?.*")) {
                String[] pe = p.split("\\?", 2);
                String[] yn = pe[1].split(":", 2);
                out = value(r, pe[0]) != null ? yn[0] : yn.length > 1 ? yn[1] : "";
            } else if (p.contains("==")) {
                String[] pe = p.split("==", 2);
                String[] then = pe[1].contains("?") ? pe[1].split("[?:]", 3) : new String[] { pe[1] };
                boolean is = then[0].equals(value(r, pe[0]));
                out = then.length == 3 ? (is ? then[1] : then[2]) : String.valueOf(is);
            } else {
                String[] pe = p.split("\\|", 2);
                String v = null;
                for (String alt : pe[0].split(";")) {
                    v = v != null ? v : value(r, alt);
                }
                out = esc(v != null ? v : pe.length > 1 ? pe[1] : "");
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(out));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String value(Record r, String path) {
        if (r.keys.containsKey(path)) {
            return r.keys.get(path);
        }
        List<String> v = r.settings.get(path);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static List<String> values(Record r, String path) {
        List<String> v = r.settings.get(path);
        return v == null ? new ArrayList<String>() : v;
    }

    // ---------------------------------------------------------------------------------------
    // create, set, delete

    private String configure(Element rpc) throws SempError {
        Type type = null;
        String op = null;
        List<Element> spine = null;
        int best = 0;
        for (Type t : types.values()) {
            if (t.config == null) {
                continue;
            }
            for (String verb : new String[] { "create", "no", null }) {
                String[] path = t.config;
                if (verb != null) {
                    path = new String[t.config.length + 1];
                    System.arraycopy(t.config, 0, path, 0, t.config.length - 1);
                    path[t.config.length - 1] = verb;
                    path[t.config.length] = t.config[t.config.length - 1];
                }
                List<Element> found = new ArrayList<Element>();
                if (path.length > best && spine(rpc, path, 0, found)) {
                    type = t;
                    op = verb == null ? "set" : verb;
                    spine = found;
                    best = path.length;
                }
            }
        }
        if (type == null) {
            log(describe(rpc) + " -> ok");
            return "";
        }
        Element target = spine.get(spine.size() - 1);
        Map<String, String> keys = new LinkedHashMap<String, String>();
        Set<String> keyLeaves = new HashSet<String>();
        for (Map.Entry<String, String> k : type.keys.entrySet()) {
            String spec = k.getValue();
            int slash = spec.indexOf('/');
            Element owner = target;
            if (slash >= 0) {
                owner = null;
                for (Element e : spine) {
                    if (local(e).equals(spec.substring(0, slash))) {
                        owner = e;
                    }
                }
            } else {
                keyLeaves.add(spec);
            }
            String v = owner == null ? null : childText(owner, spec.substring(slash + 1));
            keys.put(k.getKey(), v == null ? "" : v);
        }
        Record found = null;
        for (Record r : type.records) {
            if (r.keys.equals(keys)) {
                found = r;
            }
        }
        log(op + " " + type.name + " " + keys);
        if (op.equals("create") || found == null && type.setCreates && op.equals("set")) {
            if (found != null) {
                throw new SempError(10, "Object already exists: " + type.name + " " + keys.values());
            }
            found = new Record();
            found.keys = keys;
            type.records.add(found);
        } else if (found == null) {
            throw new SempError(6, "Unknown object: " + type.name + " " + keys.values());
        } else if (op.equals("no")) {
            type.records.remove(found);
            return "";
        }
        collect(type, found, target, "", keyLeaves);
        return "";
    }

    /** Keeps the settings found under e (paths relative to the object element). */
    private static void collect(Type t, Record r, Element e, String prefix, Set<String> skip) {
        for (Element c : children(e)) {
            String name = local(c);
            if (skip.contains(name)) {
                continue;
            }
            if (name.equals("no")) {
                for (Element n : children(c)) {
                    remove(t, r, n, prefix);
                }
                continue;
            }
            String p = prefix + segment(t, c);
            List<Element> sub = children(c);
            Set<String> inner = t.named.contains(name) ? Set.of("name") : Set.of();
            if (sub.size() > inner.size()) {
                collect(t, r, c, p + "/", inner);
            } else if (!c.getTextContent().trim().isEmpty()) {
                String v = c.getTextContent().trim();
                if (t.lists.contains(p)) {
                    List<String> l = r.settings.computeIfAbsent(p, x -> new ArrayList<String>());
                    if (!l.contains(v)) {
                        l.add(v);
                    }
                } else {
                    r.settings.put(p, new ArrayList<String>(List.of(v)));
                }
            } else if (!prefix.isEmpty() && !t.flags.contains(name)) {
                // a choice: default-action/allow replaces default-action/disallow
                String parent = prefix.substring(0, prefix.length() - 1);
                r.settings.keySet().removeIf(k -> k.startsWith(prefix));
                r.settings.put(parent, new ArrayList<String>(List.of(name)));
                r.settings.put(p, new ArrayList<String>(List.of("true")));
            } else {
                r.settings.put(p, new ArrayList<String>(List.of("true")));
            }
        }
    }

    /** Undoes what a "no" names: a list value, or a setting and everything below it. */
    private static void remove(Type t, Record r, Element c, String prefix) {
        String p = prefix + segment(t, c);
        List<Element> sub = children(c);
        int inner = t.named.contains(local(c)) ? 1 : 0;
        if (sub.size() > inner) {
            for (Element s : sub) {
                if (inner == 0 || !local(s).equals("name")) {
                    remove(t, r, s, p + "/");
                }
            }
        } else if (t.lists.contains(p) && r.settings.containsKey(p)) {
            r.settings.get(p).remove(c.getTextContent().trim());
        } else {
            r.settings.keySet().removeIf(k -> k.equals(p) || k.startsWith(p + "/"));
            if (!prefix.isEmpty()) {
                String parent = prefix.substring(0, prefix.length() - 1);
                if (List.of(local(c)).equals(r.settings.get(parent))) {
                    r.settings.remove(parent);
                }
            }
        }
    }

    private static String segment(Type t, Element c) {
        String name = local(c);
        String n = t.named.contains(name) ? childText(c, "name") : null;
        return n == null ? name : name + "[" + n + "]";
    }

    // ---------------------------------------------------------------------------------------
    // XML helpers

    /** Whether an element path (from the children of e) exists, its text equal to value if given. */
    private static boolean find(Element e, String[] path, int i, String value) {
        for (Element c : children(e)) {
            if (local(c).equals(path[i])) {
                if (i == path.length - 1 ? value == null || value.equals(c.getTextContent().trim())
                        : find(c, path, i + 1, value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Like find, collecting the elements along the path. */
    private static boolean spine(Element e, String[] path, int i, List<Element> found) {
        for (Element c : children(e)) {
            if (local(c).equals(path[i])) {
                if (!path[i].equals("create") && !path[i].equals("no")) {
                    found.add(c);
                }
                if (i == path.length - 1 || spine(c, path, i + 1, found)) {
                    return true;
                }
                if (!path[i].equals("create") && !path[i].equals("no")) {
                    found.remove(found.size() - 1);
                }
            }
        }
        return false;
    }

    /** The text of the first element below e named name that has no child elements. */
    private static String leaf(Element e, String name) {
        for (Element c : children(e)) {
            List<Element> sub = children(c);
            if (local(c).equals(name) && sub.isEmpty()) {
                return c.getTextContent().trim();
            }
            String v = leaf(c, name);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static String childText(Element e, String name) {
        for (Element c : children(e)) {
            if (local(c).equals(name)) {
                return c.getTextContent().trim();
            }
        }
        return null;
    }

    private static List<Element> children(Element e) {
        List<Element> l = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                l.add((Element) n);
            }
        }
        return l;
    }

    private static String local(Element e) {
        String n = e.getTagName();
        return n.substring(n.indexOf(':') + 1);
    }

    private static String describe(Element e) {
        StringBuilder sb = new StringBuilder(local(e));
        List<Element> sub = children(e);
        if (sub.isEmpty()) {
            String t = e.getTextContent().trim();
            return t.isEmpty() ? sb.toString() : sb.append('=').append(t).toString();
        }
        sb.append(sub.size() == 1 ? "/" : "/{");
        for (Iterator<Element> it = sub.iterator(); it.hasNext();) {
            sb.append(describe(it.next())).append(it.hasNext() ? ", " : "");
        }
        return sb.append(sub.size() == 1 ? "" : "}").toString();
    }

    private static List<String> words(String s) {
        List<String> l = new ArrayList<String>();
        for (String w : s.trim().split("\\s+")) {
            if (!w.isEmpty()) {
                l.add(w);
            }
        }
        return l;
    }

    private static Document parse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
            return b.parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static String serialize(Element e) throws IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(e), new StreamResult(w));
            return w.toString().replaceAll(">\\s+<", "><").trim();
        } catch (Exception x) {
            throw new IOException(x.getMessage(), x);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void log(String line) {
        if (verbose) {
            System.out.println(line);
        }
    }
}
