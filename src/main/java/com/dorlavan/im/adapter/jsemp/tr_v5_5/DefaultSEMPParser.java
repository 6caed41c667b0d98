/*
 * Turns the body of a SEMP HTTP reply into a SEMPProtocolResponse that wraps an XMLBeans
 * RpcReplyDocument. parse inserts the adapter namespace, parses the text and turns parse and
 * permission errors into SEMPParseException. It can also validate the reply against the schema,
 * and it reads the execute-result code and reason. getRpcReplyComment pulls the first XML comment
 * from the reply text and passes it into the response.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.AuthenticationFailureException;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;

import sempSchemaTrV5_5.RpcReplyDocument;

public class DefaultSEMPParser implements SEMPParser {

	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		
		StringBuffer respBodyBuffer = null;
		try {
			XmlOptions options = new XmlOptions();
			ArrayList<XmlError> xmlErrorList = null;

			// The same condition guards the validation below, so the error list exists whenever
			// validation reads it.
			if (Trace.isDebugEnabled(this) && !IM_SEMPProtocolTRAdapterv5_5.ReadOnly)
			{
				// Collect parse errors with line numbers for the validation below.
				xmlErrorList = new ArrayList<XmlError>();
				options.setLoadLineNumbers();
				options.setErrorListener(xmlErrorList);
			}
			
			respBodyBuffer = new StringBuffer(response.getBodyAsString());
			
			// Create a default namespace when none is present.
			IM_SEMPProtocolTRAdapterv5_5.insertAdapterNamespace(respBodyBuffer);
			
			RpcReplyDocument rpcReplyDocument = RpcReplyDocument.Factory.parse(respBodyBuffer.toString(), options);
			
			// Check if parse or permission errors are present.
			if (rpcReplyDocument.getRpcReply().isSetParseError())
			{
				String errorMsg = rpcReplyDocument.getRpcReply().getParseError().trim();
				throw new SEMPParseException(errorMsg, rpcReplyDocument.toString());
			}
			else if (rpcReplyDocument.getRpcReply().isSetPermissionError())
			{
				String errorMsg = rpcReplyDocument.getRpcReply().getPermissionError().trim();
				// The two fixed phrases are matched without regard to case. A match attaches
				// AuthenticationFailureException as the cause, so callers can tell these
				// access-level refusals apart from other permission errors.
				if ((errorMsg.toLowerCase().contains("command prohibited due to authorization access level")) ||
						(errorMsg.toLowerCase().contains("command prohibited due to authentication access level")))
				{
					AuthenticationFailureException authenticationFailureException = new AuthenticationFailureException(errorMsg); 
					throw new SEMPParseException(errorMsg, authenticationFailureException, rpcReplyDocument.toString());
				}
				else
				{
					throw new SEMPParseException(errorMsg, rpcReplyDocument.toString());
				}
			}
			
			if (Trace.isDebugEnabled(this) && !IM_SEMPProtocolTRAdapterv5_5.ReadOnly)
			{
				Trace.debug(this, "Schema response validation enabled");
				boolean validResponse = rpcReplyDocument.validate(options);
				
				if (!validResponse)
				{
					// Every error is traced. The first becomes the exception message, and a fixed
					// text is used when the list is empty.
					for (int lc = 0; lc < xmlErrorList.size(); lc++)
					{
						XmlError error = xmlErrorList.get(lc);
						Trace.error(this, "Error: " + error.getMessage() + " at: " + error.getCursorLocation().xmlText());
					}
					
					String message;
					if (xmlErrorList.size() > 0)
					{
						XmlError error = xmlErrorList.get(0);
						message = error.getMessage();
					}
					else
					{
						message = "Unknown parse error";
					}
					
					throw new SEMPParseException(message, rpcReplyDocument.toString());
				}
			}
			
			String code = rpcReplyDocument.getRpcReply().getExecuteResult().getCode().toString();
			String reason = null;
			int reasonCode = 0;
			String comment = getRpcReplyComment(rpcReplyDocument.toString());
			
		    // Any code other than "ok", compared without case, yields a failure response. A
		    // missing reason or reason code stays null or 0.
		    if (code.equalsIgnoreCase("ok")) {
		    	return new SEMPProtocolResponse(rpcReplyDocument, comment);
		    } else {
		        if(rpcReplyDocument.getRpcReply().getExecuteResult().isSetReasonCode()) {
		            reasonCode = rpcReplyDocument.getRpcReply().getExecuteResult().getReasonCode();
		        }

		        if(rpcReplyDocument.getRpcReply().getExecuteResult().isSetReason()) {
                    reason = rpcReplyDocument.getRpcReply().getExecuteResult().getReason();
		        }

		        return new SEMPProtocolResponse(rpcReplyDocument, code, reason, reasonCode, comment);
		    }
		}
		catch (SEMPParseException xe)
		{
			// A SEMPParseException built above passes through unchanged rather than being wrapped
			// again.
			throw xe;
		}
		catch (Exception xe)
		{
			// Every other exception thrown above is wrapped here, keeping its message and
			// attaching the body.
			if (respBodyBuffer != null)
			{
				throw new SEMPParseException(xe.getMessage(), xe, respBodyBuffer.toString());
			}
			else
			{
				throw new SEMPParseException(xe.getMessage(), xe, response.getBodyAsString());
			}
		}
	}
	
	protected String getRpcReplyComment(String rpcReply)
	{
		// Returns the trimmed text between the first "<!--" and the next "-->": "<rpc-reply><!--
		// note --></rpc-reply>" gives "note". The search for the closer starts after the opener.
		// The result is null when the reply has no comment.
		int startIndex = rpcReply.indexOf("<!--");
		if (startIndex != -1)
		{
			int endIndex = rpcReply.indexOf("-->", startIndex + 4);
			String comment = rpcReply.substring(startIndex + 4, endIndex);
			return comment.trim();
		}
		else
		{
			return null;
		}
	}
}
