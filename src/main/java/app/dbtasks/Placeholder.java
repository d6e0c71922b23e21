package app.dbtasks;

/**
 * Empty class with no members.
 */
public class Placeholder {
}
