/*
 * Implements the layer data access for Room over the `poi_layer` table. Writes go through two
 * statement adapters that share bindPoiLayer, so parameters 1 to 8 follow the same column order in
 * both; the update adds the key again as 9 and 10. Inserts run as a blocking transaction, and
 * updates run as a coroutine call inside a transaction. Both reads build the same language query
 * through queryForLanguage and map rows through readLayers. The Observable read runs the query
 * again whenever Room reports a change to `poi_layer`, while the one-shot read runs it once on the
 * calling thread.
 */
package com.welrovel.loisto.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class LayersDataAccessObject_Impl implements LayersDataAccessObject {
  /**
   * The database every statement, transaction and query here runs against, handed in by the caller
   * (LayersDatabase_Impl.layersDao passes itself).
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PoiLayer> __insertionAdapterOfPoiLayer;

  private final EntityDeletionOrUpdateAdapter<PoiLayer> __updateAdapterOfPoiLayer;

  public LayersDataAccessObject_Impl(RoomDatabase __db) {
    this.__db = __db;
    // A layer fetched again replaces the stored row with the same id and language.
    this.__insertionAdapterOfPoiLayer = new EntityInsertionAdapter<PoiLayer>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `poi_layer` (`id`,`language`,`visible`,`layerName`,`layerNameSingular`,`layerNameKey`,`content`,`icon`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PoiLayer value) {
        bindPoiLayer(stmt, value);
      }
    };
    // The WHERE clause and the SET values both take id and language from the same object, so an
    // update rewrites the other six columns but never moves a row to another key; OR ABORT ends
    // the statement if it breaks a constraint.
    this.__updateAdapterOfPoiLayer = new EntityDeletionOrUpdateAdapter<PoiLayer>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `poi_layer` SET `id` = ?,`language` = ?,`visible` = ?,`layerName` = ?,`layerNameSingular` = ?,`layerNameKey` = ?,`content` = ?,`icon` = ? WHERE `id` = ? AND `language` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PoiLayer value) {
        bindPoiLayer(stmt, value);
        // Parameters 9 and 10 fill the WHERE clause; a layer whose id and language have no stored
        // row changes 0 rows.
        stmt.bindString(9, value.getId());
        stmt.bindString(10, value.getLanguage());
      }
    };
  }

  /**
   * The parameter order must match the column lists of both the INSERT and the UPDATE; visible is
   * stored as an integer, true as 1 and false as 0.
   */
  private static void bindPoiLayer(SupportSQLiteStatement stmt, PoiLayer value) {
    stmt.bindString(1, value.getId());
    stmt.bindString(2, value.getLanguage());
    stmt.bindLong(3, value.getVisible() ? 1 : 0);
    stmt.bindString(4, value.getLayerName());
    stmt.bindString(5, value.getLayerNameSingular());
    stmt.bindString(6, value.getLayerNameKey());
    stmt.bindString(7, value.getContent());
    stmt.bindString(8, value.getIcon());
  }

  @Override
  public void insertLayers(final List<PoiLayer> layers) {
    // Room check that this blocking method is not called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Wrapping the whole list in one transaction makes it commit together: if any row throws,
    // setTransactionSuccessful is skipped and endTransaction rolls every row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPoiLayer.insert(layers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateLayer(final PoiLayer layer, final Continuation<? super Integer> $completion) {
    // The `true` runs the callable in Room's transaction context, and the Object returned is, as
    // for any Kotlin suspend function seen from Java, either the Integer result or the suspension
    // marker.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, so the result is 1 when a row with this id
          // and language exists and 0 otherwise.
          _total += __updateAdapterOfPoiLayer.handle(layer);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Emits the layers of the language now and again after every change to the table.
   */
  @Override
  public Observable<List<PoiLayer>> getLayersForLanguage(final String language) {
    final RoomSQLiteQuery _statement = queryForLanguage(language);
    // Only invalidations of `poi_layer` trigger a new query; the statement is bound once and
    // reused for every query run.
    return RxRoom.createObservable(__db, new String[]{"poi_layer"}, new Callable<List<PoiLayer>>() {
      @Override
      public List<PoiLayer> call() throws Exception {
        return readLayers(DBUtil.query(__db, _statement, false, null));
      }

      @Override
      protected void finalize() {
        // The statement stays acquired for as long as the callable lives, because each query run
        // reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public List<PoiLayer> getLayersForLanguageOnce(final String language) {
    final RoomSQLiteQuery _statement = queryForLanguage(language);
    // Blocking read on the calling thread, with the same Room check as insertLayers.
    __db.assertNotSuspendingTransaction();
    try {
      return readLayers(DBUtil.query(__db, _statement, false, null));
    } finally {
      // Released in finally so the pooled statement goes back even when the query or the row
      // mapping throws.
      _statement.release();
    }
  }

  private static RoomSQLiteQuery queryForLanguage(String language) {
    // Takes a pooled statement with one argument slot for the language.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM poi_layer WHERE language = ?", 1);
    _statement.bindString(1, language);
    return _statement;
  }

  /**
   * Reads every row of the cursor and closes it.
   */
  private static List<PoiLayer> readLayers(Cursor _cursor) {
    try {
      // Column indices are looked up once per cursor, before the loop; a missing column throws
      // IllegalArgumentException instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfLayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "layerName");
      final int _cursorIndexOfLayerNameSingular = CursorUtil.getColumnIndexOrThrow(_cursor, "layerNameSingular");
      final int _cursorIndexOfLayerNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "layerNameKey");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      // Sized from the row count; a cursor with no rows yields an empty list, never null.
      final List<PoiLayer> _result = new ArrayList<PoiLayer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Constructor arguments follow the column order; any non-zero visible value reads as true.
        _result.add(new PoiLayer(_cursor.getString(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfLanguage),
            _cursor.getInt(_cursorIndexOfVisible) != 0,
            _cursor.getString(_cursorIndexOfLayerName),
            _cursor.getString(_cursorIndexOfLayerNameSingular),
            _cursor.getString(_cursorIndexOfLayerNameKey),
            _cursor.getString(_cursorIndexOfContent),
            _cursor.getString(_cursorIndexOfIcon)));
      }
      return _result;
    } finally {
      // Closed in finally, so the cursor is released even when a column lookup throws.
      _cursor.close();
    }
  }

  /**
   * Empty because every column maps to a String or a boolean, which need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
