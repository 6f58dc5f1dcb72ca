/*
 * Contract for a filter that accepts or rejects DownloadListener2 items and holds an id list, an
 * index check, a count and a reset.
 */
package unnamed;

import java.util.List;

public interface AdFilter {
    boolean accept(DownloadListener2 item);
    boolean reject(DownloadListener2 item);
    int getCount();
    void setIds(List<Integer> list);
    boolean isIndexValid(int index);
    void clearAll();
}
