package dao;

/** Access to the location database's t_passive_location records (LocateDatabase); the code calls no query on it yet. */
public interface PassiveLocationDao {
}
