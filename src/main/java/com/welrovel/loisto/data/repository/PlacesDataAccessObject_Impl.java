/*
 * Runs two SQL queries through Room over the location table. Both filter names with a LIKE pattern
 * and map each row to a Place. Each binds its parameters in placeholder order, executes on the
 * shared RoomDatabase, reads columns by name, and releases the cursor and pooled statement in a
 * finally block. One ranks matches by squared planar distance from a given point. The other ranks
 * only by exact name match and then by name.
 */
package com.welrovel.loisto.data.repository;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.welrovel.loisto.data.model.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlacesDataAccessObject_Impl implements PlacesDataAccessObject {
  private final RoomDatabase __db;

  public PlacesDataAccessObject_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<Place> getPlacesNearLocation(final String pattern, final String namePattern,
      final double x, final double y, final int limit) {
    // Rows whose lowercased name equals namePattern come first, because the comparison yields 1 or
    // 0 and is sorted DESC. namePattern is compared exactly as given, so it can only match if it
    // is already lowercase. Next comes the squared distance, which needs no square root because it
    // keeps the same order, then the name. For the point (2,3), a row at (5,7) scores 9+16=25 and
    // a row at (3,3) scores 1, so (3,3) is listed first.
    final String _sql = "SELECT * FROM location WHERE lower(name) LIKE ? ORDER BY (lower(name) = ?) DESC, (((x - ?) * (x - ?)) + ((y - ?) * (y - ?))), name LIMIT ?";
    // Takes a pooled statement sized for seven placeholders; it must be released after use, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    // A null pattern binds SQL NULL, and LIKE NULL evaluates to NULL, so no rows match.
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 2;
    if (namePattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namePattern);
    }
    _argIndex = 3;
    // x and y are each bound twice because every placeholder in the distance term needs its own
    // value.
    _statement.bindDouble(_argIndex, x);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, x);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, y);
    _argIndex = 6;
    _statement.bindDouble(_argIndex, y);
    _argIndex = 7;
    // In SQLite a negative LIMIT means no limit, so such a value returns every matching row.
    _statement.bindLong(_argIndex, limit);
    // Room asserts that this blocking read is not running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The false flag asks Room not to copy the cursor into memory, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name before the loop; a missing column throws instead
      // of yielding -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMunicipality = CursorUtil.getColumnIndexOrThrow(_cursor, "municipality");
      final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
      final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
      // The list is presized to the row count; with no matching rows an empty list is returned,
      // never null.
      final List<Place> _result = new ArrayList<Place>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Place _item;
        final Integer _tmpId;
        // id is read into a nullable Integer, so a NULL id becomes null rather than 0, while x and
        // y below are read without a null check.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpMunicipality;
        if (_cursor.isNull(_cursorIndexOfMunicipality)) {
          _tmpMunicipality = null;
        } else {
          _tmpMunicipality = _cursor.getString(_cursorIndexOfMunicipality);
        }
        final double _tmpX;
        _tmpX = _cursor.getDouble(_cursorIndexOfX);
        final double _tmpY;
        _tmpY = _cursor.getDouble(_cursorIndexOfY);
        _item = new Place(_tmpId,_tmpName,_tmpMunicipality,_tmpX,_tmpY);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before handing the statement back to the pool, on both normal return and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Place> getPlaces(final String pattern, final String namePattern, final int limit) {
    // Same filter and exact-match-first ordering as the distance query, but ties fall straight to
    // name order, using three placeholders instead of seven.
    final String _sql = "SELECT * FROM location WHERE lower(name) LIKE ? ORDER BY (lower(name) = ?) DESC, name LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 2;
    if (namePattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namePattern);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMunicipality = CursorUtil.getColumnIndexOrThrow(_cursor, "municipality");
      final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
      final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
      final List<Place> _result = new ArrayList<Place>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Place _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpMunicipality;
        if (_cursor.isNull(_cursorIndexOfMunicipality)) {
          _tmpMunicipality = null;
        } else {
          _tmpMunicipality = _cursor.getString(_cursorIndexOfMunicipality);
        }
        final double _tmpX;
        _tmpX = _cursor.getDouble(_cursorIndexOfX);
        final double _tmpY;
        _tmpY = _cursor.getDouble(_cursorIndexOfY);
        _item = new Place(_tmpId,_tmpName,_tmpMunicipality,_tmpX,_tmpY);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that these queries need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
