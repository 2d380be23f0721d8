package dao;

/** Access to the location database's t_wifi records (LocateDatabase); the code calls no query on it yet. */
public interface WifiDao {
}
