/*
 * Runs IMDocGenerator.main into a JUnit temporary folder with no router. It then checks that the
 * TRAdapterd36 page for MessageVPN's CurrentData binding holds that binding's anchor and every
 * attribute name of MessageVPNCurrentData.
 */
package com.dorlavan.im.offline;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlavan.im.IMDocGenerator;
import com.dorlavan.im.adapter.jsemp.tr_d36.MessageVPN;
import com.dorlavan.im.adapter.jsemp.tr_d36.MessageVPNCurrentData;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.common.CurrentData;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The HTML documentation of the router adapters' model, written by IMDocGenerator.main without a router. */
class DocGeneratorTest {

    @Test
    void pageOfABindingListsItsAttributes(@TempDir Path dir) throws Exception {
        IMDocGenerator.main(new String[] {dir.toString()});

        // CurrentData stands under many classes; each binding has its own page, the one its links name.
        NameBinding nb = MessageVPN.Meta.getNameBinding(CurrentData.class);
        // Files.readString throws if the generator wrote no page under that name, which fails the
        // test.
        String page = Files.readString(dir.resolve("TRAdapterd36").resolve(nb.getName() + ".html"));
        assertTrue(page.contains("<a name=\"" + nb.getName() + "\">"));
        // Matching ">name<" requires the name to be an element's whole text, not part of a longer
        // word.
        for (AttributeMetadata meta : MessageVPNCurrentData.Meta.getAttributeMetadata())
            assertTrue(page.contains(">" + meta.getAttrId().getAttributeName() + "<"), meta.getAttrId().getAttributeName());
    }
}
