package dao;

import java.util.Collections;
import java.util.List;

import androidx.room.RoomDatabase;

/** Room's implementation of {@link CellDao}, bound to its database. */
public final class CellDao_Impl implements CellDao {
    private final RoomDatabase __db;

    public CellDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    /** The type converters this DAO needs: none. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
