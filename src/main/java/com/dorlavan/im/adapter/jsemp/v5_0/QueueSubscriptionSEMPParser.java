/*
 * Reads a SEMP reply that lists queue subscriptions, turning each subscription entry into an Xpe
 * object and noting any more-cookie paging position. startElement sets a flag for each recognised
 * element, characters appends text to the buffer picked by the first set flag, and endElement
 * clears flags and, when a subscription closes, builds the Xpe from the buffers and empties them.
 * parse runs one SAX pass over the response body after inserting the adapter namespace into it. It
 * then writes the paging position into the filter when that filter is a
 * QueueTopicSubscriptionPagingFilter. Callers read the collected subscriptions through
 * getSubscriptions after parse returns.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.common.xpe.Xpe;
import com.dorlavan.im.attribute.QueueTopicSubscriptionPagingFilter;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parser to populate the subscription for queue with response from the SEMP.
 */
public class QueueSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser
{
   private static final String m_subscriptionsSection = "subscriptions";
   private static final String m_subscription = "subscription";
   private static final String m_creator = "creator";
   private static final String m_xpe = "abbreviate-xpe-msg";
   private static final String m_prefix = "prefix";
   private static final String m_namespace = "namespace";
   private static final String m_namespaceEntry = "namespace-table-entry";

   private static final String MORE_COOKIE = "more-cookie";
   private static final String QUEUE_NAME_INDEX_PARAM = "queue-name-index-param";
   private static final String SUBSCRIPTION_INDEX_PARAM = "subscription-index-param";
   
   /**
    * A LinkedHashSet keeps subscriptions in document order and drops any Xpe equal to one already
    * added, as judged by Xpe's equals.
    */
   private LinkedHashSet<Xpe> m_subscriptions = new LinkedHashSet<Xpe>();

   /**
    * These flags track where the SAX cursor is; a child flag is only set while its enclosing
    * section flag is set.
    */
   private boolean m_inSubscriptionsSection = false;
   private boolean m_inSubscriptionSection = false;
   private boolean m_inCreator = false;
   private boolean m_inXpe = false;
   private boolean m_inNsPrefix = false;
   private boolean m_inNs = false;
   
   private boolean m_inMoreCookie = false;
   private boolean m_inQNameIndexParam = false;
   private boolean m_inSubscriptionIndexParam = false;
   
   /**
    * Text is gathered in builders because SAX may split one element's text across several
    * characters calls.
    */
   private StringBuilder m_currentCreator = new StringBuilder();
   private StringBuilder m_currentXPE = new StringBuilder();
   private StringBuilder m_currentNsPrefix = new StringBuilder();
   private StringBuilder m_currentNsUri = new StringBuilder();
   /**
    * Holds one "prefix=uri" string per namespace-table-entry of the subscription being read.
    */
   private ArrayList<String> m_currentNamespaces = new ArrayList<String>();
   
   private StringBuilder m_qNameIndexParam = new StringBuilder();
   private StringBuilder m_subscriptionIndexParam = new StringBuilder();
   
   private Filter filter;
   
   /**
    * Null and -1 mean no paging position has been read; parse treats that as the last page.
    */
   private String pagingQNameIndex = null;
   private long pagingSubscriptionIndex = -1;
   
   public QueueSubscriptionSEMPParser(Filter filter) throws ParserConfigurationException, SAXException
   {
	  this.filter = filter;
   }

   @Override
   public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
   {
      super.startElement(uri, localName, qName, attributes);
      // Creator, expression, prefix and namespace elements only count inside a subscription, and a
      // subscription only counts inside the subscriptions section.
      if (qName.equalsIgnoreCase(m_subscriptionsSection))
      {
    	 // Everything starts at the top of the subscriptions section
      	m_inSubscriptionsSection = true;
      }
      else if (m_inSubscriptionsSection && qName.equals(m_subscription))
      {
    	 // Reached a single subscription entry.
      	m_inSubscriptionSection = true;
      }
      else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_creator))
      {
         m_inCreator = true;
      }
      else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_xpe))
      {
      	m_inXpe = true;
      }
      else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_prefix))
      {
    	 m_inNsPrefix = true;
      }
      else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_namespace))
      {
      	m_inNs = true;
      }      
      else if (qName.equalsIgnoreCase(MORE_COOKIE))
      {
    	  // A more-cookie is recognised at any depth, but its two index params count only while
    	  // inside it.
    	  m_inMoreCookie = true;
      }      
      else if (m_inMoreCookie && qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM))
      {
    	  m_inQNameIndexParam = true;
      }      
      else if (m_inMoreCookie && qName.equalsIgnoreCase(SUBSCRIPTION_INDEX_PARAM))
      {
    	  m_inSubscriptionIndexParam = true;
      }
   }

   @Override
   public void endElement(String uri, String localName, String qName) throws SAXException
   {
      super.endElement(uri, localName, qName);
      // Flags are cleared on close, so any text between elements reaches no buffer.
      if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_creator))
      {
    	 m_inCreator = false;
      }
      else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_xpe))
      {
    	 m_inXpe = false;
      }
      else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_prefix))
      {
    	 m_inNsPrefix = false;
      }
      else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_namespace))
      {
    	 m_inNs = false;
      }
      else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_namespaceEntry))
      {
    	  // Store the namespace as "prefix=uri"
    	  m_currentNsPrefix.append('=');
    	  m_currentNsPrefix.append(m_currentNsUri);

    	  // For example, prefix "a" and uri "urn:x" give "a=urn:x"; both builders are then emptied
    	  // so the next entry starts clean.
    	  m_currentNamespaces.add(m_currentNsPrefix.toString());
    	  m_currentNsPrefix.delete(0, m_currentNsPrefix.length());
    	  m_currentNsUri.delete(0, m_currentNsUri.length());
      }
      else if (qName.equalsIgnoreCase(m_subscription))
      {
         if (m_inSubscriptionsSection)
         {
        	String creator = m_currentCreator.toString();
            // With no namespace entries the Xpe gets null rather than an empty array.
            if (m_currentNamespaces.size() == 0) // no namespaces
            {
               m_subscriptions.add(
               	new Xpe(
               		m_currentXPE.toString(), 
               		null,
               		creator));
            }
            else
            {
               // Copies the collected entries into an array in the same order they appeared.
               String[] namespaces = new String[m_currentNamespaces.size()];
               for (int i = 0; i < m_currentNamespaces.size(); i++)
            	   namespaces[i] = m_currentNamespaces.get(i);

               m_subscriptions.add(
               	new Xpe(
               		m_currentXPE.toString(), 
               		namespaces,	 
               		creator));
            }
            
            // Resetting the buffers here keeps one subscription's text from leaking into the next.
            m_currentCreator.delete(0, m_currentCreator.length());
            m_currentXPE.delete(0, m_currentXPE.length());
            m_currentNamespaces.clear();
         }
         // Cleared even when the subscription was outside the section, so stray content cannot
         // stay flagged.
         m_inSubscriptionSection = false;
      }
      else if (qName.equalsIgnoreCase(m_subscriptionsSection))
      {
    	 m_inSubscriptionsSection = false;
      }
      else if (qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM))
      {
    	  m_inQNameIndexParam = false;
      }
      else if (qName.equalsIgnoreCase(SUBSCRIPTION_INDEX_PARAM))
      {
    	  m_inSubscriptionIndexParam = false;
      }
      else if (qName.equalsIgnoreCase(MORE_COOKIE))
      {
    	  if (m_inMoreCookie)
    	  {
    		  try
    		  {
	    		  // An empty or non-numeric subscription index makes Long.parseLong throw; it is
	    		  // wrapped as a SAXException, which parse turns into a SEMPParseException.
	    		  pagingQNameIndex = m_qNameIndexParam.toString();
	    		  pagingSubscriptionIndex = Long.parseLong(m_subscriptionIndexParam.toString());
    		  }
    		  catch(Exception e)
    		  {
    			  throw new SAXException(e.getMessage(), e);
    		  }
    		  
    		  // The param builders are emptied so a later cookie is not appended to this one.
    		  m_qNameIndexParam.delete(0, m_qNameIndexParam.length());
    		  m_subscriptionIndexParam.delete(0, m_subscriptionIndexParam.length());
    	  }
    	  
    	  m_inMoreCookie = false;
      }
   }

   @Override
   public void characters(char ch[], int start, int length) throws SAXException
   {
      super.characters(ch, start, length);
      // Only the first set flag in this order receives the text, so each chunk lands in exactly
      // one buffer.
      if (m_inCreator)
      {
         m_currentCreator.append(ch, start, length);
      }
      else if (m_inXpe)
      {
         m_currentXPE.append(ch, start, length);
      }
      else if (m_inNsPrefix)
      {
    	 m_currentNsPrefix.append(ch, start, length);
      }
      else if (m_inNs)
      {
    	 m_currentNsUri.append(ch, start, length);
      }
      else if (m_inQNameIndexParam)
      {
    	 m_qNameIndexParam.append(ch, start, length);
      }
      else if (m_inSubscriptionIndexParam)
      {
    	 m_subscriptionIndexParam.append(ch, start, length);
      }
   }

   public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
   {
      // The base parser is set up with the raw body, while the SAX pass below reads a copy with
      // the adapter namespace inserted.
      super.initializeParser(response.getBodyAsString());
      StringBuffer respBodyBuffer = new StringBuffer( response.getBodyAsString() );
      IM_SEMPProtocolAdapterv5_0.insertAdapterNamespace( respBodyBuffer );
      StringReader strreader = new StringReader(respBodyBuffer.toString());
      try
      {
         // This handler receives the SAX callbacks, so all fields are filled before
         // processResponse runs.
         mSAXParser.parse(new InputSource(strreader), this);
         processResponse();
         
         // After processing the SEMP response, we still need a way to tell if another 
         // paged call is required.  Put the more-cookies into a paging style filter.
         if (filter != null && filter instanceof QueueTopicSubscriptionPagingFilter)
         {
        	 QueueTopicSubscriptionPagingFilter pageFilter = (QueueTopicSubscriptionPagingFilter) filter;
   			 //Update the name and index filter
   			 if (pagingQNameIndex != null && pagingQNameIndex.length() > 0 && pagingSubscriptionIndex >= 0)
   			 {
   				pageFilter.setNameIndex(pagingQNameIndex);
                pageFilter.setSubscriptionIndex(pagingSubscriptionIndex);
   			 }
   			 else
   			 {
   				//There are no more-cookies therefore we'll reset all the filter properties.
       			 pageFilter.setNameIndex(null);
       			 pageFilter.setSubscriptionIndex(-1L);
       			 // A positive count is reset to 0 once no further page remains.
       			 if(pageFilter.getCount() > 0)
       			 {
       			     pageFilter.setCount(0);
       			 }
   			 }
        }
      }
      catch (Exception e)
      {
         // The error carries the namespace-modified body, not the raw one.
         throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
      }
      // The returned response carries no data; subscriptions are read with getSubscriptions.
      return new SEMPProtocolResponse(null);

   }

   /**
    * Returns the parser's own set, which is never cleared here, so repeated parse calls add to the
    * same collection.
    */
   public Set<Xpe> getSubscriptions()
   {
      return m_subscriptions;
   }

}
