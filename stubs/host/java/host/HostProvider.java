/*
 * Stand-in for the phone's own content providers that Robolectric doesn't have (the system
 * calendar, the media store): a plain in-memory table store. Each path of a uri is a table; rows
 * get an _id; query, update and delete take selections of "column op ?" joined by AND
 * (op one of = >= <= > <); a row's uri opens a file for its data.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.Robolectric;

public class HostProvider extends ContentProvider {
    private static final java.util.regex.Pattern CLAUSE = java.util.regex.Pattern.compile("\\s*(\\w+)\\s*([<>]?=|[<>])\\s*\\?\\s*");
    private final Map<String, List<ContentValues>> tables = new ConcurrentHashMap<>();
    /**
     * One counter serves every table, so ids are unique across tables, unlike SQLite, where each
     * table numbers its own rows.
     */
    private long nextId = 1;

    /** Puts a provider of this kind on the phone under each authority. */
    public static void install(String... authorities) {
        for (String authority : authorities)
            Robolectric.setupContentProvider(HostProvider.class, authority);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The table of a uri: its path without a trailing row id. */
    private static String table(Uri uri) {
        String path = uri.getPath();
        return isRow(uri) ? path.substring(0, path.lastIndexOf('/')) : path;
    }

    private static boolean isRow(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    private List<ContentValues> rows(Uri uri) {
        return tables.computeIfAbsent(table(uri), k -> new ArrayList<>());
    }

    private static boolean matches(ContentValues row, Uri uri, String selection, String[] args) {
        if (isRow(uri) && row.getAsLong("_id") != ContentUris.parseId(uri))
            return false;
        if (selection == null || selection.trim().isEmpty())
            return true;
        String[] clauses = selection.split("(?i)\\s+AND\\s+");
        for (int i = 0; i < clauses.length; i++) {
            java.util.regex.Matcher clause = CLAUSE.matcher(clauses[i]);
            // Only "column op ?" clauses joined by AND work here; OR, literals or functions, which
            // a SQLite-backed provider would accept, throw instead.
            if (!clause.matches())
                throw new IllegalArgumentException("unsupported selection: " + selection);
            Object value = row.get(clause.group(1));
            if (value == null)
                return false;
            int compare;
            try {
                compare = Double.compare(Double.parseDouble(value.toString()), Double.parseDouble(args[i]));
            } catch (NumberFormatException e) {
                compare = value.toString().compareTo(args[i]);
            }
            String op = clause.group(2);
            boolean ok = op.equals("=") ? compare == 0 : op.equals(">=") ? compare >= 0 : op.equals("<=") ? compare <= 0
                    : op.equals(">") ? compare > 0 : compare < 0;
            if (!ok)
                return false;
        }
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows(uri)) {
            if (matches(row, uri, selection, args))
                found.add(row);
        }
        Set<String> columns = new LinkedHashSet<>();
        if (projection != null) {
            for (String column : projection)
                columns.add(column);
        } else {
            for (ContentValues row : found)
                columns.addAll(row.keySet());
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : found) {
            List<Object> values = new ArrayList<>();
            for (String column : columns)
                values.add(row.get(column));
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = nextId++;
        row.put("_id", id);
        rows(uri).add(row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = 0;
        for (ContentValues row : rows(uri)) {
            if (matches(row, uri, selection, args)) {
                row.putAll(values);
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        List<ContentValues> rows = rows(uri);
        List<ContentValues> gone = new ArrayList<>();
        for (ContentValues row : rows) {
            if (matches(row, uri, selection, args))
                gone.add(row);
        }
        rows.removeAll(gone);
        // as the calendar does: a calendar's events go with it
        if (table(uri).equals("/calendars")) {
            for (ContentValues calendar : gone)
                tables.computeIfAbsent("/events", k -> new ArrayList<>())
                        .removeIf(event -> calendar.getAsLong("_id").equals(event.getAsLong("calendar_id")));
        }
        return gone.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        File file = new File(getContext().getCacheDir(), "provider" + uri.getPath().replace('/', '_'));
        int flags = mode.contains("w") ? ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE
                | ParcelFileDescriptor.MODE_TRUNCATE : ParcelFileDescriptor.MODE_READ_ONLY;
        return ParcelFileDescriptor.open(file, flags);
    }
}
