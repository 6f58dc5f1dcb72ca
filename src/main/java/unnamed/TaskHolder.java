package unnamed;

public interface TaskHolder {

	Task getTask();

	void setTask(Task task);

	long getDelay();

}
