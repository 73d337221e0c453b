/*
 * An update step that stores dialogue as the speaking type of npc in RecordStorage.
 */
package unnamed;

public final class MoveCommand extends Updatable {

	private int	 npc;
	private int	 dialogue;
	
	public MoveCommand(int	npc, 
					   int	dialogue) {
		super();
		this.npc	=	npc;
		this.dialogue	=	dialogue;
	}

	public final void update() {
		RecordStorage.setSpeakingType(npc, dialogue);
	}

}
