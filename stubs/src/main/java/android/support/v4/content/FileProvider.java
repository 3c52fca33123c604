// Replacement for the support library's FileProvider, thin over the framework: shares files under the
// app's files and cache folders as content://<authority>/files/... and content://<authority>/cache/...
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {

    /**
     * The two roots, files and cache, are fixed here, while the support library's FileProvider
     * reads its roots from the XML paths named in the provider's meta-data.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            String[][] roots = {{"files", context.getFilesDir().getCanonicalPath()},
                    {"cache", context.getCacheDir().getCanonicalPath()}};
            for (String[] root : roots) {
                if (path.startsWith(root[1] + "/")) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .appendPath(root[0]).appendEncodedPath(Uri.encode(path.substring(root[1].length() + 1), "/"))
                            .build();
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    /**
     * A URI outside both roots gives FileNotFoundException here, where the library throws
     * IllegalArgumentException for an unknown root and SecurityException for a path leaving its
     * root.
     */
    private File fileFor(Uri uri) throws FileNotFoundException {
        String root = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        File dir = "files".equals(root) ? getContext().getFilesDir() : "cache".equals(root) ? getContext().getCacheDir() : null;
        if (dir == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(dir, uri.getPath().substring(root.length() + 2));
        try {
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + "/")) {
                throw new FileNotFoundException(uri.toString());
            }
        } catch (IOException e) {
            throw new FileNotFoundException(uri.toString());
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Both columns are always returned; the library keeps only those the projection asks for.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            File file = fileFor(uri);
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String ext = name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return fileFor(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
