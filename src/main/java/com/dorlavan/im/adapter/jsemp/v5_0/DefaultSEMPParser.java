/*
 * Parses a SEMP HTTP reply body into a typed rpc-reply document and wraps it as a
 * SEMPProtocolResponse. The body is copied into a buffer and handed to insertAdapterNamespace
 * before parsing. A reply-level parse error becomes an exception. When debug tracing is on, the
 * document is also schema-validated and each validation error is logged. Replies whose result code
 * is not "ok" carry their code, reason, reason code and any XML comment text.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;

import sempSchemaV5_0.RpcReplyDocument;

public class DefaultSEMPParser implements SEMPParser
{
	public DefaultSEMPParser()
	{
	}

	/**
	 * Any exception in the body, including the SEMPParseException thrown inside the try, is caught
	 * below and rethrown as a new SEMPParseException carrying the body text.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
	{
		StringBuffer respBodyBuffer = null;

		try
		{
			XmlOptions options = new XmlOptions();
			ArrayList xmlErrorList = null;

			// Line numbers and the error list exist only under debug tracing, and xmlErrorList is
			// read only inside the matching debug branch below.
			if (Trace.isDebugEnabled(this))
			{
				// collect validation errors with line numbers
				xmlErrorList = new ArrayList();
				options.setLoadLineNumbers();
				options.setErrorListener(xmlErrorList);
			}

			respBodyBuffer = new StringBuffer(response.getBodyAsString());

			// The buffer is passed in before parsing, so any edit insertAdapterNamespace makes to
			// it is what gets parsed.
			IM_SEMPProtocolAdapterv5_0.insertAdapterNamespace(respBodyBuffer);

			RpcReplyDocument document = RpcReplyDocument.Factory.parse(respBodyBuffer.toString(), options);

			if (document.getRpcReply().isSetParseError())
			{
				throw new SEMPParseException(document.getRpcReply().getParseError().trim(), document.toString());
			}
			else
			{
				if (Trace.isDebugEnabled(this))
				{
					Trace.debug(this,"Schema response validation enabled");
					
					// do paranoid validation of response
					if (!document.validate(options))
					{
						for (int i = 0; i < xmlErrorList.size(); i++)
						{
							XmlError error = (XmlError)xmlErrorList.get(i);
							Trace.error(this,"Error: " + error.getMessage() + " at: " + error.getCursorLocation().xmlText());
						}

						// The first collected error supplies the message; "Unknown parse error" is
						// used if validation failed but the listener recorded nothing.
						throw new SEMPParseException(xmlErrorList.size() > 0 ? 
							   ((XmlError)xmlErrorList.get(0)).getMessage() : "Unknown parse error", document.toString());
					}
				}
			}
			
			String code = document.getRpcReply().getExecuteResult().getCode().toString();
			String reason = null;
			int reasonCode = 0;

			// The code is compared case-insensitively, so any value other than "ok" takes the
			// error path, where reasonCode stays 0 and reason stays null unless the reply sets
			// them.
			if (code.equalsIgnoreCase("ok"))
			{
				// no need for special handling for a non-error case
				return new SEMPProtocolResponse(document);
			}
			else
			{
				if (document.getRpcReply().getExecuteResult().isSetReasonCode())
				{
					reasonCode = document.getRpcReply().getExecuteResult().getReasonCode();
				}

				if (document.getRpcReply().getExecuteResult().isSetReason())
				{
					reason = document.getRpcReply().getExecuteResult().getReason();
				}
				
				String comment = getRpcReplyComment(document.toString());

				// need to do special error handling
				return new SEMPProtocolResponse(document, code, reason, reasonCode, comment);
			}
		}
		catch(Exception e)
		{
			// A null buffer means the failure came before the buffer was built, so the raw body is
			// attached instead.
			if (respBodyBuffer != null)
			{
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}
			else
			{
				throw new SEMPParseException(e.getMessage(), e, response.getBodyAsString());
			}
		}
	}

	/**
	 * Returns the trimmed text between the first "<!--" and the next "-->", or null when there is
	 * no opening marker; for "<x><!-- busy --></x>" it returns "busy".
	 */
	protected String getRpcReplyComment(String document)
	{
		int index = document.indexOf("<!--");

		if (index != -1)
		{
			// found comment
			return document.substring(index+4, document.indexOf("-->",index+4)).trim();
		}

		return null;
	}
}
