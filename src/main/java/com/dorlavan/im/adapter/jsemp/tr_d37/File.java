/*
 * Presents files and directories on the network element as managed objects by sending SEMP dir
 * requests. A path is built by walking up the DN ancestry and joining name attributes until a
 * binding whose superior is Router, and it becomes the dir pattern. getObjectSummaries turns each
 * listed entry into an object. getObject lists the parent's path and returns the first entry whose
 * name matches the name in the requested DN. Both build each entry's date from its month, day,
 * optional year and optional time, using the adapter's year and midnight as fallbacks, and place
 * the wall-clock time in the adapter's time zone.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class File extends JSEMPObject implements com.dorlavan.im.objects.router.File {
	public static ManagedObjectMetadata Meta = InitializeMeta();

	protected static ManagedObjectMetadata getBaseMeta() {
		ManagedObjectMetadata base_meta = new ManagedObjectMetadata();

		// Files are keyed by fileId, and the DN generator is given the name attribute; getObject
		// later reads the name back from the DN with getDNAttribute.
		Object[][] nbMappings = { { "File-File", com.dorlavan.im.objects.router.File.class, AttributeId.fileId, null,
				new AttributeDNGenerator(AttributeId.name) } };

		base_meta.add(com.dorlavan.im.objects.router.File.class, nbMappings);

		// new attributes
		base_meta.add(newAttributeMetadata(AttributeId.fileId, 0));
		base_meta.add(newAttributeMetadata(AttributeId.name, 2));
		base_meta.add(newAttributeMetadata(AttributeId.permissions, 2));
		base_meta.add(newAttributeMetadata(AttributeId.user, 2));
		base_meta.add(newAttributeMetadata(AttributeId.group, 2));
		base_meta.add(newAttributeMetadata(AttributeId.size, 2));
		base_meta.add(newAttributeMetadata(AttributeId.date, 2));
		base_meta.add(newAttributeMetadata(AttributeId.directory, 2));

		return base_meta;
	}

	private static ManagedObjectMetadata InitializeMeta() {
		return getBaseMeta();
	}

	public File(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Here the requested DN is the container being listed, and its own path becomes the dir
	 * pattern.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// 0. Get the parent which has the path information
		NameBinding parentNB = m_protocolAdapter.getNameBinding(request.getManagedObjectInstance());

		// Null when the container's binding sits directly under Router; in that case no pattern is
		// set and the element chooses what to list.
		String path = getPath(request.getManagedObjectInstance(), parentNB, null);

		// 1. Ask the network element for the info
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewDir();
		if (path != null) {
			document.getRpc().getDir().setPattern(path);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// If the reply has no objects element, nothing is added and no exception is thrown.
		if (replyDocument.getRpcReply().getRpc().getShow().getDir().isSetObjects()) {
			// 2. Create the distinguished names and attributes
			TimeZone tz = ((IM_SEMPProtocolTRAdapterd37) m_protocolAdapter).getTimeZone();
			int defaultYear = ((IM_SEMPProtocolTRAdapterd37) m_protocolAdapter).getYear();
			for (int i = 0; i < replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray().length; i++) {
				String name = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getName();
				// The first entry without a name ends the whole listing: entries already added
				// stay in retList, and later ones are not read.
				if (name == null) {
					return;
				}

				// If there is a path specified and the object is not a
				// directory it does not return a nice list of files.
				//
				// If the name equals the path & there is only one object then
				// dir sent for file and not a directory.
				//
				// If path = abc then dir = abc and reply is
				// ---------------------------------
				// /
				// <filename>..
				// ---------------------------------
				// which indicates using of a filename verb, not dir
				//
				if (path == null || !name.equals(path) || replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray().length != 1) {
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
					// Falls back to the adapter's year when the entry has no year: month "Mar",
					// day 5, no year and no time gives "Mar 5 <adapter year> 00:00".
					int year = defaultYear;
					if (replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetYear()) {
						year = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getYear();
					}
					String dateStr;
					if (replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetTime()) {
						String time = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getTime();
						// The string must match the "MMM dd yyyy HH:mm" pattern of dateFmter; a
						// one-digit day such as 5 still parses.
						dateStr = month + " " + day + " " + year + " " + time;
					} else {
						dateStr = month + " " + day + " " + year + " " + "00:00";
					}
					try {
						// parseDate reads the string in the JVM's default time zone; the steps
						// below copy its wall-clock fields into a calendar in the element's time
						// zone, so 10:42 stays 10:42 on the element's clock.
						Date date = parseDate(dateStr);
						// need to set the timezone to the correct timezone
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

					} catch (ParseException pe) {
						// An unparseable date becomes NullAttributeValue, and the entry is still
						// listed.
						attrList.add(AttributeId.date, NullAttributeValue.onlyInstance);
					}
					// The directory flag comes from the first permission character: "drwxr-xr-x"
					// gives true, and "-rw-r--r--" gives false.
					boolean directory = perms.startsWith("d");
					attrList.add(AttributeId.directory, new Boolean(directory));

					// The DN is built under the requested container from these attributes, with
					// the name attribute as input to the binding's generator.
					DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
					// 3. Return the name and attributes
					retList.add(new ManagedObjectDetails(nb, dn, attrList));
				}
			}
		}
	}

	/**
	 * The requested DN names the file itself: its name comes from the DN, the parent's path is
	 * listed, and the reply is searched by exact name.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		// Get the key (fileName)
		String filename = (String) getDNAttribute(dn, nb, AttributeId.name);

		// Get the parent to get the paths and the string
		DistinguishedName parentDN = request.getManagedObjectInstance().getParent();
		// The parent binding comes from IMManager here, while getObjectSummaries and getPath ask
		// the protocol adapter.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		// Null when the parent is bound directly under Router, so no pattern is set.
		String path = getPath(parentDN, parentNB, null);

		// 1. Ask the network element for the info
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewDir();
		if (path != null) {
			document.getRpc().getDir().setPattern(path);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// 2. search for the correct object
		for (int i = 0; replyDocument.getRpcReply().getRpc().getShow().getDir().isSetObjects() && i < replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray().length; i++) {
			String name = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getName();

			// Entries with no name are skipped here and the search goes on, unlike in
			// getObjectSummaries, which stops at them.
			if (name != null && name.equals(filename)) {
				TimeZone tz = ((IM_SEMPProtocolTRAdapterd37) m_protocolAdapter).getTimeZone();
				int defaultYear = ((IM_SEMPProtocolTRAdapterd37) m_protocolAdapter).getYear();
				// 3. set the attributes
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
				int year = defaultYear;
				if (replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetYear()) {
					year = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getYear();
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
					// need to set the timezone to the correct timezone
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
				} catch (ParseException pe) {
					attrList.add(AttributeId.date, NullAttributeValue.onlyInstance);
				}
				boolean directory = perms.startsWith("d");
				attrList.add(AttributeId.directory, new Boolean(directory));

				// 4. return the file instance
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
				// Returns at the first match, so when names repeat only the first entry is
				// reported.
				return;
			}
		}
		// Reached when no entry matches, including when the listing was empty.
		throw new NoSuchObjectInstanceException("File doesn't exist " + dn.toString(), com.dorlavan.im.objects.router.File.class, dn);

	}

	/**
	 * Recurses upward and prepends each level's name. The level whose superior is Router adds no
	 * name: for the chain Router, A, B, C, calling on C gives "C", then "B/C", and A returns
	 * "B/C". It returns the given path unchanged, possibly null, if the first level is already
	 * under Router.
	 */
	protected String getPath(DistinguishedName dn, NameBinding nb, String path) throws InvalidAttributeValueException {

		if (nb.getSuperiorObjectClass().equals(com.dorlavan.im.objects.router.Router.class)) {
			return path;
		} else {
			// do this recursively until parent is top most
			// get name property
			String name = (String) getDNAttribute(dn, nb, AttributeId.name);
			String newPath;
			if (path == null) {
				newPath = name;
			} else {
				newPath = name + "/" + path;
			}
			// get the parent
			NameBinding parentNB = m_protocolAdapter.getNameBinding(dn.getParent());
			return getPath(dn.getParent(), parentNB, newPath);
		}
	}

	/**
	 * SimpleDateFormat is not thread-safe, so this shared instance is used only through the
	 * synchronized parseDate.
	 */
	private static final SimpleDateFormat dateFmter = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.ENGLISH);

	/**
	 * static synchronized locks on the class, so all File instances parse one at a time.
	 */
	private static synchronized java.util.Date parseDate(String dateStr) throws ParseException {
		return dateFmter.parse(dateStr);
	}
}
