/*
 * Declares the storage contract for ad material rows, which callers reach by an int id or by a
 * string placement value, either to fetch the rows or only to count them.
 */
package unnamed;

import com.yao.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.List;

/** Stored ad materials (MaterialDaoImpl is the Room implementation). */
public interface MaterialDao {
    void insert(MaterialInfo data);

    void insertAll(List<MaterialInfo> dataList);

    int deleteById(int id);

    List<MaterialInfo> getAll();

    List<MaterialInfo> findByValue(String placementId);

    List<MaterialInfo> findByIntKey(int id);

    int countByKey(String value);

    int countByValue(String placementId);
}
