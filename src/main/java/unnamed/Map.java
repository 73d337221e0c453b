/*
 * Builds a playable map by loading, for one map id, its tile layer, static actors, entry points,
 * monsters, drop tables and obstacles from record storage, then placing a player at a chosen
 * entry. The constructor must run those loads in order, since later ones take earlier results: the
 * combined actor list, the layer size and the monster list. Any exception stops the loading and is
 * logged. Separate static helpers build value noise: hashNoise gives pseudo-random lattice values,
 * smoothNoise averages neighbours, cosineLerp blends them, turbulence samples one octave, and
 * fillNoise fills a square grid.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.game.TiledLayer;

import menu.First;

public final class Map implements Describable
{
  public Map(int mapId, int entryIndex)
  {
    try
    {
      // Requests a collection before each load so garbage from the previous step can be reclaimed.
      System.gc();
      this.layer = RecordStorage.loadMap(mapId);

      System.gc();
      this.actors = RecordStorage.loadStatics(mapId);

      System.gc();
      this.entries = RecordStorage.loadEntries(mapId);

      // The static actors now also contain every entry; loadDynamics below receives this
      // combined list.
      appendAll(this.actors, this.entries);

      // Width and height are the layer's pixel size as TiledLayer reports it, and loadDynamics
      // receives them.
      this.width = this.layer.getWidth();
      this.height = this.layer.getHeight();
      System.gc();

      this.monsters = RecordStorage.loadDynamics(
        mapId, 
        this.actors, 
        this.width, 
        this.height);

      if(entryIndex != -1)
      {
        // entryIndex indexes entries after they were appended to the static actors, so it refers
        // to the loaded entry list, not the combined one.
        this.player = new Player( 
          (((TileEntry)(this.entries.elementAt(entryIndex))).posX), 
          (((TileEntry)(this.entries.elementAt(entryIndex))).posY), 
          this.actors, 
          mapId);
      }
      else
      {
        // Without an entry index the player starts at fixed coordinates 100, 100.
        this.player = new Player(100, 100, this.actors, mapId);
      }
      System.gc();

      // Item loading depends on the monsters, so it must follow loadDynamics.
      ItemTable.dropTables = RecordStorage.loadDrops(this.monsters);

      this.player.obstacles = RecordStorage.loadObstacles(
        mapId, 
        this.layer);
    }
    catch(Exception e)
    {
      // A failure in any step skips all later assignments, so fields such as player or monsters
      // may stay null.
      First.logger.logError(e, this);
    }
  }

  // Appends every element of source to the end of target.
  private static void appendAll(Vector target, Vector source)
  {
    for(int i = 0; i < source.size(); i++)
    {
      target.addElement(source.elementAt(i));
    }
  }

  private static float hashNoise( // perlin4
    float xIndex, 
    float yIndex)
  {
    // The lattice coordinates are folded into one int (x + 57y) and scrambled by a shift and XOR,
    // then put through a polynomial whose int arithmetic wraps; masking with 0x7fffffff keeps it
    // non-negative and dividing by 2^30 maps it into [0, 2), so the result lies in (-1, 1].
    int n = (int)(xIndex + (yIndex * 57f));
    n = (n << 13) ^ n;
    return (
      1.0f - 
      (float)((n * 
      ((n * n * 15731) + 789221) + 
      1376312589) & 
      0x7fffffff) / 
      1073741824.0f);
  }

  private static float cosineLerp(float a, float b, float fraction)
  { // perlin2
    // The blend is (1 - cos(pi f)) / 2: f = 0 gives a, f = 1 gives b and f = 0.5 gives the
    // midpoint, with smooth ends.
    float blend = (float)((1f - Math.cos((float)(fraction * 3.1415927))) * 0.5f);
    return (a * (1f - blend)) + (blend * b);
  }

  private static float smoothNoise( // perlin3
    float x, 
    float y)
  {
    // The weights are 1/16 for the four diagonals, 1/8 for the four edges and 1/4 for the centre,
    // totalling 1, so the output stays within hashNoise's range.
    float g = 0f;
    g +=
      (hashNoise(x - 1f, y - 1f) +
      hashNoise(x + 1f, y - 1f) + 
      hashNoise(x - 1f, y + 1f) + 
      hashNoise(x + 1f, y + 1f)) / 
      16f;

    g += 
      (hashNoise(x - 1f, y) + 
      hashNoise(x + 1f, y) + 
      hashNoise(x, y - 1f) + 
      hashNoise(x, y + 1f)) / 
      8f;

    g += hashNoise(x, y) / 4f;

    return g;
  }

  private static int turbulence(float width, float height, float aspectFactor, float cap)
  { // perlin1
    float g = 0f;
    float size = cap * 0.2f + 0.02f;
    float factor = cap + 0.2f;

    width += aspectFactor;
    height += aspectFactor;

    // The loop runs exactly once, so only one octave is sampled.
    for(int i = 0; i <= 0; i++)
    {
      // For a coordinate of 10, aspectFactor 70 and size 0.04, xIndex is 3.2, so cells 3 and 4 are
      // blended with xOffset 0.2.
      float xIndex = width * size;
      float yIndex = height * size;

      float xOffset = xIndex - (int)xIndex;
      float yOffset = yIndex - (int)yIndex;

      float a = smoothNoise((int)xIndex, (int)yIndex);
      float b = smoothNoise(((int)xIndex + 1f), (int)yIndex);
      float c = smoothNoise((int)xIndex, ((int)yIndex + 1f));
      float d = smoothNoise(((int)xIndex + 1f), ((int)yIndex + 1f));

      float ab = cosineLerp(a, b, xOffset);
      float cd = cosineLerp(c, d, xOffset);

      g += cosineLerp(ab, cd, yOffset) * factor;
    }

    // Blending keeps g within ±factor, so the result is at most about (cap + 0.2) * 255; for cap
    // 0.1 that is 76.
    return (int)(Math.abs(g) * 255);
  }

  public static void fillNoise(short[] result, int size)
  { // perlin
    Random rand = new Random();
    // turbDev lies in [20π, 30π) and shifts every coordinate, picking a random region of the
    // noise, while cap lies in [0, 0.2); a new Random on each call makes every fill differ.
    float turbDev = (float)(20 * Math.PI + rand.nextFloat() * Math.PI * 10);
    float cap = (float)(rand.nextFloat() * 0.2);

    // result must hold at least size*size values, with row i starting at offset i*size.
    for(int i = 0, j; i < size; i++)
    {
      for(j = 0; j < size; j++)
      {
        result[i * size + j] = (short)(turbulence(i, j, turbDev, cap));
      }
    }
  }

  TiledLayer layer;
  public Player player;
  int width;
  int height;
  Vector monsters;
  Vector actors;
  private Vector entries;

  /**
   * Leaves every field null or zero and loads nothing.
   */
  public Map()
  { }

  public final String getTag()
  {
    return "main.Map.class";
  }
}
