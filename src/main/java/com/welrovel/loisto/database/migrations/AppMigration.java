/*
 * Upgrades the stored Realm schema one numbered step at a time, from the version the data was
 * written with up to the version being opened. Each step is guarded by oldVersion < N &&
 * newVersion >= N, so steps run in ascending order and only the missing ones apply: a file at
 * version 3 opened at 13 passes through steps 4 to 13 and skips 1 to 3. Where a new field needs a
 * value other than its type's default on objects already stored, the step follows the addition
 * with a transform over those objects.
 */
package com.welrovel.loisto.database.migrations;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class AppMigration  implements RealmMigration {

	@Override
	public void migrate(final DynamicRealm realm, final long oldVersion, final long newVersion) {
		RealmSchema schema = realm.getSchema();

		// No transform follows, so existing settings read the primitive default false.
		if (oldVersion < 1 && newVersion >= 1) {
			schema.get("Settings").addField("offlineMapsEnabled", boolean.class);
		}

		if (oldVersion < 2 && newVersion >= 2) {
			schema.get("Chart").removeField("style")
					.removeField("sprites")
					.removeField("glyphs");

		}

		if (oldVersion < 3 && newVersion >= 3) {
			RealmObjectSchema assetSchema = schema.get("Asset");
			// The rename is guarded, so it is skipped when the Asset schema has no field called
			// identifier.
			if (assetSchema.hasField("identifier")) {
				assetSchema.renameField("identifier", "chartIdentifier");
			}
		}

		if (oldVersion < 4 && newVersion >= 4) {
			schema.get("Route").renameField("creationTimeStamp", "id");
		}

		if (oldVersion < 5 && newVersion >= 5) {
			RealmObjectSchema settingsSchema = schema.get("Settings");

			// Change the trip meter distance from long to double through a temporary field
			settingsSchema.addField("temp", double.class)
					.transform(new RealmObjectSchema.Function() {
						@Override
						public void apply(DynamicRealmObject obj) {
							// getLong widens to double, so a stored 1500 becomes 1500.0. This
							// transform must run before removeField drops the long field it reads,
							// and the rename afterwards puts the original name back.
							obj.setDouble("temp", obj.getLong("tripMeterDistanceInMeters"));
						}
					})
					.removeField("tripMeterDistanceInMeters")
					.renameField("temp", "tripMeterDistanceInMeters");
		}

		if (oldVersion < 6 && newVersion >= 6) {
			schema.get("Chart").addField("order", int.class);
		}

		if (oldVersion < 7 && newVersion >= 7) {
			// Existing settings are switched to true; without the transform they would keep the
			// default false.
			schema.get("Settings")
					.addField("aisEnabled", boolean.class)
					.transform(object -> object.setBoolean("aisEnabled", true));
		}

		if (oldVersion < 8 && newVersion >= 8) {
			schema.get("Settings")
					.addField("tracksEnabled", boolean.class)
					.transform(object -> object.setBoolean("tracksEnabled", true));
		}

		if (oldVersion < 9 && newVersion >= 9) {
			// The points schema is created first because the tracks list field below must be given
			// it.
			RealmObjectSchema pointSchema = schema.create("points")
					.addField("course", Float.class, FieldAttribute.REQUIRED)
					.addField("latitude", Double.class, FieldAttribute.REQUIRED)
					.addField("longitude", Double.class, FieldAttribute.REQUIRED)
					.addField("speed", Float.class, FieldAttribute.REQUIRED)
					.addField("timestamp", Long.class, FieldAttribute.REQUIRED);

			// Tracks are keyed by a required string uuid, and each holds an ordered list of point
			// objects.
			schema.createWithPrimaryKeyField("tracks", "uuid", String.class, FieldAttribute.REQUIRED)
					.addRealmListField("points", pointSchema);
		}

		if (oldVersion < 10 && newVersion >= 10) {
			schema.get("tracks")
					.addField("name", String.class, FieldAttribute.REQUIRED)
					.addField("saved", Boolean.class, FieldAttribute.REQUIRED)
					.addField("visible", Boolean.class, FieldAttribute.REQUIRED)
					.transform(object -> {
						object.setBoolean("saved", false);
						object.setString("name", "");
						object.setBoolean("visible", true);
					});
		}

		if (oldVersion < 11 && newVersion >= 11) {
			schema.get("Chart")
					.addField("isNautical", Boolean.class, FieldAttribute.REQUIRED)
					.transform(object -> object.setBoolean("isNautical", false));
		}

		if (oldVersion < 12 && newVersion >= 12) {
			schema.get("Settings")
					.addField("locationLayerEnabled", boolean.class)
					.addField("routeLayerEnabled", boolean.class)
					.transform(object -> {
						// Both layers are set to false explicitly on every existing settings
						// object.
						object.setBoolean("locationLayerEnabled", false);
						object.setBoolean("routeLayerEnabled", false);
					});
		}

		if (oldVersion < 13 && newVersion >= 13) {
			// An image holds a required url plus a string-to-string dictionary under the field
			// name.
			RealmObjectSchema imageSchema = schema.create("images")
					.addField("url", String.class, FieldAttribute.REQUIRED)
					.addRealmDictionaryField("name", String.class);
			schema.get("Harbour")
					.addRealmListField("images", imageSchema);
			// The images schema is made embedded only after Harbour has its list field pointing at
			// it.
			imageSchema.setEmbedded(true);
		}
	}
}
