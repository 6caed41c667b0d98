/*
 * Lists and looks up files and directories on the appliance through a SEMP dir request. getPath
 * turns a File DN into a slash-separated pattern by joining the name attributes of the DN and its
 * ancestors. It stops at, and leaves out, the one whose binding has Router as superior.
 * getObjectSummaries lists the entries under the requested DN's own path. getObject lists its
 * parent's path and keeps the entry whose name matches. Each entry's name, permissions, owner,
 * group and size become attributes. The date is rebuilt from the month, day, optional year and
 * optional time, then re-expressed in the adapter's time zone. Entries whose permissions begin
 * with "d" are flagged as directories.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Provides API to get attributes about files on the appliance.
 */
public class File
	extends
	JSEMPObject implements com.dorlavan.im.objects.router.File {
	/**
	 * Built once when the class loads; getMetadata returns this same object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	
	protected static ManagedObjectMetadata getBaseMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// The File-File binding keys instances by fileId and passes an AttributeDNGenerator built
		// on the name attribute.
		Object[][] nbMappings = {
				{ "File-File", com.dorlavan.im.objects.router.File.class,  AttributeId.fileId, null,
							new AttributeDNGenerator(AttributeId.name)},
		};

		meta.add(com.dorlavan.im.objects.router.File.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.fileId, 0));
		meta.add(newAttributeMetadata(AttributeId.name, 2));
		meta.add(newAttributeMetadata(AttributeId.permissions, 2));
		meta.add(newAttributeMetadata(AttributeId.user, 2));
		meta.add(newAttributeMetadata(AttributeId.group, 2));
		meta.add(newAttributeMetadata(AttributeId.size, 2));
		meta.add(newAttributeMetadata(AttributeId.date, 2));
		meta.add(newAttributeMetadata(AttributeId.directory, 2));
		return meta;
	}
	
	
	
	private static ManagedObjectMetadata InitializeMeta() {
		return getBaseMeta();
	}

	public File(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// The binding looked up here belongs to the requested DN itself, so the listed path
		// includes the requested object's own name.
		NameBinding parentNB = m_protocolAdapter.getNameBinding(request.getManagedObjectInstance());
		String path = getPath(request.getManagedObjectInstance(), parentNB, null);
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		
		document.addNewRpc().addNewDir();
		// A null path means the requested object is bound directly under the Router, so the dir
		// request goes out without a pattern.
		if(path != null){
			document.getRpc().getDir().setPattern(path);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		if(replyDocument.getRpcReply().getRpc().getShow().getDir().isSetObjects()){
			// The adapter's time zone and default year are read once for the whole listing.
			TimeZone tz = ((IM_SEMPProtocolAdapterv5_0)m_protocolAdapter).getTimeZone();
			int defaultYear = ((IM_SEMPProtocolAdapterv5_0)m_protocolAdapter).getYear();
			String name;
			String date;
			
			for(int i = 0; i<replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray().length; i++){
				name = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getName();
				// A nameless entry ends the listing: entries already added stay in retList, and
				// later ones are dropped.
				if(name == null){
					return;
				}
				
				// skip the entry when the reply holds only the requested path itself
				if(path != null && name.equals(path) && replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray().length == 1){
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
				
				// The date is assembled as month, day, year and time, matching the "MMM dd yyyy
				// HH:mm" pattern. A missing year takes the adapter's default, and a missing time
				// becomes 00:00.
				String monthStr = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getMonth();
				
				long day = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getDay();
				
				int year;
				if(replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetYear()){
					year = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getYear();
				}
				else{
					year = defaultYear;
				}
				String time;
				
				if(replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetTime()){
					time = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getTime();
					date = monthStr + " " + day + " " + year + " " + time;
				}
				else{
					date = monthStr + " " + day + " " + year + " " + "00:00";
				}
				
				try {
					Date d = parseDate(date);
					// parseDate reads the string in the JVM's default zone. Copying the fields one
					// by one into a calendar of the adapter's zone keeps the clock reading and
					// moves the instant into that zone.
					Calendar cal = Calendar.getInstance(Locale.ENGLISH);
					cal.setTime(d);
					
					Calendar localCal = Calendar.getInstance(tz, Locale.ENGLISH);
					localCal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
					localCal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
					localCal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
					localCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
					localCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
					localCal.set(Calendar.SECOND, cal.get(Calendar.SECOND));
					attrList.add(AttributeId.date, localCal.getTime());
				} catch (ParseException e) {
					// An unparseable date leaves this attribute null but keeps the rest of the
					// entry.
					attrList.add(AttributeId.date, NullAttributeValue.onlyInstance);
				}
				
				boolean directory = perms.startsWith("d");
				attrList.add(AttributeId.directory,new Boolean(directory));
				
				// Each entry's DN is derived from the requested DN and this attribute list through
				// the File-File binding.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		// A file is one entry of its parent directory, so the parent's path is listed and the
		// entries are searched by name.
		String filename = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName parentDN = request.getManagedObjectInstance().getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		String path = getPath(parentDN, parentNB, null);
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		
		document.addNewRpc().addNewDir();
		if(path != null){
			document.getRpc().getDir().setPattern(path);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		String name;
		String date;
		String monthStr;
		long day;
		int year;
		String time;
		
		// isSetObjects is checked in the loop condition, so a reply with no objects goes straight
		// to the exception below.
		for(int i = 0; replyDocument.getRpcReply().getRpc().getShow().getDir().isSetObjects() && i<replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray().length; i++){
			name = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getName();
			
			//keep looking
			if(name == null || !name.equals(filename)){
				continue;
			}
			
			TimeZone tz = ((IM_SEMPProtocolAdapterv5_0)m_protocolAdapter).getTimeZone();
			int defaultYear = ((IM_SEMPProtocolAdapterv5_0)m_protocolAdapter).getYear();
			
			AttributeList attrList = new AttributeList();
			attrList.add(AttributeId.name, name);
			
			String perms = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getPermissions();
			attrList.add(AttributeId.permissions, perms);
			
			
			String user = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getUser();
			attrList.add(AttributeId.user, user);
			
			String group = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getGroup();
			attrList.add(AttributeId.group, group);
			
			attrList.add(AttributeId.size, replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getSize());
			
			monthStr = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getMonth();
			
			day = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getDay();
			
			if(replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetYear()){
				year = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getYear();
			}
			else{
				year = defaultYear;
			}
			
			if(replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetTime()){
				time = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getTime();
				date = monthStr + " " + day + " " + year + " " + time;
			}
			else{
				date = monthStr + " " + day + " " + year + " " + "00:00";
			}
			
			try {
				Date d = parseDate(date);
				Calendar cal = Calendar.getInstance(Locale.ENGLISH);
				cal.setTime(d);
				
				Calendar localCal = Calendar.getInstance(tz, Locale.ENGLISH);
				localCal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
				localCal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
				localCal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
				localCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
				localCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
				localCal.set(Calendar.SECOND, cal.get(Calendar.SECOND));
				attrList.add(AttributeId.date, localCal.getTime());
			} catch (ParseException e) {
				attrList.add(AttributeId.date, NullAttributeValue.onlyInstance);
			}
			
			boolean directory = perms.startsWith("d");
			attrList.add(AttributeId.directory,new Boolean(directory));
			
			// Returns on the first entry whose name matches; any later entries with the same name
			// are ignored.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
			return;
		}
		
		// Reached only when no entry in the listing carries the requested name.
		throw new NoSuchObjectInstanceException("File doesn't exist "+dn.toString(),
				com.dorlavan.im.objects.router.File.class, dn);

	}
	
	/**
	 * Recurses upward and prepends one name per level. Given names top, sub and f, where top is
	 * bound under the Router, a call on f builds "f", then "sub/f", and returns "sub/f" at top. A
	 * call on top itself returns null.
	 */
	protected String getPath(DistinguishedName dn, NameBinding nb, String path) throws InvalidAttributeValueException{
		if(nb.getSuperiorObjectClass().equals(com.dorlavan.im.objects.router.Router.class)){
			return path;
		}
		String name = (String) getDNAttribute(dn, nb, AttributeId.name);
		String newPath;
		if(path == null){
			newPath = name;
		}
		else {
			newPath = name + "/" + path;
		}
		NameBinding parentNB = m_protocolAdapter.getNameBinding(dn.getParent());
		return getPath(dn.getParent(), parentNB, newPath);
	}
	
	/**
	 * SimpleDateFormat keeps mutable state while parsing, so parseDate is synchronized to let
	 * every caller share this single instance.
	 */
	private static final SimpleDateFormat dateFmter =
		new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.ENGLISH);		
	
	private static synchronized Date parseDate(String dateStr) throws ParseException {
		return dateFmter.parse(dateStr);
	}
	
}
