/*
 * Holds a single shared table of managed-object metadata keyed by name-binding name, and checks
 * create, set and action requests against it before they run. Each validator walks the supplied
 * attributes, looks up their metadata, and throws an IMException subclass at the first rule
 * broken, so a request either passes whole or fails on one attribute. Set requests are split into
 * replace, add, remove and set-to-default parts that are checked in that order, with dependency
 * and enumeration checks shared between them. A separate static path, started from main, loads two
 * adapters and walks their name-binding trees from the Router binding. It writes a fixed-width
 * text report of the bindings, attributes, flags and actions that differ.
 */
package com.dorlavan.im;

import com.dorlavan.im.adapter.Adapter;
import com.dorlavan.im.adapter.AdapterFactory;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.nb.NameBindingList;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.objects.common.CurrentData;
import com.dorlavan.im.objects.impl.NetworkImplR1;
import com.dorlavan.im.objects.router.EquipmentHolder;
import com.dorlavan.im.objects.router.Router;
import com.dorlavan.im.request.ModificationList;
import com.dorlavan.im.request.ModifyOperator;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This is a helper class that validates objects, attributes and actions.
 * 
 */
class IMMetadataManager {
	/**
	 * Single shared instance; the constructor is private, so all metadata registered through
	 * addMetadata lives in this one object's map.
	 */
	public static final IMMetadataManager onlyInstance = new IMMetadataManager();
	
	/** The database of metadata. */
	private HashMap<String,ManagedObjectMetadata> m_moMeta;
	
	/**
	 * Constructs a metadata manager.
	 */
	private IMMetadataManager() {
		// Keys are name-binding names, so two bindings that report the same name share one entry.
		m_moMeta = new HashMap<String,ManagedObjectMetadata>();
	}

	/**
	 * Adds metadata for a particular name binding.
	 * @param nb The added name binding
	 * @param meta The new metadata
	 */
	void addMetadata(NameBinding nb, ManagedObjectMetadata meta) {
		// A second call with the same binding name replaces the earlier metadata, as HashMap.put
		// does.
		m_moMeta.put(nb.getName(),meta);
	}

	/**
	 * Retrieves metadata for a particular name binding.
	 * @param parentDn The parent DN
	 * @param nb The name binding
	 * @return The corresponding metadata
	 */
	public ManagedObjectMetadata getMetadata(DistinguishedName parentDn, NameBinding nb) {
		// The parent DN takes no part in the lookup; only the binding's name selects the entry,
		// and null comes back when nothing was registered under that name.
		return m_moMeta.get(nb.getName());
	}
	
	/**
	 * Validates a create request.
	 * @param moMeta The managed object metadata
	 * @param attrList The attribute list (may be null if there are 
	 * 				no attributes in the creation request)
	 * @throws IMException If validation fails.
	 */
	void validateCreate(ManagedObjectMetadata moMeta, AttributeList attrList) 
		throws IMException {
		
		Set<?> requiredAttrs = moMeta.getAttributesRequiredOnCreate();
		Iterator<?> it;
		// With no attributes supplied, the request is valid only when nothing is marked as
		// required; otherwise the first required ID the set's iterator yields is reported.
		if (attrList == null) {
			// No list of attributes.  Validate that there are 
			//   no required attributes
			if (requiredAttrs.size() > 0) {
				it = requiredAttrs.iterator();
				throw new MissingAttributeValueException(
					"Missing mandatory attribute",(AttributeId)it.next());
			}
			return;
		}

		// Each supplied attribute is checked before the required ones, so an unknown or
		// create-forbidden attribute is reported even if a mandatory one is also absent.
		Attribute[] attrs = attrList.getAll();
		for (int i=0;i<attrs.length;i++) {
			AttributeMetadata meta = 
				moMeta.getAttributeMetadata(attrs[i].getAttrId());
			if (meta == null) {
				throw new InvalidAttributeValueException(
					"Invalid attribute for managed object",
					attrs[i].getAttrId(),attrs[i].getAttrValue());
			}
			if (!meta.canSetOnCreate()) {
				throw new InvalidAttributeValueException(
					"Invalid attribute for managed object creation",
					attrs[i].getAttrId(),attrs[i].getAttrValue());
			}
			// A NullAttributeValue is an explicit null, allowed only when the metadata permits it;
			// here it fails with AccessDeniedException rather than an invalid-value error.
			if ((attrs[i].getAttrValue() instanceof NullAttributeValue) &&
					!meta.canSetToNull()) {
				throw new AccessDeniedException(
					"Invalid null attribute value "+attrs[i].getAttrId());
			}

			// Enumeration is checked last, once the attribute is known to exist and to be settable
			// on create.
			validateEnum(meta,attrs[i]);
		}
	
		// Required attributes are looked up by ID in the request list; any one not found there
		// fails the create.
		it = requiredAttrs.iterator();
		while (it.hasNext()) {
			AttributeId attrId = (AttributeId)it.next();
			if (attrList.get(attrId) == null) {
				throw new MissingAttributeValueException(
					"Missing mandatory attribute",attrId);
			}
		}
	}

	/**
	 * Validates a set request.
	 * @param moMeta The managed object metadata
	 * @param modList The attribute modification list
	 * @throws IMException If validation fails
	 */
	void validateSet(ManagedObjectMetadata moMeta, ModificationList modList) 
		throws IMException {

		// The four parts are checked in a fixed order and the first failure stops the rest; each
		// getter is expected to return a list or set, possibly empty, since the validators use it
		// without a null test.
		AttributeList attrList = modList.getReplaceAttributes();
		validateSetReplace(moMeta,attrList);
		attrList = modList.getAddToSetAttributes();
		validateSetAdd(moMeta,attrList);
		attrList = modList.getRemoveFromSetAttributes();
		validateSetRemove(moMeta,attrList);
		Set<?> attrIds = modList.getSetToDefaultAttributes();
		validateSetToDefault(moMeta,attrIds);
	}

	void validateSetReplace(ManagedObjectMetadata moMeta, AttributeList attrList) 
		throws IMException {
		
		// Per attribute: it must be known to the object, must have the set permission, and may be
		// an explicit null only where the metadata allows it.
		Attribute[] attrs = attrList.getAll();
		for (int i=0;i<attrs.length;i++) {
			AttributeMetadata meta = 
				moMeta.getAttributeMetadata(attrs[i].getAttrId());
			if (meta == null) {
				throw new InvalidAttributeValueException(
					"Invalid attribute for managed object",
					attrs[i].getAttrId(),attrs[i].getAttrValue());
			}
			if (!meta.canSet()) {
				throw new AccessDeniedException(
					"Cannot set attribute "+attrs[i].getAttrId());
			}
			if ((attrs[i].getAttrValue() instanceof NullAttributeValue) && 
					!meta.canSetToNull()) {
				throw new AccessDeniedException(
					"Cannot set to null attribute "+attrs[i].getAttrId());
			}
			// Attributes that this one depends on for a replace must appear in the same replace
			// list; for example, if replacing A lists B as a dependency, a request replacing A
			// alone fails on B.
			validateDependencies(attrList,meta.getDependency(ModifyOperator.REPLACE));
			validateEnum(meta,attrs[i]);
		}
	}

	void validateSetAdd(ManagedObjectMetadata moMeta, AttributeList attrList) 
		throws IMException {
		
		Attribute[] attrs = attrList.getAll();
		for (int i=0;i<attrs.length;i++) {
			AttributeMetadata meta = 
				moMeta.getAttributeMetadata(attrs[i].getAttrId());
			if (meta == null) {
				throw new InvalidAttributeValueException(
					"Invalid attribute for managed object",
					attrs[i].getAttrId(),attrs[i].getAttrValue());
			}
			if (!meta.canAdd()) {
				throw new AccessDeniedException(
					"Cannot set add attribute "+attrs[i].getAttrId());
			}
			// Adding to a set rejects an explicit null whatever the metadata says; unlike replace,
			// no enumeration check is made here.
			if (attrs[i].getAttrValue() instanceof NullAttributeValue) {
				throw new InvalidAttributeValueException(
					"Cannot set add null attribute",
					attrs[i].getAttrId(),attrs[i].getAttrValue());
			}
			validateDependencies(attrList,meta.getDependency(ModifyOperator.ADD_VALUES));
		}
	}

	void validateSetRemove(ManagedObjectMetadata moMeta, AttributeList attrList) 
		throws IMException {
		
		Attribute[] attrs = attrList.getAll();
		for (int i=0;i<attrs.length;i++) {
			AttributeMetadata meta = 
				moMeta.getAttributeMetadata(attrs[i].getAttrId());
			if (meta == null) {
				throw new InvalidAttributeValueException(
					"Invalid attribute for managed object",
					attrs[i].getAttrId(),attrs[i].getAttrValue());
			}
			if (!meta.canRemove()) {
				throw new AccessDeniedException(
					"Cannot set remove attribute "+attrs[i].getAttrId());
			}
			// As with add, an explicit null is rejected for removal, and dependencies must appear
			// in the same remove list.
			if (attrs[i].getAttrValue() instanceof NullAttributeValue) {
				throw new InvalidAttributeValueException(
					"Cannot set remove null attribute",
					attrs[i].getAttrId(),attrs[i].getAttrValue());
			}
			validateDependencies(attrList,meta.getDependency(ModifyOperator.REMOVE_VALUES));
		}
	}

	void validateSetToDefault(ManagedObjectMetadata moMeta, Set<?> attrIds) 
		throws IMException {
		
		// Only IDs are given here, so an unknown attribute is reported with a null value, and
		// dependencies are checked against the same ID set.
		Iterator<?> it = attrIds.iterator();
		while (it.hasNext()) {
			AttributeId attrId = (AttributeId)it.next();
			AttributeMetadata meta = moMeta.getAttributeMetadata(attrId);
			if (meta == null) {
				throw new InvalidAttributeValueException(
					"Invalid attribute for managed object",attrId,null);
			}
			if (!meta.canSetToDefault()) {
				throw new AccessDeniedException(
					"Cannot set to default attribute "+attrId);
			}
			validateDependencies(attrIds,meta.getDependency(ModifyOperator.SET_TO_DEFAULT));
		}
	}

	/**
	 * Validates an action request.
	 * @param moMeta The managed object metadata
	 * @param name The action name
	 * @param attrList The action attributes
	 * @throws IMException If validation fails
	 */
	void validateAction(ManagedObjectMetadata moMeta, String name, 
			AttributeList attrList) 
		throws IMException {
		
		// An unknown action name fails before any parameter is looked at.
		ActionMetadata actionMeta = moMeta.getActionMetadata(name);
		if (actionMeta == null) {
			throw new NoSuchActionException("Invalid action "+name,name);
		}
		
		// First pass: every parameter marked mandatory must be present, and a null list counts as
		// none present.
		Iterator<?> it = actionMeta.getActionAttributeMetadata().iterator();
		while (it.hasNext()) {
			ActionAttributeMetadata actionAttrMeta = 
				(ActionAttributeMetadata)it.next();
			if (actionAttrMeta.isMandatory()) {
				if (attrList == null) {
					throw new MissingAttributeValueException("Missing action parameter",
						actionAttrMeta.getAttributeId());
				}
				Attribute attr = attrList.get(actionAttrMeta.getAttributeId());
				if (attr == null) {
					throw new MissingAttributeValueException("Missing action parameter",
						actionAttrMeta.getAttributeId());
				}
			}
		}
		
		// Second pass: each supplied parameter must be among the action's declared names, compared
		// by attribute name string, and an explicit null needs that parameter to allow it.
		if (attrList != null) {
			Collection<?> actionAttrNames = actionMeta.getActionAttributeNames();
			Attribute[] attrs = attrList.getAll();

			for (int i=0;i<attrs.length;i++) {
				AttributeId attrId = attrs[i].getAttrId();
				if (!actionAttrNames.contains(attrId.getAttributeName())) {
					throw new InvalidAttributeValueException("Invalid action parameter",
						attrId,attrs[i].getAttrValue());
				}
				if (attrs[i].getAttrValue() instanceof NullAttributeValue) {
					ActionAttributeMetadata actionAttrMeta = 
						actionMeta.getActionAttributeMetadata(attrs[i].getAttrId());
					if (!actionAttrMeta.isNullAllowed()) {
						throw new InvalidAttributeValueException(
							"Invalid action paramter value: null",
							attrs[i].getAttrId(),
							attrs[i].getAttrValue());
					}
				}
			}
		}
	}

	/**
	 * Validates the dependencies for an attribute set operation.
	 * @param attrList The attribute list
	 * @param dependencies The list of attributes that must be in the list
	 * @throws MissingAttributeValueException If unsatisfied dependency found
	 */
	void validateDependencies(AttributeList attrList, 
			List<?> dependencies) throws MissingAttributeValueException {
		// A null dependency list means no dependencies; otherwise each listed ID must be found in
		// the given list, and the first one missing is reported.
		if (dependencies != null) {
			Iterator<?> it = dependencies.iterator();
			while (it.hasNext()) {
				AttributeId attrId = (AttributeId)it.next();
				if (attrList.get(attrId) == null) {
					throw new MissingAttributeValueException("Dependency: missing "+
							attrId.getAttributeName(),attrId);
				}
			}
		}
	}

	/**
	 * Validates the dependencies for an attribute set operation.
	 * @param attrIds The set of attribute IDs
	 * @param dependencies The list of attributes that must be in the set
	 * @throws MissingAttributeValueException If unsatisfied dependency found
	 */
	void validateDependencies(Set<?> attrIds, List<?> dependencies) 
		throws MissingAttributeValueException {
	
		// Same rule as the list form, but membership is tested with the set's contains.
		if (dependencies != null) {
			Iterator<?> it = dependencies.iterator();
			while (it.hasNext()) {
				AttributeId attrId = (AttributeId)it.next();
				if (!attrIds.contains(attrId)) {
					throw new MissingAttributeValueException("Dependency: missing "+
							attrId.getAttributeName(),attrId);
				}
			}
		}
	}

	/**
	 * Validates enumerated values
	 * @param attrMeta The attribute's metadata
	 * @param attr The attribute to be validated.
	 * @throws InvalidAttributeValueException If not in enumeration
	 */
	void validateEnum(AttributeMetadata attrMeta, Attribute attr) 
		throws InvalidAttributeValueException {

		// The first facet entry is taken as the allowed string values; null there means no
		// enumeration applies.
		String[] enums = (String[])
			((String[])attrMeta.getFacetMetadata().get(0));
		// Only string-typed attributes with a non-null value are checked. The match is exact and
		// case-sensitive: with allowed values {"up","down"}, "up" returns at once while "UP"
		// reaches the throw.
		if ((enums != null) && 
				(attr.getAttrId().getAttributeClass().equals(String.class)) &&
				!(attr.getAttrValue() instanceof NullAttributeValue)) {
			String attrValue = (String)attr.getAttrValue();
			for (int i=0;i<enums.length;i++) {
				if (enums[i].equals(attrValue)) {
					return;
				}
			}
			throw new InvalidAttributeValueException(
				"Illegal enumeration "+attr.toString(),
				attr.getAttrId(),attr.getAttrValue());
		} 
	}

	/**
	 * Column widths for the diff report; each field is cut to one less than its width so at least
	 * one space separates columns, making each row 95 characters before the line break.
	 */
	private static final int classnameSize  = 30;
	private static final int operationSize  = 25;
	private static final int whatSize       = 40;
	
	/**
	 * Compare metadata.
	 * @param adapter1Name The first adapter
	 * @param adapter2Name The second adapter
	 * @param dirName The directory where to write the "diff" file
	 */
	static void compareMeta(String adapter1Name, String adapter2Name, String dirName) {
		// Both adapters are built with the same empty attribute list, and createMOs runs on each
		// before its metadata is read. Any failure, I/O included, is printed to standard error and
		// not passed on.
		try {
			// The walk starts from the binding that NetworkImplR1.Meta holds for Router and
			// follows child bindings from there.
			NameBinding nb =
				NetworkImplR1.Meta.getNameBindings().get(Router.class);
			AttributeList attrList = new AttributeList();
			
			Adapter adapter1 = AdapterFactory.onlyInstance.createAdapter(adapter1Name,attrList);
			adapter1.createMOs();
	
			Adapter adapter2 = AdapterFactory.onlyInstance.createAdapter(adapter2Name,attrList);
			adapter2.createMOs();
			
			// The report goes to dirName joined by "//" to a name of the form
			// adapter1-adapter2-diff.txt; FileWriter creates the file or overwrites it.
			String fullFileName = dirName+"//"+adapter1Name+"-"+adapter2Name+"-diff.txt";
	
			FileWriter writer =	new FileWriter(fullFileName);

			writer.write("########## Comparison between "+adapter1.getName()+" and "+adapter2.getName()+" ##########\r\n\r\n");
			printHeader(writer);
			// Shared visited set, so each binding name is compared once even when it is reachable
			// from several parents or from both adapters.
			HashSet<String> duplicates = new HashSet<String>();
			compareMeta(writer,adapter1,adapter2,nb,duplicates);

			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Depth-first walk over name bindings, with adapter 1 as the older side: a binding missing
	 * there is reported as added, and one missing from adapter 2 as removed, each under the
	 * superior class's short name. Children are taken from both adapters, so a subtree present on
	 * only one side is still walked and reported.
	 */
	static void compareMeta(FileWriter writer, Adapter adapter1, Adapter adapter2, NameBinding nb, Set<String> duplicates) 
		throws IOException {
	
		// The name is marked before recursing, which stops cycles and repeat visits.
		if (duplicates.contains(nb.getName())) {
			return;
		}
		duplicates.add(nb.getName());
		
		ManagedObjectMetadata moMeta1 = adapter1.getMetadata(nb);
		if (moMeta1 == null) {
			// Masuk ke adapter 2 tapi tidak masuk ke adapter 1
			print(writer,toString(nb,true),"added name binding",nb.getSubordinateObjectClass().
					getName().substring(nb.getSubordinateObjectClass().
					getName().lastIndexOf('.')+1));
		}
		
		ManagedObjectMetadata moMeta2 = adapter2.getMetadata(nb);
		if (moMeta2 == null) {
			// Masuk di adapter 1 tapi tidak masuk di adapter 2
			print(writer,toString(nb,true),"removed name binding",nb.getSubordinateObjectClass().getName().
					substring(nb.getSubordinateObjectClass().getName().
					lastIndexOf('.')+1));
		} 

		// Attributes and actions are compared only when both sides have metadata for the binding.
		if ((moMeta1 != null) && (moMeta2 != null)) {
			compareMoMeta(writer,nb,moMeta1,moMeta2);
		}
		
		if (moMeta1 != null) {
			NameBindingList nbl1 = moMeta1.getNameBindings();
			Iterator<?> it = nbl1.getAll().iterator();
			while (it.hasNext()) {
				NameBinding nb1 = (NameBinding)it.next();
				compareMeta(writer,adapter1,adapter2,nb1,duplicates);
			}
		}

		if (moMeta2 != null) {
			NameBindingList nbl2 = moMeta2.getNameBindings();
			Iterator<?> it = nbl2.getAll().iterator();
			while (it.hasNext()) {
				NameBinding nb2 = (NameBinding)it.next();	
				compareMeta(writer,adapter1,adapter2,nb2,duplicates);
			}
		}
	}
	
	static void compareMoMeta(FileWriter writer, NameBinding nb, 
			ManagedObjectMetadata moMeta1, 
			ManagedObjectMetadata moMeta2) throws IOException {

		compareAttrMeta(writer,nb,moMeta1,moMeta2);
		compareActionMeta(writer,nb,moMeta1,moMeta2);
	}

	static void compareAttrMeta(FileWriter writer, NameBinding nb, 
		ManagedObjectMetadata moMeta1,
		ManagedObjectMetadata moMeta2) throws IOException {
	
		// The first pass finds attributes only in the first metadata; the second finds those only
		// in the second and compares flags for those present in both.
		Iterator<?> it = moMeta1.getAttributeMetadata().iterator();
		while (it.hasNext()) {
			AttributeMetadata attrMeta1 = (AttributeMetadata)it.next();
			AttributeMetadata attrMeta2 = moMeta2.getAttributeMetadata(attrMeta1.getAttrId());
			// if not exist in 2
			if (attrMeta2 == null) {
				print(writer,toString(nb,false),"removed attribute",attrMeta1.getAttrId().getAttributeName());
			}
		}
		
		it = moMeta2.getAttributeMetadata().iterator();
		while (it.hasNext()) {
			AttributeMetadata attrMeta2 = (AttributeMetadata)it.next();
			AttributeMetadata attrMeta1 = moMeta1.getAttributeMetadata(attrMeta2.getAttrId());
			// if not exist in 1
			if (attrMeta1 == null) {
				print(writer,toString(nb,false),"added attribute",attrMeta2.getAttrId().getAttributeName());
			} else {
				compareFlags(writer,nb,attrMeta1,attrMeta2);
			}
		}
	}
	
	static void compareFlags(FileWriter writer, NameBinding nb, 
			AttributeMetadata attrMeta1, AttributeMetadata attrMeta2) throws IOException {
		
		int flags1 = attrMeta1.getFlags();
		int flags2 = attrMeta2.getFlags();

		// Identical flag words produce no line.
		if (flags1 == flags2) {
			return;
		}

		// there's difference
		boolean first = true;
		StringBuffer buf = new StringBuffer(" (");
		
		// XOR leaves a bit set exactly where the two flag words differ, and each differing bit
		// appends its label in this fixed order. For example, flags 0x6 and 0x2 give 0x4, printed
		// as " (Set)", and 0x9 against 0x0 gives " (Add,SetOnCreate)". The line shows which flags
		// differ, not which side has them.
		int xorFlags = flags1^flags2;

		if ((xorFlags & 0x8) != 0) {
			buf.append("Add");
			first = false;
		}
		if ((xorFlags & 0x100) != 0) {
			if (!first) {
				buf.append(",");
			}
			buf.append("Excl");
			first = false;
		}
		if ((xorFlags & 0x2) != 0) {
			if (!first) {
				buf.append(",");
			}
			buf.append("Get");
			first = false;
		}
		if ((xorFlags & 0x10) != 0) {
			if (!first) {
				buf.append(",");
			}
			buf.append("Remove");
			first = false;
		}
		if ((xorFlags & 0x4) != 0) {
			if (!first) {
				buf.append(",");
			}
			buf.append("Set");
			first = false;
		}
		if ((xorFlags & 0x1) != 0) {
			if (!first) {
				buf.append(",");
			}
			buf.append("SetOnCreate");
			first = false;
		}
		if ((xorFlags & 0x20) != 0) {
			if (!first) {
				buf.append(",");
			}
			buf.append("SetToDefault");
			first = false;
		}
		if ((xorFlags & 0x40) != 0) {
			if (!first) {
				buf.append(",");
			}
			buf.append("SetToNull");
			first = false;
		}
		if ((xorFlags & 0x80) != 0) {
			if (!first) {
				buf.append(",");
			}
			buf.append("Summary");
			first = false;
		}

		buf.append(")");
		print(writer,toString(nb,false),"changed attribute",attrMeta2.getAttrId().getAttributeName()+buf.toString());
	}
	
	static void compareActionMeta(FileWriter writer, NameBinding nb, 
		ManagedObjectMetadata moMeta1,
		ManagedObjectMetadata moMeta2) throws IOException {	
	
		// Actions are matched by name in the same two-pass pattern as attributes; actions found on
		// both sides go on to a parameter comparison.
		Iterator<?> it = moMeta1.getActionMetadata().iterator();
		while (it.hasNext()) {
			ActionMetadata actionMeta1 = (ActionMetadata)it.next();
			ActionMetadata actionMeta2 = moMeta2.getActionMetadata(actionMeta1.getName());
			// if not exist in 2
			if (actionMeta2 == null) {
				print(writer,toString(nb,false),"removed action",actionMeta1.getName());
			}
		}
		
		it = moMeta2.getActionMetadata().iterator();
		while (it.hasNext()) {
			ActionMetadata actionMeta2 = (ActionMetadata)it.next();
			ActionMetadata actionMeta1 = moMeta1.getActionMetadata(actionMeta2.getName());
			// if not exist in 1
			if (actionMeta1 == null) {
				print(writer,toString(nb,false),"added action",actionMeta2.getName());
			} else {
				compareActionAttrMeta(writer,nb,actionMeta1,actionMeta2);
			}
		}
	}
	
	static void compareActionAttrMeta(FileWriter writer, NameBinding nb, 
		ActionMetadata actionMeta1,
		ActionMetadata actionMeta2) throws IOException {	
	
		// Parameters are matched by attribute ID, and only their presence is compared, not their
		// mandatory or null settings.
		Iterator<?> it = actionMeta1.getActionAttributeMetadata().iterator();
		while (it.hasNext()) {
			ActionAttributeMetadata actionAttrMeta1 = (ActionAttributeMetadata)it.next();
			ActionAttributeMetadata actionAttrMeta2 = actionMeta2.getActionAttributeMetadata(actionAttrMeta1.getAttributeId());
			// if not exist in 2
			if (actionAttrMeta2 == null) {
				print(writer,toString(nb,false),"removed action attribute",actionAttrMeta1.getAttributeId().getAttributeName());
			}
		}
		
		it = actionMeta2.getActionAttributeMetadata().iterator();
		while (it.hasNext()) {
			ActionAttributeMetadata actionAttrMeta2 = (ActionAttributeMetadata)it.next();
			ActionAttributeMetadata actionAttrMeta1 = actionMeta1.getActionAttributeMetadata(actionAttrMeta2.getAttributeId());
			// if not exist in 1
			if (actionAttrMeta1 == null) {
				print(writer,toString(nb,false),"added action attribute",actionAttrMeta2.getAttributeId().getAttributeName());
			}
		}
	}
	
	/**
	 * Header row and a dashed rule; the 50-character dashes are cut to each column's width less
	 * one.
	 */
	static void printHeader(FileWriter writer) throws IOException {		
		print(writer,"Managed Object","Operation","What");
		print(writer,
			"--------------------------------------------------",
			"--------------------------------------------------",
			"--------------------------------------------------");		
	}
	
	/**
	 * Writes one row of three padded columns, ending in CRLF.
	 */
	static void print(FileWriter writer, String moc, String operation, String what) 
		throws IOException {
		
		print(writer,moc,IMMetadataManager.classnameSize);
		print(writer,operation,IMMetadataManager.operationSize);
		print(writer,what,IMMetadataManager.whatSize);
		writer.write("\r\n");
	}
	
	static void print(FileWriter writer, String field, int maxFieldSize) 
		throws IOException {
		
		String outField = field;
		// Fields longer than the width minus one are cut. For width 25, "Operation" (9 characters)
		// is written with 16 spaces after it, and a 50-dash rule becomes 24 dashes and one space.
		if (field.length() > maxFieldSize - 1) {
			outField = field.substring(0,maxFieldSize - 1);
		} 

		int outFieldSize = outField.length();
		writer.write(outField);
		for (;outFieldSize<maxFieldSize;outFieldSize++) {
			writer.write(' ');
		}
	}
	
	static String toString(NameBinding nb, boolean superior) {
		Class<?>[] qualClasses = new Class[] {
			CurrentData.class, EquipmentHolder.class			
		};
		// Short class name: the part after the last dot. With no dot, lastIndexOf gives -1 and the
		// whole name is kept.
		String supObjName = nb.getSuperiorObjectClass().getName()
			.substring(nb.getSuperiorObjectClass().getName().lastIndexOf('.')+1);
		String subObjName = nb.getSubordinateObjectClass().getName()
			.substring(nb.getSubordinateObjectClass().getName().lastIndexOf('.')+1);
		if (superior) {
			return supObjName;
		}
		// Subordinates of these two classes are qualified by their superior, so a binding of
		// EquipmentHolder under Router prints as "EquipmentHolder (Router)"; other subordinates
		// print by name alone.
		for (int i=0;i<qualClasses.length;i++) {
			if (nb.getSubordinateObjectClass().equals(qualClasses[i])) {
				return subObjName+" ("+supObjName+")";
			}
		}
		return subObjName;
	}
	
	public static void main(String[] args) {
		// Takes the first adapter, the second adapter and the output directory; any other argument
		// count uses the fixed defaults below.
		if (args.length == 3) {
			compareMeta(args[0],args[1],args[2]);
		} else {
			compareMeta("TRAdapterd34","TRAdapterd35","C://temp");
		}
	}	
}
