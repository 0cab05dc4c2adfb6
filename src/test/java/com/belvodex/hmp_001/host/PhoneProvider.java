package com.belvodex.hmp_001.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/**
 * A phone's own data (contacts, call log) for a test: the subclass answers query; it takes no writes.
 */
public abstract class PhoneProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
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
