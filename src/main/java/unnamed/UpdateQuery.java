/*
 * Rewrites one integer column of rows read from a script stream and returns every row
 * re-serialized through RecordWriter. executeUpdate tokenizes the query with nextWord and maps the
 * operator words to codes in the op fields. It then loops over the rows, applying the optional
 * WHERE test and computing each new value. Rows are changed in place, so later calls see earlier
 * updates.
 */
package unnamed;

import com.velneren.parsing.exceptions.BadQueryException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class UpdateQuery {
	/**
	 * Rows from the constructor's stream: argumentArray holds each row's values, and nameArray
	 * holds the labels written with them.
	 */
	private NamedItemList table = new NamedItemList();

	// UPDATE [column] WHERE [column] [USING [AND,OR,XOR] [mask]] [=,!=,<,>,<=,>=] [value] ... [AND,OR,XOR,NOT,TO] [value]
	private int compareOp; // =,!=,<,>,<=,>=
	private int logicOp; // and or xor not to
	private int combineOp; // and or xor
	private String compareValue;
	private String updateValue;
	private String maskValue;

	public final byte[] executeUpdate(String q) throws BadQueryException, IOException {
		q = q.trim();
		if (!q.startsWith("UPDATE")) {
			throw new BadQueryException(q + " is not an update query");
		}

		boolean cond = false;
		String compare = null, mask = null;

		// nextWord jumps past the next word and its trailing spaces, so this lands on the first
		// column number.
		int indexOffs = nextWord(q, 0);

		// Columns are 1-based, so "UPDATE 3" addresses values[2]. Every token read this way needs
		// a space after it, or substring gets -1 as its end and throws.
		int updateFieldIndex = Integer.parseInt(q.substring(indexOffs, q.indexOf(' ', indexOffs))) - 1;
		int whereFieldIndex = 0;
		try {
			indexOffs = nextWord(q, indexOffs);
			if (q.startsWith("WHERE", indexOffs)) {

				cond = true;
				indexOffs = nextWord(q, indexOffs);
				whereFieldIndex = Integer.parseInt(q.substring(indexOffs, q.indexOf(' ', indexOffs))) - 1;
				indexOffs = nextWord(q, indexOffs);
				if (q.startsWith("USING", indexOffs)) {
					indexOffs = nextWord(q, indexOffs);

					mask = q.substring(indexOffs, q.indexOf(' ', indexOffs));
					indexOffs = nextWord(q, indexOffs);

					maskValue = q.substring(indexOffs, q.indexOf(' ', indexOffs));

					indexOffs = nextWord(q, indexOffs);
				}

				compare = q.substring(indexOffs, q.indexOf(' ', indexOffs));
				indexOffs = nextWord(q, indexOffs);
				compareValue = q.substring(indexOffs, q.indexOf(' ', indexOffs));
				indexOffs = nextWord(q, indexOffs);
			}

			// Skips 11 characters past the current position. The word after the next space becomes
			// the update operator, and all remaining text, trimmed, becomes the update value.
			indexOffs += 11; // Update offset
			int firstSubwordOffs = nextWord(q, indexOffs);
			String logic = q.substring(firstSubwordOffs, q.indexOf(' ', firstSubwordOffs));

			updateValue = q.substring(nextWord(q, firstSubwordOffs)).trim();

			// Without WHERE, compareOp keeps its previous value; it is read only when cond is
			// true.
			if (compare == null) {
				// no WHERE clause, nothing to compare
			} else
			if (compare.equals("=")) {
				compareOp = 0;
			} else
				if (compare.equals("!=")) {
					compareOp = 1;
				} else
					if (compare.equals("<")) {
						compareOp = 2;
					} else
						if (compare.equals(">")) {
							compareOp = 3;
						} else
							if (compare.equals("<=")) {
								compareOp = 4;
							} else
								if (compare.equals(">=")) {
									compareOp = 5;
								} else {
									throw new BadQueryException(
											compare + " is not a compare query");
								}

			if (logic.equals("AND")) {
				logicOp = 0;
			} else
				if (logic.equals("OR")) {
					logicOp = 1;
				} else
					if (logic.equals("XOR")) {
						logicOp = 2;
					} else
						if (logic.equals("NOT")) {
							logicOp = 3;
						} else
							if (logic.equals("TO")) {
								logicOp = 4;
							} else {
								throw new BadQueryException(
										logic + " is not a update str");
							}

			if (mask == null) {
				combineOp = 0;
			} else
			if (mask.equals("AND")) {
				combineOp = 1;
			} else
				if (mask.equals("OR")) {
					combineOp = 2;
				} else
					if (mask.equals("XOR")) {
						combineOp = 3;
					} else {
						throw new BadQueryException(
								mask + " is not a compare str");
					}

			for (int i = 0; i < table.argumentArray.length; i++) {
				Arguments a = table.argumentArray[i];
				if (!cond) {

				} else {
					String rawCondStrVal = a.values[whereFieldIndex];

					// With USING, the where value is masked first; for example, 13 with AND 4
					// becomes "4", so "= 4" matches.
					if (combineOp != 0) {
						int whereFieldIntVal = Integer.parseInt(rawCondStrVal);
						int maskFieldIntVal = Integer.parseInt(maskValue);
						switch (combineOp) {
						case 1:
							rawCondStrVal = "" + (whereFieldIntVal & maskFieldIntVal);
							break;
						case 2:
							rawCondStrVal = "" + (whereFieldIntVal | maskFieldIntVal);
							break;
						case 3:
							rawCondStrVal = "" + (whereFieldIntVal ^ maskFieldIntVal);
							break;
						default:
							break;
						}
					}

					boolean condResult = false;

					// = and != compare text, so "05" differs from "5"; the ordering tests parse
					// both sides as integers.
					switch (compareOp) {
					case 0:
						condResult = rawCondStrVal.equals(compareValue);
						break;
					case 1:
						condResult = !rawCondStrVal.equals(compareValue);
						break;
					case 2:
						condResult = Integer.parseInt(rawCondStrVal) < Integer.parseInt(compareValue);
						break;
					case 3:
						condResult = Integer.parseInt(rawCondStrVal) > Integer.parseInt(compareValue);
						break;
					case 4:
						condResult = Integer.parseInt(rawCondStrVal) <= Integer.parseInt(compareValue);
						break;
					case 5:
						condResult = Integer.parseInt(rawCondStrVal) >= Integer.parseInt(compareValue);
						break;
					default:
						break;
					}

					if (!condResult) {
						continue;
					}
				}

				String rawString = a.values[updateFieldIndex];
				int baseVal = Integer.parseInt(rawString);
				// Parsed even for NOT and TO, so the update value must always be an integer.
				int updateVal = Integer.parseInt(updateValue);

				String newString = null;
				// With base 6 and update value 3: AND gives 2, OR 7, XOR 5, NOT -7 (ignoring the
				// value), and TO writes "3".
				switch (logicOp) {
				case 0:
					newString = "" + (baseVal & updateVal);
					break;
				case 1:
					newString = "" + (baseVal | updateVal);
					break;
				case 2:
					newString = "" + (baseVal ^ updateVal);
					break;
				case 3:
					newString = "" + (~baseVal);
					break;
				case 4:
					newString = updateValue;
					break;
				default:
					newString = "";
					break;
				}

				a.values[updateFieldIndex] = newString;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			RecordWriter writer = new RecordWriter(out);
			writer.writeRows(table.nameArray, table.argumentArray);
			try {
				writer.out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return out.toByteArray();
		} catch(ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Returns the first non-space index after the next space at or after i; with no such space,
	 * charAt(-1) throws.
	 */
	private static int nextWord(String str, int i) {
		int ind = str.indexOf(' ', i);
		while(str.charAt(ind) == ' ') { // Skip spaces
			ind++;
		}
		return ind;
	}
	/**
	 * Parses the whole stream into table up front; executeUpdate works only on those rows.
	 */
	public UpdateQuery(InputStream in) throws IOException {
		ScriptRunner.parseScript(in, table);
	}
}
