package app.data.news;

import java.util.List;

/**
 * A page of news entries as the list views take it; InfoPage is the one implementation.
 */
public interface NewsListResult {

    int getPageId();

    List getItems();

}
