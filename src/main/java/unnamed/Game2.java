package unnamed;

import java.util.Vector;

import menu.First;

/**
 * --------------------------------------------------------------------------<br>
 * Класс для запуска самой игры.<br>
 * --------------------------------------------------------------------------<br>
 */
public final class Game2 implements Describable {

	static {
		new Bootstrap();
	}

	public	static	GameCanvas    		  currentScreen;
	private static Map  			  level;
	public  static PauseMenu				  popup;
	public static  Phrases				  sceneCache		= new Phrases();
	public static  MenuScreen				  menuScreen		= new MenuScreen();
	public static  Player						  levelState;
	public	static MapScreen				  transMapState		= new MapScreen();
	

	/**
	 * Saves the old player's health, XP, level, bonuses, gold and pending heal, then copies them
	 * onto the player of the newly built level and recomputes its bars. On the first level there
	 * is nothing to carry over.
	 */
	public  final static void startLevel(final int level, 
												int variant) {
		try {
			Bounds state = null;
			if (Game2.level != null) {
				Player levelState = Game2.level.player;
				state				= new Bounds();
				state.left	= levelState.hp;
				state.bottom	= levelState.xp;
				state.right	= levelState.level;
				state.top		= levelState.attackBonus;
				state.width	= levelState.hpBonus;
				state.height= levelState.defenseBonus;
				state.row	= levelState.bonusPoints;
				state.column= levelState.gold;
				state.depth	= levelState.pendingHeal;
			}
			
			// Cached images are dropped before the new map loads, so they are rebuilt for this
			// level.
			ImageAssets.clearCache();
			Enemies.clearImages();
			Game2.level = new Map(level, 
										 			 variant);
			Game2.levelState = Game2.level.player;
			if (state != null) {
				Bounds oldPlayer		= state;
				Player player			= Game2.level.player;
				player.hp		= oldPlayer.left;
				player.xp	= oldPlayer.bottom;
				player.level	= oldPlayer.right;
				player.attackBonus	= oldPlayer.top;
				player.hpBonus	= oldPlayer.width;
				player.defenseBonus= oldPlayer.height;
				player.bonusPoints= oldPlayer.row;
				player.gold	= oldPlayer.column;
				player.pendingHeal= oldPlayer.depth;
				player.changeHp(0);
				player.addXp(0);
			}
			currentScreen		= new GameCanvas(Game2.level);
			System.gc();
			First.display.setCurrent(currentScreen);
		} catch (Exception e) {
			First.logger.logError(e, null);
		}
	}
	public final static void clearScreen() {
		popup					= null;
		System.gc();
		First.display.setCurrent(currentScreen);
	}
	/**
	 * Clears the current screen, shows the loading screen, then runs it on its own thread.
	 */
	public static void showTask(final TileEntry task, 
										final int		fromMap) {
		currentScreen		=	null;
		LoadingScreen	  taskScreen		= new LoadingScreen(task,
												  fromMap,
												  task.entryIndex);
		First.display.setCurrent(taskScreen);
		GameCanvas.reset();
		new Thread(taskScreen).start();
	}
	public static void showDialog(final SpeakingSprite	figure) {
		int				  index				= figure.index;
		Container		  model	= menuScreen.container;
		Vector	  	  	  children			= model.children;
		Entity	 child;
		// Entries that are inactive, have a zero count and sit on this figure's layer are
		// refreshed before the dialog opens. Each child is cast to ObjectEntry.
		for (int i = 0; i < children.size(); i++) {
		if (!(child = (Entity) children.elementAt(i)).isActive()&&
		child.getCount() == 0) {
		ObjectEntry item = (ObjectEntry) child;
		if (item.layer == index) {
			model.refresh(item);
		
		}
		}
		}
		First.display.setCurrent(new SpeakingScreen(figure));
	}
	public static void showMenu() {
		First.display.setCurrent(menuScreen);
	}
	/**
	 * Later calls then start from an empty level and fresh menu and cache.
	 */
	static void	reset() { 
		levelState	= null;
		level		= null;
		menuScreen	= new MenuScreen();
		sceneCache	= new Phrases();
	}
	public final String getTag() {
		return	"Main.class";
	}

}
