package com.welvador.passivesdk.helper;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads XML text token by token for XmlParser. Markup tokens are returned as the XmlParser
 * Character constants (compared by reference there), names and quoted values as Strings. next()
 * gives 0 at the end of the text.
 */
public class XmlTokenizer {

    private static final Map<String, Character> ENTITIES = new HashMap<>();

    static {
        ENTITIES.put("amp", XmlParser.AMP);
        ENTITIES.put("apos", XmlParser.APOS);
        ENTITIES.put("gt", XmlParser.GT);
        ENTITIES.put("lt", XmlParser.LT);
        ENTITIES.put("quot", XmlParser.QUOT);
    }

    private final String source;
    private int index;

    public XmlTokenizer(String source) {
        this.source = source == null ? "" : source;
    }

    public boolean more() {
        return index < source.length();
    }

    public char next() {
        if (index < source.length()) {
            return source.charAt(index++);
        }
        // One past the end, so back() after reading the end returns to the end.
        index = source.length() + 1;
        return 0;
    }

    public void back() {
        if (index > 0) {
            index--;
        }
    }

    /** Moves past the next occurrence of the text; false (at the end) when there is none. */
    public boolean skipPast(String to) {
        int found = source.indexOf(to, Math.min(index, source.length()));
        if (found < 0) {
            index = source.length();
            return false;
        }
        index = found + to.length();
        return true;
    }

    public JSONException syntaxError(String message) {
        return new JSONException(message + " at " + index);
    }

    private char nextClean() {
        char c;
        do {
            c = next();
        } while (c != 0 && Character.isWhitespace(c));
        return c;
    }

    /** "&name;" after the ampersand: the character of a known entity, else the text as written. */
    private Object nextEntity(char ampersand) throws JSONException {
        StringBuilder sb = new StringBuilder();
        for (; ; ) {
            char c = next();
            if (Character.isLetterOrDigit(c) || c == '#') {
                sb.append(Character.toLowerCase(c));
            } else if (c == ';') {
                break;
            } else {
                throw syntaxError("Missing ';' in XML entity: &" + sb);
            }
        }
        Character character = ENTITIES.get(sb.toString());
        return character != null ? character : ampersand + sb.toString() + ";";
    }

    /** Text up to the next '<' (trimmed), LT for a '<', or null at the end. */
    public Object nextContent() throws JSONException {
        char c = nextClean();
        if (c == 0) {
            return null;
        }
        if (c == '<') {
            return XmlParser.LT;
        }
        StringBuilder sb = new StringBuilder();
        for (; ; ) {
            if (c == 0) {
                return sb.toString().trim();
            }
            if (c == '<') {
                back();
                return sb.toString().trim();
            }
            if (c == '&') {
                sb.append(nextEntity(c));
            } else {
                sb.append(c);
            }
            c = next();
        }
    }

    /** Inside a "<!" declaration: markup characters as constants, anything else as TRUE. */
    public Object nextMeta() throws JSONException {
        char c = nextClean();
        switch (c) {
            case 0:
                throw syntaxError("Misshaped meta tag");
            case '<':
                return XmlParser.LT;
            case '>':
                return XmlParser.GT;
            case '/':
                return XmlParser.SLASH;
            case '=':
                return XmlParser.EQUALS;
            case '!':
                return XmlParser.BANG;
            case '?':
                return XmlParser.QUESTION;
            case '"':
            case '\'':
                char quote = c;
                for (; ; ) {
                    c = next();
                    if (c == 0) {
                        throw syntaxError("Unterminated string");
                    }
                    if (c == quote) {
                        return Boolean.TRUE;
                    }
                }
            default:
                for (; ; ) {
                    c = next();
                    if (Character.isWhitespace(c)) {
                        return Boolean.TRUE;
                    }
                    switch (c) {
                        case 0:
                        case '<':
                        case '>':
                        case '/':
                        case '=':
                        case '!':
                        case '?':
                        case '"':
                        case '\'':
                            back();
                            return Boolean.TRUE;
                        default:
                            break;
                    }
                }
        }
    }

    /** Inside a tag: markup characters as constants, names and quoted values as Strings. */
    public Object nextToken() throws JSONException {
        char c = nextClean();
        StringBuilder sb;
        switch (c) {
            case 0:
                throw syntaxError("Misshaped element");
            case '<':
                throw syntaxError("Misplaced '<'");
            case '>':
                return XmlParser.GT;
            case '/':
                return XmlParser.SLASH;
            case '=':
                return XmlParser.EQUALS;
            case '!':
                return XmlParser.BANG;
            case '?':
                return XmlParser.QUESTION;
            case '"':
            case '\'':
                char quote = c;
                sb = new StringBuilder();
                for (; ; ) {
                    c = next();
                    if (c == 0) {
                        throw syntaxError("Unterminated string");
                    }
                    if (c == quote) {
                        return sb.toString();
                    }
                    if (c == '&') {
                        sb.append(nextEntity(c));
                    } else {
                        sb.append(c);
                    }
                }
            default:
                sb = new StringBuilder();
                for (; ; ) {
                    sb.append(c);
                    c = next();
                    if (Character.isWhitespace(c)) {
                        return sb.toString();
                    }
                    switch (c) {
                        case 0:
                            return sb.toString();
                        case '>':
                        case '/':
                        case '=':
                        case '!':
                        case '?':
                        case '[':
                        case ']':
                            back();
                            return sb.toString();
                        case '<':
                        case '"':
                        case '\'':
                            throw syntaxError("Bad character in a name");
                        default:
                            break;
                    }
                }
        }
    }
}
