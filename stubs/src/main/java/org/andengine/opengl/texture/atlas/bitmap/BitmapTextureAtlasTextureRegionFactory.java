// Stand-in for AndEngine: makes texture regions the size of PNG assets.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        // Any string is accepted, while AndEngine throws unless the path is empty or ends in a
        // slash.
        sAssetBasePath = pAssetBasePath;
    }

    public static ITextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
        // The atlas is ignored; AndEngine adds the image to it as a source for the build to place.
        BitmapFactory.Options size = readSize(pContext.getAssets(), pAssetPath);
        return new TextureRegion(size.outWidth, size.outHeight);
    }

    public static ITiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas pAtlas, AssetManager pAssetManager,
                                                           String pAssetPath, int pTileColumns, int pTileRows) {
        BitmapFactory.Options size = readSize(pAssetManager, pAssetPath);
        return new TiledTextureRegion((float) size.outWidth / pTileColumns, (float) size.outHeight / pTileRows);
    }

    /** Reads the PNG's bounds only; a missing asset throws. */
    private static BitmapFactory.Options readSize(AssetManager pAssetManager, String pAssetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pAssetManager.open(sAssetBasePath + pAssetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed loading asset: " + sAssetBasePath + pAssetPath, e);
        }
        return options;
    }
}
