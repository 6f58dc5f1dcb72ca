/*
 * Exposes a replaceable ThreadUtils task and a delay value.
 */
package unnamed;

import com.blankj.utilcode.util.ThreadUtils.Task;

public interface TaskHolder {

	Task getTask();

	void setTask(Task task);

	long getDelay();

}
