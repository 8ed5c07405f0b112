package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a callback on the library's single background thread, then hands its result to the
 * callback's onComplete on the main thread. Tasks run one at a time, in the order they were
 * started.
 */
public class BackgroundTask<I, O> {

    public interface Callback<I, O> {
        O run(Context context, I input);

        void onComplete(Context context, O output);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Callback<I, O> callback;
    private final I input;
    private final Context context;

    public BackgroundTask(Callback<I, O> callback, I input, Context context) {
        this.callback = callback;
        this.input = input;
        this.context = context;
    }

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final O output;
                try {
                    output = callback.run(context, input);
                } catch (Exception e) {
                    android.util.Log.e(LogConfig.TAG, "BackgroundTask: task failed", e);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(context, output);
                    }
                });
            }
        });
    }
}
