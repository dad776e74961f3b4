/*
 * Walks an XML pull parser from its current event to the end of the document. For every element
 * carrying an id attribute, it rebuilds that element's markup as text and stores it in contentById
 * under the id. Only start and end tags are rebuilt; text and other events are skipped. A nested
 * id element gets its own entry and is also copied into the element that encloses it.
 */
package com.km.drawonphotolib.brushstyles;

import java.io.IOException;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class XmlContentParser {
	private static final String logTag = LogConfig.TAG;
	final HashMap<String, String> contentById = new HashMap<String, String>();
	private final Stack<OpenElement> elementStack = new Stack<OpenElement>();
	private final XmlPullParser parser;

	class OpenElement {
		final String id;
		/**
		 * Counts the tags opened but not yet closed inside this element, its own start tag
		 * included, so it reaches zero exactly when the element closes.
		 */
		int depth;
		final StringBuilder content;

		public OpenElement(String id) {
			this.id = id;
			depth = 0;
			content = new StringBuilder();
		}
	}

	XmlContentParser(XmlPullParser p) {
		parser = p;
	}

	private void appendStartTag(StringBuilder sb, String tag,
			XmlPullParser parser) {
		sb.append("<");
		sb.append(tag);
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			sb.append(" ");
			sb.append(parser.getAttributeName(i));
			sb.append("='");
			sb.append(AttributeUtils.escapeXml(parser.getAttributeValue(i)));
			sb.append("'");
		}
		sb.append(">");
	}

	void endElement() {
		String tag = parser.getName();
		if (elementStack.size() > 0) {
			OpenElement current = elementStack.lastElement();
			current.content.append("</");
			current.content.append(tag);
			current.content.append(">");
			// Example: <g id='a'><rect/></g> takes depth through 1, 2, 1, 0 and stores "<g
			// id='a'><rect></rect></g>" under a. A repeated id overwrites the earlier entry.
			if (--current.depth == 0) {
				String content = current.content.toString();
				contentById.put(current.id, content);
				elementStack.pop();
				if (elementStack.size() > 0)
					elementStack.lastElement().content.append(content);
			}
		}
	}

	public void parse() throws XmlPullParserException, IOException {
		int eventType = parser.getEventType();
		do {
			if (eventType == XmlPullParser.START_TAG)
				startElement();
			else if (eventType == XmlPullParser.END_TAG)
				endElement();
			eventType = parser.next();
		} while (eventType != XmlPullParser.END_DOCUMENT);
	}

	void startElement() {
		String tag = parser.getName();
		String id = AttributeUtils.findAttributeValue("id", parser);
		if (null != id) {
			OpenElement open = new OpenElement(id);
			elementStack.push(open);
		}
		if (elementStack.size() > 0) {
			OpenElement current = elementStack.lastElement();
			current.depth++;
			appendStartTag(current.content, tag, parser);
		}
	}
}
