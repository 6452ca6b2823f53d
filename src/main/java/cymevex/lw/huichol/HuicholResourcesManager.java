/*
 * Holds, in one eagerly built singleton, the engine, service, camera and vertex buffer manager
 * that scenes read, plus every texture region the wallpaper draws. prepareManager must fill those
 * shared fields before loadWallpaperResources runs, because the atlases are built from the
 * service's texture manager. Loading creates twelve atlases, places the day, night and form images
 * into them from assets, and then loads every atlas. unloadWallpaperGraphics releases the same
 * twelve atlases.
 */
package cymevex.lw.huichol;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HuicholResourcesManager
{
	//Resource variables
	public HuicholLiveWallpaperService wallpaper;
	public Engine engine;
	public Camera camera;
	public VertexBufferObjectManager vbom;
	/**
	 * Built once at class initialization; its public fields stay null until prepareManager fills
	 * them.
	 */
	private static final HuicholResourcesManager INSTANCE = new HuicholResourcesManager();
	  
	//Background graphics
	private BitmapTextureAtlas sunBackgroundTextureAtlas;
	/**
	 * One 1024 by 512 sheet holds SunMask at x 0, SunHalo at x 249 and the day MediumRing at x
	 * 599, all on row 0.
	 */
	private BitmapTextureAtlas sunHaloRingTextureAtlas;
	private BitmapTextureAtlas sunBigRingTextureAtlas;
	private BitmapTextureAtlas nightBackgroundTextureAtlas;
	private BitmapTextureAtlas mediumRingTextureAtlas;
	/**
	 * Holds the night BigRing at 0,0, SmallRing at 748,0 and Moon at 748,139, so the moon sits
	 * under the small ring in the same column.
	 */
	private BitmapTextureAtlas smallBigRingTextureAtlas;
	
	public ITextureRegion sunBackgroundTextureRegion;
	public ITextureRegion sunTextureRegion;
	public ITextureRegion haloTextureRegion;
	public ITextureRegion sunMediumRingTextureRegion;
	public ITextureRegion sunBigRingTextureRegion;
	
	public ITextureRegion nightBackgroundTextureRegion;
	public ITextureRegion moonTextureRegion;
	public ITextureRegion nightSmallRingTextureRegion;
	public ITextureRegion nightMediumRingTextureRegion;
	public ITextureRegion nightBigRingTextureRegion;
	
	//Forms graphics
	private BitmapTextureAtlas snakeTextureAtlas;
	private BitmapTextureAtlas cabraTextureAtlas;
	private BitmapTextureAtlas chivaTextureAtlas;
	private BitmapTextureAtlas florTextureAtlas;
	private BitmapTextureAtlas asteriskTextureAtlas;
	private BitmapTextureAtlas daisyTextureAtlas;
	
	/**
	 * Every tiled region below is cut into 8 columns by 8 rows, giving 64 equal frames per image.
	 */
	public ITiledTextureRegion snakeTextureRegion;
	public ITiledTextureRegion cabraTextureRegion;
	public ITiledTextureRegion chivaTextureRegion;
	public ITiledTextureRegion florTextureRegion;
	public ITiledTextureRegion asteriskTextureRegion;
	/**
	 * Not tiled; the image has to fit in its own 128 by 128 atlas.
	 */
	public ITextureRegion daisyTextureRegion;
	
	//Constructor
	public HuicholResourcesManager()
	{
	}
	
	/**
	 * Needs prepareManager to have run first, since building atlases dereferences the wallpaper
	 * field.
	 */
	public void loadWallpaperResources()
	{
		loadWallpaperGraphics();
	}
	
	//Wallpaper graphics methods
	private void loadWallpaperGraphics()
	{
		//Create the texture atlases
		sunBackgroundTextureAtlas = new BitmapTextureAtlas(wallpaper.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		// Each image placed below has to fit inside its atlas's width and height from the offset
		// it is given.
		sunHaloRingTextureAtlas = new BitmapTextureAtlas(wallpaper.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
		sunBigRingTextureAtlas = new BitmapTextureAtlas(wallpaper.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		nightBackgroundTextureAtlas = new BitmapTextureAtlas(wallpaper.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		mediumRingTextureAtlas = new BitmapTextureAtlas(wallpaper.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		smallBigRingTextureAtlas = new BitmapTextureAtlas(wallpaper.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		snakeTextureAtlas = new BitmapTextureAtlas(wallpaper.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		cabraTextureAtlas = new BitmapTextureAtlas(wallpaper.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		chivaTextureAtlas = new BitmapTextureAtlas(wallpaper.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		florTextureAtlas = new BitmapTextureAtlas(wallpaper.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		asteriskTextureAtlas = new BitmapTextureAtlas(wallpaper.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		daisyTextureAtlas = new BitmapTextureAtlas(wallpaper.getTextureManager(), 128, 128, TextureOptions.BILINEAR);

		//Load in ALL textures and positions
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/day/");
		// setAssetBasePath is static state on the factory, and each createFromAsset resolves its
		// file name against the last path set. For that reason, MediumRing.png loads from the day
		// rings folder here and from the night rings folder later.
		sunBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sunBackgroundTextureAtlas, wallpaper, "Background.jpg", 0, 0);
		sunTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sunHaloRingTextureAtlas, wallpaper, "SunMask.png", 0, 0);
		// Offsets are packed by hand: SunMask has to stay narrower than 249 pixels and SunHalo
		// narrower than 350. Widening an image means shifting every offset after it.
		haloTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sunHaloRingTextureAtlas, wallpaper, "SunHalo.png", 249, 0);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/day/rings/");
		sunMediumRingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sunHaloRingTextureAtlas, wallpaper, "MediumRing.png", 599, 0);
		// The day big ring gets a full 1024 by 1024 atlas of its own.
		sunBigRingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sunBigRingTextureAtlas, wallpaper, "BigRing.png", 0, 0);
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/night/");
        nightBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(nightBackgroundTextureAtlas, wallpaper, "Background.jpg", 0, 0);
		// Moon.png is placed before its base path changes, so it comes from the night folder, not
		// the rings folder.
		moonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(smallBigRingTextureAtlas, wallpaper, "Moon.png", 748,139);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/night/rings/");
		nightSmallRingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(smallBigRingTextureAtlas, wallpaper, "SmallRing.png", 748,0);
		// Same file name as the day ring, but it goes into a separate 512 by 512 atlas.
		nightMediumRingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mediumRingTextureAtlas, wallpaper, "MediumRing.png", 0,0);
		nightBigRingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(smallBigRingTextureAtlas, wallpaper, "BigRing.png", 0,0);
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/forms/");
        // Each form has its own atlas at 0,0; the tile size is the image size divided by 8 in each
        // direction.
        snakeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(snakeTextureAtlas, wallpaper, "Snake.png", 0, 0, 8, 8);
        cabraTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cabraTextureAtlas, wallpaper, "Cabra.png", 0, 0, 8, 8);
        chivaTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(chivaTextureAtlas, wallpaper, "Chiva.png", 0, 0, 8, 8);
        florTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(florTextureAtlas, wallpaper, "Flor.png", 0, 0, 8, 8);
        asteriskTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(asteriskTextureAtlas, wallpaper, "Asterisk.png", 0, 0, 8, 8);
        daisyTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(daisyTextureAtlas, wallpaper, "Daisy.png", 0, 0);
        
        //Start the loading
        sunBackgroundTextureAtlas.load();
        // load() hands each atlas to the texture manager, and the regions above can be drawn once
        // their atlas is loaded.
        sunHaloRingTextureAtlas.load();
        sunBigRingTextureAtlas.load();
        nightBackgroundTextureAtlas.load();
        mediumRingTextureAtlas.load();
        smallBigRingTextureAtlas.load();
        snakeTextureAtlas.load();
        cabraTextureAtlas.load();
        chivaTextureAtlas.load();
        florTextureAtlas.load();
        asteriskTextureAtlas.load();
        daisyTextureAtlas.load();
	}
	
    /**
     * Must only be called after loadWallpaperGraphics; before that the atlas fields are null and
     * the first unload throws a NullPointerException. The list mirrors the load list, so an added
     * atlas belongs in both.
     */
    public void unloadWallpaperGraphics()
	{
		sunBackgroundTextureAtlas.unload();
        sunHaloRingTextureAtlas.unload();
        sunBigRingTextureAtlas.unload();
        nightBackgroundTextureAtlas.unload();
        mediumRingTextureAtlas.unload();
        smallBigRingTextureAtlas.unload();
        snakeTextureAtlas.unload();
        cabraTextureAtlas.unload();
        chivaTextureAtlas.unload();
        florTextureAtlas.unload();
        asteriskTextureAtlas.unload();
        daisyTextureAtlas.unload();
	}
	
	/**
	 * Writes go through getInstance, so they land on the singleton. Calling again overwrites them,
	 * but scenes built earlier keep the references they copied.
	 */
	public static void prepareManager(Engine engine, HuicholLiveWallpaperService wallpaper, Camera camera, VertexBufferObjectManager vbom)
	{
		getInstance().engine = engine;
		getInstance().wallpaper = wallpaper;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
	}
	
	/**
	 * Never returns null, because INSTANCE is created eagerly rather than on first call.
	 */
	public static HuicholResourcesManager getInstance()
	{
		return INSTANCE;
	}
}
