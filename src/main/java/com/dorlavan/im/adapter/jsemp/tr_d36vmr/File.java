/*
 * Presents the router's directory listing as managed File objects by sending a SEMP dir request
 * and turning each listed entry into an attribute list. getObjectSummaries lists every entry under
 * a container, while getObject lists the parent container and picks out the one entry whose name
 * matches the requested DN. Both build the request pattern with getPath, which walks up the name
 * bindings, and both turn the entry's month, day, optional year and optional time into a Date in
 * the router's time zone through the shared parseDate. Metadata is built once by the static
 * initializer and returned for every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class File
extends JSEMPObject
implements com.dorlavan.im.objects.router.File {
  /**
   * Set once in the static block and shared by all instances; getMetadata returns this same
   * object.
   */
  public static ManagedObjectMetadata Meta;

  protected static ManagedObjectMetadata getBaseMeta() {
    ManagedObjectMetadata classMeta = new ManagedObjectMetadata();
    
    // One name binding row: a File bound under a File, keyed by fileId, with the DN value
    // generated from the name attribute.
    Object[][] nb_array = {
        {"File-File", com.dorlavan.im.objects.router.File.class, AttributeId.fileId, null, new AttributeDNGenerator(AttributeId.name)}
    };

    classMeta.add(com.dorlavan.im.objects.router.File.class, nb_array);
    classMeta.add(newAttributeMetadata(AttributeId.fileId, 0));
    classMeta.add(newAttributeMetadata(AttributeId.name, 2));
    classMeta.add(newAttributeMetadata(AttributeId.permissions, 2));
    classMeta.add(newAttributeMetadata(AttributeId.user, 2));
    classMeta.add(newAttributeMetadata(AttributeId.group, 2));
    classMeta.add(newAttributeMetadata(AttributeId.size, 2));
    classMeta.add(newAttributeMetadata(AttributeId.date, 2));
    classMeta.add(newAttributeMetadata(AttributeId.directory, 2));

    return classMeta;
  }

  static {
    Meta = getBaseMeta();
  }

  public File(IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }

  @Override
  public ManagedObjectMetadata getMetadata() {
    return Meta;
  }
  

  /**
   * Lists the children of the requested instance, adding one ManagedObjectDetails per directory
   * entry to retList; retList is left unchanged when the reply has no objects element.
   */
  @Override
  protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    NameBinding parentNB = m_protocolAdapter.getNameBinding(request.getManagedObjectInstance());
    
    // When the requested instance is bound directly under the Router, getPath returns null and no
    // pattern is set, so the default listing is requested.
    String path = getPath(request.getManagedObjectInstance(), parentNB, null);
    
    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    document.addNewRpc().addNewDir();
    if (path != null) {
      document.getRpc().getDir().setPattern(path);
    }

    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    if (replyDocument.getRpcReply().getRpc().getShow().getDir().isSetObjects()) {

      // The time zone and fallback year are read once per reply and applied to every entry.
      TimeZone tz = ((IM_SEMPProtocolTRAdapterd36vmr) m_protocolAdapter).getTimeZone();
      int defaultYear = ((IM_SEMPProtocolTRAdapterd36vmr) m_protocolAdapter).getYear();

      for (int i = 0; i < replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray().length; i++) {
        String name = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getName();
        // This returns from the whole method, so entries after a nameless one are dropped while
        // those already added stay in retList.
        if (name == null) {
          // There's no name. Nothing to do here.
          return;
        }

        // If the listing holds only one entry named like the requested path,
        // it is the parent itself rather than one of its children
        if ((path != null) && (name.equals(path)) && (replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray().length == 1)) {
          continue;
        }

        AttributeList attrList = new AttributeList();

        attrList.add(AttributeId.name, name);

        String perms = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getPermissions();
        attrList.add(AttributeId.permissions, perms);

        String user = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getUser();
        attrList.add(AttributeId.user, user);

        String group = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getGroup();
        attrList.add(AttributeId.group, group);

        attrList.add(AttributeId.size, replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getSize());

        String month = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getMonth();
        long day = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getDay();
        int year;
        if (replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetYear()) {
          year = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getYear();
        } else {
          // Entries without a year take the adapter's year.
          year = defaultYear;
        }
        // For month "Mar", day 5, year Y and time "14:07" this yields "Mar 5 Y 14:07", which
        // parseDate reads with its "MMM dd yyyy HH:mm" pattern.
        String dateStr;
        if (replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetTime()) {
            String time = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getTime();
            dateStr = month + " " + day + " " + year + " " + time;
        } else {
            // With no time given, the entry is treated as midnight.
            dateStr = month + " " + day + " " + year + " " + "00:00";
        }
        try {
          // Parse the date based on the local time of the router, then use the
          // timezone to determine what that is locally.
          Date date = parseDate(dateStr);

          // parseDate yields an instant in the JVM default zone; copying its wall-clock fields
          // into a calendar in the router's zone reads the same clock reading as router-local
          // time.
          Calendar current = Calendar.getInstance(Locale.ENGLISH);
          current.setTime(date);
          Calendar cal = Calendar.getInstance(tz, Locale.ENGLISH);
          cal.set(Calendar.YEAR, current.get(Calendar.YEAR));
          cal.set(Calendar.MONTH, current.get(Calendar.MONTH));
          cal.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
          cal.set(Calendar.HOUR_OF_DAY, current.get(Calendar.HOUR_OF_DAY));
          cal.set(Calendar.MINUTE, current.get(Calendar.MINUTE));
          cal.set(Calendar.SECOND, current.get(Calendar.SECOND));

          attrList.add(AttributeId.date, cal.getTime());
        } catch (ParseException e) {
          // An unparseable date still lets the entry through, with a null date value.
          attrList.add(AttributeId.date, NullAttributeValue.onlyInstance);
        }

        // The directory flag comes from the first permission character, "d" as in ls-style
        // permission strings.
        boolean directory = perms.startsWith("d");
        attrList.add(AttributeId.directory, new Boolean(directory));

        // The child DN is derived from the requested instance plus this entry's attributes through
        // the binding's generator.
        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

        retList.add(new ManagedObjectDetails(nb, dn, attrList));
      }
    }
  }

  /**
   * Fetches one file by listing its parent directory and matching the DN's name exactly; the
   * attribute mapping mirrors getObjectSummaries.
   */
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    DistinguishedName dn = request.getManagedObjectInstance();
    String filename = (String) getDNAttribute(dn, nb, AttributeId.name);
    
    DistinguishedName parentDN = request.getManagedObjectInstance().getParent();
    // Unlike getObjectSummaries, the parent binding comes from the IMManager singleton rather than
    // the protocol adapter.
    NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
    
    // The path is that of the parent, so the listing holds the parent's entries and the wanted
    // file is found among them by name.
    String path = getPath(parentDN, parentNB, null);

    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    document.addNewRpc().addNewDir();
    if (path != null) {
      document.getRpc().getDir().setPattern(path);
    }

    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    // isSetObjects is checked in the loop condition, so an empty reply skips the loop and ends in
    // the exception below.
    for (int i = 0; replyDocument.getRpcReply().getRpc().getShow().getDir().isSetObjects() && i < replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray().length; i++) {
      // See if we've found the file

      String name = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getName();

      // The match is an exact, case-sensitive string compare; the first matching entry wins.
      if (name == null || !name.equals(filename)) {
        continue;
      }

      TimeZone tz = ((IM_SEMPProtocolTRAdapterd36vmr) m_protocolAdapter).getTimeZone();
      int defaultYear = ((IM_SEMPProtocolTRAdapterd36vmr) m_protocolAdapter).getYear();

      AttributeList attrList = new AttributeList();

      attrList.add(AttributeId.name, name);

      String perms = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getPermissions();
      attrList.add(AttributeId.permissions, perms);

      String user = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getUser();
      attrList.add(AttributeId.user, user);

      String group = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getGroup();
      attrList.add(AttributeId.group, group);

      attrList.add(AttributeId.size, replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getSize());

      String month = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getMonth();
      long day = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getDay();
      int year;
      if (replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetYear()) {
        year = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getYear();
      } else {
        year = defaultYear;
      }
      String dateStr;
      if (replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetTime()) {
        String time = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getTime();
        dateStr = month + " " + day + " " + year + " " + time;
      } else {
        dateStr = month + " " + day + " " + year + " " + "00:00";
      }
      try {
        Date date = parseDate(dateStr);

        // Parse the date based on the local time of the router, then use the
        // timezone to determine what that is locally.
        Calendar current = Calendar.getInstance(Locale.ENGLISH);
        current.setTime(date);
        Calendar cal = Calendar.getInstance(tz, Locale.ENGLISH);
        cal.set(Calendar.YEAR, current.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, current.get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, current.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, current.get(Calendar.MINUTE));
        cal.set(Calendar.SECOND, current.get(Calendar.SECOND));

        attrList.add(AttributeId.date, cal.getTime());
      } catch (ParseException e) {
        attrList.add(AttributeId.date, NullAttributeValue.onlyInstance);
      }

      boolean directory = perms.startsWith("d");
      attrList.add(AttributeId.directory, new Boolean(directory));

      // The requested DN is reused as is rather than rebuilt from the attributes.
      retList.add(new ManagedObjectDetails(nb, dn, attrList));
      return;
    }

    // Reached when the listing has no objects or no entry carries the requested name.
    throw new NoSuchObjectInstanceException("File doesn't exist " + dn.toString(), com.dorlavan.im.objects.router.File.class, dn);
  }

  /**
   * Builds a slash-separated path from the leaf upward by recursion, prefixing each ancestor's
   * name. The ancestor whose binding has Router as superior adds no segment. For c under b under
   * a, with a bound under the Router: c gives "c", b gives "b/c", and a returns "b/c" unchanged.
   */
  protected String getPath(DistinguishedName dn, NameBinding nb, String path) throws InvalidAttributeValueException {
    if (nb.getSuperiorObjectClass().equals(com.dorlavan.im.objects.router.Router.class)) {
      return path;
    }
    
    String name = (String) getDNAttribute(dn, nb, AttributeId.name);

    String newPath;
    if (path == null) {
      newPath = name;
    } else {
      newPath = name + "/" + path;
    }

    NameBinding parentNB = m_protocolAdapter.getNameBinding(dn.getParent());
    return getPath(dn.getParent(), parentNB, newPath);
  }
  
  /**
   * Locale.ENGLISH lets month abbreviations such as "Mar" parse whatever the default locale is.
   * Seconds are not in the pattern, so parsed dates always have zero seconds.
   */
  private static final SimpleDateFormat dateFmter = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.ENGLISH);
    
  // SimpleDateFormat is not thread-safe, so access to the shared instance is synchronized
  private static synchronized Date parseDate(String dateStr) throws ParseException {
      // Because the method is static synchronized, callers serialize on the class object while
      // they use the shared formatter.
      return dateFmter.parse(dateStr);
  }
}
