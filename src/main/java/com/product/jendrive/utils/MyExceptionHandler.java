package com.product.jendrive.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * On an uncaught exception, logs it and starts the given activity again in a fresh task,
 * then ends the crashed process (killProcess of its own pid).
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Class<?> restartClass;

    public MyExceptionHandler(Context context, Class<?> restartClass) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.restartClass = restartClass;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Logger.e("MyExceptionHandler", "uncaught in " + thread.getName() + ": " + android.util.Log.getStackTraceString(exception));
        Intent intent = new Intent(context, restartClass);
        intent.putExtra("crash", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Process.killProcess(Process.myPid());
    }
}
