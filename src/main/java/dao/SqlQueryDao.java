package dao;

/** Access to the location database's query records (LocateDatabase); the code calls no query on it yet. */
public interface SqlQueryDao {
}
