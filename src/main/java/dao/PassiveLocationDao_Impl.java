package dao;

import java.util.Collections;
import java.util.List;

import androidx.room.RoomDatabase;

/** Room's implementation of {@link PassiveLocationDao}, bound to its database. */
public final class PassiveLocationDao_Impl implements PassiveLocationDao {
    private final RoomDatabase __db;

    public PassiveLocationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    /** The type converters this DAO needs: none. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
