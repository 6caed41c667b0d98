/*
 * Static helpers that drive the single shared IMManager instance. Each one builds one request
 * object (action, delete, set or get) from a distinguished name and its arguments, hands it to
 * IMManager.onlyInstance and prints the outcome to standard output. setToDefault builds a
 * one-entry ModificationList and reuses setMO. getMO and getMOClass print every returned
 * ManagedObjectDetails. Failures are reported by printing the stack trace, and only getMO then
 * ends the process.
 */
package com.dorlavan.im.tests;

import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObject;
import com.dorlavan.im.objects.ManagedObjectClass;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.Filter;
import com.dorlavan.im.request.GetPolicy;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMGetResponse;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModificationList;
import com.dorlavan.im.request.Scope;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IMManagerWsgwTests {
  
  public static void main(String[] args) {
  }

  public interface Gaga extends ManagedObjectClass
  {

  }
  
  /**
   * Uses matches(), so a value counts only if the whole string fits the pattern; with regex "a+"
   * the value "aa" prints true and "aab" prints false.
   */
  public static void regexTest(String regex, String[] testValues) {
    Pattern p = Pattern.compile(regex);
    System.out.println("Regex: " + regex);
    for (int i = 0; i < testValues.length; i++) {
      Matcher m = p.matcher( testValues[i] );
      System.out.println("\t" + testValues[i] + " = " + m.matches());
    }
  }
  
  public static void performAction(String actionname, DistinguishedName dn, AttributeList actionArgs)
  {
    IMAction action = new IMAction(actionname, dn, actionArgs);
    try
    {
      IMManager.onlyInstance.performAction(action);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public static void deleteMO(DistinguishedName dn)
  {
    IMDeleteRequest deleteReq = new IMDeleteRequest(dn);
    try
    {
      IMManager.onlyInstance.performRequest(deleteReq);
      System.out.println("Successfully deleted " + dn);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public static void setMO(DistinguishedName dn, ModificationList modList)
  {
    IMSetRequest setReq = new IMSetRequest(dn, modList);
    try
    {
      IMManager.onlyInstance.performRequest(setReq);
      System.out.println("Successfully set " + dn);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Marks only the given attribute for reset to its default, then sends it through setMO, so
   * success and failure are reported the same way as any other set.
   */
  public static void setToDefault(DistinguishedName dn, AttributeId attrId)
  {
    ModificationList modList = new ModificationList();
    modList.setToDefault(attrId);
    setMO(dn, modList);
  }
  
  /**
   * Returns the response's details list after printing each entry followed by a blank line. On any
   * exception it prints the stack trace and exits with status 1, so the trailing null return is
   * never reached.
   */
  public static List<ManagedObjectDetails> getMO(DistinguishedName dn, GetPolicy policy, Scope scope, Filter filter)
  {
    IMGetRequest getReq = new IMGetRequest(dn, policy, scope, filter);
    try
    {
      IMGetResponse getResp = IMManager.onlyInstance.performRequest(getReq);
      System.out.println("Successfully got " + dn);
      List<ManagedObjectDetails> details = getResp.getManagedObjectDetails();
      
      for(Iterator<ManagedObjectDetails> it = details.iterator(); it.hasNext();)
      {
        System.out.println(it.next());
        System.out.println();
      }
      
      return details;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    System.exit(1);
    return null;
  }

  /**
   * Works like getMO, but builds its filter from the given class alone and prints entries without
   * blank lines between them. On failure it prints the stack trace and simply returns, without
   * exiting.
   */
  public static void getMOClass(DistinguishedName dn, GetPolicy policy, Scope scope, Class<?> moc)
  {
    Filter filter = new Filter(moc, null);
    IMGetRequest getReq = new IMGetRequest(dn, policy, scope, filter);
    try
    {
      IMGetResponse getResp = IMManager.onlyInstance.performRequest(getReq);
      System.out.println("Successfully got " + dn);
      List<ManagedObjectDetails> details = getResp.getManagedObjectDetails();
      
      for(Iterator<ManagedObjectDetails> it = details.iterator(); it.hasNext();)
      {
        System.out.println(it.next());
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  static void printIM()
  {
    
    System.out.println(IMManager.onlyInstance);
  }
  
  static void printMO(ManagedObject mo)
  {
    System.out.println(mo);
  }
}
