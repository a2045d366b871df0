package com.calvonex.sens8.util;

/**
 * Plain text out of HTML.
 */
public class FilterHtml {

    /** Drops script and style blocks, then every tag, and trims the rest. */
    public static String delHTMLTag(String html) {
        String text = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
        text = text.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
        text = text.replaceAll("<[^>]+>", "");
        return text.trim();
    }
}
