package app.dbtasks;

/**
 * A DAO without queries, listed in the database's required type converters map; no members.
 */
public interface EmptyDao {
}
