/*
 * Loads images from "/res/" on first request and keeps them in static per-kind arrays, so a
 * repeated call returns the cached Image. clearCache must run before any getter, because the
 * arrays stay null until it sizes them; Game2.startLevel calls it before building each map, which
 * drops the previous level's images. The collision arrays run in parallel with treeFiles and are
 * read by the same sprite index.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import menu.First;

public final class ImageAssets {

	private static final String[]				  treeFiles			= new String[] {
	"tree.png", 
	"tree2.png"};
	private static final String[]				  humanFiles		= new String[] {
	"human.png", 
	"human.png"};

	/**
	 * Collision values for each tree sprite, in treeFiles order; sprite 1, for example, takes 8,
	 * 130, 106 and 27 from the four arrays.
	 */
	public static final int[] 					collisionX 		= new int[] {
	1, 
	8};
	public static final int[] 					collisionY 		= new int[] {
	112, 
	130};
	public static final int[] 					collisionWidths 		= new int[] {
	77,
	106};
	public static final int[] 					collisionHeights 		= new int[] {
	20,
	 27};
	
	private static final String[]				  itemFiles			= new String[] {
	"item.png"};
	
	private static Image[]						  treeImages;
	private static Image[]						  humanImages;
	private static Image[] 						itemImages;
	private static Image						  entryOutImage;
	
	public static void clearCache() {
		// Fresh arrays sized to the file lists, so every slot is null and the next getter call
		// reloads from the resource.
		treeImages		=	new Image[treeFiles.length];
		humanImages		=	new Image[humanFiles.length];
		itemImages		=	new Image[itemFiles.length];
		entryOutImage	=	null;
	}
	public static Image getTreeImage(int i) {
	
		// A failed load is logged and leaves the slot null, so this call returns null and the next
		// call tries again; an index other than 0 or 1 throws.
		if (treeImages[i] == null) {
		try {
			treeImages[i] = Image.createImage("/res/" + treeFiles[i]);
		} catch (Exception e) {
			First.logger.logError(e, First.loader);
		}
		}
		
		return	treeImages[i];
	}
	public static Image getHumanImage(int i) {
		
		if (humanImages[i] == null) {
		try {
			humanImages[i] = Image.createImage("/res/" + humanFiles[i]);
		} catch (Exception e) {
			First.logger.logError(e, First.loader);
		}
		}
		
		return	humanImages[i];
		
	}
	public static Image getItemImage() {
		if (itemImages[0] == null) {
		try {
			itemImages[0] = Image.createImage("/res/" + itemFiles[0]);
		} catch (Exception e) {
			First.logger.logError(e, First.loader);
		}
		}
		
		return	itemImages[0];
	}
	public static Image getEntryOutImage() {
		if (entryOutImage == null) {
		try {
			entryOutImage = Image.createImage("/res/entryout.png");
		} catch (Exception e) {
			First.logger.logError(e, First.loader);
		}
		}
		
		return	entryOutImage;
	}

}
