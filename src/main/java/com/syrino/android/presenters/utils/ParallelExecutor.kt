package com.syrino.android.presenters.utils

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Runs a batch of tasks at the same time and reports once all of them have ended, such as the
 * refreshes a screen needs before it is filled. Tasks are added with [addTask] and run by
 * [execute]; each executor runs its batch once.
 */
class ParallelExecutor
{
    /**
     * One named task of a batch. The batch fails when a [required] task fails; the failure of any
     * other task is logged and the batch goes on.
     */
    class ParallelTask(val name: String, val required: Boolean, val block: suspend () -> Unit)

    private val tasks = mutableListOf<ParallelTask>()
    private var executed = false

    fun addTask(task: ParallelTask)
    {
        check(!executed) { "Task '${task.name}' added after the batch started" }
        tasks.add(task)
    }

    /**
     * Starts every task on the app's scope (the main thread, so tasks may touch views; their
     * suspending calls wait without blocking it). When all have ended, runs [onSuccess], or
     * [onError] with the first failure of a required task.
     */
    @JvmOverloads
    fun execute(onSuccess: MNAction, onError: MNConsumer<in Throwable>? = null)
    {
        check(!executed) { "A ParallelExecutor runs its tasks once" }
        executed = true
        val batch = tasks.toList()

        MBApplication.scope.launch {
            val failures = batch.map { task ->
                async {
                    try
                    {
                        Timber.d("Parallel task started: %s", task.name)
                        task.block()
                        Timber.d("Parallel task finished: %s", task.name)
                        null
                    }
                    catch (e: CancellationException)
                    {
                        throw e
                    }
                    catch (e: Exception)
                    {
                        Timber.w(e, "Parallel task failed: %s", task.name)
                        if (task.required) e else null
                    }
                }
            }.awaitAll().filterNotNull()

            if (failures.isEmpty()) onSuccess.run()
            else onError?.accept(failures.first())
        }
    }
}
