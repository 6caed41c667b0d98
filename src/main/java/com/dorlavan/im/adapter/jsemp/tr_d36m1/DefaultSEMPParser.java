/*
 * Turns an HTTP reply body into a SEMP response by inserting the adapter namespace, parsing it as
 * an RPC reply with XMLBeans, and raising any parse or permission error that the reply reports.
 * When debug tracing is on and the adapter's ReadOnly flag is off, it also collects line numbers
 * and listener errors and fails the reply if schema validation fails. An "ok" execute code gives a
 * plain success response. Any other code gives a response that also carries the code, reason and
 * reason code. Any failure leaves the method as a SEMPParseException that carries the reply text.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.AuthenticationFailureException;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;

import sempSchemaTrD36m1.RpcReplyDocument;

public class DefaultSEMPParser implements SEMPParser
{

	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
			throws SEMPParseException 
	{
		// Declared outside the try so the catch block can attach the namespaced body when it was
		// built, and fall back to the raw body when it was not.
		StringBuffer respBodyBuffer = null;
		try
		{
			XmlOptions options = new XmlOptions();
			ArrayList<XmlError> xmlErrorList = null;
			
			// Line numbers and error collection are only enabled in debug mode.
			if (Trace.isDebugEnabled(this) && !IM_SEMPProtocolTRAdapterd36m1.ReadOnly)
			{
				// The same list is registered as the error listener, so XMLBeans adds errors to it
				// during parse and validate, and the validation block below reads them from it.
				xmlErrorList = new ArrayList();
				options.setLoadLineNumbers ();
				options.setErrorListener(xmlErrorList);			
			}
			
			respBodyBuffer = new StringBuffer(response.getBodyAsString());
			// The buffer is changed in place before parsing, so the document comes from the
			// changed text and not from the original body.
			IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
			RpcReplyDocument document = RpcReplyDocument.Factory.parse(respBodyBuffer.toString(), options);	
			
			// Check for parsing error
			if (document.getRpcReply().isSetParseError())
			{
				// The trimmed error text reported in the reply becomes the message, and the whole
				// reply document is kept with the exception.
				throw new SEMPParseException(document.getRpcReply().getParseError().trim(), document.toString());
			}			
			
			// Check for permission error
			if (document.getRpcReply().isSetPermissionError())
			{
				String errorMsg = document.getRpcReply().getPermissionError().trim();
		    	// Authorization or authentication access-level denials, matched
		    	// case-insensitively, get an AuthenticationFailureException as their cause. Other
		    	// permission errors get a plain exception, so callers can tell the two apart by
		    	// the cause.
		    	if (errorMsg.toLowerCase().contains("command prohibited due to authorization access level")
		    			|| errorMsg.toLowerCase().contains("command prohibited due to authentication access level"))
		    	{
		    		AuthenticationFailureException fe = new AuthenticationFailureException(errorMsg);
		    		throw new SEMPParseException(errorMsg, fe, document.toString());
		    	}
				throw new SEMPParseException(errorMsg, document.toString());	
			}			
			
			// Same condition as the one that created xmlErrorList, so the list is never null
			// inside this block.
			if (Trace.isDebugEnabled(this) && !IM_SEMPProtocolTRAdapterd36m1.ReadOnly)
			{
				Trace.debug(this, "Schema response validation enabled");
				if (!document.validate(options))
				{
					for (int i = 0; i < xmlErrorList.size (); i++) {
						XmlError error = xmlErrorList.get(i);
						Trace.error(this, "Error: " + error.getMessage () + " at: " + error.getCursorLocation().xmlText());    
					}
					
					String message;
					// If the listener recorded nothing, a fixed message is used; otherwise the
					// message of the first recorded error is used.
					if (xmlErrorList.size() > 0)
					{
						message = xmlErrorList.get(0).getMessage();						
					}
					else
					{
						message = "Unknown parse error";
					}
					
					throw new SEMPParseException(message, document.toString());
				}			
			}
			
			// Reached only when the reply has no parse or permission error, and the execute result
			// is read without a presence check.
			String code = document.getRpcReply().getExecuteResult().getCode().toString();
			
			String reason = null;
			// Stays 0, and reason stays null, when the reply leaves out those elements.
			int reasonCode = 0;
			
			// Taken from the serialized document before either return, so both success and failure
			// responses carry it.
			String comment = getRpcReplyComment (document.toString());
			if (code.equalsIgnoreCase("ok"))
			{
				return new SEMPProtocolResponse (document, comment);
			}
			
			if (document.getRpcReply().getExecuteResult().isSetReasonCode())
			{
				reasonCode = document.getRpcReply().getExecuteResult().getReasonCode();
			}		
	
			if (document.getRpcReply().getExecuteResult().isSetReason())
			{
				reason = document.getRpcReply().getExecuteResult().getReason();
			}			
			
			return new SEMPProtocolResponse (document, code, reason, reasonCode, comment);
		}
		catch (SEMPParseException e)
		{
			// Rethrown unchanged so the generic handler below does not wrap it a second time.
			throw e;
		}
		catch (Exception e)
		{
			// Other exceptions thrown above are wrapped here, keeping the message and adding the
			// original as the cause.
			if (respBodyBuffer != null)
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			// Used when the failure came before the buffer was built, for example while reading
			// the body.
			throw new SEMPParseException(e.getMessage(), e, response.getBodyAsString());
		}		
	}	
	
	/**
	 * Returns the trimmed text between the first "<!--" and the next "-->", or null when there is
	 * no "<!--". For example, "<a><!-- hi --></a>" gives "hi".
	 */
	protected String getRpcReplyComment(String document)
	{
		int index = document.indexOf("<!--");
		if (index != -1)
		{
			// Text of the first XML comment in the reply
			return document.substring(index + 4, document.indexOf("-->", index + 4)).trim();
		}
		return null;
	}	
	
}
