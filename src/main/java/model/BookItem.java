package model;

import java.net.URL;

/**
 * One item of a feed or of a stored row: an article, a book or a media file.
 */
public class BookItem {

    private String title;
    private String link;
    /** The RSS pubDate, for example "Tue, 05 Mar 2019 14:07:09 +0000". */
    private String pubDate;
    private String description;
    /**
     * Holds the text of the item's image element. It is not checked to be a URL.
     */
    private String imageUrl;
    private String category;
    /**
     * Null unless the feed item has a version element. For example, a book feed leaves it null.
     */
    private String version;
    /** The enclosure: the book file or the media file. */
    private URL url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public String getFileUrl() {
        // Null when the item had no enclosure.
        return url == null ? null : url.toString();
    }
}
