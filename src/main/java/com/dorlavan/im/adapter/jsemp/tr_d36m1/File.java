/*
 * Exposes entries of the router's file system as IM File objects by sending a SEMP dir request and
 * turning each listed entry into attributes. The "File-File" binding keys files by fileId and
 * generates the DN value from the name attribute. Both query methods build a slash-joined
 * directory path with getPath, walking up the DN until the superior class is Router, and send it
 * as the dir pattern. getObjectSummaries returns every listed entry under the request's instance.
 * getObject returns only the entry whose name matches the requested DN, or throws. Entry dates are
 * parsed by one shared, synchronized formatter and then rebuilt in the adapter's time zone.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Adds no instance fields, so each request is answered from a freshly fetched dir reply.
 */
public class File
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.File
{
    //-----------------------------------------------------------------------
    // Private meta data
        
    protected static ManagedObjectMetadata getBaseMeta()
    {
        // Returns a new metadata object on each call, so a caller can extend it without changing
        // Meta.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        {
            // The AttributeDNGenerator on name makes the file name the DN value, which is why
            // getObject can read the name back out of the DN.
            Object[][] nbMappings = {
                {"File-File", com.dorlavan.im.objects.router.File.class,
                    AttributeId.fileId, null, 
                    new AttributeDNGenerator(AttributeId.name)},
            };
            
            meta.add(com.dorlavan.im.objects.router.File.class, nbMappings);
        }
        
        meta.add(newAttributeMetadata(AttributeId.fileId, 
                0));
        meta.add(newAttributeMetadata(AttributeId.name,
                2));
        meta.add(newAttributeMetadata(AttributeId.permissions, 
                2));
        meta.add(newAttributeMetadata(AttributeId.user, 
                2));
        meta.add(newAttributeMetadata(AttributeId.group, 
                2));
        meta.add(newAttributeMetadata(AttributeId.size,
                2));
        meta.add(newAttributeMetadata(AttributeId.date,
                2));
        meta.add(newAttributeMetadata(AttributeId.directory,
                2));
        
        return meta;
    }
    
    private static ManagedObjectMetadata InitializeMeta()
    {    
        // Uses the base metadata unchanged.
        ManagedObjectMetadata meta = getBaseMeta();
        
        return meta;
    }
    
    /**
     * Built once at class load and shared by every File instance; getObjectSummaries also passes
     * it to getDN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    //-----------------------------------------------------------------------
    // Public
    
    public File(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
        
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    //-----------------------------------------------------------------------
    // Protected
    
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList)
        throws IMException
    {
        // If the parent is a dir we add path until it is root. This assumes
        // any container between the file obj and the router root is a dir. 
        
        NameBinding parentNB = m_protocolAdapter.getNameBinding(request
                .getManagedObjectInstance());
        
        // The request's instance is the containing directory; getPath returns null when that
        // container sits directly under the router, and then no pattern is set. For example, a
        // chain router, directory "usr", directory "local" gives the pattern "usr/local".
        String path = getPath(request.getManagedObjectInstance(), parentNB,
                null);
       
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewDir();
        
        if (path != null){
            document.getRpc().getDir().setPattern(path);
        }
        SEMPProtocolResponse response =
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                    document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // When the reply has no objects element, nothing is added and retList is left as it was.
        if (replyDocument.getRpcReply().getRpc().getShow().getDir().isSetObjects()){
            
            // The cast requires the adapter to be an IM_SEMPProtocolTRAdapterd36m1, or it throws
            // ClassCastException; the zone and fallback year are read once per reply.
            TimeZone tz = ((IM_SEMPProtocolTRAdapterd36m1)m_protocolAdapter).getTimeZone();
            int defaultYear = ((IM_SEMPProtocolTRAdapterd36m1)m_protocolAdapter).getYear();
            
            int i = 0;
            while (i < replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray().length){
                String name = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getName();
                
                // A null name ends the whole listing. Entries after it are dropped, but summaries
                // already added stay in retList.
                if (name == null){
                    return;
                }
                
                // A single entry equal to the pattern is the path itself, not a listing
                if (path != null){
                    // Only a one-entry reply whose name equals the pattern yields no summaries; in
                    // a longer reply, an entry equal to the pattern is listed like any other.
                    if (name.equals(path)){
                        if (replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray().length == 1){
                            break;
                        }
                    }
                }
                
                AttributeList attrList = new AttributeList();
                
                attrList.add(AttributeId.name,name);
        
                
                String perms = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getPermissions();
                
                attrList.add(AttributeId.permissions, perms);
                
                String user = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getUser();
                
                attrList.add(AttributeId.user, user);
                
                String group = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getGroup();
                
                attrList.add(AttributeId.group, group);
                
                attrList.add(AttributeId.size, 
                        replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getSize());
                
                // The date string is pieced together from its parts. For example, month "Jan", day
                // 7, no year and no time give "Jan 7 " plus defaultYear plus " 00:00", which
                // matches the "MMM dd yyyy HH:mm" pattern.
                String month = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getMonth();
                long day = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getDay();
                int year;
                
                if (replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetYear()){
                    year = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getYear();
                }else{
                    year = defaultYear;
                }
                
                String dateStr;
                if (replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetTime()){
                    String time = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getTime();            
                    dateStr = month + " " + day + " " + year + " " + time;
                }else{
                    dateStr = month + " " + day + " " + year + " " + "00:00";
                }
                
                // parseDate and current both read the wall-clock fields in the JVM default zone.
                // Copying those fields into a calendar set to the router's zone makes the stored
                // instant that same wall-clock time in the router's zone.
                try {
                    Date date = parseDate(dateStr);
                    Calendar current = Calendar.getInstance(Locale.ENGLISH);
                    current.setTime(date);
                    Calendar cal = Calendar.getInstance(tz, Locale.ENGLISH);
                    
                    cal.set(Calendar.YEAR, current.get(Calendar.YEAR));
                    cal.set(Calendar.MONTH, current.get(Calendar.MONTH));
                    cal.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
                    cal.set(Calendar.HOUR_OF_DAY, current.get(Calendar.HOUR_OF_DAY));
                    cal.set(Calendar.MINUTE, current.get(Calendar.MINUTE));
                    // The seconds are always zero here, because the pattern has no seconds field.
                    cal.set(Calendar.SECOND, current.get(Calendar.SECOND));
                    
                    attrList.add(AttributeId.date, cal.getTime());
                }
                catch (java.text.ParseException e){
                   // An unparsable date still yields an entry, with a null date value.
                   attrList.add(AttributeId.date, NullAttributeValue.onlyInstance);
                }
                
                // The directory flag comes from the first permission character, so "drwxr-xr-x"
                // gives true and "-rw-r--r--" gives false.
                boolean directory = perms.startsWith("d");
                attrList.add(AttributeId.directory, new Boolean(directory));
                
                // The DN combines the request's instance with this entry; through the binding's
                // generator, the name becomes its value.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
                        attrList, Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
                
                i++;
            }
        }
    }
    
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList)
        throws IMException
    {
        // The target file name is read from the request's own DN, so the DN must carry a String
        // name value.
        DistinguishedName dn = request.getManagedObjectInstance();
        String filename = (String) getDNAttribute(dn, nb, AttributeId.name);
        
        // The parent's binding is resolved through IMManager here, while getObjectSummaries asks
        // the protocol adapter.
        DistinguishedName parentDN = request.getManagedObjectInstance().getParent();
        NameBinding parentNB = IMManager.onlyInstance
                .getNameBinding(parentDN);
        
        // This lists the parent's directory; the file is then picked out of that listing by name.
        String path = getPath(parentDN, parentNB, null);
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewDir();
        
        if (path != null){
            document.getRpc().getDir().setPattern(path);
        }
        SEMPProtocolResponse response =
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                    document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int i = 0;
        // This is a linear scan where the first exact, case-sensitive name match wins. If the
        // objects element is unset, the loop does not run and the exception below is thrown.
        while (replyDocument.getRpcReply().getRpc().getShow().getDir().isSetObjects() && i < replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray().length){

            String name = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getName();
            if (name != null && name.equals(filename)){

                // The attribute extraction and date rebuilding below match getObjectSummaries, so
                // a change to one should be made in both.
                TimeZone tz = ((IM_SEMPProtocolTRAdapterd36m1)m_protocolAdapter).getTimeZone();
                int defaultYear = ((IM_SEMPProtocolTRAdapterd36m1)m_protocolAdapter).getYear();

                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.name,name);


                String perms = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getPermissions();

                attrList.add(AttributeId.permissions, perms);

                String user = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getUser();

                attrList.add(AttributeId.user, user);

                String group = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getGroup();

                attrList.add(AttributeId.group, group);

                attrList.add(AttributeId.size, 
                        replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getSize());

                String month = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getMonth();
                long day = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getDay();
                int year;

                if (replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetYear()){
                    year = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getYear();
                }else{
                    year = defaultYear;
                }
                
                String dateStr;
                if (replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().isSetTime()){
                    String time = replyDocument.getRpcReply().getRpc().getShow().getDir().getObjects().getObjectArray(i).getDate().getTime();            
                    dateStr = month + " " + day + " " + year + " " + time;
                }else{
                    dateStr = month + " " + day + " " + year + " " + "00:00";
                }

                try {
                    Date date = parseDate(dateStr);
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
                }
                catch (java.text.ParseException e){
                   attrList.add(AttributeId.date, NullAttributeValue.onlyInstance);
                }

                boolean directory = perms.startsWith("d");
                attrList.add(AttributeId.directory, new Boolean(directory));
                
                // The request's DN is returned as given rather than rebuilt from the attributes.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
                return;
            }
            i++;
        }
        // Reached when the reply has no objects or no entry name equals filename.
        throw new NoSuchObjectInstanceException("File doesn't exist "+dn.toString(),
                com.dorlavan.im.objects.router.File.class, dn);
    }
    
    
    /**
     * This method assumes any container between this file object and its parent
     * represents directories, or does not actually map to an object on its own
     * 
     * @param dn
     * @param nb
     * @param path
     * @return the accumulated path, or null when dn is directly under the router
     * @throws InvalidAttributeValueException
     */
    protected String getPath(DistinguishedName dn, NameBinding nb, String path) throws InvalidAttributeValueException
    {
        // Recursion ends when the superior class is Router and returns whatever path has built up
        // so far. Callers pass null first, so a DN directly under the router yields null.
        if (nb.getSuperiorObjectClass().equals(com.dorlavan.im.objects.router.Router.class))
        {
            // Stop: superior object is a router i.e. root
            return path;
        }

        // Every level between the file's container and the router must carry a String name
        // attribute in its DN.
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);

        String newPath;
        if (path == null)
        {
            newPath = name;
        }
        else
        {
            // Each step prepends the current name, so the path reads from the root down. For a
            // container "b" under "a" under the router, the calls give "b" and then "a/b".
            newPath = name + "/" + path;
        }
        
        NameBinding parentNB = m_protocolAdapter.getNameBinding(dn.getParent());

        return getPath(dn.getParent(), parentNB, newPath);
    }
    
    /**
     * SimpleDateFormat is not thread-safe, so this single shared instance is reached only through
     * the synchronized parseDate. The English locale lets month abbreviations such as "Jan" parse
     * whatever the JVM's default locale is.
     */
    private static final SimpleDateFormat dateFmter = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.ENGLISH);

    private static synchronized Date parseDate(String dateStr) throws java.text.ParseException {
        return dateFmter.parse(dateStr);
    }
}
