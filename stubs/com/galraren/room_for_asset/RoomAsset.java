// Stand-in for the RoomAsset library: builds a Room database whose first copy comes from the asset databases/<name>.
package com.galraren.room_for_asset;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public final class RoomAsset {

    private RoomAsset() {
    }

    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(
            Context context, Class<T> klass, String name) {
        return Room.databaseBuilder(context, klass, name).createFromAsset("databases/" + name);
    }
}
