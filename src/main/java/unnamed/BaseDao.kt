package unnamed

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/** Insert / update / delete shared by the widget DAOs. */
abstract class BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPage(item: T): Long

    @Update
    abstract fun updatePages(vararg items: T): Int

    @Delete
    abstract fun deletePage(item: T)
}
