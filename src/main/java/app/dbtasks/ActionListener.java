package app.dbtasks;

public interface ActionListener {

}
