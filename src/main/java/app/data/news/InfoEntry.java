package app.data.news;

import app.crypto.ArrayUtil;

/**
 * One news/info item of a reply page. In a list reply, content is the headline; the article
 * itself arrives later in a content reply and is linked here as the content entry.
 */
public final class InfoEntry {

    public int infoIndex;

    public int dataType;

    public int infoType;

    public int childDataType;

    public String title;

    public String media = "";

    public String content;

    public String minContent;

    public String updateTime;

    public String crc32;

    InfoPage page;

    InfoEntry contentEntry;

    /** The list page that holds this entry. */
    public final InfoPage getPage() {
        return page;
    }

    /** The entry of the content reply for this item, or null before it arrived. */
    public final InfoEntry getContentEntry() {
        return contentEntry;
    }

    public final boolean hasContent() {
        return content != null && content.length() > 0;
    }

    /** The readable article text, "" while there is none. */
    public final String getContent() {
        if (contentEntry == null || !contentEntry.hasContent()) {
            return "";
        }
        return ArrayUtil.restore(ArrayUtil.unpack(contentEntry.content));
    }

}
