package unnamed;

public final class SqrtTable {
 public final static long[] powers;
  static {
     powers = new long[50];
     powers[0] = 20L;
     // Each entry is the previous times sqrt(2), truncated, so 20, 28, 39, 55 and so on.
     for(int ind = 1; ind < powers.length; ++ind)
        powers[ind] = (long) (powers[ind - 1] * Math.sqrt(2)); // each entry is the previous one times sqrt(2)
  }
}
