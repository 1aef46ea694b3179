/*
 * Converts an XML string into a JSONObject. Each element becomes a key. Attributes and text become
 * entries of a nested object, and text is stored under "content". parseXml walks the input one
 * top-level element at a time, and parseElement recurses into child elements, sharing the
 * XmlTokenizer cursor, which only moves forward. stringToValue turns attribute and text values
 * into booleans, numbers or null where it can. Repeated keys are merged through
 * JSONObject.accumulate, which collects them into an array.
 */
package com.welvador.passivesdk.helper;

import com.welvador.passivesdk.logging.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class XmlParser {

    private static String TAG = "n";

    /**
     * Delimiter characters compared against the tokens returned by XmlTokenizer.
     */
    public static final Character LT = '<';

    public static final Character GT = '>';

    public static final Character AMP = '&';

    public static final Character APOS = '\'';

    public static final Character QUOT = '"';

    public static final Character BANG = '!';

    public static final Character EQUALS = '=';

    public static final Character QUESTION = '?';

    public static final Character SLASH = '/';

    /**
     * Parse XML values and store them in a JSONObject.
     *
     * @param xml
     *         The XML source string.
     * @return A JSONObject containing the structured data.
     */
    public static JSONObject parseXml(String xml) {
        JSONObject jsonObject = new JSONObject();
        try {
            XmlTokenizer x = new XmlTokenizer(xml);

            // Each pass skips to the next "<" and parses one construct. A JSONException stops
            // parsing, and the entries gathered so far are returned.
            while (x.more() && x.skipPast("<")) {
                parseElement(x, jsonObject, null);
            }
        } catch (JSONException e) {
            SdkLogger.error2(TAG, "Exception in toJSONObject() : " + e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Parses one construct after a consumed "<" and adds its result to jsonObject. It returns true
     * only when it consumed the closing tag named matchName, which tells the calling level that
     * its element is complete. It returns false for comments, declarations, processing
     * instructions and finished child elements.
     */
    private static boolean parseElement(XmlTokenizer tokenizer, JSONObject jsonObject,
                                        String matchName)
            throws JSONException {
        char c;
        int i;
        String string;
        Object token = tokenizer.nextToken();
        // Handles "<!": comments are skipped to "-->", CDATA text is kept as content, and other
        // declarations are skipped.
        if (token == BANG) {
            c = tokenizer.next();
            if (c == '-') {
                if (tokenizer.next() == '-') {
                    tokenizer.skipPast("-->");
                    return false;
                }
                tokenizer.back();
            } else if (c == '[') {
                token = tokenizer.nextToken();
                if (token.equals("CDATA") && tokenizer.next() == '[') {
                    StringBuffer sb;

                    sb = new StringBuffer();
                    for (; ; ) {
                        c = tokenizer.next();
                        sb.append(c);
                        // Looks for a "]]>" ending in the last three characters read. Example:
                        // after "a]]>", i is 1, the match is found and the buffer is cut to "a".
                        i = sb.length() - 3;
                        if (i >= 0 && sb.charAt(i) == ']' && sb.charAt(i + 1) == ']' && sb.charAt(i + 2) == '>') {
                            sb.setLength(i);
                            if (sb.length() > 0) {
                                jsonObject.accumulate("content", sb.toString());
                            }
                            return false;
                        }
                    }
                }
                throw tokenizer.syntaxError("Expected 'CDATA['");
            }
            // The depth starts at 1 for the "<" already consumed. Nested "<" and ">" inside the
            // declaration raise and lower it until the outer ">" closes it.
            i = 1;
            do {
                token = tokenizer.nextMeta();
                if (token == null) {
                    throw tokenizer.syntaxError("Missing '>' after '<!'.");
                } else if (token == LT) {
                    i += 1;
                } else if (token == GT) {
                    i -= 1;
                }
            } while (i > 0);
            return false;
        } else if (token == QUESTION) {
            tokenizer.skipPast("?>");
            return false;
        } else if (token == SLASH) {
            token = tokenizer.nextToken();
            if (matchName == null) {
                throw tokenizer.syntaxError("Mismatched close tag " + token);
            } else if (!token.equals(matchName)) {
                throw tokenizer.syntaxError("Mismatched " + matchName + " and " + token);
            } else if (tokenizer.nextToken() != GT) {
                throw tokenizer.syntaxError("Misshaped close tag");
            }
            return true;
        } else if (token instanceof Character) {
            throw tokenizer.syntaxError("Misshaped tag");
        } else {
            // Open tag: attributes are read until "/>" or ">", then content and child elements are
            // read until the matching close tag.
            String tagName = (String) token;
            token = null;
            JSONObject newJsonObject = new JSONObject();
            for (; ; ) {
                if (token == null) {
                    token = tokenizer.nextToken();
                }
                if (token instanceof String) {
                    string = (String) token;
                    token = tokenizer.nextToken();
                    // name=value attributes are stored with their converted value. A name with no
                    // "=" is stored with an empty string.
                    if (token == EQUALS) {
                        token = tokenizer.nextToken();
                        if (!(token instanceof String)) {
                            throw tokenizer.syntaxError("Missing value");
                        }
                        newJsonObject.accumulate(string, stringToValue((String) token));
                        token = null;
                        continue;
                    }
                    newJsonObject.accumulate(string, "");
                    continue;
                } else if (token == SLASH) {
                    if (tokenizer.nextToken() != GT) {
                        throw tokenizer.syntaxError("Misshaped tag");
                    }
                    if (newJsonObject.length() > 0) {
                        jsonObject.accumulate(tagName, newJsonObject);
                    } else {
                        jsonObject.accumulate(tagName, "");
                    }
                    return false;
                } else if (token != GT) {
                    throw tokenizer.syntaxError("Misshaped tag");
                }
                // Text goes into "content" and each "<" recurses with this tag as matchName. Once
                // the child call reports the close tag, the element is collapsed: no entries gives
                // "", text alone gives the text value, otherwise the whole object.
                for (; ; ) {
                    token = tokenizer.nextContent();
                    if (token == null) {
                        if (tagName != null) {
                            throw tokenizer.syntaxError("Unclosed tag " + tagName);
                        }
                        return false;
                    } else if (token instanceof String) {
                        string = (String) token;
                        if (string.length() > 0) {
                            newJsonObject.accumulate("content", stringToValue(string));
                        }
                    } else if (token == LT) {
                        if (parseElement(tokenizer, newJsonObject, tagName)) {
                            if (newJsonObject.length() == 0) {
                                jsonObject.accumulate(tagName, "");
                            } else if (newJsonObject.length() == 1
                                    && newJsonObject.opt("content") != null) {
                                jsonObject.accumulate(tagName, newJsonObject.opt("content"));
                            } else {
                                jsonObject.accumulate(tagName, newJsonObject);
                            }
                            return false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Try to convert a string into a number, boolean, or null. If the string
     * can't be converted, return the string. This is much less ambitious than
     * JSONObject.stringToValue, especially because it does not attempt to
     * convert plus forms, octal forms, hex forms, or E forms lacking decimal
     * points.
     *
     * @param string
     *         A String.
     * @return A simple JSON value.
     */
    private static Object stringToValue(String string) {
        // "true", "false" and "null" are matched ignoring case.
        if (string == null) {
            return JSONObject.NULL;
        } else if (string.equals("")) {
            return string;
        } else if (string.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        } else if (string.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        } else if (string.equalsIgnoreCase("null")) {
            return JSONObject.NULL;
        }

        /*
         * If it might be a number, try converting it.
         * If a number cannot be produced, then the value will just
         * be a string.
         */
        if (string.equals("0")) {
            return 0;
        }

        try {
            char initial = string.charAt(0);
            boolean negative = false;

            // Inputs that are too short, such as "-" or "-0", throw
            // StringIndexOutOfBoundsException here or in the next check, and the catch returns the
            // string unchanged.
            if (initial == '-') {
                initial = string.charAt(1);
                negative = true;
            }
            // A zero followed by another zero, as in "00" or "-007", stays a string. A single
            // leading zero as in "07" goes on and becomes 7.
            if (initial == '0' && (negative ? string.charAt(2) : string.charAt(1)) == '0') {
                return string;
            }
            // Example: "1.5" becomes a Double. "12" becomes a Long and then an Integer. "1e5" has
            // no "." but has an exponent, so it stays a string. Text that fails to parse, such as
            // "12ab", also stays a string.
            if ((initial >= '0' && initial <= '9')) {
                if (string.indexOf('.') >= 0) {
                    return Double.valueOf(string);
                } else if (string.indexOf('e') < 0 && string.indexOf('E') < 0) {
                    Long myLong = new Long(string);
                    // The value is returned as an Integer when it fits in an int and as a Long
                    // otherwise, so "3000000000" stays a Long.
                    if (myLong.longValue() == myLong.intValue()) {
                        return new Integer(myLong.intValue());
                    } else {
                        return myLong;
                    }
                }
            }
        } catch (Exception ignore) {

        }
        return string;
    }
}
