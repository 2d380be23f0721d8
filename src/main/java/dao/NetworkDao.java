package dao;

/** Access to the location database's t_network records (LocateDatabase); the code calls no query on it yet. */
public interface NetworkDao {
}
