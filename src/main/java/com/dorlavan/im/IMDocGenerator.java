/*
 * Writes HTML documentation of a managed-object information model: a page for the root network
 * object, then, for every adapter of every adapter type, a depth-first walk over name bindings.
 * Each binding gets a section with its name, optional image, child bindings, attribute table,
 * actions, paging filters and an optional behaviour fragment. All state is static and shared: the
 * current writer, the adapter output directory, the single-file flag, the duplicate set, the
 * dependency counter and maps, and the collected paging filters. initialize must run first, and
 * the paging-filter page is written last because the walk fills pagingFilters. In single-file mode
 * each adapter gets one HTML file with in-page anchors; otherwise each binding gets its own file.
 */
package com.dorlavan.im;

import com.dorlavan.im.adapter.Adapter;
import com.dorlavan.im.adapter.AdapterFactory;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.AttributeFacetMetadata;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.DNAttributeMetadata;
import com.dorlavan.im.attribute.DNReferenceMetadata;
import com.dorlavan.im.attribute.Pagination;
import com.dorlavan.im.attribute.PaginationAttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.nb.NameBindingList;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObject;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.objects.Network;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.ModifyOperator;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Used only through main; every member is static, so one generation run may happen per process at
 * a time.
 */
public class IMDocGenerator {

	/**
	 * Subdirectory of the current adapter directory that is searched for "<name>.gif" files shown
	 * under a section heading.
	 */
	private static final String IMAGES_DIRECTORY = "images";
	/**
	 * Subdirectory of the current adapter directory that is searched for "<name>.html" fragments
	 * copied into a section.
	 */
	private static final String BEHAVIOURS_DIRECTORY = "behaviors";

	/**
	 * Opening and closing cell markup is kept in pairs; every header or cell string here must be
	 * written together with its matching _END partner.
	 */
	private static final String TH_ATTRIBUTE_HEADER = "<th width=60 valign=top><small>";
	private static final String TH_ATTRIBUTE_HEADER_END = "</small></th>\n";
	private static final String TD_ATTRIBUTE_NAME = "<td width=60 valign=top><small>";
	private static final String TD_ATTRIBUTE_NAME_END = "</small></td>\n";
	private static final String TD_ATTRIBUTE = "<td width=60 valign=top align=center><small>";
	private static final String TD_ATTRIBUTE_END = "</small></td>\n";
	private static final String TH_ACTION_HEADER = "<th width=60 valign=top><small>";
	private static final String TH_ACTION_HEADER_END = "</small></th>\n";
	private static final String TD_ACTION_NAME = "<td width=60 valign=top><small>";
	private static final String TD_ACTION_NAME_END = "</small></td>\n";
	private static final String TD_ACTION_ATTRIBUTE = "<td width=60 valign=top align=center><small>";
	private static final String TD_ACTION_ATTRIBUTE_END = "</small></td>\n";

	/**
	 * Set once by initialize; adapterDir starts equal to it, so the network page lands in the root
	 * directory.
	 */
	private static File rootDir;
	private static File adapterDir;
	/**
	 * The single output stream that every output method writes to; openMO, openAdapter and
	 * outputPagingFiltersHTML replace it, and closeWriter closes it without clearing the field.
	 */
	private static FileWriter writer;

	/**
	 * Set by main before outputHTML runs; it decides file layout, link form ("#name" versus
	 * "name.html") and when writers are closed.
	 */
	private static boolean singleFile;
	
	/**
	 * Next footnote number for dependency superscripts; it is reset to 1 on each entry to
	 * outputMO(Adapter, NameBindingList), recursive calls included.
	 */
	private static int dependencyRef;
	/**
	 * Keyed by column number as a string "0" to "6"; each inner map links an attribute name to the
	 * Integer footnote it was given in that column.
	 */
	private static HashMap<String, HashMap<?,?>> dependencies;
	
	/**
	 * Binding names already written for the current adapter; filled before recursing, so a binding
	 * reached again through another parent is written once and cycles end.
	 */
	private static HashSet<String> duplicates;

	/**
	 * Short paging class name mapped to the first metadata seen with that name; the TreeMap keeps
	 * PagingFilters.html in alphabetical order.
	 */
	private static TreeMap<String, PaginationMetadata> pagingFilters;

	/**
	 * Attribute names that are DN attributes of the binding currently being written; refilled by
	 * outputAttributes and read by outputAttributeValues.
	 */
	private static HashSet<String> dnAttrIds;

	/**
	 * Creates the root directory (the process exits if that fails) and gives the shared
	 * collections fresh empty instances; the dependency maps are created later by
	 * resetDependencies.
	 */
	private static void initialize(String rootDirName) {
		rootDir = new File(rootDirName);
		createDir(rootDir);
		// Until an adapter is opened, per-binding files and the images and behaviour lookups use
		// the root directory.
		adapterDir = rootDir;
		// A null writer makes openMO open a new file even in single-file mode, which is how the
		// network page gets its own file.
		writer = null;

		duplicates = new HashSet<String>();
		pagingFilters = new TreeMap<String,PaginationMetadata>();
		dnAttrIds = new HashSet<String>();
	}

	private static void finalise() {

	}

	/**
	 * Points adapterDir at a subdirectory named after the adapter, so later openMO, image and
	 * behaviour lookups resolve there.
	 */
	private static void openAdapter(Adapter adapter) throws IOException {

		adapterDir = new File(rootDir, adapter.getName());
		createDir(adapterDir);

		if (singleFile) {
			// In single-file mode closeMO never closes, so this call ends the network page or the
			// previous adapter's file before the new one is opened.
			closeWriter();
			File outFile = new File(adapterDir, adapter.getName() + ".html");
			writer = new FileWriter(outFile);
			openWriter(adapter.getName());
		} else {
			createDir(adapterDir);
		}
	}

	/**
	 * Only single-file mode has an adapter-wide file to close; in multi-file mode closeMO has
	 * already closed each per-binding file.
	 */
	private static void closeAdapter(Adapter adapter) throws IOException {
		if (singleFile) {
			closeWriter();
		} 
	}

	/**
	 * A new per-binding file (binding name + ".html") is opened in multi-file mode. In
	 * single-file mode one is opened only when no writer exists yet, as for the root network
	 * object before any adapter.
	 */
	private static void openMO(NameBinding nb, ManagedObjectMetadata moMeta) throws IOException {

		if (!singleFile || writer == null) {
			String name = nb.getName();
			// Keeps the text after the last '.', e.g. "a.b.Port" gives "Port"; with no dot
			// lastIndexOf returns -1, so the whole name is kept.
			name = name.substring(name.lastIndexOf('.')+1);
			File outFile = new File(adapterDir, name + ".html");
			writer = new FileWriter(outFile);
		}

	}	// openMO

	/**
	 * In single-file mode the writer stays open so the next binding's section is appended to the
	 * same adapter file.
	 */
	private static void closeMO(NameBinding nb, ManagedObjectMetadata moMeta) throws IOException {
		if (!singleFile) {
			closeWriter();
		}
	}


	/**
	 * Writes the HTML head, title, stylesheet link and an h1; nothing is written when no writer is
	 * open, and write failures are ignored.
	 */
	private static void openWriter(String title) {

		if (writer != null) {
			try {
				String fullTitle;
				// A null title gives the base title alone; otherwise " - " and the title are
				// appended, e.g. " - Network".
				if (title == null) {
					fullTitle = "Solace Systems Management SDK for Java Information Model";
				} else {
					fullTitle = "Solace Systems Management SDK for Java Information Model" + " - " + title;
				}

				writer.write("<html>\n<head>\n");
				
				writer.write("<title>");
				writer.write(fullTitle);
				writer.write("</title>\n");
				
				// The stylesheet path is relative, so it resolves against whichever directory the
				// page is written to.
				writer.write("<link rel=\"stylesheet\" type=\"text/css\" href=\"stylesheet.css\">\n");

				writer.write("</head>\n");
				writer.write("<body>\n");
				
				writer.write("<h1>");
				writer.write(fullTitle);
				writer.write("</h1>\n");
			} catch (IOException ioe) { }
		}
	}

	/**
	 * Ends the document, flushes and closes; callers must assign a new writer before writing
	 * again, since the field still refers to the closed stream.
	 */
	private static void closeWriter() {
		if (writer != null) {
			try {
				writer.write("</body>\n</html>");
				writer.flush();
				writer.close();
			} catch (IOException ioe) { }
		}
	}

	/**
	 * Order matters: initialize, the network page, each adapter's walk, then the paging-filter
	 * page, which needs the filters gathered during the walks.
	 */
	private static void outputHTML(String rootDirName) throws Exception {
		initialize(rootDirName);

		// Output the root network MO.
		ManagedObject networkMO = IMManager.onlyInstance.getManagedObject(IMManager.onlyInstance.getRootDN());
		// The root object is written with a null adapter, so its attributes get no DN reference
		// lookup.
		ManagedObjectMetadata moMeta = networkMO.getMetadata();
		openMO(networkMO.getNameBinding(), moMeta);
		// Called after openMO because openMO writes no head; here the network page gets its title.
		openWriter("Network");
		outputMO(networkMO.getNameBinding(), moMeta, null);
		closeMO(networkMO.getNameBinding(), moMeta);

		AttributeList attrList = new AttributeList();

		// Every adapter type is visited, and every adapter name within it, except the one name
		// skipped below.
		AdapterFactory.AdapterType[] adapterTypes = AdapterFactory.AdapterType.values();
		for (int i = 0; i < adapterTypes.length; i++) {
			String[] adapters = AdapterFactory.onlyInstance.getAdapterNames(adapterTypes[i]);
			for (int j = 0; j < adapters.length; j++) {
				if (adapters[j].equals("TMAAdapterv1_3")) {
					continue;
				}
				// One AttributeList instance is passed to every adapter created in this loop.
				Adapter adapter = AdapterFactory.onlyInstance.createAdapter(adapters[j], attrList);
				openAdapter(adapter);
				// Must come before outputMO, which reads the metadata each adapter returns for a
				// binding.
				adapter.createMOs();
				// Cleared per adapter, so a binding written for one adapter is still written for
				// the next.
				duplicates.clear();
				// The walk starts from the network object's child bindings and recurses from
				// there.
				outputMO(adapter, networkMO.getMetadata().getNameBindings());
				closeAdapter(adapter);
			}
		}

		// Written last because pagingFilters is only complete once every adapter has been walked.
		outputPagingFiltersHTML(rootDirName);
		
		finalise();
	}

	/**
	 * Written into the root directory, which the "../PagingFilters.html#" links from adapter
	 * subdirectories point to.
	 */
	private static void outputPagingFiltersHTML(String rootDirName) throws Exception {
		
		File outFile = new File(rootDirName, "PagingFilters.html");
		writer = new FileWriter(outFile);
		openWriter("PagingFilters");
		
		// Iterating the TreeMap's key set gives the filters in sorted class-name order.
		Iterator<String> it = pagingFilters.keySet().iterator();
		while (it.hasNext()) {
			String className = it.next();
			PaginationMetadata meta = pagingFilters.get(className);
			outputPagingFilter(className,meta, writer);
		}
		
		closeWriter();
		
	}
	
	/**
	 * The h1 anchor named after the class is the target of the filter links; each of the two lists
	 * becomes a four-column table, or "None." when empty.
	 */
	private static void outputPagingFilter(String className,PaginationMetadata meta, FileWriter writer) throws Exception {
		
		outputName(className, writer);
		
		writer.write("<h2>");
		writer.write("Next Index Attributes");
		writer.write("</h2>\n");
		
		if (meta.getNextIndexAttributeMetadata().isEmpty()) {
			writer.write("<p>None.</p>\n");
		} else {
			writer.write("<table border=\"1\">\n");

			writer.write("<tr>\n");
			outputPagingParameterHeader(writer);
			writer.write("</tr>\n");

			Iterator<PaginationAttributeMetadata> it = meta.getNextIndexAttributeMetadata().iterator();
			while (it.hasNext()) {
				PaginationAttributeMetadata attrMeta = it.next();
				writer.write("<tr>\n");
				outputPagingParameterValues(attrMeta, writer);
				writer.write("</tr>\n");
			}
			writer.write("</table>\n");
		}
		
		writer.write("<h2>");
		writer.write("Search Criteria Attributes");
		writer.write("</h2>\n");
		
		if (meta.getSearchCriteriaAttributeMetadata().isEmpty()) {
			writer.write("<p>None.</p>\n");
		} else {
			writer.write("<table border=\"1\">\n");

			writer.write("<tr>\n");
			outputPagingParameterHeader(writer);
			writer.write("</tr>\n");

			Iterator<PaginationAttributeMetadata> it = meta.getSearchCriteriaAttributeMetadata().iterator();
			while (it.hasNext()) {
				PaginationAttributeMetadata attrMeta = it.next();
				writer.write("<tr>\n");
				outputPagingParameterValues(attrMeta, writer);
				writer.write("</tr>\n");
			}
			writer.write("</table>\n");
		}
		
	}

	
	/**
	 * Same four columns as the action parameter header; kept in step with
	 * outputPagingParameterValues.
	 */
	private static void outputPagingParameterHeader(FileWriter writer) throws IOException {
		writer.write(TH_ACTION_HEADER);
		writer.write("Parameter");
		writer.write(TH_ACTION_HEADER_END);
		writer.write(TH_ACTION_HEADER);
		writer.write("Type");
		writer.write(TH_ACTION_HEADER_END);
		writer.write(TH_ACTION_HEADER);
		writer.write("Mandatory");
		writer.write(TH_ACTION_HEADER_END);
		writer.write(TH_ACTION_HEADER);
		writer.write("Null Value Allowed");
		writer.write(TH_ACTION_HEADER_END);
	}

	private static void outputPagingParameterValues(PaginationAttributeMetadata attrMeta, FileWriter writer) throws IOException {
		writer.write(TD_ACTION_NAME);
		writer.write(attrMeta.getAttributeId().getAttributeName());
		writer.write(TD_ACTION_NAME_END);
		writer.write(TD_ACTION_ATTRIBUTE);
		// A null DN reference means getAttributeClass adds no list of referencing bindings.
		writer.write(getAttributeClass(attrMeta.getAttributeId(), null));
		writer.write(TD_ACTION_ATTRIBUTE_END);
		writer.write(TD_ACTION_ATTRIBUTE);
		writer.write(attrMeta.isMandatory() ? "Yes" : "No");
		writer.write(TD_ACTION_ATTRIBUTE_END);
		writer.write(TD_ACTION_ATTRIBUTE);
		writer.write(attrMeta.isNullAllowed() ? "Yes" : "No");
		writer.write(TD_ACTION_ATTRIBUTE_END);
	}

	
	/**
	 * Depth-first walk: each binding with metadata for this adapter is written to its own section,
	 * then its own child bindings are walked before the next sibling.
	 */
	private static void outputMO(Adapter adapter, NameBindingList nbList) throws IOException {
		// Because recursion also resets these, footnote numbers restart at 1 whenever a deeper
		// level of bindings begins.
		resetDependencies();
		dependencyRef = 1;	
		
		Iterator<?> it = nbList.getAll().iterator();
		while (it.hasNext()) {
			NameBinding nb = (NameBinding)it.next();
			ManagedObjectMetadata moMeta = adapter.getMetadata(nb);
			// Bindings this adapter has no metadata for are left out of its documentation.
			if (moMeta == null) {
				continue;
			}
			if (duplicates.contains(nb.getName())) {
				continue;
			}
			// Recorded before recursing, so a child list that leads back to this binding stops
			// here.
			duplicates.add(nb.getName());
			openMO(nb, moMeta);
			outputMO(nb, moMeta, adapter);
			closeMO(nb, moMeta);
			// Recursion happens after closeMO, so in multi-file mode a child's file is opened only
			// after the parent's file is closed.
			outputMO(adapter, moMeta.getNameBindings());
		}
	}

	/**
	 * Writes one binding's section in a fixed order; writer must already be open, and adapter may
	 * be null for the network object.
	 */
	private static void outputMO(NameBinding nb, ManagedObjectMetadata moMeta, Adapter adapter) throws IOException {

		// NAME
		String name = nb.getName();
		outputName(name, writer);

		// IMAGE
		File imageDir = new File(adapterDir, IMAGES_DIRECTORY);
		// The image is optional; it is included only when both the images folder and "<name>.gif"
		// exist.
		if (imageDir.exists()) {
			File image = new File(imageDir, name + ".gif");
			if (image.exists()) {
				writer.write("<img src=\"" + IMAGES_DIRECTORY + "\\" + name + ".gif" + "\"" + "/>\n");
			}
		}

		// NAME BINDINGS
		outputNameBindings(moMeta, writer);

		// ATTRIBUTES
		outputAttributes(moMeta,nb,adapter,writer);

		// ACTIONS
		outputActions(moMeta, writer);

		// MO PAGING FILTERS
		outputMoPagingFilters(moMeta, writer);
		
		// ATTRIBUTE PAGING FILTERS
		outputAttributePagingFilters(moMeta, writer);
		
		// BEHAVIOR
		outputBehaviour(name, writer);

	}

	/**
	 * The anchor named after the section is what "#name" links point to, both in single-file mode
	 * and from DN reference links.
	 */
	private static void outputName(String name, FileWriter writer) throws IOException {
		writer.write("<h1>");
		writer.write("<a name=\"");
		writer.write(name);
		writer.write("\">");
		writer.write(name);
		writer.write("</a>");
		writer.write("</h1>\n");
	}

	/**
	 * Lists the child binding names in sorted order, or "None." when there are none.
	 */
	private static void outputNameBindings(ManagedObjectMetadata moMeta, FileWriter writer) throws IOException {
		Collection<?> nbs = moMeta.getNameBindings().getAll();

		writer.write("<h2>");
		writer.write("Name Bindings");
		writer.write("</h2>\n");

		if (nbs.isEmpty()) {
			writer.write("<p>None.</p>\n");
		} else {
			Iterator<?> it = nbs.iterator();
			// A TreeSet both sorts the names and drops repeated ones.
			TreeSet<String> sortedNBs = new TreeSet<String>();
			NameBinding nb = null;
			while (it.hasNext()) {
				nb = (NameBinding)it.next();
				sortedNBs.add(nb.getName());
			}
			// Only the last binding iterated decides; if its superior class is Network, the names
			// are written as plain text rather than as links.
			if (nb.getSuperiorObjectClass().equals(Network.class)) {
				outputNameBindingWithoutAnchor(sortedNBs,writer);
			} else {
				outputNameBindingWithAnchor(sortedNBs,writer);
			}
		}
	}

	/**
	 * Each name is written in its own list element, linking to an anchor in single-file mode or to
	 * "name.html" in multi-file mode.
	 */
	private static void outputNameBindingWithAnchor(Set<String> nbs, FileWriter writer) throws IOException {
		Iterator<String> it = nbs.iterator();
		while (it.hasNext()) {
			String nbName = it.next();
			writer.write("<ul>\n");
			writer.write("<li>");
			writer.write("<a href=\"");
			// These targets match openMO's file naming and outputName's anchors.
			if (singleFile) {
				writer.write("#");
				writer.write(nbName);
				writer.write("\">");
			} else {
				writer.write(nbName);
				writer.write(".html\">");
			}
			writer.write(nbName);
			writer.write("</a>\n");
			writer.write("</li>\n");
			writer.write("</ul>\n");

		}

	}

	/**
	 * Same layout as the linked form, but without links.
	 */
	private static void outputNameBindingWithoutAnchor(Set<String> nbs, FileWriter writer) throws IOException {
		Iterator<String> it = nbs.iterator();
		while (it.hasNext()) {
			String nbName = it.next();
			writer.write("<ul>\n");
			writer.write("<li>");
			writer.write(nbName);
			writer.write("</li>\n");
			writer.write("</ul>\n");

		}

	}

	/**
	 * Writes the attribute table: the naming attribute first in bold, then every other attribute
	 * in name order, except durable and the naming attribute itself.
	 */
	private static void outputAttributes(ManagedObjectMetadata moMeta, NameBinding nb, Adapter adapter, FileWriter writer) throws IOException {
		Collection<AttributeMetadata> attrs = moMeta.getAttributeMetadata();
		AttributeMetadata namingAttrMeta = moMeta.getAttributeMetadata(nb.getNamingAttribute());
		
		// Must be refilled before any row is written, since outputAttributeValues marks the DN
		// column from this set.
		dnAttrIds.clear();
		Collection<DNAttributeMetadata> dnAttrMeta = nb.getDNAttributeMetadata();
		Iterator<DNAttributeMetadata> it = dnAttrMeta.iterator();
		while (it.hasNext()) {
			DNAttributeMetadata meta = it.next();
			dnAttrIds.add(meta.getAttributeId().getAttributeName());
		}
		
		writer.write("<h2>");
		writer.write("Attributes");
		writer.write("</h2>\n");

		if (attrs.isEmpty()) {
			writer.write("<p>None.</p>\n");
		} else {
			// The naming attribute's metadata must be non-null from here on, since its row is
			// written and its name compared for each remaining attribute.
			writer.write("<table border=\"1\">\n");

			writer.write("<tr>\n");
			outputAttributeHeader(writer);
			writer.write("</tr>\n");

			Iterator<AttributeMetadata> it1 = attrs.iterator();

			writer.write("<tr>\n");
			// The naming row gets a null DN reference, so its type cell lists no referencing
			// bindings.
			outputAttributeValues(namingAttrMeta,true,null,writer);
			writer.write("</tr>\n");

			
			// Names are sorted here and each is then turned back into metadata through
			// AttributeId.getAttributeId.
			TreeSet<String> sortedAttrs = new TreeSet<String>();
			while (it1.hasNext()) {
				AttributeMetadata attrMeta = it1.next();
				sortedAttrs.add(attrMeta.getAttrId().getAttributeName());
			}
			
			Iterator<String> iter = sortedAttrs.iterator();
			while (iter.hasNext()) {
				String attrName = iter.next();
				if (attrName.equals(AttributeId.durable.getAttributeName())) {
					continue;
				}
				AttributeMetadata attrMeta = moMeta.getAttributeMetadata(AttributeId.getAttributeId(attrName));
				// Skipped because the naming attribute already has its own bold first row.
				if (namingAttrMeta.getAttrId().getAttributeName().equals(attrMeta.getAttrId().getAttributeName())) {
					continue;
				}
				writer.write("<tr>\n");
				// The adapter supplies the bindings that this DN attribute may reference, shown in
				// the Type cell.
				outputAttributeValues(attrMeta,false,adapter.getDNNameBindingReference(attrMeta.getAttrId(), nb),writer);
				writer.write("</tr>\n");
			}
			
			writer.write("</table>\n");
		}
	}

	/**
	 * Fourteen columns; the cell order in outputAttributeValues must match this order.
	 */
	private static void outputAttributeHeader(FileWriter writer) throws IOException {
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("Attribute");
		writer.write(TH_ATTRIBUTE_HEADER_END);
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("Type");
		writer.write(TH_ATTRIBUTE_HEADER_END);
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("DN Attribute");
		writer.write(TH_ATTRIBUTE_HEADER_END);
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("Set on Create");
		writer.write(TH_ATTRIBUTE_HEADER_END);
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("Get");
		writer.write(TH_ATTRIBUTE_HEADER_END);
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("Set");
		writer.write(TH_ATTRIBUTE_HEADER_END);
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("Add");
		writer.write(TH_ATTRIBUTE_HEADER_END);
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("Remove");
		writer.write(TH_ATTRIBUTE_HEADER_END);
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("Set To Default");
		writer.write(TH_ATTRIBUTE_HEADER_END);
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("Set To Null");
		writer.write(TH_ATTRIBUTE_HEADER_END);
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("Values");
		writer.write(TH_ATTRIBUTE_HEADER_END);
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("Default Value");
		writer.write(TH_ATTRIBUTE_HEADER_END);
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("Exclude");
		writer.write(TH_ATTRIBUTE_HEADER_END);
		writer.write(TH_ATTRIBUTE_HEADER);
		writer.write("Set on Create Optionally");
		writer.write(TH_ATTRIBUTE_HEADER_END);
	}

	/**
	 * Writes one row of fourteen cells matching outputAttributeHeader. Each capability cell shows
	 * "X" or a blank, and the operator-based ones add footnotes through outputDependencies with a
	 * fixed column 0 to 6: set on create 0, set 1, add 2, remove 3, set to default 4, set to null
	 * 5, set on create optionally 6. Get and Exclude carry no footnotes.
	 */
	private static void outputAttributeValues(AttributeMetadata attrMeta, boolean bold, DNReferenceMetadata dnRefMeta, FileWriter writer) throws IOException {
		writer.write(TD_ATTRIBUTE_NAME);
		if (bold) {
			writer.write("<b>");
		}
		try {
			writer.write(attrMeta.getAttrId().getAttributeName());
		} catch (NullPointerException npe) {
			throw npe;
		}
		if (bold) {
			writer.write("</b>");
		}
		writer.write(TD_ATTRIBUTE_NAME_END);
		writer.write(TD_ATTRIBUTE);
		writer.write(getAttributeClass(attrMeta.getAttrId(), dnRefMeta));
		writer.write(TD_ATTRIBUTE_END);
		writer.write(TD_ATTRIBUTE);
		// Marked when the attribute is in the DN attribute set gathered by outputAttributes for
		// this binding.
		if (dnAttrIds.contains(attrMeta.getAttrId().getAttributeName())) {
			writer.write("X");
		} else {
			writer.write("&nbsp;");
		}
		writer.write(TD_ATTRIBUTE_END);
		writer.write(TD_ATTRIBUTE);
		// REPLACE is the operator whose dependencies are looked up for columns 0, 1, 5 and 6.
		if (attrMeta.canSetOnCreate()) {
			writer.write("X");
			outputDependencies(attrMeta, ModifyOperator.REPLACE, 0, writer);
		} else {
			writer.write("&nbsp;");
		}
		writer.write(TD_ATTRIBUTE_END);
		writer.write(TD_ATTRIBUTE);
		if (attrMeta.canGet()) {
			writer.write("X");
		} else {
			writer.write("&nbsp;");
		}
		writer.write(TD_ATTRIBUTE_END);
		writer.write(TD_ATTRIBUTE);
		if (attrMeta.canSet()) {
			writer.write("X");
			outputDependencies(attrMeta, ModifyOperator.REPLACE, 1, writer);
		} else {
			writer.write("&nbsp;");
		}
		writer.write(TD_ATTRIBUTE_END);
		writer.write(TD_ATTRIBUTE);
		if (attrMeta.canAdd()) {
			writer.write("X");
			outputDependencies(attrMeta, ModifyOperator.ADD_VALUES, 2, writer);
		} else {
			writer.write("&nbsp;");
		}
		writer.write(TD_ATTRIBUTE_END);
		writer.write(TD_ATTRIBUTE);
		if (attrMeta.canRemove()) {
			writer.write("X");
			outputDependencies(attrMeta, ModifyOperator.REMOVE_VALUES, 3, writer);
		} else {
			writer.write("&nbsp;");
		}
		writer.write(TD_ATTRIBUTE_END);
		writer.write(TD_ATTRIBUTE);
		if (attrMeta.canSetToDefault()) {
			writer.write("X");
			outputDependencies(attrMeta, ModifyOperator.SET_TO_DEFAULT, 4, writer);
		} else {
			writer.write("&nbsp;");
		}
		writer.write(TD_ATTRIBUTE_END);
		writer.write(TD_ATTRIBUTE);
		if (attrMeta.canSetToNull()) {
			writer.write("X");
			outputDependencies(attrMeta, ModifyOperator.REPLACE, 5, writer);
		} else {
			writer.write("&nbsp;");
		}
		writer.write(TD_ATTRIBUTE_END);
		writer.write(TD_ATTRIBUTE);
		outputFacets(attrMeta,writer);
		writer.write(TD_ATTRIBUTE_END);
		writer.write(TD_ATTRIBUTE);
		// No default gives a blank cell; array defaults are shown as a bracketed list by
		// getAttributeValue.
		if (attrMeta.getDefaultAttributeValue() == null) {
			writer.write("&nbsp;");
		} else {
			writer.write(getAttributeValue(attrMeta.getDefaultAttributeValue().getAttrValue()));
		}
		writer.write(TD_ATTRIBUTE_END);
		writer.write(TD_ATTRIBUTE);
		if (attrMeta.canExclude()) {
			writer.write("X");
		} else {
			writer.write("&nbsp;");
		}
		writer.write(TD_ATTRIBUTE_END);
		writer.write(TD_ATTRIBUTE);
		if (attrMeta.canSetOnCreateOptional()) {
			writer.write("X");
			outputDependencies(attrMeta, ModifyOperator.REPLACE, 6, writer);
		} else {
			writer.write("&nbsp;");
		}
		writer.write(TD_ATTRIBUTE_END);
	}
	
	/**
	 * Writes superscript footnote numbers after an "X". col must be 0 to 6, since only those keys
	 * exist in dependencies. An attribute with a dependency list reuses a number already given to
	 * it in this column, else takes the next counter value. Set-parameter and
	 * set-to-default-parameter flags each always take a fresh number. Numbers are comma-separated.
	 */
	private static void outputDependencies(AttributeMetadata attrMeta, ModifyOperator operator, int col, FileWriter writer) throws IOException {
		List<?> dep = attrMeta.getDependency(operator);
		
		// The superscript tags are written only when at least one footnote source exists.
		boolean displaySub = (dep != null || attrMeta.isSetParameter() || attrMeta.isSetToDefaultParameter()); 
		if (displaySub) {
			writer.write("<sup>");
		}
		
		Integer reference = null;
		boolean firstTime = true;
		
		// Example: counter 1, attribute A in column 1 depends on B and C and has no entry, so it
		// gets 1 and the counter becomes 2; B and C map to 1, and "1" is written. A later row for
		// B in column 1 then also shows 1.
		if (dep != null) {
			// A missing entry returns null, which triggers a fresh number below.
			reference = (Integer)dependencies.get(Integer.toString(col)).get(attrMeta.getAttrId().getAttributeName());
			if (reference == null) {
				reference = new Integer(dependencyRef);
				dependencyRef++;
			}

			Iterator<?> it = dep.iterator();
			int prevRef = -1;
			while (it.hasNext()) {
				AttributeId attrId = (AttributeId)it.next();
				((HashMap)dependencies.get(Integer.toString(col))).put(attrId.getAttributeName(), reference);
				// The reference does not change inside the loop, so the number is written once
				// however many dependent attributes there are.
				if (prevRef == reference.intValue()) {
					continue;
				}
				if (!firstTime) {
					writer.write(",");
				}
				writer.write(reference.toString());
				prevRef = reference.intValue();
				firstTime = false;
			}
		} 
		
		// If A also has this flag, the next number is added, e.g. "1,2" with the counter then at
		// 3.
		if (attrMeta.isSetParameter()) {
			reference = new Integer(dependencyRef);
			dependencyRef++;
			if (!firstTime) {
				writer.write(",");
			}
			writer.write(reference.toString());
			firstTime = false;
		}
		
		// Always adds one more number, so an attribute with both flags and no dependency list
		// shows, for example, "4,5".
		if (attrMeta.isSetToDefaultParameter()) {
			reference = new Integer(dependencyRef);
			dependencyRef++;
			if (!firstTime) {
				writer.write(",");
			}
			writer.write(reference.toString());
			firstTime = false;
		}
		
		if (displaySub) {
			writer.write("</sup>");
		}
	}

	/**
	 * Writes one value description; facet groups are checked in a fixed order, and the first that
	 * has a value wins and returns.
	 */
	private static void outputFacets(AttributeMetadata attrMeta, FileWriter writer) throws IOException {
		AttributeFacetMetadata facetMeta = attrMeta.getFacetMetadata();
		if (facetMeta == null) {
			writer.write("&nbsp;");
			return;
		}
		
		// Pattern facet.
		String pattern = (String)facetMeta.get(9);
		if (pattern != null) {
			writer.write(pattern);
			return;
		}
		
		// Range facet, shown in brackets; a single value if both ends are equal.
		Object minVal = facetMeta.get(7);
		Object maxVal = facetMeta.get(4);
		// Examples: min 1 and max 10 give "[1-10]", max 10 alone gives "[-10]", and min 5 equal to
		// max 5 gives just "5".
		if (minVal != null || maxVal != null) {
			if (minVal == null) {
				outputRangeFacet("",maxVal.toString(),"[","]",writer);
				return;
			}
			if (maxVal == null) {
				outputRangeFacet(minVal.toString(),"","[","]",writer);
				return;
			}
			// Uses equals on the facet objects, so equal bounds of the same type collapse to one
			// value.
			if (minVal.equals(maxVal)) {
				writer.write(minVal.toString());
				return;
			}
			outputRangeFacet(minVal.toString(),maxVal.toString(),"[","]",writer);
			return;
		}
		
		// Exclusive range facet.
		minVal = facetMeta.get(6);
		maxVal = facetMeta.get(3);
		// Unlike the group above, equal bounds are still shown as a range, e.g. "(3-3)".
		if (minVal != null || maxVal != null) {
			if (minVal == null) {
				outputRangeFacet("",maxVal.toString(),"(",")",writer);
				return;
			}
			if (maxVal == null) {
				outputRangeFacet(minVal.toString(),"","(",")",writer);
				return;
			}
			outputRangeFacet(minVal.toString(),maxVal.toString(),"(",")",writer);
			return;
		}
		
		// Further range facet, shown in brackets.
		minVal = facetMeta.get(8);
		maxVal = facetMeta.get(5);
		if (minVal != null || maxVal != null) {
			if (minVal == null) {
				outputRangeFacet("",maxVal.toString(),"[","]",writer);
				return;
			}
			if (maxVal == null) {
				outputRangeFacet(minVal.toString(),"","[","]",writer);
				return;
			}
			outputRangeFacet(minVal.toString(),maxVal.toString(),"[","]",writer);
			return;
		}
		
		// Enumeration facet.
		Object enumeration = facetMeta.get(0);
		// A String[] is joined with commas and no spaces, e.g. {"on","off"} gives "on,off"; any
		// other type falls back to toString.
		if (enumeration != null) {
			if (enumeration instanceof String[]) {
				String[] values = (String[])enumeration;
				for (int i = 0; i < values.length; i++) {
					if (i != 0) {
						writer.write(",");
					}
					writer.write(values[i]);
				}
			} else {
				writer.write(enumeration.toString());
			}
			return;
		}
		
		// Reached only when a facet object exists but none of the checked entries is set.
		writer.write("&nbsp;");
	}
	
	/**
	 * A missing end is passed as an empty string, leaving only the dash on that side.
	 */
	private static void outputRangeFacet(String min, String max, String rangeStart, String rangeEnd, FileWriter writer) throws IOException {
		writer.write(rangeStart);
		writer.write(min.toString());
		writer.write("-");
		writer.write(max.toString());
		writer.write(rangeEnd);
	}

	
	/**
	 * Lists action names in sorted order, each in its own list element followed by its parameter
	 * table.
	 */
	private static void outputActions(ManagedObjectMetadata moMeta, FileWriter writer) throws IOException {
		Collection<ActionMetadata> actions = moMeta.getActionMetadata();

		writer.write("<h2>");
		writer.write("Actions");
		writer.write("</h2>\n");

		if (actions.isEmpty()) {
			writer.write("<p>None.</p>\n");
		} else {
			Iterator<ActionMetadata> it = actions.iterator();
			// Sorting by name drops repeated names; each name is then looked up again with
			// getActionMetadata(name).
			TreeSet<String> sortedActions = new TreeSet<String>();
			while (it.hasNext()) {
				ActionMetadata action = it.next();
				sortedActions.add(action.getName());
			}
			
			Iterator<String> iter = sortedActions.iterator();
			while (iter.hasNext()) {
				String actionName = iter.next();
				
				writer.write("<ul>\n");
				writer.write("<li>");
				writer.write(actionName);
				// The metadata is looked up again by name because only names were kept in the
				// sorted set.
				outputActionParameters(moMeta.getActionMetadata(actionName),writer);
				writer.write("</li>\n");
				writer.write("</ul>\n");
			}
		}
	}

	/**
	 * The table is written whenever parameters exist, so if every parameter is adapterType it
	 * holds only the header row.
	 */
	private static void outputActionParameters(ActionMetadata actionMeta, FileWriter writer) throws IOException {


		if (actionMeta.getActionAttributeMetadata().size() > 0) {
			writer.write("<table border=\"1\">\n");
			
			writer.write("<tr>\n");
			outputActionParameterHeader(writer);
			writer.write("</tr>\n");

			Iterator<?> it = actionMeta.getActionAttributeMetadata().iterator();
			while (it.hasNext()) {
				ActionAttributeMetadata actionAttrMeta = (ActionAttributeMetadata)it.next();
				// Rows whose attribute is adapterType are left out of the documented parameters.
				if (actionAttrMeta.getAttributeId().equals(AttributeId.adapterType)) {
					continue;
				}
				writer.write("<tr>\n");
				outputActionParameterValues(actionAttrMeta, writer);
				writer.write("</tr>\n");
			}
			writer.write("</table>\n");
		}
	}

	/**
	 * Must stay in the same column order as outputActionParameterValues.
	 */
	private static void outputActionParameterHeader(FileWriter writer) throws IOException {
		writer.write(TH_ACTION_HEADER);
		writer.write("Parameter");
		writer.write(TH_ACTION_HEADER_END);
		writer.write(TH_ACTION_HEADER);
		writer.write("Type");
		writer.write(TH_ACTION_HEADER_END);
		writer.write(TH_ACTION_HEADER);
		writer.write("Mandatory");
		writer.write(TH_ACTION_HEADER_END);
		writer.write(TH_ACTION_HEADER);
		writer.write("Null Value Allowed");
		writer.write(TH_ACTION_HEADER_END);
	}

	/**
	 * The type cell is built with no DN reference, so DN parameters list no referencing bindings.
	 */
	private static void outputActionParameterValues(ActionAttributeMetadata attrMeta, FileWriter writer) throws IOException {
		writer.write(TD_ACTION_NAME);
		writer.write(attrMeta.getAttributeId().getAttributeName());
		writer.write(TD_ACTION_NAME_END);
		writer.write(TD_ACTION_ATTRIBUTE);
		writer.write(getAttributeClass(attrMeta.getAttributeId(), null));
		writer.write(TD_ACTION_ATTRIBUTE_END);
		writer.write(TD_ACTION_ATTRIBUTE);
		writer.write(attrMeta.isMandatory() ? "Yes" : "No");
		writer.write(TD_ACTION_ATTRIBUTE_END);
		writer.write(TD_ACTION_ATTRIBUTE);
		writer.write(attrMeta.isNullAllowed() ? "Yes" : "No");
		writer.write(TD_ACTION_ATTRIBUTE_END);
	}

	
	/**
	 * Besides writing the bulleted links, this records each filter in pagingFilters for the final
	 * page.
	 */
	private static void outputMoPagingFilters(ManagedObjectMetadata moMeta, FileWriter writer) throws IOException {
		Collection<PaginationMetadata> pagingMeta = moMeta.getMoPaginationMetadata();

		writer.write("<h2>");
		writer.write("Managed Object Paging Filters");
		writer.write("</h2>\n");

		if (pagingMeta.isEmpty()) {
			writer.write("<p>None.</p>\n");
		} else {
			outputPagingFilterMetaCollection(pagingMeta,true,writer);
		}
	}
	
	
	/**
	 * Collects short paging class names in sorted order and registers each one in pagingFilters.
	 * Bullet mode gives one list element per filter; otherwise the links are comma-separated for a
	 * table cell.
	 */
	private static void outputPagingFilterMetaCollection(Collection<PaginationMetadata> pagingMetaList, boolean bullet, FileWriter writer) throws IOException {
		Iterator<PaginationMetadata> it = pagingMetaList.iterator();
		TreeSet<String> sortedFilters = new TreeSet<String>();
		while (it.hasNext()) {
			PaginationMetadata meta = it.next();
			String className = getAttributeClassShortName(meta.getPagingClass());
			sortedFilters.add(className);
			// The first metadata registered under a short name is kept; later ones with the same
			// name are ignored.
			if (!pagingFilters.containsKey(className)) {
				pagingFilters.put(className,meta);
			}
		}
		
		Iterator<String> iter = sortedFilters.iterator();
		boolean addComma = false;
		while (iter.hasNext()) {
			String className = iter.next();
			// Bullet mode is used for object-level filters and inline mode inside the attribute
			// filter table.
			if (bullet) {
				writer.write("<ul>\n");
				writer.write("<li>");
				outputPagingFilterLink(className,writer);
				writer.write("</li>\n");
				writer.write("</ul>\n");
			} else {
				// The flag suppresses the separator before the first link, so three filters give
				// "A, B, C".
				if (addComma) {
					writer.write(", ");
				} else {
					addComma = true;
				}
				outputPagingFilterLink(className,writer);
			}
		}
	}
	
	
	
	/**
	 * The link goes up one directory, matching files written inside an adapter subdirectory, to
	 * the anchor written by outputName on PagingFilters.html.
	 */
	private static void outputPagingFilterLink(String className, FileWriter writer) throws IOException {
		writer.write("<a href=\"../PagingFilters.html#");
		writer.write(className + "\">");
		writer.write(className);
		writer.write("</a>");
	}

	/**
	 * Buffer form of the link above, used when building a type string in getAttributeClass.
	 */
	private static void outputPagingFilterLink(String className, StringBuffer buf) {
		buf.append("<a href=\"../PagingFilters.html#");
		buf.append(className + "\">");
		buf.append(className);
		buf.append("</a>");
	}

	/**
	 * Two-column table pairing each attribute that has pagination with links to its filters;
	 * attribute names are sorted and then looked up again by name.
	 */
	private static void outputAttributePagingFilters(ManagedObjectMetadata moMeta, FileWriter writer) throws IOException {
		Collection<AttributeId> attrs = moMeta.getAttributesWithPagination();
		
		writer.write("<h2>");
		writer.write("Attribute Paging Filters");
		writer.write("</h2>\n");

		if (attrs.isEmpty()) {
			writer.write("<p>None.</p>\n");
		} else {
			writer.write("<table border=\"1\">\n");

			writer.write("<tr>\n");
			writer.write(TH_ATTRIBUTE_HEADER);
			writer.write("Attribute");
			writer.write(TH_ATTRIBUTE_HEADER_END);
			writer.write(TH_ATTRIBUTE_HEADER);
			writer.write("Filter Name");
			writer.write(TH_ATTRIBUTE_HEADER_END);
			writer.write("</tr>\n");

			Iterator<AttributeId> it = attrs.iterator();
			TreeSet<String> sortedAttrs = new TreeSet<String>();
			while (it.hasNext()) {
				sortedAttrs.add(it.next().getAttributeName());
			}
			Iterator<String> iter = sortedAttrs.iterator();

			while (iter.hasNext()) {
				String attrName = iter.next();
				// The attribute's filters are also registered in pagingFilters by the call below.
				Collection<PaginationMetadata> pagingMeta = moMeta.getAttributePaginationMetadata(AttributeId.getAttributeId(attrName));
				writer.write("<tr>\n");
				writer.write(TD_ATTRIBUTE_NAME);
				writer.write(attrName);
				writer.write(TD_ATTRIBUTE_NAME_END);
				writer.write(TD_ATTRIBUTE);
				// Inline mode puts the comma-separated links into this one cell.
				outputPagingFilterMetaCollection(pagingMeta,false,writer);
				writer.write(TD_ATTRIBUTE_END);
				writer.write("</tr>\n");
			}
			
			writer.write("</table>\n");
		}
	}
	
	
	/**
	 * Copies an optional behaviour fragment verbatim after a "Behavior" heading; if the folder or
	 * "<name>.html" is missing, nothing is written, not even the heading.
	 */
	private static void outputBehaviour(String name, FileWriter writer) throws IOException {
		File behaviourDir = new File(adapterDir, BEHAVIOURS_DIRECTORY);
		// Both checks use adapterDir, so the fragment is looked up in the current adapter's
		// folder, or the root folder for the network page.
		if (!behaviourDir.exists()) {
			return;
		}

		File behaviour = new File(behaviourDir, name + ".html");
		if (!behaviour.exists()) {
			return;
		}

		writer.write("<h2>");
		writer.write("Behavior");
		writer.write("</h2>\n");

		FileReader reader = new FileReader(behaviour);
		char[] buffer = new char[10];
		int numRead;
		// Copies in chunks of up to 10 characters; numRead limits each write to the characters
		// actually read.
		while ((numRead = reader.read(buffer)) != -1) {
			writer.write(buffer,0,numRead);
		}
		reader.close();
	}

	/**
	 * Builds a type description: optional "Set of " and "Array of " prefixes, then the short class
	 * name. Pagination subtypes become links to the filter page. For DistinguishedName types with
	 * a non-empty reference map, a bracketed list of binding links follows on a new line. E.g. a
	 * set attribute of class java.lang.Integer gives "Set of Integer".
	 */
	private static String getAttributeClass(AttributeId attrId, DNReferenceMetadata dnRefMeta) {
		StringBuffer buffer = new StringBuffer();
		if (attrId.isSet()) {
			buffer.append("Set of ");
		}
		if (attrId.getAttributeClass().isArray()) {
			buffer.append("Array of ");
		}
		Class<?> attrClass = attrId.getAttributeClass();
		// The check uses isAssignableFrom, so subclasses of Pagination are linked too.
		if (Pagination.class.isAssignableFrom(attrClass)) {
			outputPagingFilterLink(getAttributeClassShortName(attrClass),buffer);
		} else {
			buffer.append(getAttributeClassShortName(attrClass));
		}
		// The referencing list appears only when dnRefMeta is non-null and its map has at least
		// one entry; the map's keys are used as binding names.
		if (DistinguishedName.class.isAssignableFrom(attrClass)) {
			if (dnRefMeta != null && dnRefMeta.getReferencingNameBindings() != null && dnRefMeta.getReferencingNameBindings().size() > 0) {
				buffer.append("<br>[");
				boolean addComma = false;
				Iterator<String> it = dnRefMeta.getReferencingNameBindings().keySet().iterator();
				while (it.hasNext()) {
					if (addComma) {
						buffer.append(", ");
					} else {
						addComma = true;
					}
					outputNameBindingLink(it.next(),buffer);
				}
				buffer.append("]");
			}
		}
		
		return buffer.toString();
	}
	
	/**
	 * Always an in-page "#name" link, whatever the single-file setting.
	 */
	private static void outputNameBindingLink(String nbName, StringBuffer buf) {
		buf.append("<a href=\"#");
		buf.append(nbName + "\">");
		buf.append(nbName);
		buf.append("</a>");
	}
	
	
	/**
	 * Text after the last '.' of the full class name, e.g. "com.x.Foo" gives "Foo"; a nested class
	 * keeps its "$" part.
	 */
	private static String getAttributeClassShortName(Class<?> theClass) {
		return theClass.getName().substring(theClass.getName().lastIndexOf(".") + 1);
	}

	/**
	 * Formats a default value: arrays become "[a, b]" using each element's toString, and other
	 * values use their own toString.
	 */
	private static String getAttributeValue(Object value) {
		if (value.getClass().isArray()) {
			StringBuffer buffer = new StringBuffer("[");
			// The array is used as an Object[], e.g. an Integer array {1, 2} gives "[1, 2]".
			Object[] objs = (Object[])value;
			for (int i = 0; i < objs.length; i++) {
				if (i > 0) {
					buffer.append(", ");
				}
				buffer.append(objs[i].toString());
			}
			buffer.append("]");
			return buffer.toString();
		} 
		
		return value.toString();
	}

	/**
	 * Makes sure a directory exists, creating missing parents; the process exits with status 1 if
	 * the path is a file or cannot be created.
	 */
	private static void createDir(File dir) {
		// An existing directory is accepted as-is, so calling this again for the same path does
		// nothing.
		if (dir.exists()) {
			if (!dir.isDirectory()) {
				System.out.println("Expected " + dir.getPath() + " to be a directory");
				System.exit(1);
			}
		} else {
			// mkdirs also creates any missing parent folders of the given path.
			if (!dir.mkdirs()) {
				System.out.println("Could not create directory: " + dir.getPath());
				System.exit(1);
			}
		}
	}

	/**
	 * Creates fresh maps, so no footnote number given before this call is reused after it.
	 */
	private static void resetDependencies() {
		dependencies = new HashMap<String, HashMap<?,?>>();
		
		// One map per dependency column (0 to 6) used by outputAttributeValues.
		for (int i = 0; i < 7; i++) {
			dependencies.put(Integer.toString(i), new HashMap<Object, Object>());
		}
	}
	

	/**
	 * Reads the output root from the first argument, with a fixed default path otherwise;
	 * single-file mode is on only when there are exactly two arguments and the second equals
	 * "singlefile", ignoring case.
	 */
	public static void main(String[] args) {
		String rootDirName;

		if (args.length > 0) {
			rootDirName = args[0];
		} else {
			rootDirName = "C:\\temp\\im";
		}

		// With three or more arguments the second one is ignored and multi-file mode is used.
		if (args.length == 2) {
			if (args[1].equalsIgnoreCase("singlefile")) {
				singleFile = true;
			} else {
				singleFile = false;
			}
		} else {
			singleFile = false;
		}

		// Any failure during generation is printed as a stack trace and main returns normally;
		// files already written stay in place.
		try {
			outputHTML(rootDirName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
