package app.dbtasks;

public interface Dismissible {

}
