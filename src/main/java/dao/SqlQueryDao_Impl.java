package dao;

import java.util.Collections;
import java.util.List;

import androidx.room.RoomDatabase;

/** Room's implementation of {@link SqlQueryDao}, bound to its database. */
public final class SqlQueryDao_Impl implements SqlQueryDao {
    private final RoomDatabase __db;

    public SqlQueryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    /** The type converters this DAO needs: none. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
