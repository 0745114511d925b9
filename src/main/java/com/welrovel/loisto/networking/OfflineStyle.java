/*
 * Describes one downloadable offline map package: title, description, identifier, timestamp and
 * total size. It also holds the style, sprite and glyph assets and the tile sets, and each asset
 * carries its own URL, length and modification time.
 */
package com.welrovel.loisto.networking;

public class OfflineStyle {

    private OfflineStyleAsset sprites;
    private String title;
    private String identifier;
    private OfflineStyleAsset glyphs;
    private long timestamp;
    private OfflineStyleAsset style;
    /**
     * Tile archives split by map layer, held in an OfflineStyleTile.
     */
    private OfflineStyleTile tiles;
    private String description;
    private long size;

    public String getDescription() {
        return description;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public OfflineStyleAsset getStyle() {
        return style;
    }

    public String getIdentifier() {
        return identifier;
    }

    public OfflineStyleTile getTiles() {
        return tiles;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public OfflineStyleAsset getGlyphs() {
        return glyphs;
    }

    public OfflineStyleAsset getSprites() {
        return sprites;
    }
}
