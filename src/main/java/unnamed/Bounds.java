package unnamed;

public final class Bounds {
    int left, top, right, bottom;
    int width, height;
    int row, column;
    int depth;
}
