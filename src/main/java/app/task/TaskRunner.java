package app.task;

/**
 * Interface to execute a task
 */
public interface TaskRunner {
    <T> T execute(Task<T> task);

    /**
     * Work handed to execute; call produces the task's T result.
     */
    interface Task<T> {
        T call();
    }
}
