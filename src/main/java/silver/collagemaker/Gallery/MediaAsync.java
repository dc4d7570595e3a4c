package silver.collagemaker.Gallery;

import android.os.AsyncTask;

/**
 * Base of the gallery's background loads; MediaAsync.THREAD_POOL_EXECUTOR runs them in parallel.
 */
public abstract class MediaAsync<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
