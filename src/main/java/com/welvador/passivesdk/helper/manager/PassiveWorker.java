/*
 * Runs as a WorkManager task whose only action is a PassiveHelper permission check, and it does
 * not use the result of that check. Any exception is logged, and the task still reports success.
 */
package com.welvador.passivesdk.helper.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.logging.SdkLogger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PassiveWorker extends Worker {

    private String tag = PassiveWorker.class.getSimpleName();
    private Context context;

    public PassiveWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            PassiveHelper.getInstance(context).hasPermissions();
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception in doWork : " + e.getMessage());
        }
        // Success is returned even after an exception, so WorkManager never retries this work
        // because a run failed.
        return Result.success();
    }
}
