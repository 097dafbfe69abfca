/*
 * Abstract ContentProvider base that holds only a per-thread Boolean flag.
 */
package com.ixlerel.dev18615.app887242;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> mTransactionFlag = new ThreadLocal<Boolean>();
}
