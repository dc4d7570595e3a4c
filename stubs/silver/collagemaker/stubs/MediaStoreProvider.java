// Stand-in for the phone's media store (authority "media"): answers image queries from the jpg,
// jpeg and png files found under external storage. Registered by the tests and the start command.
package silver.collagemaker.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Honours only the selection "bucket_display_name = ?" and the order "datetaken DESC". */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        // Any non-null selection is taken as a filter on folder name and the uri is ignored,
        // unlike the real media store, which applies the SQL selection to the table the uri names.
        if (selection != null) {
            for (int i = files.size() - 1; i >= 0; i--) {
                if (!files.get(i).getParentFile().getName().equals(selectionArgs[0])) {
                    files.remove(i);
                }
            }
        }
        if ("datetaken DESC".equals(sortOrder)) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : files) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    // The id is the path's hash code here, where the real media store gives the
                    // row's id.
                    case "_id": row[i] = file.getAbsolutePath().hashCode(); break;
                    case "_data": row[i] = file.getAbsolutePath(); break;
                    case "bucket_id": row[i] = file.getParentFile().getAbsolutePath().toLowerCase().hashCode(); break;
                    case "bucket_display_name": row[i] = file.getParentFile().getName(); break;
                    case "datetaken": row[i] = file.lastModified(); break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> files) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File file : list) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, files);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(file);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
