/*
 * Stores managed-object metadata in one map keyed by name-binding name, and checks create, modify
 * and action requests against it, throwing on the first rule broken. validateSet splits a
 * ModificationList into replace, add, remove and set-to-default parts and runs a separate check on
 * each; those checks share validateDependencies and validateEnum. A static part builds two
 * adapters, walks the name-binding tree from the Router binding in both, and writes a fixed-width
 * text table of added, removed and changed bindings, attributes, flags, actions and action
 * parameters. addMetadata must have run for a binding before getMetadata can return anything for
 * it.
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
 * Keeps the Managed Object metadata per Name Binding and validates create, set and action requests against it.
 * It can also write a text report of the metadata differences between two adapters.
 */
class IMMetadataManager
{
  /**
   * Keyed by NameBinding.getName(), so metadata is shared by every binding with the same name, and
   * a later put for that name replaces the earlier entry.
   */
  private HashMap<String, ManagedObjectMetadata> m_moMeta = new HashMap<String, ManagedObjectMetadata>();
  /**
   * The single instance through which the metadata map is filled and read; the constructor is
   * private, so no other instance is made here.
   */
  public final static IMMetadataManager onlyInstance = new IMMetadataManager();

  private IMMetadataManager()
  {
  }

  void addMetadata(NameBinding nb, ManagedObjectMetadata meta)
  {
    m_moMeta.put(nb.getName(), meta);
  }

  /**
   * The distinguished name takes no part in the lookup; the result is null when no metadata was
   * added under the binding's name.
   */
  public ManagedObjectMetadata getMetadata(DistinguishedName dn, NameBinding nb)
  {
    return m_moMeta.get(nb.getName());
  }

  /**
   * Each supplied attribute is checked in turn: it must be known, settable on create or optional
   * on create, null only if the metadata allows null, and within its enumeration. Required
   * attributes are checked only after all supplied ones pass.
   */
  void validateCreate(ManagedObjectMetadata moMeta, AttributeList attrList) throws IMException
  {
    Set<?> requiredAttrs = moMeta.getAttributesRequiredOnCreate();
    // With no attribute list, creation passes only if nothing is required.
    if (attrList == null)
    {
      if (requiredAttrs.size() > 0)
      {
        Iterator<?> it = requiredAttrs.iterator();
        // Only the first required id the set's iterator yields is reported, so which one is named
        // depends on the set's order.
        throw new MissingAttributeValueException("Missing mandatory attribute", (AttributeId) it.next());
      }
      return;
    }

    Attribute[] attrs = attrList.getAll();
    for (int i = 0; i < attrs.length; i++)
    {
      AttributeMetadata meta = moMeta.getAttributeMetadata(attrs[i].getAttrId());
      if (meta == null)
        throw new InvalidAttributeValueException("Invalid attribute for managed object", attrs[i].getAttrId(), attrs[i].getAttrValue());

      // Attribute is neither settable nor explicitly optional
      if (!meta.canSetOnCreate() && ! meta.canSetOnCreateOptional())
        throw new InvalidAttributeValueException("Invalid attribute for managed object creation", attrs[i].getAttrId(), attrs[i].getAttrValue());

      // A NullAttributeValue marks an explicit null; it is rejected with AccessDeniedException
      // unless the attribute may be set to null.
      if (attrs[i].getAttrValue() instanceof NullAttributeValue && !meta.canSetToNull())
        throw new AccessDeniedException("Invalid null attribute value " + attrs[i].getAttrId());

      // Check valid enumeration, if such a constraint is applied
      validateEnum(meta, attrs[i]);
    }

    // Check if any mandatory attribute is missing
    Iterator<?> it = requiredAttrs.iterator();
    // Example: required {A, B} with a list holding only A passes the loop above and fails here
    // with B reported missing.
    while (it.hasNext())
    {
      AttributeId attrId = (AttributeId) it.next();
      if (attrList.get(attrId) == null)
        throw new MissingAttributeValueException("Missing mandatory attribute", attrId);
    }
  }

  /**
   * The four parts are checked in a fixed order and the first failure stops the rest. Each getter
   * must return a non-null list or set, since the checks call getAll or iterator on them directly.
   */
  void validateSet(ManagedObjectMetadata moMeta, ModificationList modList) throws IMException
  {
    AttributeList attrList = modList.getReplaceAttributes();
    validateSetReplace(moMeta, attrList);
    attrList = modList.getAddToSetAttributes();
    validateSetAdd(moMeta, attrList);
    attrList = modList.getRemoveFromSetAttributes();
    validateSetRemove(moMeta, attrList);
    Set<?> attrIds = modList.getSetToDefaultAttributes();
    validateSetToDefault(moMeta, attrIds);
  }

  /**
   * A REPLACE dependency is met only by another attribute in this same replace list; one present
   * only in the add list does not count. Example: if X depends on Y for REPLACE, replacing X alone
   * fails with "Dependency: missing Y".
   */
  void validateSetReplace(ManagedObjectMetadata moMeta, AttributeList attrList) throws IMException
  {
    Attribute[] attrs = attrList.getAll();
    for (int i = 0; i < attrs.length; i++)
    {
      AttributeMetadata meta = moMeta.getAttributeMetadata(attrs[i].getAttrId());
      if (meta == null)
        throw new InvalidAttributeValueException("Invalid attribute for managed object", attrs[i].getAttrId(), attrs[i].getAttrValue());

      if (!meta.canSet())
        throw new AccessDeniedException("Cannot set attribute " + attrs[i].getAttrId());

      if (attrs[i].getAttrValue() instanceof NullAttributeValue && !meta.canSetToNull())
        throw new AccessDeniedException("Cannot set to null attribute " + attrs[i].getAttrId());

      // Check if all dependencies exists
      validateDependencies(attrList, meta.getDependency(ModifyOperator.REPLACE));

      // Check valid enumeration, if such a constraint is applied
      validateEnum(meta, attrs[i]);
    }
  }

  /**
   * Unlike replace, a null value is always refused here whatever canSetToNull says, and no
   * enumeration check is made on added values.
   */
  void validateSetAdd(ManagedObjectMetadata moMeta, AttributeList attrList) throws IMException
  {
    Attribute[] attrs = attrList.getAll();
    for (int i = 0; i < attrs.length; i++)
    {
      AttributeMetadata meta = moMeta.getAttributeMetadata(attrs[i].getAttrId());
      if (meta == null)
        throw new InvalidAttributeValueException("Invalid attribute for managed object", attrs[i].getAttrId(), attrs[i].getAttrValue());

      if (!meta.canAdd())
        throw new AccessDeniedException("Cannot set add attribute " + attrs[i].getAttrId());

      if (attrs[i].getAttrValue() instanceof NullAttributeValue)
        throw new InvalidAttributeValueException("Cannot set add null attribute", attrs[i].getAttrId(), attrs[i].getAttrValue());

      // Check if all dependencies exists
      validateDependencies(attrList, meta.getDependency(ModifyOperator.ADD_VALUES));
    }
  }

  /**
   * Same shape as the add check, but gated by canRemove and using the REMOVE_VALUES dependencies.
   */
  void validateSetRemove(ManagedObjectMetadata moMeta, AttributeList attrList) throws IMException
  {
    Attribute[] attrs = attrList.getAll();
    for (int i = 0; i < attrs.length; i++)
    {
      AttributeMetadata meta = moMeta.getAttributeMetadata(attrs[i].getAttrId());
      if (meta == null)
        throw new InvalidAttributeValueException("Invalid attribute for managed object", attrs[i].getAttrId(), attrs[i].getAttrValue());

      if (!meta.canRemove())
        throw new AccessDeniedException("Cannot set remove attribute " + attrs[i].getAttrId());

      if (attrs[i].getAttrValue() instanceof NullAttributeValue)
        throw new InvalidAttributeValueException("Cannot set remove null attribute", attrs[i].getAttrId(), attrs[i].getAttrValue());

      // Check if all dependencies exists
      validateDependencies(attrList, meta.getDependency(ModifyOperator.REMOVE_VALUES));
    }
  }

  /**
   * Works on attribute ids, not values, so an unknown id is reported with a null value, and a
   * SET_TO_DEFAULT dependency is met only by another id in the same set.
   */
  void validateSetToDefault(ManagedObjectMetadata moMeta, Set<?> attrIds) throws IMException
  {
    Iterator<?> it = attrIds.iterator();
    while (it.hasNext())
    {
      AttributeId attrId = (AttributeId) it.next();
      AttributeMetadata meta = moMeta.getAttributeMetadata(attrId);
      if (meta == null)
        throw new InvalidAttributeValueException("Invalid attribute for managed object", attrId, null);

      if (!meta.canSetToDefault())
        throw new AccessDeniedException("Cannot set to default attribute " + attrId);

      // Check if all dependencies exists
      validateDependencies(attrIds, meta.getDependency(ModifyOperator.SET_TO_DEFAULT));
    }
  }

  /**
   * Checks in three stages: the action must exist, every mandatory parameter must be present, then
   * each supplied parameter must be a known name and may be null only where allowed. A null list
   * passes only when the action has no mandatory parameters.
   */
  void validateAction(ManagedObjectMetadata moMeta, String name, AttributeList attrList) throws IMException
  {
    ActionMetadata actionMeta = moMeta.getActionMetadata(name);
    if (actionMeta == null)
      throw new NoSuchActionException("Invalid action " + name, name);

    // Check if any mandatory action parameter is missing
    Iterator<?> it = actionMeta.getActionAttributeMetadata().iterator();
    while (it.hasNext())
    {
      ActionAttributeMetadata actionAttrMeta = (ActionAttributeMetadata) it.next();
      if (actionAttrMeta.isMandatory())
      {
        if (attrList == null)
          throw new MissingAttributeValueException("Missing action parameter", actionAttrMeta.getAttributeId());

        Attribute attr = attrList.get(actionAttrMeta.getAttributeId());
        if (attr == null)
          throw new MissingAttributeValueException("Missing action parameter", actionAttrMeta.getAttributeId());
      }
    }

    if (attrList != null)
    {
      // Check if any action attribute name is invalid
      Collection<?> actionAttrNames = actionMeta.getActionAttributeNames();
      Attribute[] attrs = attrList.getAll();
      for (int i = 0; i < attrs.length; i++)
      {
        AttributeId attrId = attrs[i].getAttrId();
        // Parameter names are matched as strings through getAttributeName, not as AttributeId
        // objects.
        if (!actionAttrNames.contains(attrId.getAttributeName()))
          throw new InvalidAttributeValueException("Invalid action parameter", attrId, attrs[i].getAttrValue());

        if (attrs[i].getAttrValue() instanceof NullAttributeValue)
        {
          // The name matched above, so metadata is looked up here by the parameter's id.
          ActionAttributeMetadata actionAttrMeta = actionMeta.getActionAttributeMetadata(attrs[i].getAttrId());
          if (!actionAttrMeta.isNullAllowed())
            throw new InvalidAttributeValueException("Invalid action paramter value: null", attrs[i].getAttrId(), attrs[i].getAttrValue());
        }
      }
    }
  }

  /**
   * A null dependency list means no dependencies. Each dependency must be present in the list,
   * looked up with get, or the first missing one is reported by name.
   */
  void validateDependencies(AttributeList attrList, List<?> dependencies) throws MissingAttributeValueException
  {
    if (dependencies != null)
    {
      Iterator<?> it = dependencies.iterator();
      while (it.hasNext())
      {
        AttributeId attrId = (AttributeId) it.next();
        if (attrList.get(attrId) == null)
          throw new MissingAttributeValueException("Dependency: missing " + attrId.getAttributeName(), attrId);
      }
    }
  }

  /**
   * Set-based form used by set-to-default, where only ids are supplied; presence is tested with
   * contains.
   */
  void validateDependencies(Set<?> attrIds, List<?> dependencies) throws MissingAttributeValueException
  {
    if (dependencies != null)
    {
      Iterator<?> it = dependencies.iterator();
      while (it.hasNext())
      {
        AttributeId attrId = (AttributeId) it.next();
        if (!attrIds.contains(attrId))
          throw new MissingAttributeValueException("Dependency: missing " + attrId.getAttributeName(), attrId);
      }
    }
  }

  /**
   * Element 0 of the facet metadata is read as the array of allowed values; when it is null, the
   * attribute has no enumeration.
   */
  void validateEnum(AttributeMetadata attrMeta, Attribute attr) throws InvalidAttributeValueException
  {
    String[] enums = (String[]) attrMeta.getFacetMetadata().get(0);
    if (enums == null)
      return;
    // Check valid enumeration, if such a constraint is applied
    // Only non-null String values are checked
    if (!attr.getAttrId().getAttributeClass().equals(String.class))
      return;
    if (attr.getAttrValue() instanceof NullAttributeValue)
      return;
    String attrValue = (String) attr.getAttrValue();
    // Exact, case-sensitive match: with allowed values {"up", "down"}, "up" passes and "Up"
    // throws.
    for (int i = 0; i < enums.length; i++)
    {
      if (enums[i].equals(attrValue))
        return;
    }
    throw new InvalidAttributeValueException("Illegal enumeration " + attr.toString(), attr.getAttrId(), attr.getAttrValue());
  }


  /**
   *  Compares the metadata of two adapters and writes the differences to a text file in the given directory.
   */
  static void compareMeta(String adapter1Name, String adapter2Name, String dir)
  {
    // Any failure, including a file that cannot be opened, is printed as a stack trace and not
    // passed to the caller.
    try
    {
      // The comparison starts from the Router binding of NetworkImplR1's metadata; everything
      // reached from its subordinate bindings is compared.
      NameBinding nb = NetworkImplR1.Meta.getNameBindings().get(Router.class);
      AttributeList attrList = new AttributeList();

      // Instantiate both adapters and create their managed objects
      Adapter adapter1 = AdapterFactory.onlyInstance.createAdapter(adapter1Name, attrList);
      // createMOs runs on each adapter before any getMetadata call during the walk.
      adapter1.createMOs();

      Adapter adapter2 = AdapterFactory.onlyInstance.createAdapter(adapter2Name, attrList);
      adapter2.createMOs();

      // Example: dir "out", adapters "A" and "B" give the file "out//A-B-diff.txt".
      String path = dir + "//" + adapter1Name + "-" + adapter2Name + "-diff.txt";
      FileWriter writer = new FileWriter(path);

      // Lines end in CRLF throughout the report.
      writer.write("########## Comparison between " + adapter1.getName() + " and " + adapter2.getName() + " ##########\r\n\r\n");
      printHeader(writer);
      // Holds the names of bindings already visited and is shared by the whole recursion.
      HashSet<String> duplicates = new HashSet<String>();
      compareMeta(writer, adapter1, adapter2, nb, duplicates);

      writer.close();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Depth-first walk over name bindings. A name already in duplicates returns at once, so each
   * binding name is reported once and cycles end. Adapter 1 is treated as the old side and adapter
   * 2 as the new one.
   */
  static void compareMeta(FileWriter writer, Adapter adapter1, Adapter adapter2, NameBinding nb, Set<String> duplicates) throws IOException
  {
    if (duplicates.contains(nb.getName()))
      return;
    duplicates.add(nb.getName());
    ManagedObjectMetadata moMeta1 = adapter1.getMetadata(nb);
    // Missing on the old side is reported as added; the Managed Object column holds the superior's
    // simple name and the What column the subordinate's, cut after the last '.' (com.x.Port gives
    // Port).
    if (moMeta1 == null)
      print(writer, IMMetadataManager.toString(nb, true), "added name binding", nb.getSubordinateObjectClass().getName().substring(nb.getSubordinateObjectClass().getName().lastIndexOf('.') + 1));
    ManagedObjectMetadata moMeta2 = adapter2.getMetadata(nb);
    // If neither adapter has metadata for the binding, both the added and removed lines are
    // written.
    if (moMeta2 == null)
      print(writer, IMMetadataManager.toString(nb, true), "removed name binding", nb.getSubordinateObjectClass().getName().substring(nb.getSubordinateObjectClass().getName().lastIndexOf('.') + 1));
    if (moMeta1 != null && moMeta2 != null)
    {
      compareMoMeta(writer, nb, moMeta1, moMeta2);
    }
    // Children of both sides are walked, so a subtree present on only one side is still visited
    // and its bindings reported as added or removed.
    if (moMeta1 != null)
    {
      NameBindingList nbl1 = moMeta1.getNameBindings();
      Iterator<?> it = nbl1.getAll().iterator();
      while (it.hasNext())
      {
        NameBinding nb1 = (NameBinding) it.next();
        compareMeta(writer, adapter1, adapter2, nb1, duplicates);
      }
    }
    if (moMeta2 != null)
    {
      NameBindingList nbl2 = moMeta2.getNameBindings();
      Iterator<?> it = nbl2.getAll().iterator();
      while (it.hasNext())
      {
        NameBinding nb2 = (NameBinding) it.next();
        compareMeta(writer, adapter1, adapter2, nb2, duplicates);
      }
    }
  }

  /**
   * Attributes are compared before actions, which sets their order in the report for each binding.
   */
  static void compareMoMeta(FileWriter writer, NameBinding nb, ManagedObjectMetadata moMeta1, ManagedObjectMetadata moMeta2) throws IOException
  {
    compareAttrMeta(writer, nb, moMeta1, moMeta2);
    compareActionMeta(writer, nb, moMeta1, moMeta2);
  }

  /**
   * Two passes: attributes only on the old side are reported as removed; attributes only on the
   * new side as added; those on both go on to the flag comparison.
   */
  static void compareAttrMeta(FileWriter writer, NameBinding nb, ManagedObjectMetadata moMeta1, ManagedObjectMetadata moMeta2) throws IOException
  {
    Iterator<?> it = moMeta1.getAttributeMetadata().iterator();
    while (it.hasNext())
    {
      AttributeMetadata attrMeta1 = (AttributeMetadata) it.next();
      AttributeMetadata attrMeta2 = moMeta2.getAttributeMetadata(attrMeta1.getAttrId());

      if (attrMeta2 == null)
        print(writer, IMMetadataManager.toString(nb, false), "removed attribute", attrMeta1.getAttrId().getAttributeName());
    }
    it = moMeta2.getAttributeMetadata().iterator();
    while (it.hasNext())
    {
      AttributeMetadata attrMeta2 = (AttributeMetadata) it.next();
      AttributeMetadata attrMeta1 = moMeta1.getAttributeMetadata(attrMeta2.getAttrId());
      if (attrMeta1 == null)
        print(writer, IMMetadataManager.toString(nb, false), "added attribute", attrMeta2.getAttrId().getAttributeName());
      else
        IMMetadataManager.compareFlags(writer, nb, attrMeta1, attrMeta2);
    }
  }

  /**
   * XOR keeps just the bits that differ, so the output names which flags changed but not in which
   * direction. Example: old GET|SET and new GET give xor SET, written as "name (Set)".
   */
  static void compareFlags(FileWriter writer, NameBinding nb, AttributeMetadata attrMeta1, AttributeMetadata attrMeta2) throws IOException
  {
    int flags1 = attrMeta1.getFlags();
    int flags2 = attrMeta2.getFlags();
    if (flags1 == flags2)
      return;

    // Set false after the first name is appended, so each later name is preceded by a comma.
    boolean first = true;
    StringBuffer buf = new StringBuffer(" (");
    int xorFlags = flags1 ^ flags2;
    if ((xorFlags & AttributeMetadata.ADD) != 0)
    {
      buf.append("Add");
      first = false;
    }
    if ((xorFlags & AttributeMetadata.EXCLUDE) != 0)
    {
      if (!first)
        buf.append(",");
      buf.append("Excl");
      first = false;
    }
    if ((xorFlags & AttributeMetadata.GET) != 0)
    {
      if (!first)
        buf.append(",");
      buf.append("Get");
      first = false;
    }
    if ((xorFlags & AttributeMetadata.REMOVE) != 0)
    {
      if (!first)
        buf.append(",");
      buf.append("Remove");
      first = false;
    }
    if ((xorFlags & AttributeMetadata.SET) != 0)
    {
      if (!first)
        buf.append(",");
      buf.append("Set");
      first = false;
    }
    if ((xorFlags & AttributeMetadata.SET_ON_CREATE) != 0)
    {
      if (!first)
        buf.append(",");
      buf.append("SetOnCreate");
      first = false;
    }
    if ((xorFlags & AttributeMetadata.SET_TO_DEFAULT) != 0)
    {
      if (!first)
        buf.append(",");
      buf.append("SetToDefault");
      first = false;
    }
    if ((xorFlags & AttributeMetadata.SET_TO_NULL) != 0)
    {
      if (!first)
        buf.append(",");
      buf.append("SetToNull");
      first = false;
    }
    if ((xorFlags & AttributeMetadata.SUMMARY) != 0)
    {
      if (!first)
        buf.append(",");
      buf.append("Summary");
      first = false;
    }
    // If the differing bits lie outside the nine flags tested, the line still prints, as "name
    // ()".
    buf.append(")");
    print(writer, IMMetadataManager.toString(nb, false), "changed attribute", attrMeta2.getAttrId().getAttributeName() + buf.toString());
  }

  /**
   * Actions are matched by name; those on both sides go on to the parameter comparison.
   */
  static void compareActionMeta(FileWriter writer, NameBinding nb, ManagedObjectMetadata moMeta1, ManagedObjectMetadata moMeta2) throws IOException
  {
    Iterator<?> it = moMeta1.getActionMetadata().iterator();
    while (it.hasNext())
    {
      ActionMetadata actionMeta1 = (ActionMetadata) it.next();
      ActionMetadata actionMeta2 = moMeta2.getActionMetadata(actionMeta1.getName());

      if (actionMeta2 == null)
        print(writer, IMMetadataManager.toString(nb, false), "removed action", actionMeta1.getName());
    }
    it = moMeta2.getActionMetadata().iterator();
    while (it.hasNext())
    {
      ActionMetadata actionMeta2 = (ActionMetadata) it.next();
      ActionMetadata actionMeta1 = moMeta1.getActionMetadata(actionMeta2.getName());
      if (actionMeta1 == null)
        print(writer, IMMetadataManager.toString(nb, false), "added action", actionMeta2.getName());
      else
        compareActionAttrMeta(writer, nb, actionMeta1, actionMeta2);
    }
  }

  /**
   * Only presence of parameters is compared; mandatory and null-allowed settings of common
   * parameters are not.
   */
  static void compareActionAttrMeta(FileWriter writer, NameBinding nb, ActionMetadata actionMeta1, ActionMetadata actionMeta2) throws IOException
  {
    Iterator<?> it = actionMeta1.getActionAttributeMetadata().iterator();
    while (it.hasNext())
    {
      ActionAttributeMetadata actionAttrMeta1 = (ActionAttributeMetadata) it.next();
      ActionAttributeMetadata actionAttrMeta2 = actionMeta2.getActionAttributeMetadata(actionAttrMeta1.getAttributeId());

      if (actionAttrMeta2 == null)
        print(writer, IMMetadataManager.toString(nb, false), "removed action attribute", actionAttrMeta1.getAttributeId().getAttributeName());
    }
    it = actionMeta2.getActionAttributeMetadata().iterator();
    while (it.hasNext())
    {
      ActionAttributeMetadata actionAttrMeta2 = (ActionAttributeMetadata) it.next();
      ActionAttributeMetadata actionAttrMeta1 = actionMeta1.getActionAttributeMetadata(actionAttrMeta2.getAttributeId());
      if (actionAttrMeta1 == null)
        print(writer, IMMetadataManager.toString(nb, false), "added action attribute", actionAttrMeta2.getAttributeId().getAttributeName());
    }
  }

  /**
   * Column widths in characters for the three report columns.
   */
  private final static int classnameSize = 30;
  private final static int operationSize = 25;
  private final static int whatSize = 40;

  static void printHeader(FileWriter writer) throws IOException
  {
    IMMetadataManager.print(writer, "Managed Object", "Operation", "What");
    // The 50-character dash strings are cut to each column's width minus one by the field printer.
    IMMetadataManager.print(writer, "--------------------------------------------------", "--------------------------------------------------", "--------------------------------------------------");
  }

  static void print(FileWriter writer, String moc, String operation, String what) throws IOException
  {
    IMMetadataManager.print(writer, moc, classnameSize);
    IMMetadataManager.print(writer, operation, operationSize);
    IMMetadataManager.print(writer, what, whatSize);
    writer.write("\r\n");
  }

  /**
   * Cuts a field to maxFieldSize - 1 characters, then pads with spaces to exactly maxFieldSize,
   * leaving at least one space between columns. Example with width 30: "Router" becomes 6
   * characters plus 24 spaces; a 50-character field becomes 29 characters plus 1 space.
   */
  static void print(FileWriter writer, String field, int maxFieldSize) throws IOException
  {
    String outField = field;
    if (field.length() > maxFieldSize - 1)
    {
      outField = field.substring(0, maxFieldSize - 1);
    }
    int outFieldSize = outField.length();
    writer.write(outField);
    while (outFieldSize++ < maxFieldSize)
    {
      writer.write(' ');
    }
  }

  /**
   * Returns simple class names. With superior true it gives the superior's name; otherwise the
   * subordinate's, with the superior in parentheses for CurrentData and EquipmentHolder, as in
   * "EquipmentHolder (Router)".
   */
  static String toString(NameBinding nb, boolean superior)
  {
    final Class<?>[] qualClasses =
    {CurrentData.class, EquipmentHolder.class};
    String supObjName = nb.getSuperiorObjectClass().getName().substring(nb.getSuperiorObjectClass().getName().lastIndexOf('.') + 1);
    String subObjName = nb.getSubordinateObjectClass().getName().substring(nb.getSubordinateObjectClass().getName().lastIndexOf('.') + 1);
    if (superior)
      return supObjName;

    for (int i = 0; i < qualClasses.length; i++)
      if (nb.getSubordinateObjectClass().equals(qualClasses[i]))
        return subObjName + " (" + supObjName + ")";
    return subObjName;
  }

  /**
   * Three arguments give the first adapter, the second adapter and the output directory; any other
   * count runs a fixed sample comparison.
   */
  public static void main(String[] args)
  {
    if (args.length == 3)
    {
      IMMetadataManager.compareMeta(args[0], args[1], args[2]);
    } else
    {
      // Sample Code
      IMMetadataManager.compareMeta("TRAdapterd34", "TRAdapterd35", "C://temp");
    }
  }
}
