/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes the SOAP 1.1
 * request (the operation element in its namespace with one child per property) and reads the
 * response the way a .NET (ASMX) service answers: <OpResponse><OpResult>text</OpResult></OpResponse>.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET style: the properties are written in the operation's namespace (default namespace). */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * The operation's result: the first child of the response element, as its text (a String,
	 * "" when empty) or as a SoapObject when it has child elements; null when there is none.
	 */
	public Object getResponse() throws IOException {
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject response = (SoapObject) bodyIn;
		return response.values.isEmpty() ? null : response.values.get(0);
	}

	@Override
	public byte[] createRequestData() throws IOException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append('"');
		if (encodingStyle != null) {
			sb.append(" soap:encodingStyle=\"").append(escape(encodingStyle)).append('"');
		}
		sb.append("><soap:Body>");
		if (bodyOut instanceof SoapObject) {
			writeElement(sb, (SoapObject) bodyOut);
		}
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private void writeElement(StringBuilder sb, SoapObject so) {
		// dotNet: <Op xmlns="ns"><p>v</p></Op>; otherwise the operation is prefixed and its
		// properties carry no namespace.
		String tag = dotNet ? so.name : "n0:" + so.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(so.namespace)).append("\">");
		for (int i = 0; i < so.names.size(); i++) {
			Object v = so.values.get(i);
			String n = so.names.get(i);
			if (v instanceof SoapObject) {
				writeElement(sb, (SoapObject) v);
			} else if (v == null) {
				sb.append('<').append(n).append("/>");
			} else {
				sb.append('<').append(n).append('>').append(escape(v.toString()))
						.append("</").append(n).append('>');
			}
		}
		sb.append("</").append(tag).append('>');
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
		bodyIn = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(in, null);
		int t;
		while ((t = p.next()) != XmlPullParser.END_DOCUMENT) {
			if (t == XmlPullParser.START_TAG && "Body".equals(p.getName()) && ENV.equals(p.getNamespace())) {
				break;
			}
		}
		if (t == XmlPullParser.END_DOCUMENT) {
			throw new XmlPullParserException("no SOAP Body in response");
		}
		if (p.nextTag() != XmlPullParser.START_TAG) {
			return; // empty Body
		}
		boolean fault = "Fault".equals(p.getName()) && ENV.equals(p.getNamespace());
		Object body = readElement(p);
		SoapObject element = body instanceof SoapObject ? (SoapObject) body
				: new SoapObject(p.getNamespace(), p.getName());
		if (fault) {
			int i = element.names.indexOf("faultstring");
			throw new IOException("SOAP fault: " + (i < 0 ? element : element.values.get(i)));
		}
		bodyIn = element;
	}

	/** Reads the current element: its text, or a SoapObject when it has child elements. */
	private Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
		String ns = p.getNamespace();
		String name = p.getName();
		StringBuilder text = new StringBuilder();
		SoapObject obj = null;
		int t;
		while ((t = p.next()) != XmlPullParser.END_TAG) {
			if (t == XmlPullParser.START_TAG) {
				if (obj == null) {
					obj = new SoapObject(ns, name);
				}
				String child = p.getName();
				obj.addProperty(child, readElement(p));
			} else if (t == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (t == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		return obj != null ? obj : text.toString();
	}
}
