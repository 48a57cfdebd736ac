/*
 * Holds the app's shared graphics and note sounds in one lazily created instance whose public
 * fields other code reads directly. Each texture loader makes a buildable atlas, registers asset
 * images as regions, packs them with the black-pawn builder, then loads the atlas through the
 * engine's texture manager. loadSounds fills nine sound slots from sfx/ in the same way. The
 * factory's asset base path is static, so loadGameButtonTextures, which sets none, uses whichever
 * path was set last. destroyInstance runs cleanup, which releases sounds and clears region
 * references, then drops the instance.
 */
package tr.com.aldato.alper.hangdrum;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class ResourceManager {

    /**
     * Created on the first getInstance call and reset to null by destroyInstance.
     */
    public static ResourceManager INSTANCE;
    private static final String TAG = "ResourceManager";
    /**
     * Each is a two-tile region cut from a sheet with two columns and one row.
     */
    public ITiledTextureRegion mButtonTextureRegion, mNoteButtonTextureRegion;

    public ITextureRegion mBackgroundTextureRegion;
    public ITextureRegion mForegroundTextureRegion;
    public ITextureRegion mMoreRegion;
    public ITextureRegion mAdsFreeRegion;
    public ITextureRegion mChangeScreenRegion;
    public ITextureRegion mStopRegion;
    public ITextureRegion mPlayRegion;
    public ITextureRegion mRecordRegion;
    public ITextureRegion mSaveRegion;
    public ITextureRegion mListRegion;
    public ITextureRegion mBackRegion;
    /**
     * Nine note regions: index 0 comes from x1.png and indexes 1 to 8 each come from x2.png.
     */
    public ITextureRegion[] mNormalNotesTextureRegion = new ITextureRegion[9];
    /**
     * Twenty-two letter regions, where index i holds buttonletters/y(i+1).png, so index 0 is y1
     * and index 21 is y22.
     */
    public ITextureRegion[] yRegion = new ITextureRegion[22];


    /**
     * Index i holds sfx/(i+1).mp3; a slot is null when that file failed to load, or after
     * cleanupSounds.
     */
    public Sound mNoteSound[] = new Sound[9];
    public InterstitialAd mInterstitialAd;

    private ResourceManager(){}


    /**
     * Creates the instance on first call and returns that same one until destroyInstance clears
     * it.
     */
    public static ResourceManager getInstance(){
        if(INSTANCE == null) {
            INSTANCE = new ResourceManager();
        }
        return INSTANCE;
    }

    /**
     * Uses one 200x100 atlas per sheet; with 2 columns and 1 row each region gets two equal tiles
     * side by side, so a 200-pixel-wide sheet would give two 100-pixel tiles.
     */
    public synchronized void loadGameButtonTextures(Engine engine, Context context){
        BuildableBitmapTextureAtlas buildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(engine.getTextureManager(), 200, 100, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buildableBitmapTextureAtlas, context.getAssets(), "hudbuttons/snd.png",2,1);

        BuildableBitmapTextureAtlas buildableBitmapTextureAtlas2 = new BuildableBitmapTextureAtlas(engine.getTextureManager(), 200, 100, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mNoteButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buildableBitmapTextureAtlas2, context.getAssets(), "hudbuttons/note.png",2,1);

        try {
            // Packs with zero border spacing, source spacing and padding; build must run before
            // load, and a failed build is only printed, so load still runs.
            buildableBitmapTextureAtlas.build(
                    new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,0, 0));
            buildableBitmapTextureAtlas2.build(
                    new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,0, 0));

        } catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
            e.printStackTrace();
        }
        // Uploads both atlases through the texture manager; the regions can be drawn only after
        // this.
        buildableBitmapTextureAtlas.load();
        buildableBitmapTextureAtlas2.load();
    }

    public synchronized void loadBackgroundTextures(Engine engine, Context context){

        // The base path is static on the factory, so it also applies to every later
        // createFromAsset call from any loader.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        // All ten images share one 2048x2048 atlas; if they don't fit, build throws and the
        // exception is only printed.
        BuildableBitmapTextureAtlas buildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(engine.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mAdsFreeRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, "hudbuttons/adsfree.png");
        mBackgroundTextureRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, "gamedesign/background.png");
        mForegroundTextureRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, "gamedesign/foreground.png");
        mMoreRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, "hudbuttons/more.png");
        mChangeScreenRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, "hudbuttons/change.png");
        mPlayRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, "mediabuttons/play.png");
        mStopRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, "mediabuttons/stop.png");
        mRecordRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, "mediabuttons/record.png");
        mSaveRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, "mediabuttons/save.png");
        mListRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, "mediabuttons/list.png");

        try {
            // One pixel of border spacing, source spacing and padding keeps bilinear filtering at
            // a region's edge from picking up pixels of a neighbouring image.
            buildableBitmapTextureAtlas.build(
                    new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
        } catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
            e.printStackTrace();
        }

        buildableBitmapTextureAtlas.load();
    }


    public synchronized void loadButtonTextures(Engine engine, Context context){

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        BuildableBitmapTextureAtlas buildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(engine.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        // Only the first note uses x1.png; the loop below registers x2.png separately for each
        // remaining index, so that image is packed eight times.
        mNormalNotesTextureRegion[0] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, "notebuttons/x1.png");

        for (int i = 1; i < mNormalNotesTextureRegion.length; i++) {
            mNormalNotesTextureRegion[i] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, "notebuttons/x2.png");
        }

        for (int i = 0; i < yRegion.length; i++) {
            // For i from 0 to 21 the path runs from buttonletters/y1.png to buttonletters/y22.png.
            yRegion[i]=  BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, "buttonletters/y"+(i+1)+".png");
        }

        try {
            buildableBitmapTextureAtlas.build(
                    new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
        } catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
            e.printStackTrace();
        }

        buildableBitmapTextureAtlas.load();
    }

    /**
     * Overwrites all nine sound slots; a failure on one file leaves that slot null and moves on to
     * the next, so callers must null-check each entry.
     */
    public synchronized void loadSounds(Engine engine, Context context) {
        try {
            // Ensure engine and context are not null
            if (engine == null || context == null) {
                Log.e(TAG, "Engine or Context is null in loadSounds");
                // Returns before touching the array, so any sounds loaded earlier are kept.
                return;
            }
            
            SoundFactory.setAssetBasePath("sfx/");
            
            // Load sounds with error handling for each sound
            for (int i = 0; i < mNoteSound.length; i++) {
                try {
                    // Index 0 loads sfx/1.mp3 and index 8 loads sfx/9.mp3.
                    mNoteSound[i] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, (i + 1) + ".mp3");
                    Log.d(TAG, "Sound loaded: " + (i + 1) + ".mp3");
                } catch (IOException e) {
                    Log.e(TAG, "Failed to load sound: " + (i + 1) + ".mp3", e);
                    mNoteSound[i] = null;
                }
            }
            
            Log.d(TAG, "Sound loading completed");
        } catch (IllegalStateException e) {
            Log.e(TAG, "IllegalStateException in loadSounds", e);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OutOfMemoryError in loadSounds - cleaning up", e);
            // Releases whatever sounds were loaded before memory ran out, leaving every slot null.
            cleanupSounds();
        } catch (Exception e) {
            Log.e(TAG, "Unexpected error in loadSounds", e);
        }
    }
    
    /**
     * Releases each loaded sound and nulls its slot; the nine-entry array itself is kept, so
     * loadSounds can refill it.
     */
    public synchronized void cleanupSounds() {
        try {
            Log.d(TAG, "Cleaning up sound resources...");
            if (mNoteSound != null) {
                for (int i = 0; i < mNoteSound.length; i++) {
                    if (mNoteSound[i] != null) {
                        try {
                            mNoteSound[i].release();
                            Log.d(TAG, "Sound " + (i + 1) + " released");
                        } catch (Exception e) {
                            Log.e(TAG, "Error releasing sound " + (i + 1), e);
                        } finally {
                            // Done in finally so the slot is cleared even when release throws, and
                            // a second cleanup never releases the same sound again.
                            mNoteSound[i] = null;
                        }
                    }
                }
            }
            Log.d(TAG, "Sound cleanup completed");
        } catch (Exception e) {
            Log.e(TAG, "Error during sound cleanup", e);
        }
    }
    
    /**
     * Sounds are released before references are dropped; the arrays keep their lengths with null
     * entries, so later loads refill the same arrays. Textures are not unloaded here, only their
     * references cleared.
     */
    public synchronized void cleanup() {
        try {
            Log.d(TAG, "Cleaning up all ResourceManager resources...");
            
            // Clean up sounds first
            cleanupSounds();
            
            // Clean up texture regions
            if (mNormalNotesTextureRegion != null) {
                for (int i = 0; i < mNormalNotesTextureRegion.length; i++) {
                    mNormalNotesTextureRegion[i] = null;
                }
            }
            
            if (yRegion != null) {
                for (int i = 0; i < yRegion.length; i++) {
                    yRegion[i] = null;
                }
            }
            
            // Clear all texture regions
            mChangeScreenRegion = null;
            mBackgroundTextureRegion = null;
            mForegroundTextureRegion = null;
            mBackRegion = null;
            mMoreRegion = null;
            mAdsFreeRegion = null;
            mPlayRegion = null;
            mRecordRegion = null;
            mStopRegion = null;
            mSaveRegion = null;
            mListRegion = null;
            
            mButtonTextureRegion = null;
            mNoteButtonTextureRegion = null;
            
            // Only the reference is dropped; no method is called on the ad.
            mInterstitialAd = null;
            
            Log.d(TAG, "ResourceManager cleanup completed");
        } catch (Exception e) {
            Log.e(TAG, "Error during ResourceManager cleanup", e);
        }
    }
    
    /**
     * cleanup catches its own exceptions, so INSTANCE is still set to null here, and the next
     * getInstance builds a new manager whose resources must be loaded again.
     */
    public static synchronized void destroyInstance() {
        try {
            if (INSTANCE != null) {
                INSTANCE.cleanup();
                INSTANCE = null;
                Log.d(TAG, "ResourceManager instance destroyed");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error destroying ResourceManager instance", e);
        }
    }
}
