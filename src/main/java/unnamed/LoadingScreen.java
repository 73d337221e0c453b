package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import menu.First;

/**
 * Shows progress while the shared tasks list runs, then opens the transition map from fromMap to
 * the target map.
 */
public final class LoadingScreen extends Canvas implements Describable, Runnable {

	// ----------------------------------------------------------------------- Private fields

	private int			  width;
	private int			  height;
	public	static	Vector		  tasks			  = new Vector();
	private int			  progress		  = 0;
	private TaskRunner	  loader;
	private boolean		  ready;				  // May only be set if TaskRunner has also finished

	private String		  status		  = "Загрузка...";

	private TileEntry	  entry;
	private int			  fromMap;
	private int			  entryIndex;

	// ----------------------------------------------------------------------- Constructors

	public LoadingScreen(final TileEntry entry, 
						 final int fromMap, 
						 final int entryIndex) {
		super();
		this.setFullScreenMode(true);
		this.width = getWidth();
		this.height = getHeight();
		this.entry = entry;
		this.fromMap = fromMap;
		this.entryIndex = entryIndex;
		// Separate from run(), which the creator starts on another thread.
		new Thread(new ImageLoaderTask()).start();
	}

	// ----------------------------------------------------------------------- Protected methods

	protected	final void					  paint(Graphics g) {
		g.setColor(0x5f5f5f);
		g.fillRect(0, 
				   0, 
				   width, 
				   height);
		g.setColor(0xffffff);
		g.drawString(status, 
					 width / 2, 
					 height / 2,
					 Graphics.BASELINE | Graphics.HCENTER); 
		g.drawString(progress + "/" + tasks.size(), 
					 		   width / 2, 						
					 (height / 3) << 1, 
					 Graphics.BASELINE | Graphics.HCENTER);
	}

	// ----------------------------------------------------------------------- Public methods

	public	final void					  run() {
	try {
		loader = new TaskRunner(tasks);
		new Thread(loader).start();

		// The ready flag is set on the pass where the runner reports done, so one more repaint
		// follows before the loop exits. The loop polls every 5 ms.
		while (!ready) {
			progress = loader.index;
			if (loader.finished) {
				ready = true;
			}
			repaint();
			Thread.sleep(5);
		}

		status = "Завершено";
		repaint();
	
		MapScreen mapScreen = Game2.mapScreen;
		// The route and its labels go from fromMap to the target map; entryIndex is where the
		// first map is entered again.
		mapScreen.targets[0] = fromMap;
		mapScreen.targets[1] = entry.targetMap;
		mapScreen.labels = new String[] {"" + fromMap, 
											 "" + entry.targetMap};
		try {
			First.logger.writeLine("Loading trans-map screen from " + mapScreen.targets[0] + " to " + mapScreen.targets[1]);
		} catch (IOException e1) {
		}
		mapScreen.entry = entry;
		mapScreen.entryIndex = entryIndex;
		First.display.setCurrent(Game2.mapScreen);
	} catch (Exception e) {
		First.logger.logError(e, this);
	}
	}
	public	final String				  getTag() {
		return	"TaskScreen.class";
	}

}
