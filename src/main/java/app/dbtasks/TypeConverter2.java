package app.dbtasks;

/**
 * Key of the database's required type converters map; no members.
 */
public interface TypeConverter2 {
}
