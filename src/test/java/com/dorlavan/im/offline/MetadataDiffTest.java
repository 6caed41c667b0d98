/*
 * Calls IMMetadataManager.main by reflection with two adapter names and the temp folder, then
 * reads back the "first-second-diff.txt" file it writes. One case expects a line for a binding
 * only the second adapter has. The other expects only the four heading lines when an adapter is
 * compared with itself.
 */
package com.dorlavan.im.offline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The metadata diff of two adapters, written by IMMetadataManager.main without a router. */
class MetadataDiffTest {

    @TempDir
    Path dir;

    /** Runs the program's main (its class is package-private) and returns the lines it wrote. */
    private List<String> diff(String adapter1, String adapter2) throws Exception {
        Method main = Class.forName("com.dorlavan.im.IMMetadataManager").getMethod("main", String[].class);
        // The class is package-private, so invoking its main from this package needs the access
        // check turned off.
        main.setAccessible(true);
        // The cast to Object passes the array as the single String[] argument instead of spreading
        // it as varargs.
        main.invoke(null, (Object) new String[] {adapter1, adapter2, dir.toString()});
        return Files.readAllLines(dir.resolve(adapter1 + "-" + adapter2 + "-diff.txt"));
    }

    @Test
    void objectClassOnlyTheSecondRegistersIsNamed() throws Exception {
        // TRAdapterd36 registers MQTTSession under the Router, TRAdapterd35 does not.
        List<String> lines = diff("TRAdapterd35", "TRAdapterd36");
        // The regex allows any run of whitespace between the columns and trailing spaces after the
        // class name.
        assertTrue(lines.stream().anyMatch(l -> l.matches("Router\\s+added name binding\\s+MQTTSession\\s*")), String.join("\n", lines));
    }

    @Test
    void adapterAgainstItselfHasNoDifference() throws Exception {
        // Title, blank line, column header and its underline only.
        assertEquals(4, diff("TRAdapterd36", "TRAdapterd36").size());
    }
}
