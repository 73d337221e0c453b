/*
 * Parses script text of the form name{a, b, ...} line by line into handler.add calls, and also
 * runs boss-scene scripts through an Interpreter2 built with this object as its callback. The byte
 * constructor registers the command names with their argument counts and a "type" constant.
 * execute turns a command name into a group index and a member index through methods.lookup, then
 * acts on the scene, the BossCanvas or the display. map_useMap has to run before the other
 * commands, because it creates the scene and canvas they use. Some commands block the script
 * thread by polling until the canvas reports completion.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import menu.First;

public final class ScriptRunner implements Describable, ExceptionListener {

	/**
	 * Null until map_useMap, as is canvas.
	 */
	private SpriteLayer scene;

	public BossCanvas canvas;
	
	/**
	 * Set only when the interpreter is built without error.
	 */
	public	static	ScriptRunner	instance;
	
	private MethodTable methods;
	private Literal[] constants;
	private Assignment[] commands;
	public Interpreter2 interpreter;
	
	/**
	 * Any failure while building the interpreter goes to reportError, and instance keeps its
	 * previous value.
	 */
	public ScriptRunner(byte unused) {
	methods = new MethodTable();
	constants = new Literal[] {
	null
	};
	// Each setFrameSequence name is listed twice, with one and with two arguments, matching the
	// two branches execute takes on args.length.
	commands = new Assignment[] {
	new Assignment("map_useMap", 1),
	new Assignment("sprite_loadSprite", 4),
	new Assignment("boss_identificateSprite", 1),
	new Assignment("boss_setFrame", 1),
	new Assignment("boss_setPosition", 2),
	new Assignment("boss_setFrameSequence", 2),
	new Assignment("boss_setFrameSequence", 1),
	new Assignment("boss_nextFrame", 0),
	new Assignment("boss_attack", 0),
	new Assignment("boss_setDefaultFrameSequence", 0),
	new Assignment("hero_setFrame", 1),
	new Assignment("hero_setPosition", 2),
	new Assignment("hero_setFrameSequence", 2),
	new Assignment("hero_setFrameSequence", 1),
	new Assignment("hero_nextFrame", 0),
	new Assignment("hero_getX", 0),
	new Assignment("hero_getY", 0),
	new Assignment("hero_setDefaultFrameSequence", 0),
	new Assignment("hero_move", 2),
	new Assignment("speak_show", 0),
	new Assignment("speak_hide", 0),
	new Assignment("speak_herospeak", 1),
	new Assignment("speak_speak", 2),
	new Assignment("screen_go", 0),
	new Assignment("screen_move", 2),
	new Assignment("screen_finish", 0),
	new Assignment("screen_position", 2),
	};
	try {
	constants[0] = new Literal("type", String.valueOf(1));

	interpreter = new Interpreter2(constants, commands, this);
	instance		=	this;
	// screen_finish later shows LoadingCanvas.instance.
	new LoadingCanvas();
	} catch (Exception e) {
		reportError(e);
	}
	}

	// leaves the command tables uninitialised
	public ScriptRunner() {
	}
	
	private static void	setFrameRange(Sprite	sprite, 
	int					from,
	int					to) {
	// Frames count upward from from; 2 and 5 give {2, 3, 4, 5}.
	int[]				frames	=	new int[Math.abs(to - from) + 1];
	for (int i = 0; i < frames.length; i++) {
		frames[i]	=	from + i;
	}
	sprite.setFrameSequence(frames);
	}
	/**
	 * Space-separated frame indices. Two spaces in a row produce an empty token that fails to
	 * parse.
	 */
	private static void setFrameSequenceFromString(Sprite sprite, 
	String				val) {
	String				trimmed		=	val.trim();
	Store				frameList	=	new Store();
	StringBuffer		token		=	new StringBuffer();
	for (int i = 0; i < trimmed.length(); i++) {
		char			c;
		if ((c = trimmed.charAt(i)) != ' ') {
			token.append(c);
		} else {
			frameList.add(Integer.parseInt(token.toString()));
			token	=	new StringBuffer();
		}
	}
	// The last token has no space after it, so it is added here; "0 1 2" gives {0, 1, 2}.
	frameList.add(Integer.parseInt(token.toString()));
	int[]				frames	=	new int[frameList.count];
	// Only the first count entries of the Store's backing array are copied.
	System.arraycopy(frameList.entries, 0, frames, 0, frameList.count);
	sprite.setFrameSequence(frames);
	}



	public final void handle(Exception e) {
		reportError(e);
	}
	public final String getTag() {
		return	"Boss.class";
	}
	public final void reportError(Exception e) {
		First.logger.logError(e, this);
	}

	/**
	 * Only hero_getX and hero_getY produce a value, the coordinate as a decimal string; every
	 * other command returns null.
	 */
	public final String execute(String method, 
	Argument[]		  args, 
	ItemRegistry registry) {
	String			  retValue	=	null;
	int[]			  indices	=	methods.lookup(method);
	switch (indices[0]) {
	case 0: // map
		switch (indices[1]) {
			case 0:
				// Loads the map from /map/<arg>, wraps it in a new scene and canvas, and registers
				// the canvas size as w and h for later script use.
				scene		=	new SpriteLayer(MapLoader.load(getClass().getResourceAsStream("/map/" + args[0].value)));
				canvas	=	new BossCanvas(scene);
				registry.register(new Literal("w", String.valueOf(canvas.width)));
				registry.register(new Literal("h", String.valueOf(canvas.height)));
				break;
		}
		break;
	case 1: // sprite
		switch (indices[1]) {
			case 0:
				try {
				// The sprite is stored under the first argument's name, which the boss group later
				// looks up, and its frame width and height come from the third and fourth
				// arguments. A failed image read is logged and the script continues.
				scene.putSprite(args[0].value, 
								new Sprite(Image.createImage(getClass().getResourceAsStream("/res/" + args[1].value)), 
										   Integer.parseInt(args[2].value), 
										   Integer.parseInt(args[3].value)));
				} catch (IOException e) {
					reportError(e);
				}
				break;
		}
		break;
	case 2: // boss
		switch (indices[1]) {
			case 0:
				canvas.scene.bossSprite	=	scene.getSprite(args[0].value);
				// Sprite.getWidth gives the frame width, so the health maximum equals the boss
				// frame width.
				canvas.maxHealth		=	canvas.scene.bossSprite.getWidth();
				break;
			case 1:
				canvas.scene.bossSprite.setFrame(Integer.parseInt(args[0].value));
				break;
			case 2:
				canvas.scene.bossSprite.setPosition(Integer.parseInt(args[0].value), Integer.parseInt(args[1].value));
				break;
			case 3:
				if (args.length == 2) {
					setFrameRange(canvas.scene.bossSprite, Integer.parseInt(args[0].value), Integer.parseInt(args[1].value));
				} else {
					setFrameSequenceFromString(canvas.scene.bossSprite, args[0].value);
				}
				break;
			case 4:
				canvas.scene.bossSprite.nextFrame();
				break;
			case 5:
				// Restarts the bar from zero and blocks this thread, polling every 5 ms, until the
				// canvas reports the bar full.
				canvas.healthBarVisible = true;
				canvas.health			= 0;
				while (!canvas.isHealthBarFull()) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					reportError(e);
				}
				}
				break;
			case 6:
				// A null sequence restores the sprite's default frame order.
				canvas.scene.bossSprite.setFrameSequence(null);
				break;
		}
		break;
	case 3: // hero
		switch (indices[1]) {
			case 0:
				canvas.scene.heroSprite.setFrame(Integer.parseInt(args[0].value));
				break;
			case 1:
				canvas.scene.heroSprite.setPosition(Integer.parseInt(args[0].value), Integer.parseInt(args[1].value));
				break;
			case 2:
				if (args.length == 2) {
					setFrameRange(canvas.scene.heroSprite, Integer.parseInt(args[0].value), Integer.parseInt(args[1].value));
				} else {
					setFrameSequenceFromString(canvas.scene.heroSprite, args[0].value);
				}
				break;
			case 3:
				canvas.scene.heroSprite.nextFrame();
				break;
			case 4:
				retValue	=	String.valueOf(canvas.scene.heroSprite.getX());
				break;
			case 5:
				retValue	=	String.valueOf(canvas.scene.heroSprite.getY());
				break;
			case 6:
				canvas.scene.heroSprite.setFrameSequence(null);
				break;
			case 7:
				// Sprite.move is relative to the current position.
				scene.heroSprite.move(Integer.parseInt(args[0].value), Integer.parseInt(args[1].value));
				break;
		}
		break;
	case 4: // speak
		switch (indices[1]) {
			case 0:
				canvas.setDialogVisible(true);
				// Blocks, polling every 5 ms, until the canvas reports the dialog done.
				while (!canvas.isDialogDone()) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					reportError(e);
				}
				}
				break;
			case 1:
				canvas.setDialogVisible(false);
				break;
			case 2:
				canvas.showDialog(args[0].value, true);
				break;
			case 3:
				// The speaker's name and its pixel width in the canvas font are stored for
				// drawing.
				canvas.showDialog(args[1].value, false);
				String speaker = args[0].value;
				canvas.speakerName		= speaker;
				canvas.speakerNameWidth	= canvas.font.stringWidth(speaker);
				break;
		}
		break;
	case 5: // screen
		switch (indices[1]) {
			case 0:
				First.display.setCurrent(canvas);
				break;
			case 1:
				// Pans the view by the offsets, while case 3 sets it to absolute values.
				scene.viewX += Integer.parseInt(args[0].value);
				scene.viewY  += Integer.parseInt(args[1].value);
				break;
			case 2:
				First.display.setCurrent(LoadingCanvas.instance);
				break;
			case 3:
				scene.viewX = Integer.parseInt(args[0].value);
				scene.viewY  = Integer.parseInt(args[1].value);
				break;
		}
		break;
	}
	return retValue;
	}

	/**
	 * Reads the whole stream, then splits it into lines ending in "\r" followed by one more
	 * character. The final line, which has no terminator, reaches the catch through the index
	 * exception and is parsed there. Any line containing "//" is skipped entirely. A stream that
	 * cannot be read reaches the caller, and the stream is closed either way.
	 */
	public static void parseScript(InputStream stream, 
										 NamedItemCollection			  handler) throws IOException {
		try {
			ByteBuffer		scriptBuf	=	new ByteBuffer();
			int				read;
			// The whole stream is read before any line is parsed.
			while ((read = stream.read()) != -1) {
				scriptBuf.append((byte) read);
			}
			String script = scriptBuf.toString();
		try {
			String currentLine;
			// Each pass takes the text up to the first '\r' and drops that character and the one
			// after it, so "a{}\r\nb{}" yields "a{}" and leaves "b{}". Remaining text of two
			// characters or fewer ends the loop unparsed.
			while (script.length() > 2) {
				currentLine = script.substring(0, script.indexOf('\r'));
				script = script.substring(script.indexOf('\r') + 2);
				if (currentLine.indexOf("//") == -1) {
					parseLine(currentLine, handler);
				}
			}
		} catch (IndexOutOfBoundsException e) {
			if ((script = script.trim()).indexOf("//") == -1) {
				parseLine(script, handler);
			}
		} catch (Exception e) { e.printStackTrace(); }
		// It runs even if a line failed, since those errors are caught above; an unreadable stream
		// skips it.
		handler.finish();
		} finally { stream.close(); }
	}
	private static void parseLine(String					  command, 
										NamedItemCollection handler) {
		try {
			// empty line
			
			if (command.length() == 0) return;
		// The text between the first '{' and the last '}' holds the arguments: "defineItem{Sword,
		// sharp, 1, 3}" gives the name "defineItem" and the text "Sword, sharp, 1, 3". A line
		// without braces throws and is dropped in the catch below.
		String val = command.substring(command.indexOf('{') + 1, 
		command.lastIndexOf('}'));
		String methodName = command.substring(0, 
		command.indexOf('{')).trim();
		// no parameters
		Arguments				  args;
		if ((val = val.trim()).length() != 0) {
		int					  split;
		Vector			  values		= new Vector();
		while (true) {
			// Commas inside an argument that starts with a quote are ignored when searching for a
			// separator; a quote in a later argument is not looked at until that argument is reached.
			int quoteIndex = val.trim().startsWith("\"") ? val.indexOf('"') : -1;
			if (quoteIndex != -1) {
				quoteIndex = val.indexOf('"', quoteIndex + 1);
			}
			// found last element
			if ((split = val.indexOf(',', quoteIndex)) == -1) {
				values.addElement(unquote(val));
				args = new Arguments(values);
				break ;
			} else {
				// For example, a, "b,c", d splits into a, then b,c, then d.
				values.addElement(unquote(val.substring(0, split)));
				val = val.substring(split + 1);
			}
		}
		} else {
		 // An empty brace pair passes null, not an empty Arguments, to the handler.
		 args = null;
		}

			handler.add(methodName, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String unquote(String s) {
		String ret;
		// When the trimmed value contains a quote anywhere, its first and last characters are
		// dropped, so "abc" in quotes gives abc.
		if ((ret = s.trim()).indexOf('"') != -1) {
			return ret.substring(1, ret.length() - 1);
		} else {
			return ret;
		}
	}
}
