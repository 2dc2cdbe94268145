package com.sytetro.studio.core.xml.writer;

import com.sytetro.studio.core.data.model.Column;
import com.sytetro.studio.core.data.model.Relation;

import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

/**
 * Streaming XML writer: an element's attributes follow its startElement, endElement closes the
 * innermost open element. Subclasses write their prolog in init(), which they call themselves.
 */
public abstract class BaseXmlWriter {

    private final PrintWriter pw;

    private final Deque<String> openElements = new ArrayDeque<String>();

    // the innermost start tag still lacks its '>', so attributes can be added
    private boolean startTagOpen = false;

    private boolean hasText = false;

    protected BaseXmlWriter(PrintWriter pw) {
        this.pw = pw;
    }

    protected abstract void init();

    protected void writeColumn(Column column) {
    }

    protected void writeRelation(Relation relation) {
    }

    protected void addVersion() {
        pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    }

    protected void writeDocType(String rootElement, String publicId, String systemId) {
        pw.println("<!DOCTYPE " + rootElement + " PUBLIC \"" + publicId + "\" \"" + systemId + "\">");
    }

    protected void startElement(String name) {
        if (startTagOpen) {
            pw.println(">");
        }
        indent();
        pw.print("<" + name);
        openElements.push(name);
        startTagOpen = true;
        hasText = false;
    }

    /**
     * Starts an element with the given attributes; the caller ends it.
     */
    protected void addElement(String name, Map<String, String> attributes) {
        startElement(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            writeAttribute(attribute.getKey(), attribute.getValue());
        }
    }

    /**
     * Null values are left out. Entity references already in the value (&amp;quot;) are kept.
     */
    protected void writeAttribute(String name, Object value) {
        if (value != null) {
            String text = String.valueOf(value).replaceAll("&(?!#?\\w+;)", "&amp;").replace("<", "&lt;")
                .replace("\"", "&quot;");
            pw.print(" " + name + "=\"" + text + "\"");
        }
    }

    protected void writeElementText(String text) {
        if (startTagOpen) {
            pw.print(">");
            startTagOpen = false;
        }
        pw.print(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        hasText = true;
    }

    protected void endElement() {
        String name = openElements.pop();
        if (startTagOpen) {
            pw.println("/>");
        } else {
            if (!hasText) {
                indent();
            }
            pw.println("</" + name + ">");
        }
        startTagOpen = false;
        hasText = false;
    }

    private void indent() {
        for (int i = 0; i < openElements.size(); i++) {
            pw.print("    ");
        }
    }
}
