package unnamed;

/**
 * Passes the stored pair to RecordStorage.setSpeakingType on each update.
 */
public final class MoveCommand extends Updatable {

	private int	 x;
	private int	 y;
	
	public MoveCommand(int	x, 
					   int	y) {
		super();
		this.x	=	x;
		this.y	=	y;
	}

	public final void update() {
		RecordStorage.setSpeakingType(x, y);
	}

}
