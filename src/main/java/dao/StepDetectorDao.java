package dao;

/** Access to the location database's t_step_detector records (LocateDatabase); the code calls no query on it yet. */
public interface StepDetectorDao {
}
