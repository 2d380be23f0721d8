package dao;

/** Access to the location database's t_cell records (LocateDatabase); the code calls no query on it yet. */
public interface CellDao {
}
