package unnamed;

/**
 * Update, start and stop callbacks for a screen.
 */
public interface ScreenListener {

	public void update();
	public void start();
	public void stop();
	
}
