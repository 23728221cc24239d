/*
 * Turns an RSS feed into BookItems. The public parse opens the URL and wraps any read or XML
 * failure in an IllegalStateException, and the stream parse walks the pull events. A start tag
 * item begins a new BookItem, and its end tag appends it. While no item is open, other tags such
 * as the channel's own title are skipped. Inside an item, each known child tag sets one field from
 * its trimmed text, and the enclosure's url attribute becomes the URL.
 */
package rss;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import model.BookItem;

/**
 * Reads an RSS 2.0 feed over http or https. Each item becomes a BookItem with its title, link,
 * pubDate, description, category, image, enclosure (the book or media file) and version (the
 * update feed's). An unreachable feed or bad XML throws.
 */
public class RssParser {

    public static ArrayList<BookItem> parse(String url) {
        // try-with-resources closes the stream whether parsing succeeds or throws.
        try (InputStream in = new URL(url).openStream()) {
            return parse(in);
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("Can not read the feed " + url, e);
        }
    }

    static ArrayList<BookItem> parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser detect it from the document.
        parser.setInput(in, null);
        ArrayList<BookItem> items = new ArrayList<>();
        BookItem item = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // This is checked before the start-tag filter, so the finished item is appended on its
            // closing tag and later channel tags are ignored again.
            if (event == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                items.add(item);
                item = null;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("item")) {
                item = new BookItem();
            } else if (item == null) {
                continue;
            } else if (name.equals("enclosure")) {
                // A missing or malformed url attribute makes the URL constructor throw, and the
                // outer parse wraps that.
                item.setUrl(new URL(parser.getAttributeValue(null, "url")));
            } else if (name.equals("title")) {
                // nextText reads the element's text and moves to its end tag, so the loop's next
                // event comes after the element.
                item.setTitle(parser.nextText().trim());
            } else if (name.equals("link")) {
                item.setLink(parser.nextText().trim());
            } else if (name.equals("pubDate")) {
                item.setPubDate(parser.nextText().trim());
            } else if (name.equals("description")) {
                item.setDescription(parser.nextText().trim());
            } else if (name.equals("category")) {
                item.setCategory(parser.nextText().trim());
            } else if (name.equals("image")) {
                item.setImageUrl(parser.nextText().trim());
            } else if (name.equals("version")) {
                item.setVersion(parser.nextText().trim());
            }
        }
        return items;
    }
}
