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
	private static Map  			  map;
	public  static PauseMenu				  popup;
	public static  Phrases				  phrases		= new Phrases();
	public static  MenuScreen				  menuScreen		= new MenuScreen();
	public static  Player						  hero;
	public	static MapScreen				  mapScreen		= new MapScreen();
	

	/**
	 * Saves the old player's health, XP, level, bonuses, gold and pending heal, then copies them
	 * onto the player of the newly built level and recomputes its bars. On the first level there
	 * is nothing to carry over.
	 */
	public  final static void startLevel(final int mapId, 
												int entryIndex) {
		try {
			Bounds state = null;
			if (Game2.map != null) {
				Player player = Game2.map.player;
				state				= new Bounds();
				state.hp	= player.hp;
				state.xp	= player.xp;
				state.level	= player.level;
				state.attackBonus		= player.attackBonus;
				state.hpBonus	= player.hpBonus;
				state.defenseBonus= player.defenseBonus;
				state.bonusPoints	= player.bonusPoints;
				state.gold= player.gold;
				state.pendingHeal	= player.pendingHeal;
			}
			
			// Cached images are dropped before the new map loads, so they are rebuilt for this
			// level.
			ImageAssets.clearCache();
			Enemies.clearImages();
			Game2.map = new Map(mapId, 
										 			 entryIndex);
			Game2.hero = Game2.map.player;
			if (state != null) {
				Player player			= Game2.map.player;
				player.hp		= state.hp;
				player.xp	= state.xp;
				player.level	= state.level;
				player.attackBonus	= state.attackBonus;
				player.hpBonus	= state.hpBonus;
				player.defenseBonus= state.defenseBonus;
				player.bonusPoints= state.bonusPoints;
				player.gold	= state.gold;
				player.pendingHeal= state.pendingHeal;
				player.changeHp(0);
				player.addXp(0);
			}
			currentScreen		= new GameCanvas(Game2.map);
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
	public static void showDialog(final SpeakingSprite	speaker) {
		int				  index				= speaker.index;
		Container		  model	= menuScreen.container;
		Vector	  	  	  children			= model.children;
		Entity	 child;
		// Entries that are inactive, of kind zero and set on this figure are refreshed before
		// the dialog opens. Each child is cast to ObjectEntry.
		for (int i = 0; i < children.size(); i++) {
		if (!(child = (Entity) children.elementAt(i)).isActive()&&
		child.getKind() == 0) {
		ObjectEntry item = (ObjectEntry) child;
		if (item.npc == index) {
			model.refresh(item);
		
		}
		}
		}
		First.display.setCurrent(new SpeakingScreen(speaker));
	}
	public static void showMenu() {
		First.display.setCurrent(menuScreen);
	}
	/**
	 * Later calls then start from an empty level and fresh menu and cache.
	 */
	static void	reset() { 
		hero	= null;
		map		= null;
		menuScreen	= new MenuScreen();
		phrases	= new Phrases();
	}
	public final String getTag() {
		return	"Main.class";
	}

}
