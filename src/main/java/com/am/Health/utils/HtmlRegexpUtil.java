/*
 * Strips anything shaped like a tag from a string with one regular expression.
 */
package com.am.Health.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 去掉 html 标签
 */
public class HtmlRegexpUtil {

    // 所有以<开头以>结尾的标签
    private static final Pattern HTML_TAG = Pattern.compile("<([^>]*)>");

    public static String filterHtml(String str) {
        Matcher matcher = HTML_TAG.matcher(str);
        // e.g. "<b>Hi</b> there" becomes "Hi there"; entities and a lone "<" with no closing ">"
        // stay.
        return matcher.replaceAll("");
    }
}
