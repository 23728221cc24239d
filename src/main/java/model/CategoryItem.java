package model;

/**
 * One row of a category table: NAME, RSS (a feed or page link, "ref", or null for a parent),
 * ID, SUBID (the parent's ID) and UPTODATE (1 once its feed is stored offline).
 */
public class CategoryItem {

    private String name;
    private String rss;
    private int id;
    /**
     * SUBID holds the ID of the parent row. This class only sets it and never reads it.
     */
    private int subId;
    /**
     * UPTODATE is 1 once the feed is stored offline. Any other value means the stored content is
     * stale.
     */
    private int upToDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRss() {
        return rss;
    }

    public void setRss(String rss) {
        this.rss = rss;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public void setUpToDate(int upToDate) {
        this.upToDate = upToDate;
    }
}
