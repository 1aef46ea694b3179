/*
 * Runs a task in three steps: onPreExecute on the main dispatcher, doInBackground on the Default
 * dispatcher, then onPostExecute back on main, all inside a GlobalScope coroutine whose Job is
 * kept in one field. cancel and isRunning read that field with !!, so one of the execute methods
 * must run first.
 */
package com.welvador.async

import androidx.annotation.RestrictTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class CoroutineAsyncTask<Params, Progress, Result> {
    /**
     * Replaced by each launch, so cancel and isRunning only see the most recent run.
     */
    private var coroutineTask: Job? = null

    /**
     * Override this method to perform a computation on a background thread.
     */
    protected abstract fun doInBackground(vararg params: Params): Result?

    protected open fun onPreExecute() {}

    protected open fun onPostExecute(result: Result?) {}

    private val isCancelled: Boolean
        get() {
            return coroutineTask!!.isCancelled
        }

    /**
     * Cancels only an active job; onCancelled then runs whenever the job reports cancelled,
     * including one cancelled by an earlier call.
     */
    fun cancel() {
        if (isRunning()) {
            coroutineTask!!.cancel()
        }
        if (coroutineTask!!.isCancelled) {
            onCancelled()
        }
    }

    private fun onCancelled() {}


    fun execute(vararg params: Params) {


        // Cancellation is only checked when switching to the main thread, so doInBackground is
        // not interrupted, but a cancelled task skips onPostExecute.
        suspend fun execute() {
            withContext(Dispatchers.Main) {
                onPreExecute()
            }
            val result: Result? = doInBackground(*params)
            withContext(Dispatchers.Main) {
                onPostExecute(result)
            }
        }


        // GlobalScope gives the job no owning scope, so it ends only by finishing or through
        // cancel.
        coroutineTask= GlobalScope.launch(Dispatchers.Default) {
                execute()
        }
    }

    fun executeBlocking(vararg params: Params) {



        suspend fun execute() {
            withContext(Dispatchers.Main) {
                onPreExecute()
            }
            val result: Result? = doInBackground(*params)
            withContext(Dispatchers.Main) {
                onPostExecute(result)
            }
        }

        runBlocking{

        coroutineTask= GlobalScope.launch(Dispatchers.Default) {
            execute()
        }
    }
    }

    fun isRunning(): Boolean {
        return coroutineTask!!.isActive
    }
    }
