/*
 * Turns router date-time text into a java.util.Date through the XmlBeans GDate class, reporting
 * every rejection as a checked ParseException.
 */
package com.dorlavan.common.util;

import java.text.ParseException;
import java.util.Date;

import org.apache.xmlbeans.GDate;

/**
 * Reads the date and time texts of router replies, which are in the XML Schema dateTime form,
 * for example "2016-03-01T10:15:30+00:00". They are read the same way as when the reply is parsed
 * as a document, so both paths give the same Date.
 */
public final class DateParser
{
	private DateParser()
	{
	}

	/**
	 * @throws ParseException when the text is not a dateTime
	 */
	public static Date parse(String routerDateText) throws ParseException
	{
		String text = routerDateText.trim();
		try
		{
			GDate date = new GDate(text);
			// A date-only text such as "2016-03-01" parses as a GDate but has no time, so it is
			// rejected too.
			if (!date.hasDate() || !date.hasTime())
				throw new ParseException("Not a date and time: " + text, 0);
			return date.getDate();
		}
		catch (IllegalArgumentException e)
		{
			// GDate reports a bad lexical form with IllegalArgumentException, which is kept as the
			// cause; the error offset is always 0.
			ParseException pe = new ParseException("Not a date and time: " + text, 0);
			pe.initCause(e);
			throw pe;
		}
	}
}
